/*
 * Maps emoticon indexes to their text labels and loads the matching GIF from assets as a Bitmap.
 */
package com.lannotix.egoo.utils.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 聊天表情：序号 i 的图片是 assets/emoticon/i.gif，emoticonData[i] 是它的文字（用作摘要）
 */
public class EmoticonUtil {

    /**
     * Index i in this array must match the asset file i.gif; reordering the array changes which
     * label goes with which picture.
     */
    public static String[] emoticonData = {
            "[微笑]", "[大笑]", "[害羞]", "[流泪]",
            "[生气]", "[惊讶]", "[疑问]", "[难过]",
            "[眨眼]", "[酷]", "[睡觉]", "[亲亲]",
            "[爱心]", "[点赞]", "[玫瑰]", "[OK]"
    };

    /**
     * 读取序号 index 的表情图片，读不到返回 null
     */
    public static Bitmap getEmoticon(Context context, int index) {
        try {
            InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", index));
            // BitmapFactory decodes only the first frame of the GIF, and it returns null when the
            // data can't be decoded.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            // A missing asset for the index ends here and gives null.
            return null;
        }
    }
}
