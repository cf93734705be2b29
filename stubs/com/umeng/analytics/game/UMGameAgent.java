// Stand-in for Umeng's game analytics agent (outside code): logs each call it receives.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {
    private static final String TAG = "Umeng";

    /**
     * Every public method here only writes one log line through this helper, unlike Umeng's agent:
     * nothing is counted, stored or uploaded, and the debug and device-check switches change
     * nothing.
     */
    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void setDebugMode(boolean debug) { log("setDebugMode " + debug); }
    public static void init(Context context) { log("init"); }
    public static void setCheckDevice(boolean check) { log("setCheckDevice " + check); }
    public static void onResume(Context context) { log("onResume " + context); }
    public static void onPause(Context context) { log("onPause " + context); }
    public static void onKillProcess(Context context) { log("onKillProcess " + context); }
    public static void setPlayerLevel(int level) { log("setPlayerLevel " + level); }
    public static void onEvent(Context context, String event) { log("onEvent " + event); }
    public static void onEvent(Context context, String event, String label) { log("onEvent " + event + " label=" + label); }
    public static void onEvent(Context context, String event, Map<String, String> map) { log("onEvent " + event + " " + map); }
    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        log("onEventValue " + event + " " + map + " value=" + value);
    }
    public static void onPageStart(String page) { log("onPageStart " + page); }
    public static void onPageEnd(String page) { log("onPageEnd " + page); }
    public static void startLevel(String level) { log("startLevel " + level); }
    public static void failLevel(String level) { log("failLevel " + level); }
    public static void finishLevel(String level) { log("finishLevel " + level); }
    public static void pay(double amount, String item, int number, double price, int source) {
        log("pay " + amount + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
    }
    public static void buy(String item, int number, double price) { log("buy " + item + " number=" + number + " price=" + price); }
    public static void use(String item, int number, double price) { log("use " + item + " number=" + number + " price=" + price); }
    public static void bonus(String item, int number, double price, int trigger) {
        log("bonus " + item + " number=" + number + " price=" + price + " trigger=" + trigger);
    }
}
