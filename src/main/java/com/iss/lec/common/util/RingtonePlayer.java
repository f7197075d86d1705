/*
 * Plays the notification sound once through a MediaPlayer that releases itself when playback ends
 * or setup fails. A missing default sound plays nothing, and errors are only logged.
 */
package com.iss.lec.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.iss.ua.common.util.log.Logger;

/**
 * Plays the default notification sound once.
 */
public class RingtonePlayer {
    private RingtonePlayer(){
        
    }
    
    public static void playRingtone(Context context){
        try {
            Uri alarmSound = getDefaultRingtoneUri(context);
            if (alarmSound != null) {
				MediaPlayer player = new MediaPlayer();
				// Releases the player once playback ends, since no reference to it is kept
				// anywhere else.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				try {
					player.setDataSource(context, alarmSound);
					player.setLooping(false);
					player.prepare();
					player.start();
				} catch (Exception e) {
					// Releases the player before rethrowing so the outer catch can log the error.
					player.release();
					throw e;
				}
            }
        } catch (Exception e) {
			Logger.e(new String[]{"播放提示音Exception：" + e.getMessage()});
        }
    }
    private static Uri getDefaultRingtoneUri(Context context) {
		return RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION);
	}
}
