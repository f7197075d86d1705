/*
 * Intent action and extra names used to talk to the system Bluetooth device picker, plus the
 * integer values accepted for its filter-type extra.
 */
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

public interface DevicePickerConstants {

    public static final String LAUNCH_ACTION = "android.bluetooth.devicepicker.action.LAUNCH";
    public static final String DEVICE_SELECTED_ACTION = "android.bluetooth.devicepicker.action.DEVICE_SELECTED";

    public static final String LAUNCH_CLASS_EXTRA = "android.bluetooth.devicepicker.extra.DEVICE_PICKER_LAUNCH_CLASS";
    public static final String LAUNCH_PACKAGE_EXTRA = "android.bluetooth.devicepicker.extra.LAUNCH_PACKAGE";
    public static final String FILTER_TYPE_EXTRA = "android.bluetooth.devicepicker.extra.FILTER_TYPE";
    public static final String FILTER_NEED_AUTH_EXTRA = "android.bluetooth.devicepicker.extra.NEED_AUTH";

    /**
     * Values for FILTER_TYPE_EXTRA; BluetoothDevicePicker sends FILTER_TYPE_VALUE_0.
     */
    public static final int FILTER_TYPE_VALUE_0 = 0;

    public static final int FILTER_TYPE_VALUE_1 = 1;

    public static final int FILTER_TYPE_VALUE_2 = 2;

    public static final int FILTER_TYPE_VALUE_3 = 3;

    public static final int FILTER_TYPE_VALUE_4 = 4;

}
