/*
 * Binder callback that receives the service client: it wraps the delivered IBinder as an
 * IComOpenClient in MapServiceHelper.openClient, calls MapServiceHelper.connectService while
 * clientReady is false, then sets clientReady so later callbacks only replace the proxy.
 */
package com.baidu.mapapi.utils;

import android.os.IBinder;
import android.util.Log;

import com.baidu.open.aidl.IComOpenClient;
import com.baidu.open.aidl.IOpenClientCallback;

class ClientReadyListener extends IOpenClientCallback.Stub {

    final ServiceConnector owner;

    ClientReadyListener(ServiceConnector owner) {
        this.owner = owner;
    }

	@Override
    public void onCallback(IBinder binder) {
        Log.d(MapServiceHelper.TAG, "onClientReady");

        if (MapServiceHelper.openClient != null) {
            MapServiceHelper.openClient = null;
        }

        MapServiceHelper.openClient = IComOpenClient.Stub.asInterface(binder);

        if (!MapServiceHelper.clientReady) {
            // 当未与Open建立连接时，使用此方法连接Open
            MapServiceHelper.connectService(MapServiceHelper.context);
        }

        MapServiceHelper.clientReady = true;
    }
}
