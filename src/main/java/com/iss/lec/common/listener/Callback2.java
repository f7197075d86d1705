/*
 * Declares the single no-argument notification that CallbackRegistry sends to registered
 * listeners.
 */
package com.iss.lec.common.listener;

/**
 * 
 * 定义回调接口
 *
 */
public interface Callback2 {
	public void onNotify();
}
