// Small replacement for Tovuti (not served here): the connectivity listener type.
package com.androidstudy.networkmanager;

public interface Monitor {
    interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
