// Small replacement for the emulator detector (not served here): checks Build values typical of
// emulators, the named packages and, when allowed, telephony values; answers through the listener.
package com.framgia.android.emulator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmulatorDetector {
    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private final Context context;
    private final List<String> packageNames = new ArrayList<>();
    private boolean checkTelephony;
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * This stub answers synchronously on the caller's thread. The library runs its checks on a
     * background thread and calls the listener from there.
     */
    public void detect(OnEmulatorDetectorListener listener) {
        boolean build = checkBuild(), packages = checkPackages(), telephony = checkTelephony && checkTelephony();
        if (debug) Log.d("EmulatorDetector", "build=" + build + " packages=" + packages + " telephony=" + telephony);
        listener.onResult(build || packages || telephony);
    }

    private boolean checkBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Arrays.asList("google_sdk", "sdk", "sdk_x86", "vbox86p").contains(Build.PRODUCT)
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    private boolean checkPackages() {
        for (String name : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    private boolean checkTelephony() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) return false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if ("Android".equalsIgnoreCase(tm.getNetworkOperatorName())) return true;
        try {
            String line = tm.getLine1Number();
            return line != null && line.startsWith("155552155");
        } catch (SecurityException e) {
            return false; // newer releases also want READ_PHONE_NUMBERS for the line number
        }
    }
}
