/*
 * Opens the preferences file once in the constructor. isAdEnabled reads the flag on every call, so
 * a value written later is seen on the next call.
 */
package com.dalmero.menphoto.suits.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the save shows an interstitial ad: the setting "ads_enabled" in the SharedPreferences
 * "ad_config", on unless set otherwise.
 */
public class AdConfig {
    private final SharedPreferences preferences;

    public AdConfig(Context context) {
        preferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public boolean isAdEnabled() {
        return preferences.getBoolean("ads_enabled", true);
    }
}
