/*
 * Holds a Bluetooth RFCOMM link to a printer picked by MAC address and writes GBK-encoded text to
 * it. Call setDeviceAddress first, then connect, then send. connect also hands the socket's output
 * stream to BytesUtil, so other code writes through the same link. The socket and stream are
 * static, so all instances and the static disconnect share one connection, while isConnection
 * belongs to each instance.
 */
package com.evvonia.model.Impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.Toast;

import com.evvonia.utils.BytesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class PrintDataService {
    private Context context = null;// 声明一个上下文对象
    private static BluetoothSocket bluetoothSocket = null;// 声明一个蓝牙套接字对象
    private static OutputStream outputStream = null;// 声明一个输出流对象
    // 实例化打印所需的UUID
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 本地蓝牙设备对象
    private BluetoothDevice device = null;// 声明远程打印设备对象
    private boolean isConnection = false;// 定义一个连接成功于否的标志打印
    public PrintDataService(Context context) {
        this.context = context;
    }
    // 根据传进来的MAC地址获取远程打印机
    public BluetoothDevice setDeviceAddress(String address) {
        device = bluetoothAdapter.getRemoteDevice(address);
        return device;
    }

    // 得到远程设备Name
    public String getDeviceName(){
        // Returns null instead of throwing when no device has been set.
        return null!=device?device.getName():null;
    }

    // 获取远程设备地址
    public String getDeviceAddress(){
        return device.getAddress();
    }

    // 连接远程设备
    public boolean connect() {
        // Any earlier shared socket is closed first, so only one connection is held at a time.
        disconnect();
        isConnection = false;
        try{
            // 获取用于向远程设备连接的蓝牙通信套接字
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            // Blocks until the link is made or fails. Any exception here or later in the try makes
            // connect return false, and isConnection stays false.
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();// 获取蓝牙设备输出流
            //将蓝牙设备的输出流传递给蓝牙工具类
            sendOutputStream2BytesUtil(outputStream);
            isConnection = true;
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();

        }catch (Exception e) {
            return false;
        }
        return true;
    }

    // 断开蓝牙设备连接
    public static void disconnect() {
        System.out.println("断开蓝牙设备连接");
        try {
            // The socket is closed before the stream; each close is skipped when its field is
            // null, and an IOException is only printed.
            if (bluetoothSocket != null)
                bluetoothSocket.close();
            if (outputStream != null)
                outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // 提供给外部调用的输出流传递函数
    public void sendOutputStream2BytesUtil(OutputStream outputStream1) {
        BytesUtil.setOutputStream(outputStream1);
    }

    // 通过蓝牙传输的数据字符串
    public void send(String msg) {
        if (isConnection) {
            byte[] msgBuffer = null;
            // An unsupported-encoding error from getBytes is also an IOException, so it lands in
            // the same catch and shows the failure toast.
            try {
                // 将String型转换为byte型
                msgBuffer = msg.getBytes("gbk");
                // 从offset开始读取length长度的字节写入outputStream
                outputStream.write(msgBuffer, 0, msgBuffer.length);

                outputStream.flush();
            } catch (IOException e) {
                Toast.makeText(context, "发送失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "设备未连接，请重新连接！", Toast.LENGTH_SHORT).show();
        }
    }

}
