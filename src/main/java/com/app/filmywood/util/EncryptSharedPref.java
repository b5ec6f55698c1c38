/*
 * Opens the encrypted preference file secret_shared_prefs on each call. It builds or loads an
 * AES-256-GCM master key in the Android keystore, then encrypts preference names with AES-256-SIV
 * and values with AES-256-GCM.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

// Encrypted preferences under a keystore master key.
public class EncryptSharedPref {
    private final Context context;

    public EncryptSharedPref(Context context) {
        this.context = context;
    }

    public SharedPreferences getEncryptedSharedPreferences() throws GeneralSecurityException, IOException {
        // Keystore or file failures come out as the declared exceptions, which SplashScreen
        // catches and logs.
        MasterKey key = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        // Each call repeats the key lookup and file opening, so a caller that writes often can
        // keep the returned instance.
        return EncryptedSharedPreferences.create(context, "secret_shared_prefs", key,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }
}
