/*
 * Shows the signed-in user's orders of one type as a paged list that refreshes and loads more by
 * pulling, and lets the user pay for an order, confirm receipt, comment or track delivery. The
 * order type comes from the arguments set by newInstance, and the list requests use the page
 * number and user id kept in fields. Adapter positions are one above indexes into orders, because
 * the list has a header, so every lookup subtracts one. After a payment or a detail screen, the
 * affected row is kept in removePosition or wxPayPosition and dropped when a matching RxBus event
 * arrives on the main thread; onDestroy ends both subscriptions.
 */
package com.lannotix.egoo.ui.model.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserOrderAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.order.OrderListBean;
import com.lannotix.egoo.bean.order.OrderOptBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UserOrdersFragment extends AppBaseFragment
        implements MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "UserOrdersFragment";
    @BindView(R.id.xrvUserOrders)
    XRecyclerView xrvUserOrders;
    @BindView(R.id.elUserOrders)
    EmptyLayout elUserOrders;

    /**
     * default page number
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request; the end of the list is found only by an empty page, never by a
     * page shorter than this.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * is loading more data ?
     */
    private boolean loadingMore = false;
    /**
     * Set when a page comes back empty; while set, load-more only shows a last-page toast. Any
     * non-empty page resets it, as does an empty first page while rows are still shown.
     */
    private boolean noMoreData;

    private String userId;
    /**
     * Read once in init from the arguments and passed to the adapter and to every list request.
     */
    private String orderType;
    private UserOrderAdapter orderAdapter;
    /**
     * Created in init and never reassigned; it is changed in place and the adapter is notified
     * after each change.
     */
    private List<OrderListBean.Data> orders;
    private IWXAPI wxApi;
    // the position of adapter order pay success ,then to remove the item
    private int removePosition = -1;
    // the position of adapter order pay successfully by wx pay ,then to remove the item
    private int wxPayPosition = -1;

    private Subscription orderPaySubscription, wxPaySubscription;

    @Override
    public void onDestroy() {
        // Both subscriptions are created only when arguments exist, so either can still be null
        // here.
        if (orderPaySubscription != null) orderPaySubscription.unsubscribe();
        if (wxPaySubscription != null) wxPaySubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_orders;
    }

    @Override
    protected void init() {
        orders = new ArrayList<>();

        // Without arguments no list, adapter or subscription is set up and only a failure toast
        // shows.
        if (null != getArguments()) {
            // Same key that newInstance writes.
            orderType = getArguments().getString("argument_bundle_data");

            initRecyclerView();
            initLoadingListener();

            registerOrderPayEvent();

            // Must run before loadOrders, whose callbacks notify orderAdapter and skip that step
            // only when it is null.
            initAdapter();

            initWxApi();

            userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
            // With no stored user id, no list is requested and the login screen opens instead.
            if (!TextUtils.isEmpty(userId)) {
                pageNo = 1;
                elUserOrders.showLoading();
                loadOrders(orderType);
            } else {
                startActivity(UserLoginActivity.class);
            }
        } else {
            ToastUtil.showToast(getActivity(), R.string.load_data_failure);
        }
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), GlobalConfig.Default.NULL);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        registerWxPayNotification();
    }


    private void initRecyclerView() {
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserOrders.setLayoutManager(linearLayoutManager);
        // 添加分割线
        xrvUserOrders.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));

        xrvUserOrders.setRefreshProgressStyle(22);
        xrvUserOrders.setLoadingMoreProgressStyle(7);
        xrvUserOrders.setLoadingMoreEnabled(true);
        xrvUserOrders.setPullRefreshEnabled(true);
    }

    private void registerOrderPayEvent() {
        // The payload is ignored: any notify_order_pay event removes the row in removePosition and
        // then clears it, so a repeated event does nothing.
        Observable<Object> orderPayObservable = RxBus.getInstance().register("notify_order_pay");
        orderPaySubscription = RxBus.getInstance().OnEventMainThread(orderPayObservable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (removePosition >= 0) {
                    removeOrder(removePosition);
                    removePosition = -1;
                }
            }
        });
    }

    private void initAdapter() {
        orderAdapter = new UserOrderAdapter(this, R.layout.item_user_order, orders, orderType);
        orderAdapter.setOnItemClickListener(this);
        xrvUserOrders.setAdapter(orderAdapter);
    }

    /**
     * Stores the order type under the key init reads back; a fragment made any other way has no
     * arguments and init only shows a failure toast.
     */
    public static UserOrdersFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("argument_bundle_data", type);
        UserOrdersFragment fragment = new UserOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initLoadingListener() {
        xrvUserOrders.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                // Back to page 1 so handleOrderList replaces the rows instead of appending.
                pageNo = 1;
                loadOrders(orderType);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // pageNo is raised before the call, so _onError can step it back if this page
                // fails.
                if (!noMoreData) {
                    pageNo++;
                    loadOrders(orderType);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.is_last);
                    // No request runs here, so the load-more indicator has to be stopped by hand.
                    xrvUserOrders.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // item 加了头部，所以会大一
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // position - 1 gives the list index, but the adapter position itself is saved because
        // removeOrder does its own subtraction.
        intent.putExtra("extra_data", orders.get(position - 1).orderId);
        removePosition = position;
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    // ****************************************************************************************** 功能

    /**
     * to load order data from server
     *
     * @param type
     */
    private void loadOrders(String type) {
        // Results land in orders and the empty layout, and the indicator chosen by loadingMore is
        // stopped in _onCompleted or _onError.
        ApiUtils.obtainOrderList(userId, type, pageNo, PAGE_SIZE)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        handleOrderList((OrderListBean) result);
                    }

                    protected void handleOrderList(OrderListBean bean) {
                        // A null body or null data leaves the list and noMoreData as they were.
                        if (bean != null && bean.data != null) {
                            List<OrderListBean.Data> data = bean.data;
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces the rows, later pages append.
                                if (pageNo == 1) {
                                    orders.clear();
                                }
                                orders.addAll(data);
                                if (null != orderAdapter)
                                    orderAdapter.notifyDataSetChanged();
                                noMoreData = false;
                            } else {
                                // An empty page 3 sets noMoreData and keeps the rows. An empty
                                // page 1 with old rows clears them and keeps noMoreData false. An
                                // empty page 1 with no rows shows the empty layout.
                                noMoreData = true;
                                if (null != orders && !orders.isEmpty()) {
                                    if (pageNo == 1) {
                                        noMoreData = false;
                                        orders.clear();
                                        if (null != orderAdapter)
                                            orderAdapter.notifyDataSetChanged();
                                    }
                                } else if (null != elUserOrders) {
                                    elUserOrders.showEmpty(R.string.no_order, R.mipmap.ic_launcher, true);
                                }
                            }
                        }
                    }


                    @Override
                    protected void _onCompleted() {
                        // The view may be unbound by the time the request finishes. The empty
                        // layout reflects the whole list, not only the last page.
                        if (null == elUserOrders) {
                            return;
                        }
                        if (null != orders && !orders.isEmpty()) {
                            elUserOrders.hide();
                        } else {
                            elUserOrders.showEmpty(R.string.no_order, R.mipmap.ic_no_order, true);
                        }

                        if (loadingMore) {
                            xrvUserOrders.loadMoreComplete();
                        } else {
                            xrvUserOrders.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        // Undoes the increment from onLoadMore so a retry asks for the same page;
                        // a failed first page needs no rollback.
                        if (loadingMore && pageNo > 1) {
                            pageNo--;
                        }
                        if (null != elUserOrders) {
                            if (loadingMore) {
                                xrvUserOrders.loadMoreComplete();
                            } else {
                                xrvUserOrders.refreshComplete();
                            }
                            // Tapping the error view shows loading and reloads from page 1.
                            elUserOrders.showError(R.string.no_wifi, R.mipmap.ic_no_wifi,
                                    true, new EmptyLayout.OnErrorClickListener() {
                                        @Override
                                        public void onErrorClick() {
                                            elUserOrders.showLoading();
                                            pageNo = 1;
                                            loadOrders(orderType);
                                        }
                                    });
                        } else {
                            // Only a toast is left when the empty layout is gone.
                            ToastUtil.showToast(getActivity(), R.string.no_wifi);
                        }
                    }
                });
    }


    /**
     * Reloads from page 1 as pull-to-refresh does; because loadingMore is false, the callbacks
     * call refreshComplete.
     */
    public void refresh() {
        loadingMore = false;
        pageNo = 1;
        loadOrders(orderType);
    }


    /**
     * 操作订单
     *
     * @param position adapter position; the order index is position - 1
     */
    public void operateOrder(int position) {
        // Returns when the list is empty or position - 1 is past its end.
        if (null == orders || orders.size() <= 0 || orders.size() <= (position - 1)) {
            return;
        }
        OrderListBean.Data dataItem = orders.get(position - 1);
        // Rows without a status have no action.
        if (null == dataItem || null == dataItem.orderStatus) {
            return;
        }
        // Status is compared as a string; values other than the three below do nothing.
        String status = dataItem.orderStatus.value;
        if ("5".equals(status)) {
            // 待付款 -> 支付
            if (!TextUtils.isEmpty(dataItem.address)) {
                // payment goes in as orderMoney, the amount sent for WeChat pay, and money goes in
                // as orderProtocal, which the points purchase receives.
                showPayChoice(dataItem.orderId, dataItem.payment, dataItem.points, dataItem.money, position);
            } else {
                // 没有地址，就去填地址
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("extra_data", dataItem.orderId);
                getActivity().startActivity(intent);
                // Saved so a later notify_order_pay event removes this row.
                this.removePosition = position;
            }
        } else if ("15".equals(status)) {
            // 待收货 -> 确认收货
            confirmReceipt(dataItem.orderId, position);
        } else if ("20".equals(status)) {
            // 未评论 -> 评论
            Intent intent = new Intent(getActivity(), OrderCommentActivity.class);
            // The whole row is passed, so OrderListBean.Data must be Serializable or Parcelable
            // for this putExtra.
            intent.putExtra("extra_data", dataItem);
            startActivity(intent);
        }

    }

    /**
     * Opens the tracking screen with the row's carrier name, tracking code, order id and item
     * image, after the same bounds check as operateOrder.
     */
    public void checkExpress(int position) {
        if (null == orders || orders.size() <= 0 || orders.size() <= (position - 1)) {
            return;
        }
        OrderListBean.Data dataItem = orders.get(position - 1);
        Intent intent = new Intent(getActivity(), ExpressActivity.class);
        intent.putExtra("shipping_name", dataItem.shippingName);
        intent.putExtra("shipping_code", dataItem.shippingCode);
        intent.putExtra("order_id", dataItem.orderId);
        intent.putExtra("shipping_image", dataItem.itemImage);
        getActivity().startActivity(intent);
    }

    /**
     * user confirm receipt order is arrived
     *
     * @param orderId
     * @param position
     */
    private void confirmReceipt(String orderId, final int position) {
        ApiUtils.consigneeConfirmOrder(orderId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        handleConfirm((RespCommon) result);
                    }

                    protected void handleConfirm(RespCommon bean) {
                        // Only code 200 removes the row, using the adapter position captured when
                        // the request started; any other reply keeps it and shows a failure toast.
                        if (bean != null && bean.code == 200) {
                            removeOrder(position);
                            ToastUtil.showToast(getActivity(), R.string.confirm_receiver_success);
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.confirm_receiver_failure);
                        }
                    }


                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        ToastUtil.showToast(getActivity(), R.string.no_wifi);
                    }

                });
    }

    private void showPayChoice(final String orderId,
                               final String orderMoney,
                               final String orderPoints,
                               final String orderProtocal,
                               final int position) {
        // The popup is anchored to a view looked up in the activity's layout by id, not in this
        // fragment's view.
        PopUtils.payChoice(getActivity(), getActivity().findViewById(R.id.llUserOrderContains),
                orderMoney, orderPoints, orderProtocal, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String payWay) {
                        // The popup reports the chosen method as a string. WECHAT_PAY asks the
                        // server for a payment with orderMoney, and POINTS_PAY goes to
                        // requestOneMoneyBuy with the points and orderProtocal.
                        if ("WECHAT_PAY".equals(payWay)) {
                            // 微信支付
                            requestPayment(orderId, orderMoney, payWay, position);
                        } else if ("ALIPAY".equals(payWay)) {
                            // 支付宝支付
                        } else if ("POINTS_PAY".equals(payWay)) {
                            // 积分支付
                            requestOneMoneyBuy(orderId, orderPoints, orderProtocal, position);
                        }
                    }

                    @Override
                    public void cancelClick() {
                        // do nothing
                    }
                });
    }


    /**
     * request weChat payment
     *
     * @param orderId
     * @param amount
     * @param payWay
     * @param position should be delete ,after pay success ,the position is you should be deleted.
     */
    private void requestPayment(final String orderId, String amount, final String payWay, final int position) {
        ApiUtils.payment(userId, orderId, amount, payWay)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        handlePayment((OrderOptBean) result);
                    }

                    protected void handlePayment(OrderOptBean bean) {
                        if (null != bean) {
                            // For WECHAT_PAY, a 200 hands the returned parameters to the SDK and
                            // records the position. The row is removed only when
                            // wx_pay_notification reports success.
                            if (bean.code == 200) {
                                if ("WECHAT_PAY".equals(payWay)) {
                                    if (null != bean.data && bean.data.weChatResult != null) {
                                        sendWeChatPay(bean.data.weChatResult);
                                        wxPayPosition = position;
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                    }
                                } else if ("ALIPAY".equals(payWay)) {
                                    // ali pay
                                } else if ("POINTS_PAY".equals(payWay)) {
                                    // points pay success
                                    ToastUtil.showToast(getActivity(), R.string.pay_success);
                                    // Points payment finishes on the server, so the row goes at
                                    // once and the returned points replace the stored score.
                                    removeOrder(position);
                                    // save new score in SharedPreference
                                    SpUserHelper.getSpUserHelper(getActivity()).saveScore(bean.data.points);
                                }

                            } else if (bean.code == 204) {
                                // A 204 carries a status in data that picks the repeat-payment or
                                // out-of-stock message. Any other status, missing data or other
                                // code gives the generic failure toast.
                                if (null != bean.data) {
                                    int checkStock = bean.data.status;
                                    if (-1007 == checkStock) {
                                        ToastUtil.showToast(getActivity(), R.string.pay_repeat);
                                    } else if (-1008 == checkStock) {
                                        ToastUtil.showToast(getActivity(), R.string.out_of_stock);
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), R.string.pay_failure);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.pay_failure);
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        ToastUtil.showToast(getActivity(), R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * 积分买产品
     *
     * @param orderId
     * @param points
     * @param protocal
     * @param position
     */
    private void requestOneMoneyBuy(final String orderId, String points, String protocal, final int position) {
        // Unlike requestPayment, a 200 here always expects WeChat parameters and starts that
        // payment. The row is removed only after the SDK result event.
        ApiUtils.oneMoneyBuy(orderId, userId, points, protocal)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        handleOneMoneyBuy((OrderOptBean) result);
                    }




                    protected void handleOneMoneyBuy(OrderOptBean bean) {
                        if (bean != null) {
                            if (bean.code == 200) {
                                if (null != bean.data && bean.data.weChatResult != null) {
                                    sendWeChatPay(bean.data.weChatResult);
                                    wxPayPosition = position;
                                } else {
                                    ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                }
                            } else if (bean.code == 204) {
                                if (null != bean.data) {
                                    int checkStock = bean.data.status;
                                    if (-1007 == checkStock) {
                                        ToastUtil.showToast(getActivity(), R.string.pay_repeat);
                                    } else if (-1008 == checkStock) {
                                        ToastUtil.showToast(getActivity(), R.string.out_of_stock);
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                    }
                                } else {
                                    ToastUtil.showToast(getActivity(), R.string.pay_failure);
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), R.string.pay_failure);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.pay_failure);
                        }
                    }


                    @Override
                    protected void _onError(String errorMsg) {
                        ToastUtil.showToast(getActivity(), R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }


    /**
     * remove the specific order by position
     *
     * @param position
     */
    private void removeOrder(int position) {
        // The adapter is notified before the list shrinks. position must be a current adapter row,
        // and the empty layout shows once the last order is gone.
        orderAdapter.notifyItemRemoved(position);
        orders.remove(position - 1);
        // With 5 orders and position 2, index 1 goes, 4 remain, and adapter positions 2 to 4 are
        // rebound.
        int rangeCount = orders.size() - position + 1;
        orderAdapter.notifyItemRangeChanged(position, rangeCount);
        if (orders.size() == 0) {
            elUserOrders.showEmpty(R.string.no_order, R.mipmap.ic_no_order, true);
        }
    }

    private void sendWeChatPay(OrderOptBean.Data.WeChatResult weChatResult) {
        // Copies the server's prepay fields into the SDK request unchanged. The outcome arrives
        // later as a wx_pay_notification event, not from sendReq.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = weChatResult.partnerid;
        request.prepayId = weChatResult.prepayid;
        request.packageValue = weChatResult.apackage;
        request.nonceStr = weChatResult.noncestr;
        request.timeStamp = weChatResult.timestamp;
        request.sign = weChatResult.sign;
        wxApi.sendReq(request);
    }

    private void registerWxPayNotification() {
        Observable<Object> wxPayRegister = RxBus.getInstance().register("wx_pay_notification");
        wxPaySubscription = RxBus.getInstance().OnEventMainThread(wxPayRegister, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The payload must be an Integer SDK error code; any other type throws
                // ClassCastException here.
                int errCode = (Integer) o;

                switch (errCode) {
                    // Only success refreshes points and removes the pending row. Failure and
                    // cancel only show a toast and leave wxPayPosition set until a later success.
                    case BaseResp.ErrCode.ERR_OK:
                        ToastUtil.showToast(getActivity(), R.string.pay_success);
                        refreshScores();
                        if (wxPayPosition >= 0) {
                            removeOrder(wxPayPosition);
                            wxPayPosition = -1;
                        }
                        break;
                    case BaseResp.ErrCode.ERR_COMM:

                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                        break;
                    default:
                        ToastUtil.showToast(getActivity(), R.string.pay_failure);
                        break;
                }
            }
        });
    }

    /**
     * refresh scores after pay success
     */
    private void refreshScores() {
        // Reads the user id from preferences again rather than the field. Errors are ignored, and
        // the stored points stay as they were.
        ApiUtils.obtainScores(SpUserHelper.getSpUserHelper(getActivity()).getUserId())
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        handleScores((ObtainScoresBean) result);
                    }

                    protected void handleScores(ObtainScoresBean bean) {
                        if (bean != null && bean.code == 200) {
                            if (bean.data != null) {
                                SpUserHelper.getSpUserHelper(getActivity()).saveScore(bean.data.points);
                            }
                        }
                    }


                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String errorMsg) {

                    }
                });
    }

}
