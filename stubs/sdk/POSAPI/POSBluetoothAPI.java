// Stand-in for the POS Bluetooth API: a thin wrapper over the device's Bluetooth adapter; without one, Bluetooth reads as off and cannot be opened.
package POSAPI;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.Set;

public class POSBluetoothAPI {

    private final BluetoothAdapter adapter;

    private POSBluetoothAPI(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static POSBluetoothAPI getInstance(Context context) {
        return new POSBluetoothAPI(context);
    }

    public boolean isBTSupport() {
        return adapter != null;
    }

    public int getState() {
        return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    public boolean openBluetooth() {
        return adapter != null && adapter.enable();
    }

    public boolean cancelDiscovery() {
        return adapter != null && adapter.cancelDiscovery();
    }

    public boolean isDiscovery() {
        return adapter.isDiscovering();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return adapter.getBondedDevices();
    }
}
