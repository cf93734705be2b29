/*
 * Starts the AdColony SDK once, from an Activity, with the app id and zone ids of every zone named
 * adcolony in AdConfig's full-screen and video networks.
 */
package com.support.adcolony;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.adcolony.sdk.a;
import com.android.common.SdkLog;
import com.support.google.AdConfig;

import java.util.ArrayList;

public class Init {

    private static boolean initialized = false;

    public static boolean init(Context context) {
        // A non-Activity context returns false without setting initialized, so a later Activity
        // call can still initialize; once set, even a scan that finds no app id blocks every
        // retry.
        if(context instanceof Activity && !initialized) {
            initialized = true;
            String appId = null;
            ArrayList<String> zoneIds = new ArrayList<>();

            for(AdConfig.NetworkConfig config : AdConfig.getInstance().fullScreenNetworks.values()) {
                for(AdConfig.NetworkConfig.ZoneConfig zoneConfig : config.zones) {
                    if(zoneConfig.networkName.equals("adcolony")) {
                        // The last matching zone's app id wins, and a zone listed in both maps
                        // adds its id twice.
                        appId = zoneConfig.appId;
                        zoneIds.add(zoneConfig.zoneId);
                    }
                }
            }
            for(AdConfig.NetworkConfig config : AdConfig.getInstance().videoNetworks.values()) {
                for(AdConfig.NetworkConfig.ZoneConfig zoneConfig : config.zones) {
                    if(zoneConfig.networkName.equals("adcolony")) {
                        appId = zoneConfig.appId;
                        zoneIds.add(zoneConfig.zoneId);
                    }
                }
            }
            if(appId != null) {
                SdkLog.log("Init#adcolony " + appId + " zones " + zoneIds.size());
                a.a((Activity) context, appId, zoneIds.toArray(new String[zoneIds.size()]));
                return true;
            }
        }
        return false;
    }

    public static boolean support() {
        // ICE_CREAM_SANDWICH_MR1 is API level 15.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean requireActivity() {
        return true;
    }

}
