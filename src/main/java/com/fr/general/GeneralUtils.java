package com.fr.general;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class GeneralUtils {
    /**
     * 本机第一块有物理地址的网卡的地址
     */
    public static String getMacAddress() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        }
        return null;
    }
}
