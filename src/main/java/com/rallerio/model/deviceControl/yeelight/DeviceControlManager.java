/*
 * Runs one discovery pass on its own thread: run sends a single search datagram, then reads
 * replies until a receive times out, turning each into a YeelightDeviceBean with parse. The
 * callback gets onDevice once per new id as replies come in, then onDeviceList with every device
 * in arrival order, both on this thread.
 */
package com.rallerio.model.deviceControl.yeelight;

import android.content.Context;

import com.rallerio.bean.YeelightDeviceBean;
import com.rallerio.model.callback.YeelightDeviceCallback;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 局域网发现 Yeelight 灯：向 239.255.255.250:1982 发 SSDP 搜索，收集应答直到 3 秒内再无应答。
 */
public class DeviceControlManager extends Thread {

    private static final String SEARCH = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1982\r\n"
            + "MAN: \"ssdp:discover\"\r\nST: wifi_bulb\r\n";

    private YeelightDeviceCallback callback;

    private DeviceControlManager(YeelightDeviceCallback callback) {
        this.callback = callback;
    }

    public static DeviceControlManager create(Context context, YeelightDeviceCallback callback) {
        return new DeviceControlManager(callback);
    }

    @Override
    public void run() {
        Map<String, YeelightDeviceBean> devices = new LinkedHashMap<>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // The timeout applies to each receive, so replies that keep coming extend the search;
            // it ends only after 3 seconds of silence.
            socket.setSoTimeout(3000);
            byte[] search = SEARCH.getBytes();
            socket.send(new DatagramPacket(search, search.length,
                    InetAddress.getByName("239.255.255.250"), 1982));
            // One buffer serves every packet; a reply longer than 2048 bytes is cut off, and
            // getLength limits the string to the bytes just received.
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                YeelightDeviceBean bean = parse(new String(packet.getData(), 0, packet.getLength()));
                // 同一盏灯可能应答多次
                if (bean.getId() != null && !devices.containsKey(bean.getId())) {
                    devices.put(bean.getId(), bean);
                    callback.onDevice(bean);
                }
            }
        } catch (IOException e) {
            // 超时即搜索结束
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        callback.onDeviceList(new ArrayList<>(devices.values()));
    }

    /**
     * 应答头（Location、id、hue、ct、bright 等）按小写名读入 bean
     */
    private static YeelightDeviceBean parse(String response) {
        Map<String, String> headers = new HashMap<>();
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            // colon > 0 skips the status line, which has no colon, and splits at the first colon
            // only, so "hue: 359" gives key "hue" and value "359" while values that contain colons
            // stay whole.
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(),
                        line.substring(colon + 1).trim());
            }
        }
        Gson gson = new Gson();
        // Gson fills the bean fields whose JSON names match the lowercase header names; a reply
        // with no id header leaves id null, and run then ignores it.
        return gson.fromJson(gson.toJsonTree(headers), YeelightDeviceBean.class);
    }
}
