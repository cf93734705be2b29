/*
 * Extends the basic tracker with game calls: pause and process-kill hooks, player level, events
 * with a label, map or value, page start and end, level start, fail and finish, and item calls for
 * paying, buying, using and bonuses.
 */
package com.support.google.tracker;

import android.content.Context;

import java.util.Map;

/**
 * A game tracker the settings name (com.support.umeng.Tracker).
 */
public interface GameTrackerClient extends TrackerClient {
    void onPause(Context context);
    void onProcessKill(Context context);
    void setPlayerLevel(int level);
    void onEvent(String event);
    void onEventLabel(String event, String label);
    void onEventMap(String event, Map<String, String> map);
    void onEventValue(String event, Map<String, String> map, int value);
    void onPageStart(String page);
    void onPageEnd(String page);
    void startLevel(String level);
    void failLevel(String level);
    void finishLevel(String level);
    void pay(double amount, String item, int number, double price);
    void buy(String item, int number, double price);
    void use(String item, int number, double price);
    void bonus(String item, int number, double price, int trigger);
}
