/*
 * Static helpers for Android screens: requesting one runtime permission, setting bundled fonts on
 * text views, copying saved settings from preferences into Constant's static fields, and mapping a
 * resolution label to a quality phrase. Only initCommonValues touches shared state, writing
 * Constant fields that hold saved values only after it runs.
 */
package com.app.filmywood.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Util {

    public static void requestPermission(Activity activity, String string) {
        // The request is made only when the permission is not already granted, and request code 0
        // is fixed for every permission.
        if (ContextCompat.checkSelfPermission(activity, string) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{string}, 0);
        }
    }

    public static void CustomFontLight(Context mContext, TextView textView) {
       // Each call builds a new Typeface from the named asset.
       textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Exo2-Light.ttf"));
    }

    public static void CustomFontRegular(Context mContext, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Exo2-Regular.ttf"));
    }

    public static void initCommonValues(Context mContext) {


        SharedPreferences prefs = mContext.getSharedPreferences("common_data", Context.MODE_PRIVATE);
        // Missing keys yield empty strings, overwriting any earlier field values.
        Constant.BASE_URL = prefs.getString("const_BASE_URL", "" );
        Constant.url_base = prefs.getString("const_url_base", "");
        Constant.YOUTUBE_KEY = prefs.getString("const_YOUTUBE_KEY", "" );

    }

    public static String getQualityValue(String quality) {
        String qualityValue;
        // A null label throws NullPointerException here; an unlisted label such as "480p" falls to
        // default, giving "Medium Quality".
        switch (quality) {
            case "360p":
                qualityValue = "Low Quality";
                break;
            case "720p":
                qualityValue = "Medium Quality";
                break;
            case "1080p":
                qualityValue = "High Quality";
                break;
            default:
                qualityValue = "Medium Quality";
        }
        return qualityValue;
    }
}
