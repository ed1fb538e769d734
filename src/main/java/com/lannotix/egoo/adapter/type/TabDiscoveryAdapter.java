/*
 * Binds product records into square cards for TabDiscoveryChildFragment, each showing the record's
 * image, title and price. The card side is computed once in the constructor from the device width.
 * convert applies that size to the image, then loads mainImage through Glide with rounded top
 * corners. The price gets the yuan string as a prefix and a typeface taken from the app's assets.
 */
package com.lannotix.egoo.adapter.type;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.ui.model.type.TabDiscoveryChildFragment;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TabDiscoveryAdapter extends CommonAdapter<CatDataListBean.Data.Record> {

    private TabDiscoveryChildFragment fragment;

    private int itemSize; // 图片宽高

    public TabDiscoveryAdapter(TabDiscoveryChildFragment fragment, int layoutId, List<CatDataListBean.Data.Record> datas) {
        super(fragment.getContext(), layoutId, datas);
        this.fragment = fragment;
        float deviceWidth = SizeHelper.getDeviceWidth(fragment.getActivity());
        float padding = SizeHelper.dp2px(fragment.getActivity(), 30);
        // The cast truncates the width minus padding before integer halving, e.g. width 1080 and
        // padding 90 give 990 / 2 = 495 px.
        itemSize = (int) (deviceWidth - padding) / 2;
    }

    @Override
    public void convert(ViewHolder holder, CatDataListBean.Data.Record item, int position) {
        ImageView image = holder.getView(R.id.ivProductImage);

        // 组件的尺寸和间距设置
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Width and height both take itemSize, so the image is square whatever the layout file
        // declares.
        params.height = itemSize;
        params.width = itemSize;
        image.setLayoutParams(params);

        // 其他控件
        holder.setText(R.id.tvTitle, item.title);

        // 图片加载
        loadImage(image, item.mainImage);

        // 价格的展示(rmb ¥ 为特殊字符，应该固定展示)
        DotTextView tvPrice = holder.getView(R.id.tvPrice);
        // The currency prefix comes from the yuan string resource and is joined to the raw price
        // before sizing at 14.
        tvPrice.setTextSize(fragment.getString(R.string.yuan) + item.price, 14.0f);
        // The font is read from fonts/number.ttf on every bind.
        Typeface typeFace = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(),
                "fonts/number.ttf");
        tvPrice.setTypeface(typeFace);
    }

    private void loadImage(ImageView image, String uri) {
        // Top corners are rounded by the pixel value dp2px returns for 6; the same drawable serves
        // as placeholder and error image.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int)
                        SizeHelper.dp2px(fragment.getActivity(), 6), GlideRoundedCornersTransform.CornerType.TOP))
                .placeholder(R.drawable.imageview_bg).error(R.drawable.imageview_bg);

        // The load runs only when GlideUtils accepts the fragment's activity; otherwise the
        // ImageView keeps whatever it showed before.
        if (GlideUtils.isValidContextForGlide(fragment.getActivity())) {
            Glide.with(fragment.getActivity()).asBitmap().load(uri).apply(options).into(image);
        }
    }
}
