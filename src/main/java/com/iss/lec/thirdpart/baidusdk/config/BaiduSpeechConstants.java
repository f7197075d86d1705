/*
 * Holds string constants for the Baidu speech integration: the app id and the two keys, a sample
 * name, five event names for a sound's lifecycle, and parameter key names for input and output
 * files, language, NLU, VAD, prop and three resource file paths.
 */
package com.iss.lec.thirdpart.baidusdk.config;

public class BaiduSpeechConstants {

	/**
	 * 百度语音 APP_ID
	 */
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * 百度语音 API_KEY
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * 百度语音 SECRET_KEY
	 */
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";

	public static final String SAMPLE_NAME = "sample";


	/**
	 * Event names for the start, end, success, error and cancel of a sound; only the strings are
	 * defined here.
	 */
	public static final String SOUND_START_EVENT = "sound_start";
	public static final String SOUND_END_EVENT = "sound_end";
	public static final String SOUND_SUCCESS_EVENT = "sound_success";
	public static final String SOUND_ERROR_EVENT = "sound_error";
	public static final String SOUND_CANCEL_EVENT = "sound_cancel";


	public static final String INFILE_PARAM = "infile";

	public static final String OUTFILE_PARAM = "outfile";


	/**
	 * 语音识别语言选项key
	 */
	public static final String LANGUAGE_PARAM = "language";

	/**
	 * 语言理解选项
	 */
	public static final String NLU_PARAM = "nlu";

	/**
	 * 语音活动检测
	 */
	public static final String VAD_PARAM = "vad";

	public static final String PROP_PARAM = "prop";

	/**
	 * These values are key names for path settings, not paths themselves.
	 */
	public static final String ASR_BASE_FILE_PATH = "asr-base-file-path";

	public static final String LICENSE_FILE_PATH = "license-file-path";

	public static final String LM_RES_FILE_PATH = "lm-res-file-path";

	public static final String TEMP_LICENSE_NAME = "temp_license";

	/**
	 * The private constructor keeps the class from being instantiated, so members are reached only
	 * statically.
	 */
	private BaiduSpeechConstants() {
	}
}
