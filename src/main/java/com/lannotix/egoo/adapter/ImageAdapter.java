/*
 * Shows a list of image URLs, each scaled to the full device width with its height kept in
 * proportion. convert hands each row's ImageView and URL to loadImage. loadImage fetches the
 * bitmap through Glide into a target stored in the view's tag and resizes the view once the bitmap
 * arrives.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 图片列表，按屏幕宽度等比显示
 */

public class ImageAdapter extends CommonAdapter<String> {

    private Context context;

    public ImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, String imageUrl, int position) {
        // 设置图片
        loadImage((ImageView) holder.getView(R.id.imageView), imageUrl);
    }

    /***
     * 加载图片
     *
     * @param imageUrl
     */
    private void loadImage(final ImageView imageView, String imageUrl) {
        final RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(context, 1), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)    // 在加载的数据没加载出来的时候，默认显示
                .error(R.drawable.imageview_bg); // 在加载错误的时候显示
        // If the context fails Glide's validity check, nothing is loaded and the view keeps its
        // current content.
        if (GlideUtils.isValidContextForGlide(context)) {
            // The tag holds the target from this view's last load; clearing it and resetting the
            // placeholder keeps an earlier, slower request from filling a recycled row with the
            // wrong image.
            Object previous = imageView.getTag(R.id.imageView);
            if (previous instanceof SimpleTarget) {
                imageView.setImageResource(R.drawable.imageview_bg);
                Glide.with(context).clear((SimpleTarget<?>) previous);
            }
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // Height follows device width over bitmap width, multiplying before dividing
                    // to keep integer precision: a 540x300 bitmap on a 1080-pixel-wide screen
                    // gives 1080 * 300 / 540 = 600.
                    int h = SizeHelper.getDeviceWidth(context) * height / width;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = h;
                    layoutParams.width = SizeHelper.getDeviceWidth(context);
                    imageView.setImageBitmap(resource);
                }
            };
            imageView.setTag(R.id.imageView, target);
            Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions).into(target);
        }
    }
}
