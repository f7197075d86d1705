package com.bralarex.sdk.barcodeprinter.connection.c;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import com.bralarex.sdk.barcodeprinter.connection.BaseStreamConnection;
import com.bralarex.sdk.barcodeprinter.connection.ConnectionState;

/**
 * Sends print data over USB bulk transfers to an OUT endpoint of the device's first interface;
 * open must run before write so that an endpoint is chosen.
 */
public class UsbConnection extends BaseStreamConnection {

    private static final String logTag = UsbConnection.class.getName();
    protected UsbDevice device;
    protected UsbDeviceConnection connection;
    protected UsbInterface usbInterface;
    protected UsbEndpoint endpoint;

    public UsbConnection(UsbDevice device, UsbDeviceConnection connection) {
        this.connection = connection;
        this.device = device;
    }

    @Override
    public int write(byte[] buffer, int offset, int size) {
        // The bytes are copied before the transfer starts, so the caller may reuse or
        // change buffer as soon as write returns.
        final byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        // Each write waits for its transfer to finish and returns the bytes sent, or a negative
        // value on failure.
        // A timeout of 0 makes bulkTransfer wait with no time limit.
        return connection.bulkTransfer(endpoint, data, data.length, 0);
    }

    @Override
    public boolean open() {
        Log.d(logTag, "USB Connection Count = " + device.getInterfaceCount());
        usbInterface = device.getInterface(0);
        // Passing true lets Android detach a kernel driver holding the interface before claiming
        // it.
        boolean claimed = connection.claimInterface(usbInterface, true);
        Log.d(logTag, "USB claim interface result is " + claimed);
        if (!claimed) {
            if (listener != null) {
                listener.onStateChanged(ConnectionState.Disconnected);
            }
            return false;
        }
        // Use the OUT endpoint (direction 0) for writing
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            // Direction 0 is UsbConstants.USB_DIR_OUT; if several OUT endpoints exist the last one
            // wins, and with none endpoint stays null.
            if (usbInterface.getEndpoint(i).getDirection() == 0) {
                endpoint = usbInterface.getEndpoint(i);
            }
        }
        if (endpoint == null) {
            connection.releaseInterface(usbInterface);
            if (listener != null) {
                listener.onStateChanged(ConnectionState.Disconnected);
            }
            return false;
        }
        if (listener != null) {
            listener.onStateChanged(ConnectionState.Connected);
        }
        return true;
    }

    @Override
    public void close() {
        try {
            // The interface is released before the connection that claimed it is closed.
            connection.releaseInterface(usbInterface);
            connection.close();

            if (listener != null) {
                listener.onStateChanged(ConnectionState.Disconnected);
            }
        } catch (Exception ex) {
            Log.e(logTag, null, ex);
        }
    }
}
