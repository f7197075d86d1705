/*
 * Builds speech recognizer and synthesizer setup from the app's default SharedPreferences and the
 * com.baidu.tts SpeechSynthesizer. buildRecognizerIntent turns stored preference strings into
 * Intent extras, keeps each value only up to its first comma, and adds sound IDs and model paths
 * under external storage. initSynthesizer deletes the stored infile preference, so later intents
 * carry no infile extra until it is saved again. It then configures, authorizes and starts an
 * online synthesizer.
 */
package com.iss.lec.thirdpart.baidusdk.voice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.iss.lec.thirdpart.Resources2;

/**
 * 离线语音识别、在线语音合成配置信息
 * 
 */
public class VoiceConfig {
	public static Intent buildRecognizerIntent(Context context) {
		Intent intent = new Intent();
		// Set first so that a non-empty vad preference further down can overwrite it.
		intent.putExtra("vad", "touch");// 触屏说话
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The sound extras carry int resource IDs from Resources2 and are all skipped when
		// tips_sound is false; an unset preference counts as true.
		if (sp.getBoolean("tips_sound", true)) {// 使用提示音
			intent.putExtra(
					"sound_start",
					Resources2.SpeechStringResources.bdspeech_recognition_start);
			intent.putExtra("sound_end",
					Resources2.SpeechStringResources.bdspeech_speech_end);
			intent.putExtra(
					"sound_success",
					Resources2.SpeechStringResources.bdspeech_recognition_success);
			intent.putExtra("sound_error",
					Resources2.SpeechStringResources.bdspeech_recognition_error);
			intent.putExtra("sound_cancel",
					Resources2.SpeechStringResources.bdspeech_recognition_cancel);
		}
		if (sp.contains("infile")) {
			String tmpString = sp.getString("infile", "");
			// replaceAll(",.*", "") drops everything from the first comma on, so "abc, def"
			// becomes "abc"; unlike the keys below, infile is put even when the result is empty.
			tmpString = tmpString.replaceAll(",.*", "").trim();
			intent.putExtra("infile", tmpString);
		}
		// 输出录音信息并指定路径 输出录音需要权限 android.permission.WRITE_EXTERNAL_STORAGE
		if (sp.getBoolean("outfile", false)) {
			intent.putExtra("outfile", "sdcard/outfile.pcm");
		}
		if (sp.contains("sample")) {
			String tmpString = sp.getString("sample", "");
			tmpString = tmpString.replaceAll(",.*", "").trim();
			if (!TextUtils.isEmpty(tmpString)) {
				// "8000,x" yields 8000, but a non-numeric prefix such as "auto,x" makes parseInt
				// throw NumberFormatException, which aborts the whole build.
				intent.putExtra("sample", Integer.parseInt(tmpString));
			}
		}
		if (sp.contains("language")) {
			String tmpString = sp.getString("language", "");
			tmpString = tmpString.replaceAll(",.*", "").trim();
			if (!TextUtils.isEmpty(tmpString)) {
				intent.putExtra("language", tmpString);
			}
		}
		if (sp.contains("nlu")) {
			String tmpString = sp.getString("nlu", "");
			tmpString = tmpString.replaceAll(",.*", "").trim();
			if (!TextUtils.isEmpty(tmpString)) {
				intent.putExtra("nlu", tmpString);
			}
		}
		if (sp.contains("vad")) {
			String tmpString = sp.getString("vad", "");
			tmpString = tmpString.replaceAll(",.*", "").trim();
			if (!TextUtils.isEmpty(tmpString)) {
				intent.putExtra("vad", tmpString);
			}
		}

		// The trimmed prop string is kept so that the file choice below can test it after the
		// extra is added; it stays null when the preference is absent or empty.
		String prop = null;
		if (sp.contains("prop")) {
			String tmpString = sp.getString("prop", "");
			tmpString = tmpString.replaceAll(",.*", "").trim();
			if (!TextUtils.isEmpty(tmpString)) {
				prop = tmpString;
				intent.putExtra("prop", Integer.parseInt(tmpString));
			}
		}

		// offline
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		Log.d("BaiduVoiceConfig", "sdcardPath:" + sdcardPath);
		intent.putExtra("asr-base-file-path", sdcardPath + "/easr/s_1");
		intent.putExtra("license-file-path", sdcardPath
				+ "/easr/license-tmp-20150530.txt");

		if (prop != null) {
			int propInt = Integer.parseInt(prop);
			// Only the two values compared here choose an lm-res-file-path, and any other prop, or
			// none at all, leaves that extra out.
			if (propInt == 10060) {
				intent.putExtra("lm-res-file-path", sdcardPath
						+ "/easr/s_2_Navi");
			} else if (propInt == 20000) {
				intent.putExtra("lm-res-file-path", sdcardPath
						+ "/easr/s_2_InputMethod");
			}
		}

		return intent;
	}

	public static void initSynthesizer(SpeechSynthesizer synthesizer,
			Context context, SpeechSynthesizerListener listener) {
		// A null synthesizer returns before the preference edit, so infile is kept in that case.
		if (synthesizer == null) {
			return;
		}

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit applies the removal before returning, so a later buildRecognizerIntent finds no
		// infile key and adds no infile extra.
		sp.edit().remove("infile").commit();
		// 设置context
		synthesizer.setContext(context);
		// 设置listener
		synthesizer.setSpeechSynthesizerListener(listener);
		// 百度提供的在线合成平台的 应用ID信息，一定是在相应平台上注册的应用，否则无法正常工作
		synthesizer.setAppId("YOUR_APP_ID");
		// 百度提供的在线合成平台的 应用secret信息，一定是在相应平台上注册的应用，否则无法正常工作
		synthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		// 发声人（在线合成）
		synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		// 设置合成的参数
		synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
		// 授权检测接口，传入TtsMode的枚举类型来授权在线合成还是离线合成
		AuthInfo authInfo = synthesizer.auth(TtsMode.ONLINE);
		// The auth result is only logged, and initTts below runs whether or not it succeeded.
		if (authInfo.isSuccess()) {
			logInfo(">> 语音合成鉴权成功");
		} else {
			String errorMsg = authInfo.getTtsError().getDetailMessage();
			logInfo(">> 语音合成鉴权失败 errorMsg=" + errorMsg);
		}

		// 进行在线合成引擎的初始化，传入TtsMode的枚举类型来初始化在线合成还是离线合成
		synthesizer.initTts(TtsMode.ONLINE);
	}

	/**
	 * Logs at info level under the same BaiduVoiceConfig tag that buildRecognizerIntent uses.
	 */
	private static void logInfo(String msg) {
		Log.i("BaiduVoiceConfig", "-->百度语音合成：" + msg);
	}

}
