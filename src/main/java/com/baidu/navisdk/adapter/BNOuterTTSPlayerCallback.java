package com.baidu.navisdk.adapter;

/**
 * 自定义（第三方）语音合成播放器回调接口（区别于内部语音合成监听器）
 *
 *
 */
public interface BNOuterTTSPlayerCallback extends BNaviBaseCallback {
    /**
     * 语音合成播放器初始化状态为未初始化
     */
    public static final int PLAYER_STATE_NOT_INIT = 0;
    /**
     * 语音合成播放器初始化状态为空闲
     */
    public static final int PLAYER_STATE_IDLE     = 1;
    /**
     * 语音合成播放器初始化状态正在播放
     */
    public static final int PLAYER_STATE_PLAYING  = 2;
    /**
     * 语音合成播放器初始化状态暂停
     */
    public static final int PLAYER_STATE_PAUSE    = 3;
    /**
     * 语音合成播放器初始化状态出错、错误
     */
    public static final int PLAYER_STATE_ERROR    = 4;

    /**
     * 暂停播放
     */
    public void pauseTTS();

    /**
     * 恢复播放
     */
    public void resumeTTS();

    /**
     * 停止播放
     */
    public void stopTTS();

    /**
     * 释放播放器
     */
    public void releaseTTSPlayer();

    /**
     * 获取播放器当前播放状态
     *
     * @return 播放器状态，取值参考PLAYER_STATE_XXX常量
     *
     *
     */
    public int getTTSState();

    /**
     * 初始化播放器
     */
    public void initTTSPlayer();

    /**
     * 播放语音
     *
     * @param text        待播放的文本
     * @param speechId    语音标识
     *
     * @return 播放结果
     *
     *
     */
    public int playTTSText(String text, int speechId);


    /**
     * 手机打电话时调用此方法
     */
    public void phoneCalling();

    /**
     * 手机挂电话时调用此方法
     */
    public void phoneHangUp();

}
