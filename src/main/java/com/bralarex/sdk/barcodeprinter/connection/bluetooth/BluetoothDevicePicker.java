/*
 * Opens the system Bluetooth device picker and hands the device the user chooses to a callback.
 * pickDevice registers a one-shot receiver for the selection broadcast, then launches the picker,
 * and the receiver unregisters itself on delivery. At most one receiver is kept pending per
 * picker, and a new pickDevice call discards the previous one, so only the latest listener hears
 * of a choice.
 */
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothDevicePicker implements DevicePickerConstants {

    protected Context context;

    /**
     * Receiver for the most recent pickDevice call; it stays set after it has delivered, which is
     * why unregistering it again is guarded.
     */
    private DeviceSelectedReceiver pendingReceiver;

    public BluetoothDevicePicker(Context context) {
        this.context = context;
    }

    public void pickDevice(DeviceSelectedListener listener) {

        IntentFilter filter = new IntentFilter(DEVICE_SELECTED_ACTION);
        // The receiver is registered before the picker starts, so an immediate selection is not
        // missed.
        // A receiver left from a picker that was dismissed without a choice is released first.
        if (this.pendingReceiver != null) {
            try {
                this.context.unregisterReceiver(this.pendingReceiver);
            } catch (IllegalArgumentException ignored) {
                // Already unregistered after delivering its device.
            }
        }
        this.pendingReceiver = new DeviceSelectedReceiver(listener);
        this.context.registerReceiver(this.pendingReceiver, filter);
        // The picker is asked not to require authentication and to use filter type 0, and it is
        // kept out of the recents list.
        this.context.startActivity(new Intent(LAUNCH_ACTION)
                .putExtra(FILTER_NEED_AUTH_EXTRA, false)
                .putExtra(FILTER_TYPE_EXTRA, FILTER_TYPE_VALUE_0)
                .setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
    }

    public interface DeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    private static class DeviceSelectedReceiver extends BroadcastReceiver {

        private final DeviceSelectedListener listener;

        public DeviceSelectedReceiver(DeviceSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means later selection broadcasts no longer reach this listener.
            context.unregisterReceiver(this);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            this.listener.onDeviceSelected(device);
        }

    }
}
