/*
 * Shows a dialog at the bottom of the screen that lists, page by page, the coupons for one item
 * and category, and passes the chosen coupon back to the product detail screen. onCreateDialog
 * builds the view and, when arguments are present, calls setupRecyclerView, which loads page 1
 * through loadDiscounts. The retry and load-more listeners change pageIndex before calling
 * loadDiscounts again. calculateDiscount is public and takes a row ViewHolder; it prices one
 * coupon and rewrites that row's views. onDismiss cancels the held request of each kind.
 */
package com.lannotix.egoo.ui.model.type;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.DialogDiscountListAdapter;
import com.lannotix.egoo.bean.type.CalculateDiscountBean;
import com.lannotix.egoo.bean.type.MySingleCatDiscountBean;
import com.lannotix.egoo.ui.model.coupon.CouponUnExchangeActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.recyclerviewhelper.RecyclerViewHelper;
import com.lannotix.egoo.view.recyclerviewhelper.listener.LoadMoreListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.OnFooterChangeListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.OnViewBindListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.TipsListener;
import com.base.util.LogUtils;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 功能: 弹窗: 商品单品类型优惠卷选择
 */

public class DialogDiscountListFragment extends DialogFragment {
    /**
     * The same list object is given to the adapter, so clearing or adding to it and then calling
     * notifyDataSetChanged updates the rows. It stays null when the dialog has no arguments.
     */
    private List<MySingleCatDiscountBean.Data.Record> records;
    /**
     * One-based page number. Page 1 means a reload that replaces records. Load-more increments it
     * and retry resets it.
     */
    private int pageIndex = 1;
    /**
     * Number of coupons asked for per request.
     */
    private static final int PAGE_SIZE = 5;
    private RecyclerViewHelper recyclerHelper;
    private DialogDiscountListAdapter adapter;
    private TextView discountCountView;
    /**
     * Holds the calculateDiscount request so that onDismiss can cancel it.
     */
    private Subscription subscription;
    private Subscription listSubscription;

    /**
     * Set in onStart and read by calculateDiscount. It holds the id as of the most recent onStart.
     */
    private String userId;

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Makes the dialog window full width, with a height that wraps its content. This is
            // set after super.onStart, once the dialog is showing.
            dialog.getWindow().setLayout(width, height);
        }

        userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_discount_list, null);
        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rvDiscount);
        discountCountView = (TextView) v.findViewById(R.id.tvDiscountCount);
        // The count label shows 0 until the first page response supplies the real total.
        discountCountView.setText(String.format(getString(R.string.s_use_select_coupon), "0"));
        TextView goView = (TextView) v.findViewById(R.id.tvGoExchange);
        // ORs in the underline flag so the paint's existing flags are kept.
        goView.getPaint().setFlags(goView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Without arguments no list is set up and the exchange link gets no click listener.
        if (getArguments() != null) {
            final String itemNo = getArguments().getString("itemNo");
            final String catId = getArguments().getString("catId");
            setupRecyclerView(recyclerView, itemNo, catId);

            goView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CouponUnExchangeActivity.class);
                    // The category id is sent to the coupon exchange screen under the key
                    // "extra_data".
                    intent.putExtra("extra_data", catId);
                    startActivity(intent);
                }
            });
        }

        ImageView ivClose = (ImageView) v.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(v);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog sits at the bottom of the screen and slides in and out with this animation
        // style.
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.PopBottomInBottomOutAnim;
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * Wires the list to a fresh records list and adapter, starts the first load, then attaches
     * retry, load-more and logging listeners.
     */
    private void setupRecyclerView(RecyclerView recyclerView, final String itemNo, final String catId) {
        records = new ArrayList<>();
        adapter = new DialogDiscountListAdapter(this, R.layout.item_dialog_discount, records, itemNo);
        recyclerHelper = new RecyclerViewHelper(recyclerView, adapter);
        recyclerHelper.setTipsEmptyView(R.layout.view_data_empty);
        recyclerHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerHelper.useDefaultFooter();
        // The first page is requested before the listeners are attached.
        pageIndex = 1;
        // initData
        loadDiscounts(itemNo, catId);
        // listeners
        recyclerHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // Retry always restarts at page 1, so a successful response replaces whatever is
                // listed.
                pageIndex = 1;
                loadDiscounts(itemNo, catId);
            }
        });
        recyclerHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is advanced before the request, so handleDiscounts sees a value above
                // 1 and appends instead of clearing.
                pageIndex++;
                loadDiscounts(itemNo, catId);
            }
        });
        recyclerHelper.setOnViewBindListener(new OnViewBindListener() {
            @Override
            public void onBind(RecyclerView.ViewHolder holder, int position) {
                LogUtils.d(DialogDiscountListFragment.class.getName(), "==============onBind============");
            }
        });
        recyclerHelper.setFooterChangeListener(new OnFooterChangeListener() {
            @Override
            public void onChange(RecyclerView.ViewHolder vh, int footerState) {
                LogUtils.d(DialogDiscountListFragment.class.getName(), "==============onChange============");
            }
        });
    }

    /**
     * The second argument is stored under "catId" and read back in onCreateDialog.
     */
    public static DialogDiscountListFragment newInstance(String itemNo, String resultWaterAndBefore) {
        Bundle arg = new Bundle();
        arg.putString("itemNo", itemNo);
        arg.putString("catId", resultWaterAndBefore);

        DialogDiscountListFragment fragment = new DialogDiscountListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    private void loadDiscounts(String itemNo, String catId) {
        // The user id is read here rather than taken from the field, because the first call comes
        // from onCreateDialog, which runs before onStart sets userId.
        String userID = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        // Each call replaces listSubscription, so onDismiss cancels only the most recent list
        // request.
        listSubscription = ApiUtils.obtainSingleCatDiscount(pageIndex, PAGE_SIZE, userID, itemNo, catId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String message) {
                        // Switches the list to the error view, whose retry reloads from page 1.
                        recyclerHelper.loadError();
                    }

                    @Override
                    protected void _onNext(Object response) {
                        handleDiscounts((MySingleCatDiscountBean) response);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    protected void handleDiscounts(MySingleCatDiscountBean bean) {
                        // Nothing is updated once the fragment is detached, or when the response
                        // has no data.
                        if (isAdded() && null != bean && bean.data != null) {
                            List<MySingleCatDiscountBean.Data.Record> rr = bean.data.records;
                            // The total from the server goes into the label as it comes.
                            discountCountView.setText(String.format(getString(R.string.s_use_select_coupon), bean.data.total));
                            if (null != rr && rr.size() > 0) {
                                // Page 1 clears the old rows first. Later pages append.
                                if (pageIndex == 1) {// 重新加载
                                    records.clear();
                                }
                                records.addAll(rr); //加载更多

                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                                // Compares the server total, as a string, with the number of rows
                                // held. Example: total "12" with 5 per page gives 5, then 10 (more
                                // to load), then 12, which equals "12" and turns load-more off.
                                if (bean.data.total.equals(String.valueOf(records.size()))) {
                                    recyclerHelper.loadComplete(false);
                                } else {
                                    recyclerHelper.loadComplete(true);
                                }
                            } else {
                                // An empty page turns load-more off without clearing the rows
                                // already shown.
                                recyclerHelper.loadComplete(false);
                            }
                        }
                    }

                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both requests are cancelled before the dialog goes away, so their callbacks stop
        // updating views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        super.onDismiss(dialog);
    }

    /**
     * 结合单品计价： 【计算优惠金额】；
     */
    public void calculateDiscount(final String itemNo, final String catId, final ViewHolder holder) {
        // Only the latest calculateDiscount request is kept here, so each call replaces the
        // previous one. loadDiscounts requests are kept in listSubscription.
        subscription = ApiUtils.calculateDiscount(userId, itemNo, catId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String message) {
                        // Row views are only changed while the fragment is still attached.
                        if (isAdded()) {
                            // The action text becomes a retry prompt, and the price field shows
                            // the failure message in place of a price.
                            holder.setVisible(R.id.tvNowUse, true);
                            holder.setText(R.id.tvNowUse, getString(R.string.click_repeat));
                            holder.setVisible(R.id.progressBar, false);
                            holder.setVisible(R.id.tvDiscount, false);
                            holder.setText(R.id.tvPrice, getString(R.string.load_data_failure));

                            final TextView view = (TextView) holder.getView(R.id.tvNowUse);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same view is later labelled with the use text and gets a
                                    // new listener. Checking the text makes this listener act only
                                    // while the row shows the retry prompt.
                                    if (getString(R.string.click_repeat).equals(view.getText().toString())) {
                                        holder.setVisible(R.id.progressBar, true);
                                        holder.setVisible(R.id.tvNowUse, false);
                                        // The retry shows the spinner and calls calculateDiscount
                                        // again, which replaces subscription with the new request.
                                        calculateDiscount(itemNo, catId, holder);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    protected void _onNext(Object response) {
                        handleCalculate((CalculateDiscountBean) response);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    protected void handleCalculate(final CalculateDiscountBean bean) {
                        if (isAdded()) {
                            // Only code 200 counts as success. A null bean or any other code falls
                            // to the server-error branch.
                            if (null != bean && bean.code == 200) {
                                if (null != bean.data && bean.data.size() > 0) {
                                    // Only the first entry of data is used. Its price is prefixed
                                    // with the currency string.
                                    final String usePriceStr = getString(R.string.yuan) + bean.data.get(0).discountPrice;
                                    DotTextView priceView = (DotTextView) holder.getView(R.id.tvPrice);
                                    priceView.setTextSize(usePriceStr, 14f);

                                    // show discount:  76折
                                    String discountPlus = bean.data.get(0).discount + getString(R.string.discount);
                                    // The discount label appears only on success. Every other
                                    // branch hides it.
                                    holder.setVisible(R.id.tvDiscount, true);
                                    holder.setText(R.id.tvDiscount, discountPlus);
                                    // 可以使用
                                    holder.setVisible(R.id.progressBar, false);
                                    // The spinner gives way to the use button once a price is
                                    // known.
                                    holder.setVisible(R.id.tvNowUse, true);
                                    holder.setText(R.id.tvNowUse, getString(R.string.now_use_hor));
                                    final TextView view = (TextView) holder.getView(R.id.tvNowUse);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Acts only when the row shows the use text and the
                                            // host is the product detail screen. It passes the
                                            // first entry's price, discount and voucher id to that
                                            // screen, then dismiss triggers onDismiss cleanup.
                                            if (getString(R.string.now_use_hor).equals(
                                                    view.getText().toString()) && getActivity() instanceof ProductDetailActivity) {
                                                ((ProductDetailActivity) getActivity()).getProductPrice2Discount(bean.data.get(0).discountPrice,
                                                        bean.data.get(0).discount, bean.data.get(0).voucherId);
                                                // dialog close
                                                dismiss();
                                            }
                                        }
                                    });
                                } else { // 无可用优惠卷
                                    // A success with an empty list hides the actions and shows the
                                    // no-coupon message in the price field.
                                    holder.setVisible(R.id.tvNowUse, false);
                                    holder.setVisible(R.id.progressBar, false);
                                    holder.setVisible(R.id.tvDiscount, false);
                                    holder.setText(R.id.tvPrice, getString(R.string.no_available_coupon));
                                }
                            } else { // 错误
                                // A failed or non-200 response hides the spinner and actions and
                                // shows the server-error text.
                                holder.setVisible(R.id.tvNowUse, false);
                                holder.setVisible(R.id.progressBar, false);
                                holder.setVisible(R.id.tvDiscount, false);
                                holder.setText(R.id.tvPrice, getString(R.string.server_error));
                            }
                        }
                    }
                });
    }
}
