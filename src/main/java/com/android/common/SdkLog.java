package com.android.common;

import android.content.Context;

public class SdkLog {
    public static void setDebug(Context context) { }
    public static void log(String msg) { android.util.Log.i("SdkLog", String.valueOf(msg)); }
    public static void flush() { }
    public static boolean debug() { return false; }
}
