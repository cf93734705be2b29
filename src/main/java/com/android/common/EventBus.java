/*
 * Keeps listeners by event code in a static map guarded by the class lock; SdkEnv registers,
 * unregisters and sends events through it.
 */
package com.android.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners kept by event code; {@link SdkEnv#sendEvent(int, Object...)} hands an event to the
 * listeners registered for its code only.
 */
public class EventBus {

    public interface EventListener {
        void onReceiveEvent(int what, Object... args);
    }

    private static final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    static synchronized void register(EventListener listener, int... whats) {
        if (listener == null || whats == null) {
            return;
        }
        for (int what : whats) {
            List<EventListener> list = listeners.get(what);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(what, list);
            }
            // A listener is kept at most once per code, so registering it again does not double
            // its delivery.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    static synchronized void unregister(EventListener listener) {
        // Removes the listener under every code; lists left empty stay in the map.
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    static synchronized List<EventListener> listenersOf(int what) {
        List<EventListener> list = listeners.get(what);
        // Returns a copy, so listeners may register or unregister during delivery and the lock is
        // not held while they run; an unknown code gives an empty list.
        return list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
    }

    /** Runs on the main thread. */
    static void deliver(int what, Object... args) {
        for (EventListener listener : listenersOf(what)) {
            listener.onReceiveEvent(what, args);
        }
    }
}
