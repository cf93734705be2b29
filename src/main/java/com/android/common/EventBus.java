package com.android.common;

public class EventBus {
    public interface EventListener {
        void onReceiveEvent(int what, Object... args);
    }
}
