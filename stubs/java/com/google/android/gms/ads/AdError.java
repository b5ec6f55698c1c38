// Stand-in for the AdMob SDK (not served here): error type only (ads always fill here).
package com.google.android.gms.ads;

public class AdError {
}
