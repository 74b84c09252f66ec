/*
 * Holds one shared SoundPool, created when init first runs, and plays sounds whose pool ids are
 * looked up by key in a static map. init must come before play, because play uses the pool
 * directly.
 */
package com.jalribex.freetime.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayUtils {

    public static SoundPool mSoundPlayer;

    public static SoundPlayUtils soundPlayUtils;
    static Context mContext;
    static Map<Integer, Integer> sounds = new HashMap<>();

    private SoundPlayUtils(){
        // Pool for up to 10 simultaneous streams on the ring stream.
        mSoundPlayer = new SoundPool(10, AudioManager.STREAM_RING, 5);

    }

    /**
     * 初始化声音池
     */
    public static SoundPlayUtils init(Context context) {
        if(soundPlayUtils==null){
            soundPlayUtils=new SoundPlayUtils();
        }
        return soundPlayUtils;
    }



    /**
     * 播放声音
     *
     * @param soundKey 声音索引
     */
    public static void play(int soundKey) {
        Integer id = sounds.get(soundKey);
        // Keys with no pool id, or with a negative one, play nothing.
        if (id == null || id < 0) {
            // 声音文件索引错误则返回
            return;
        }
        // Plays at full volume on both channels, with priority 0, no looping and normal rate.
        mSoundPlayer.play(id, 1, 1, 0, 0, 1);
    }



    public static class Sound{
        public static int SHOOT = 1;
        public static int HUNTER =3;
        public static  int GUN =2;
    }

}
