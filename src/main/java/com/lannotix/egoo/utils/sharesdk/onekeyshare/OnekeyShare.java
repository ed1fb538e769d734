package com.lannotix.egoo.utils.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 一键分享: keeps what is to be shared and, on show, hands the text and the link to Android's
 * share chooser (ACTION_SEND, text/plain), with the title as subject; with a local image, the
 * image goes too (image/*). The image's network address is kept but not sent.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    /**
     * Whether sign-in may go through a platform's own app (SSO); the system chooser asks for no
     * sign-in, so it is only kept.
     */
    private boolean disableSSO;

    /**
     * 关闭sso授权
     */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    /**
     * title标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * titleUrl是标题的网络链接
     */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * text是分享文本
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * imagePath是图片的本地路径
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * imageUrl是图片的网络路径
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 分享链接
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 启动分享GUI: the shared text is the text, then the link on its own line (each left out when
     * empty).
     */
    public void show(Context context) {
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            content.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (content.length() > 0) {
                content.append("\n");
            }
            content.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        if (!TextUtils.isEmpty(imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri(context, new File(imagePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The image through the app's FileProvider, which other apps may read; a file outside its
     * paths is handed on as a file URI.
     */
    private static Uri imageUri(Context context, File image) {
        try {
            return FileProvider.getUriForFile(context, "com.lannotix.egoo.fileprovider", image);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(image);
        }
    }
}
