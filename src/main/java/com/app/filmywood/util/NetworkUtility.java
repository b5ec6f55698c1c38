/*
 * Stateless static helpers: a short Toast, a check for a connected active network, and the
 * device's first non-loopback IP address of the requested family.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtility {

    public static void ToastFunction(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // First non-loopback address of the device's interfaces, "" when none.
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // With useIPv4 false, any address that is not IPv4 matches, so an IPv6 address
                    // is returned.
                    if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
                        String ip = addr.getHostAddress();
                        // An IPv6 host string can end in a "%" scope suffix; it is cut off so only
                        // the address remains.
                        int zone = ip.indexOf('%');
                        return zone < 0 ? ip : ip.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
