// Stand-in for the Gprinter SDK's PortParameters: holds the chosen USB device name.
package com.gprinter.io;

public class PortParameters {

    private String mUsbDeviceName;

    public void setUsbDeviceName(String usbDeviceName) {
        mUsbDeviceName = usbDeviceName;
    }
}
