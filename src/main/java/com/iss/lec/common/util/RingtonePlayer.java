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
    
    /**
     * Plays once. A missing default sound does nothing, and any other failure is only logged.
     */
    public static void playRingtone(Context context){
        try {
            Uri alarmSound = getDefaultRingtoneUri(context);
            if (alarmSound != null) {
				MediaPlayer m = new MediaPlayer();
				m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				try {
					m.setDataSource(context, alarmSound);
					m.setLooping(false);
					m.prepare();
					m.start();
				} catch (Exception e) {
					m.release();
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
