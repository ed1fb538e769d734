/*
 * Binds product records into square cards for ProductSearchActivity, showing image, title and a
 * yuan-prefixed price. The card side is derived once from the device width in the constructor.
 * convert sizes the image to it and passes mainImage to GlideUtils.load with rounded top corners.
 * No custom price typeface is set here, unlike the discovery grid.
 */
package com.lannotix.egoo.adapter.type;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.ui.model.type.ProductSearchActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TabDiscoverySearchAdapter extends CommonAdapter<CatDataListBean.Data.Record> {

    private ProductSearchActivity activity;

    private int itemSize; // 图片宽高

    public TabDiscoverySearchAdapter(ProductSearchActivity activity, int layoutId, List<CatDataListBean.Data.Record> datas) {
        // The base adapter receives the application context, while sizing, strings and image
        // loading use the activity itself.
        super(activity.getApplicationContext(), layoutId, datas);
        this.activity = activity;
        float deviceWidth = SizeHelper.getDeviceWidth(activity);
        float padding = SizeHelper.dp2px(activity, 30);
        // Width minus padding is truncated to int, then halved: 1080 and 90 give 495 px.
        itemSize = (int) (deviceWidth - padding) / 2;
    }

    @Override
    public void convert(ViewHolder holder, CatDataListBean.Data.Record item, int position) {
        ImageView image = holder.getView(R.id.ivProductImage);

        // 组件的尺寸和间距设置
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Both sides set to itemSize keep the image square.
        params.height = itemSize;
        params.width = itemSize;
        image.setLayoutParams(params);

        // 其他控件
        holder.setText(R.id.tvTitle, item.title);

        // 图片加载
        loadImage(image, item.mainImage);

        // 价格的展示(rmb ¥ 为特殊字符，应该固定展示)
        DotTextView tvPrice = holder.getView(R.id.tvPrice);
        // Resource prefix plus price, drawn at size 14.
        tvPrice.setTextSize(activity.getString(R.string.yuan) + item.price, 14.0f);
    }

    private void loadImage(ImageView image, String uri) {
        // Rounded top corners use the pixel value dp2px returns for 6; placeholder and error share
        // one drawable.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform
                        ((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform.CornerType.TOP))
                .placeholder(R.drawable.imageview_bg).error(R.drawable.imageview_bg);
        // Loading is delegated to GlideUtils.load with the activity and these options.
        GlideUtils.load(activity, uri, image, options);
    }
}
