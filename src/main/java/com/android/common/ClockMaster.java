package com.android.common;

import android.app.PendingIntent;
import android.content.Context;

import java.util.Date;

public class ClockMaster {
    public static void startClock(Context context, Date when, PendingIntent intent) { }
    public static void cancelClock(Context context, PendingIntent intent) { }
}
