/*
 * Shows one zoomable image inside the viewer pager. newInstance stores the URL as an argument.
 * onCreateView inflates the photo view, installs a tap handler that closes the host activity, and
 * starts loading when the URL is not empty. Once the final image is set, the view is given the
 * image's real width and height so zooming is scaled to it.
 */
package com.lannotix.egoo.ui.model.utils;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lannotix.egoo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片轮播
 * fragment类
 */
public class ImageViewFragment extends Fragment {

    private static final String IMAGE_URL_ARG = "image_url";

    private PhotoDraweeView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageview, container, false);
        photoView = (PhotoDraweeView) view.findViewById(R.id.photoView);
        initPhotoTapListener();
        // A missing or empty URL leaves the view blank without loading anything.
        if (getArguments() != null) {
            String imageLoadStr = getArguments().getString(IMAGE_URL_ARG);
            if (!TextUtils.isEmpty(imageLoadStr)) {
                loadImage(imageLoadStr);
            }
        }
        return view;
    }

    public static ImageViewFragment newInstance(String imgLoadStr) {
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_ARG, imgLoadStr);
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 加载图片
    private void loadImage(String imgLoadStr) {
        if (!TextUtils.isEmpty(imgLoadStr)) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(imgLoadStr);
            // Passing the current controller lets Fresco reuse it instead of building a new one
            // from scratch.
            controller.setOldController(photoView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The decoded width and height are passed to update() so the zoomable bounds
                    // match the real image. Both the info and the view are null-checked, since the
                    // callback can arrive late.
                    if (imageInfo != null && photoView != null) {
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            photoView.setController(controller.build());
        } else {
            Toast.makeText(getActivity(), "图片获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initPhotoTapListener() {
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The tap can arrive after the fragment is detached, when getActivity() is null.
                // In that case nothing happens.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
