/*
 * Keeps a lazily created list of Callback2 listeners and notifies them all in registration order.
 * Subclasses reach the list directly.
 */
package com.iss.lec.common.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 监听回调注册
 *
 */
public abstract class CallbackRegistry {

	protected List<Callback2> callbacks;
	
    public void register(Callback2 callback) {
        if (callbacks == null) {
        	callbacks = new ArrayList<Callback2>();
        }
        // Duplicates are kept, so a listener added twice is notified twice.
        callbacks.add(callback);
    }
    
    public void notifyCallbacks() {
    	if(callbacks != null && callbacks.size() > 0)
    	for(Callback2 callback : callbacks){
    		callback.onNotify();
    	}
    }

    public void unregister(Callback2 callback) {
        // remove drops only the first matching entry.
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

}
