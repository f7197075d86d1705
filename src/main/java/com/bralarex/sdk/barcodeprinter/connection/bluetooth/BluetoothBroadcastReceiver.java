/*
 * Turns Bluetooth system broadcasts into calls on a BluetoothDiscoveryListener: a found device,
 * the end of discovery, and a device that has become bonded. The receiver only sees the actions it
 * was registered for, and any other action is ignored.
 */
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = BluetoothBroadcastReceiver.class.getName();
	protected BluetoothDiscoveryListener listener;

	public BluetoothBroadcastReceiver(BluetoothDiscoveryListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			this.listener.onDeviceFound(device);

		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			this.listener.onDiscoveryFinished();

		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Only a change that ends in BOND_BONDED reaches the listener; any other bond state is
			// just logged.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				Log.d(TAG, "device " + device.getName() + " bonded!");
				this.listener.onDeviceBonded(device);

			} else {
				Log.e(TAG, "device " + device.getName() + " is not bonded!");
			}
		}
	}
}
