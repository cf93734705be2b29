package com.support.google;

import android.content.Context;

/**
 * Keeps the app's process alive; com.support.alive.Alive implements it.
 */
public interface KeepAlive {
    /**
     * Implementations are not shown here, so these three entry points state no behavior beyond
     * their signatures.
     */
    void startWithActivity(Context context, Class<?> activityClass);

    void startWithMusic(Context context);

    void startSilent(Context context);
}
