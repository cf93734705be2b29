/*
 * Sets and cancels wall-clock alarms that wake the device, with each alarm identified by its
 * PendingIntent.
 */
package com.android.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.Date;

/**
 * Alarms through AlarmManager (RTC_WAKEUP): exact where the app may set exact alarms, else inexact.
 */
public class ClockMaster {

    public static void startClock(Context context, Date when, PendingIntent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 31 setExact needs the exact-alarm permission; without it the inexact set is
        // used, and the system may defer that alarm.
        if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, when.getTime(), intent);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, when.getTime(), intent);
        }
        SdkLog.log("ClockMaster: alarm at " + when);
    }

    /**
     * Cancels any alarm whose PendingIntent matches the one given.
     */
    public static void cancelClock(Context context, PendingIntent intent) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(intent);
        SdkLog.log("ClockMaster: alarm cancelled");
    }
}
