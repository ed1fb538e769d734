/*
 * Binds product records into list rows for the fragment that owns the adapter. Each row gets the
 * title, a price with the currency prefix drawn in a custom number font, and a rounded-corner
 * product image. The fragment supplies strings, the context and image loading, and it receives
 * each row tap through setProductItemClick.
 */
package com.lannotix.egoo.adapter.product;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.ui.model.main.TabOneFirstFragment;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OneFirstProductAdapter extends CommonAdapter<CatDataListBean.Data.Record> {

    /**
     * Owning fragment, used for string resources, its activity as a context, and as the target of
     * row taps.
     */
    private TabOneFirstFragment fragment;

    public OneFirstProductAdapter(TabOneFirstFragment activity, int layoutId, List<CatDataListBean.Data.Record> datas) {
        // The base adapter gets the application context, so the fragment must already be attached
        // when this runs or getActivity() is null.
        super(activity.getActivity().getApplicationContext(), layoutId, datas);
        this.fragment = activity;
    }

    @Override
    public void convert(ViewHolder holder, final CatDataListBean.Data.Record item, int position) {
        holder.setText(R.id.tvProductTitle, item.title);
        DotTextView tvProductPrice = (DotTextView) holder.getView(R.id.tvProductPrice);
        // The price text is the currency string followed by item.price, so a price of 12.5 shows
        // as that prefix plus "12.5"; 14 is passed alongside to DotTextView.
        tvProductPrice.setTextSize(fragment.getString(R.string.yuan) + item.price, 14);
        // 设置价格字体
        Typeface typeface = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/number.ttf");
        // The font is read from assets again on every bind, not cached between rows.
        tvProductPrice.setTypeface(typeface);

        ImageView ivProductImage = (ImageView) holder.getView(R.id.ivProductImage);
        loadProductImage(ivProductImage, item.mainImage);

        // The listener is set again on every bind so that a recycled row reports the item it
        // currently shows.
        holder.getView(R.id.llItemProductContains).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setProductItemClick(item);
            }
        });
    }

    private void loadProductImage(ImageView imageView, String url) {
        // The 6dp corner radius is converted to pixels, and the same background drawable is used
        // while loading and on failure.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(fragment.getActivity(), 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(fragment.getActivity(), url, imageView, options);
    }
}
