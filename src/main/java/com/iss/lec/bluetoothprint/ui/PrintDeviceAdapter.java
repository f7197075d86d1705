/*
 * Binds PrintDevice entries to rows of print_device_item, with a name and an address text in each
 * row. An entry holding a Bluetooth device shows that device's name and hardware address.
 * Otherwise the entry's epsPrinter supplies the model name and the location.
 */
package com.iss.lec.bluetoothprint.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.bluetoothprint.R;
import com.iss.lec.bluetoothprint.biz.entity.PrintDevice;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 打印设备列表：蓝牙设备显示名称与 MAC，Wifi 打印机显示型号与地址。
 */
public class PrintDeviceAdapter extends CommonAdapter<PrintDevice> {

    public PrintDeviceAdapter(Context context, List<PrintDevice> devices) {
        super(context, R.layout.print_device_item, devices);
    }

    @Override
    public void convert(ViewHolder holder, PrintDevice device, int position) {
        TextView nameText = (TextView) holder.getView(R.id.tv_print_device_name);
        TextView addressText = (TextView) holder.getView(R.id.tv_print_device_address);
        // The Bluetooth device takes precedence. An entry with neither field set reaches
        // epsPrinter as null, so every entry must carry one of the two.
        if (device.blueToothDevice != null) {
            nameText.setText(device.blueToothDevice.getName());
            addressText.setText(device.blueToothDevice.getAddress());
        } else {
            nameText.setText(device.epsPrinter.getModelName());
            addressText.setText(device.epsPrinter.getLocation());
        }
    }
}
