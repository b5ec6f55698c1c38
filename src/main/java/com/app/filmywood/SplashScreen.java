package com.app.filmywood;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.filmywood.util.Constant;
import com.app.filmywood.util.EncryptSharedPref;
import com.app.filmywood.util.Util;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Launcher: stores the server settings of res/values/settings.xml where the app reads them, then
 * opens PermissionActivity (READ_PHONE_STATE not granted) or NavigationActivity.
 */
public class SplashScreen extends AppCompatActivity {

    public static String url_base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String base = getString(R.string.server_base_url);
        getSharedPreferences("common_data", MODE_PRIVATE).edit()
                .putString("const_BASE_URL", base)
                .putString("const_url_base", base)
                .putString("const_YOUTUBE_KEY", getString(R.string.youtube_key))
                .apply();
        try {
            new EncryptSharedPref(this).getEncryptedSharedPreferences().edit()
                    .putString("const_BASE_URL", base).apply();
        } catch (GeneralSecurityException | IOException e) {
            // No Android keystore (e.g. on a host JVM): the encrypted copy is only read by Signup.
            Log.e("SplashScreen", "encrypted preferences unavailable", e);
        }
        // Must run before anything loads URLS, whose URLs are fixed at class load.
        Util.initCommonValues(this);
        url_base = Constant.url_base;

        Intent intent;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(this, PermissionActivity.class);
        } else {
            intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("FRAGMENT_ID", 0);
            intent.putExtra("url_base", url_base);
        }
        startActivity(intent);
        finish();
    }
}
