package com.support.google;

import android.app.Activity;

/**
 * Push messages as local notifications, and the extra data of the server.
 */
public class AdScheduler {
    private static final AdScheduler instance = new AdScheduler();

    public interface ScheduleListener {
        void onSuccess(String data);
        void onFailure(String data);
        void onUntouched(String data);
    }

    public static AdScheduler getInstance() {
        return instance;
    }

    public void pushMessage(String id, String title, String content, long timeMillis, boolean loop,
                            String update, String customTag, String customValue, int badge,
                            boolean silent, String eventID, String eventData) { }
    public void cancelMessage(String id) { }
    public static void setUserTag(String tag) { }
    public void onResume(Activity activity) { }
    public void refreshExtraData(ScheduleListener listener) { }
    public void refresh() { }
}
