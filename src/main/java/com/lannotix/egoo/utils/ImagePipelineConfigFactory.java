package com.lannotix.egoo.utils;

import android.content.Context;

import com.lannotix.egoo.utils.net.OkHttpUtils;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco 配置: images are fetched over the app's one OkHttp client and kept and transcoded in
 * Java (BUFFER_MEMORY, JAVA_TRANSCODER), which needs no native library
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
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build();
        }
        return sOkHttpImagePipelineConfig;
    }
}
