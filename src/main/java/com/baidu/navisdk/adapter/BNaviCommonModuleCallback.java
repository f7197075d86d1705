/*
 * Generic message callback: a type code, three ints and a Bundle in, an optional result out.
 */
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public interface BNaviCommonModuleCallback extends BNaviBaseCallback {
    public Object onCommonMessageBack(int sendCode, int i1, int i2, int i3,
                                      Bundle bundle)
            throws BNaviCommonModuleController.SDKListenerMatchingException;
}
