// Small replacement for Tovuti (not served here): one monitor per context; start() registers for
// connectivity changes and reports the current state, stop() unregisters.
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

public class Tovuti {
    private static final Map<Context, Tovuti> INSTANCES = new WeakHashMap<>();
    private final Context context;
    private Monitor.ConnectivityListener listener;
    private BroadcastReceiver receiver;

    private Tovuti(Context context) {
        this.context = context.getApplicationContext(); // must not hold the map key
    }

    public static Tovuti from(Context context) {
        Tovuti tovuti = INSTANCES.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            INSTANCES.put(context, tovuti);
        }
        return tovuti;
    }

    public Tovuti monitor(Monitor.ConnectivityListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (receiver != null) return; // callers start from both onStart and onResume
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                report();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        report();
    }

    public void stop() {
        if (receiver == null) return; // callers stop from both onPause and onStop
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    private void report() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        int type = connected ? info.getType() : -1;
        boolean fast = connected && (type != ConnectivityManager.TYPE_MOBILE || !Arrays.asList(
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN).contains(info.getSubtype()));
        listener.onConnectivityChanged(type, connected, fast);
    }
}
