package com.lannotix.egoo.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * 音效: plays the res/raw sounds through one SoundPool, unless the sound switch of the settings
 * (SpSysHelper app sound) is off. A sound is loaded on its first play and plays as soon as it is
 * loaded; later plays start at once and may overlap. release() stops every sound and frees them.
 */
public class SoundUtils {

    private static SoundPool soundPool;
    /**
     * raw resource id -> SoundPool sound id
     */
    private static SparseIntArray soundIds = new SparseIntArray();
    /**
     * Sound ids whose loading has finished
     */
    private static Set<Integer> loadedIds = new HashSet<>();

    @SuppressWarnings("deprecation")
    public static void playSound(Context context, int rawId) {
        if (!SpSysHelper.getSpSysHelper(context).getAppSound()) {
            return;
        }
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // 加载完成后播放
                    if (status == 0) {
                        loadedIds.add(sampleId);
                        pool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
        }
        int soundId = soundIds.get(rawId, 0);
        if (soundId == 0) {
            soundIds.put(rawId, soundPool.load(context.getApplicationContext(), rawId, 1));
        } else if (loadedIds.contains(soundId)) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    public static void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundIds.clear();
        loadedIds.clear();
    }
}
