// Stand-in for Firebase Remote Config (not served here): only used as a field type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
