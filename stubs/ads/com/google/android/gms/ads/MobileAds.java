// Stand-in for Google's Mobile Ads SDK, which no public registry serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialized (stand-in)");
        // Calls back synchronously; the SDK calls back later, after initializing.
        listener.onInitializationComplete(new InitializationStatus() { });
    }
}
