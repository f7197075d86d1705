// Stand-in for the Baidu Map app's binder interface: the callback that hands over the client binder.
package com.baidu.open.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenClientCallback extends IInterface {
    void onCallback(IBinder binder);

    abstract class Stub extends Binder implements IOpenClientCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
