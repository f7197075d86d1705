/*
 * Gives one CallbackRegistry for the whole process; it is created when the class loads and
 * returned by getInstance.
 */
package com.iss.lec.common.listener;

/**
 * 全局监听回调注册
 */
public class ListenerManager extends CallbackRegistry {

    private static final ListenerManager INSTANCE = new ListenerManager();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }
}
