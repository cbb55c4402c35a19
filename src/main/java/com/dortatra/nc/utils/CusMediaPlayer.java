package com.dortatra.nc.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.dortatra.nc.launcher.App;

import java.io.IOException;

public class CusMediaPlayer {
   private static MediaPlayer player;

    /**
     * Plays rtc_audio_wait.mp3 on a loop from a new thread after an 800 ms delay. Each call
     * creates a new player and replaces the static reference.
     */
    public static void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(800);
                try {
                    player = new MediaPlayer();
                    AssetFileDescriptor assetFileDescriptor = App.getWitApplication().getResources().getAssets().openFd("rtc_audio_wait.mp3");
                    player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Stops and releases the player only while it is playing. A call made before start's delay
     * ends finds nothing to stop.
     */
    public static void releaseMediaPlayer(){
        if (player !=null&&player.isPlaying()){
            player.stop();
            player.release();
            player = null;

        }
    }
}
