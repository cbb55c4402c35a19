package com.dortatra.nc.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.dortatra.nc.launcher.App;

import java.io.IOException;

public class CusMediaPlayer {
   private static MediaPlayer player;
   private static boolean playWanted;

    /**
     * Plays rtc_audio_wait.mp3 on a loop from a new thread after an 800 ms delay, unless
     * releaseMediaPlayer is called first. Each call releases the previous player and replaces it.
     */
    public static void start() {
        playWanted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(800);
                synchronized (CusMediaPlayer.class) {
                    if (!playWanted) return;
                    try {
                        if (player != null) player.release();
                        player = new MediaPlayer();
                        AssetFileDescriptor assetFileDescriptor = App.getWitApplication().getResources().getAssets().openFd("rtc_audio_wait.mp3");
                        player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        assetFileDescriptor.close();
                        player.setLooping(true);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Stops a pending start, and stops and releases the player; a call made while the player
     * prepares waits for it.
     */
    public static synchronized void releaseMediaPlayer(){
        playWanted = false;
        if (player !=null){
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;

        }
    }
}
