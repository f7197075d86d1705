// Stand-in for the Baidu Map app's binder interface: the client; only a client living in this process can be reached.
package com.baidu.open.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface IComOpenClient extends IInterface {
    String DESCRIPTOR = "com.baidu.open.aidl.IComOpenClient";

    abstract class Stub {
        public static IComOpenClient asInterface(IBinder binder) {
            return binder == null ? null : (IComOpenClient) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
