/*
 * Wraps an IM message whose elements are plain text and face (emoticon) entries, and renders it in
 * a chat bubble. Messages are built from a raw IM message, a string, a draft, or an edited input
 * whose image spans mark faces; that last path splits the input into alternating text and face
 * elements. For display, getString turns the elements back into styled text with enlarged emoticon
 * bitmaps. A text that begins with a fixed marker is drawn instead as a coupon card whose tap
 * opens the coupon screen. On received messages, the card also has a button that opens a price
 * popup and sends the new price to the server.
 */
package com.lannotix.egoo.bean.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.egoo.AppApplication;
import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.message.ChatAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.message.EmoticonUtil;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 聊天界面文本信息处理

public class TextMessage extends Message {

    /**
     * Created lazily from the first context that shows a coupon card, then reused for later cards.
     */
    private LayoutInflater inflater;

    /**
     * Wraps an existing IM message as is, so showMessage and getSummary read its elements
     * directly.
     */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a new message holding exactly one text element with the given content.
     */
    public TextMessage(String content) {
        message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(content);
        message.addElement(text);
    }

    /**
     * Copies the draft's elements into a fresh message in their original order.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * getSpans gives no positional order, so the spans are sorted by start offset; the Editable
     * constructor needs them in text order to slice the plain text between them.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        List<ImageSpan> imageSpans = new ArrayList<>();
        for (ImageSpan imageSpan : spans) {
            imageSpans.add(imageSpan);
        }
        Collections.sort(imageSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan s1, ImageSpan s2) {
                return editInput.getSpanStart(s1) - editInput.getSpanStart(s2);
            }
        });
        return imageSpans;
    }

    /**
     * Walks the face spans left to right, emitting the plain text before each span as a text
     * element and the span itself as a face element. Example: "hi" + span over "12" + "yo" becomes
     * Text "hi", Face 12, Text "yo". Each span's covered text must be the decimal face index,
     * which getString writes.
     */
    public TextMessage(final Editable editable) {
        message = new TIMMessage();
        int length = editable.length();
        List<ImageSpan> imageSpans;
        ImageSpan[] spans = editable.getSpans(0, length, ImageSpan.class);
        imageSpans = sortByIndex(editable, spans);

        int normalStart = 0;
        for (ImageSpan span : imageSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // Skips an empty text element when two spans touch or a span starts the input.
            if (normalStart < spanStart) {
                TIMTextElem text = new TIMTextElem();
                CharSequence normal = editable.subSequence(normalStart, spanStart);
                text.setText(normal.toString());
                message.addElement(text);
            }
            // face element
            TIMFaceElem thumbsUp = new TIMFaceElem();
            CharSequence thumbUpIndex = editable.subSequence(spanStart, spanEnd);
            // The covered text must be all digits, otherwise parseInt throws NumberFormatException
            // and no message is built.
            int index = Integer.parseInt(thumbUpIndex.toString());
            thumbsUp.setIndex(index);
            // Face data is set only for indexes inside the emoticon table; an out-of-range face
            // keeps its index but has no data, so getSummary adds nothing for it.
            if (index < EmoticonUtil.emoticonData.length) {
                thumbsUp.setData(EmoticonUtil.emoticonData[index].getBytes(Charset.forName("UTF-8")));
            }
            message.addElement(thumbsUp);
            normalStart = spanEnd;
        }
        // Appends whatever follows the last span, or the whole input when there are no spans.
        if (normalStart < editable.length()) {
            TIMTextElem tail = new TIMTextElem();
            tail.setText(editable.subSequence(normalStart, editable.length()).toString());
            message.addElement(tail);
        }
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, final Context context, final Activity activity) {
        // Resets the reused view holder first; a revoked message shows its revoke state and
        // nothing else.
        clearView(holder);
        if (checkRevoke(holder)) {
            return;
        }
        TextView text = new TextView(AppApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(AppApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));

        List<TIMElem> list = new ArrayList<>();
        boolean containText = false;
        for (int i = 0; i < message.getElementCount(); ++i) {
            list.add(message.getElement(i));
            TIMElem timElem = message.getElement(i);
            if (timElem.getType() == TIMElemType.Text) {
                containText = true;
            }
        }

        SpannableStringBuilder spannable = getString(list, context);
        // With no text element, a space is put before the content, so a message made only of faces
        // starts with a blank ahead of its first image.
        if (!containText) {
            spannable.insert(0, " ");
        }
        if (!TextUtils.isEmpty(spannable)) {
            final String msg = spannable.toString();
            // 优惠券信息
            if (msg.startsWith(",@@,&&&,#####")) {
                if (null == inflater) {
                    inflater = LayoutInflater.from(context);
                }
                View inflate = inflater.inflate(R.layout.item_chat_for_coupon, null, false);
                String substring = msg.substring(13, msg.length());
                String[] splits = substring.split(",@@,&&&,#####");
                // Fewer than four fields adds no view at all, so the bubble stays empty.
                if (null != splits && splits.length > 3) {
                    ImageView ivProductImage = inflate.findViewById(R.id.ivProductImage);
                    TextView tvProTitle = inflate.findViewById(R.id.tvProTitle);
                    final TextView tvUpdateScore = inflate.findViewById(R.id.tvUpdateScore);
                    tvProTitle.setTextColor(ContextCompat.getColor(context, R.color.c_333333));
                    TextView tvProPrice = inflate.findViewById(R.id.tvProPrice);
                    final String title = splits[0];
                    tvProTitle.setText(title);
                    String imageUrl = splits[1];
                    loadProductImage(context, ivProductImage, imageUrl);
                    String price = splits[2];
                    tvProPrice.setText(context.getString(R.string.yuan) + price);
                    final String couponInsNo = splits[3];
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UseCouponActivity.class);
                            // The extra tells the coupon screen whether this user sent the coupon
                            // (1) or received it (-1).
                            if (isSelf()) {
                                intent.putExtra("extra_src", 1);
                            } else {
                                intent.putExtra("extra_src", -1);
                            }
                            intent.putExtra("extra_data", couponInsNo);
                            context.startActivity(intent);
                        }
                    });
                    // Only the receiving side can change the price, so the button is hidden on
                    // messages this user sent.
                    if (isSelf()) {
                        tvUpdateScore.setVisibility(View.GONE);
                    } else {
                        tvUpdateScore.setVisibility(View.VISIBLE);
                    }
                    tvUpdateScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 弹出修改
                            if (null != activity) {
                                // The popup is shown over the activity's content view with no
                                // current price, so its current-price row is hidden.
                                couponSale(activity, activity.getWindow().getDecorView()
                                                .findViewById(android.R.id.content), title, "0",
                                        0, new PopUtils.PopClickListener() {
                                            @Override
                                            public void confirmClick(String content) {
                                                // An empty entry reaches here as null from
                                                // couponSale and only prompts for a price; the popup
                                                // stays open.
                                                if (TextUtils.isEmpty(content)) {
                                                    Toast.makeText(context, context
                                                            .getString(R.string.h_sell_price), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    updateTransactionMoney(context,
                                                            couponInsNo,
                                                            content);
                                                }
                                            }

                                            @Override
                                            public void cancelClick() {
                                            }
                                        });
                            } else {
                                // Without an activity there is no window to host the popup, so
                                // only an error toast is shown.
                                Toast.makeText(context, R.string.load_data_failure,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Coupon cards use a white bubble, while plain text uses the blue one.
                    setBackgroundResourceWithPadding(holder.rightMessage, R.drawable.ic_msg_white_right);
                    getBubbleView(holder).addView(inflate);
                    showStatus(holder);
                }
            } else {
                setBackgroundResourceWithPadding(holder.rightMessage, R.drawable.bg_bubble_blue);
                text.setText(spannable);
                getBubbleView(holder).addView(text);
                showStatus(holder);
            }
        }
    }

    /**
     * Setting a background drawable can replace the view's padding with the drawable's own, so the
     * four padding values are saved first and put back afterwards.
     */
    public static void setBackgroundResourceWithPadding(View view, int resId) {
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setBackgroundResource(resId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        // A revoked message uses the revoke summary in place of its content.
        if (revokeSummary != null) {
            return revokeSummary;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem) message.getElement(i);
                    builder.append(e.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) message.getElement(i);
                    byte[] xcg = faceElem.getData();
                    if (xcg != null) {
                        builder.append(new String(xcg, Charset.forName("UTF-8")));
                    }
                    break;
                default:
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Counts decimal digits, for example 12 gives 2, so the face span covers exactly the index
     * text written for it.
     */
    private static int getNumLength(int num) {
        return String.valueOf(num).length();
    }

    /**
     * Builds display text from the elements: text is appended as is, and each face becomes its
     * index written as digits, covered by an ImageSpan of "emoticon/<index>.gif" from the app
     * assets. Because the digits stay under the span, the Editable constructor can read the index
     * back. Element types other than text and face add nothing.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elemList, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int elem = 0; elem < elemList.size(); ++elem) {
            switch (elemList.get(elem).getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem) elemList.get(elem);
                    builder.append(e.getText());
                    break;
                case Face:
                    TIMFaceElem f = (TIMFaceElem) elemList.get(elem);
                    // Records where this face's digits start so the span covers exactly them.
                    int start = builder.length();
                    InputStream is;
                    try {
                        is = context.getAssets().open(String.format("emoticon/%d.gif", f.getIndex()));
                        if (is != null) {
                            //gif解码
                            Bitmap bmOriginal = BitmapFactory.decodeStream(is);
                            Matrix matrix = new Matrix();
                            int width = bmOriginal.getWidth();
                            int height = bmOriginal.getHeight();
                            // Doubles the width and height of the asset bitmap before it is put in
                            // the span.
                            matrix.postScale(2, 2); //长和宽放大缩小的比例
                            Bitmap resizeBmp = Bitmap.createBitmap(bmOriginal, 0, 0, width, height, matrix, true);
                            ImageSpan imageSpan = new ImageSpan(context, resizeBmp, ImageSpan.ALIGN_BASELINE);
                            builder.append(String.valueOf(f.getIndex()));
                            // Example: index 5 with builder length 3 puts the span on [3, 4) over
                            // the character "5".
                            builder.setSpan(imageSpan, start, start + getNumLength(f.getIndex()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            is.close();
                        }
                    } catch (IOException ex) {
                    }
                    break;
                default:
                    break;
            }
        }
        return builder;
    }

    @Override
    public void save() {
    }

    /**
     * Opens a centered popup at 90% of the device width for entering a new sale price, and dims
     * the activity window to half alpha while it is open. Confirm passes the entered text to the
     * listener, or null when it is empty. Close calls cancelClick. Dismissal by either route
     * restores full alpha.
     */
    private void couponSale(final Activity activity, View rootView, String productName,
                    String price, int isTransaction, final PopUtils.PopClickListener listener) {
        View contentView = LayoutInflater
                .from(activity.getApplication())
                .inflate(R.layout.pop_sale_coupon, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView,
                (int) (SizeHelper.getDeviceWidth(activity) * 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        RelativeLayout rlClose = contentView.findViewById(R.id.rlClose);
        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        final EditText etContext = contentView.findViewById(R.id.etContext);
        final TextView tvContext = contentView.findViewById(R.id.tvContext);
        tvTitle.setText(productName);
        LinearLayout llCurSoltPrice = contentView.findViewById(R.id.llCurSoltPrice);
        TextView tvCurSoltPrice = contentView.findViewById(R.id.tvCurSoltPrice);
        TextView tvCurSoltPriceDes = contentView.findViewById(R.id.tvCurSoltPriceDes);
        // Only isTransaction equal to 1 shows the current sold-price row with the given price.
        if (isTransaction == 1) {
            // 可交易
            tvCurSoltPriceDes.setText("当前售出价格");
            llCurSoltPrice.setVisibility(View.VISIBLE);
            tvCurSoltPrice.setText(price);
        } else {
            // 不可交易
            llCurSoltPrice.setVisibility(View.GONE);
        }
        etContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input shows the cursor and hides the overlaid hint text view.
                etContext.setCursorVisible(true);
                tvContext.setVisibility(View.GONE);
            }
        });
        backgroundAlpha(activity, 0.5f);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                listener.cancelClick();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContext.getText().toString();
                // Non-empty input is handed to the listener and then closes the popup; empty input
                // keeps the popup open so the caller can prompt.
                if (!TextUtils.isEmpty(content)) {
                    listener.confirmClick(content);
                    if (null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    listener.confirmClick(null);
                }
            }
        });
        // Restoring alpha here covers every way the popup can close, not only the close button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Sends the new price for the coupon number to the server and reports the outcome in a toast.
     */
    private void updateTransactionMoney(final Context context, String couponInsNo, String price) {
        ApiUtils.updateTransactionMoney(couponInsNo, price)
                .subscribe(new ApiSubscriber<RespCommon>() {
                    @Override
                    protected void _onNext(RespCommon s) {
                        // Only a response with code 200 counts as success; a null or other code
                        // shows the failure text.
                        if (null != s && s.code == 200) {
                            Toast.makeText(context, R.string.update_transaction_money_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.update_transaction_money_failure,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(String s) {
                        // Any request error shows the no-network message, whatever caused it.
                        Toast.makeText(context, R.string.no_wifi,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * Changes the alpha of the whole activity window; 0.5 dims the page behind the popup and 1.0
     * restores it. A null activity is ignored.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        if (null != activity) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void loadProductImage(Context context, ImageView imageView, String imageUrl) {
        // Loads the product image with 6dp rounded corners on every corner, using the same
        // drawable as placeholder and on error.
        GlideUtils.load(context, imageUrl, imageView, new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int)
                        SizeHelper.dp2px(context, 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg).error(R.drawable.imageview_bg));
    }
}
