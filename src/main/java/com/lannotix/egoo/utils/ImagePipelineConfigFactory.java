package com.lannotix.egoo.utils;

import android.content.Context;

import com.lannotix.egoo.utils.net.OkHttpUtils;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 配置: images are fetched over the app's one OkHttp client
 */
public class ImagePipelineConfigFactory {

    private static ImagePipelineConfig sOkHttpImagePipelineConfig;

    /**
     * Built once, on the first call, and the same config is returned after that.
     */
    public static ImagePipelineConfig getOkHttpImagePipelineConfig(Context context) {
        if (sOkHttpImagePipelineConfig == null) {
            sOkHttpImagePipelineConfig = OkHttpImagePipelineConfigFactory
                    .newBuilder(context, OkHttpUtils.getInstance().getOkHttpClient())
                    .build();
        }
        return sOkHttpImagePipelineConfig;
    }
}
