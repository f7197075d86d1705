/*
 * Callbacks for Bluetooth discovery progress: each device found, each device whose bonding
 * completed, and the end of a discovery run.
 */
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDiscoveryListener {

    public void onDeviceFound(BluetoothDevice device);

    public void onDeviceBonded(BluetoothDevice device);

    public void onDiscoveryFinished();
}
