/*
 * Maps the game tracker interface onto the Umeng game analytics SDK. init starts MobclickAgent and
 * UMGameAgent with the key from the settings and stores the application context. The event methods
 * reuse that stored context, while the lifecycle, page, level and item methods pass their calls
 * straight to UMGameAgent. Most of these methods first write a warning-level log line with their
 * arguments. The log, transaction and custom-event callbacks discard their input.
 */
package com.support.umeng;

import android.content.Context;
import android.util.Log;

import com.android.common.SdkLog;
import com.support.google.SdkConfig;
import com.support.google.tracker.GameTrackerClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

/**
 * UM游戏SDK实现
 */
public final class Tracker implements GameTrackerClient {

    /**
     * UMeng存储context
     */
    private Context appContext;

    /**
     * Does nothing when context or settings is null, and returns before starting the SDK when the key is
     * null.
     */
    @Override
    public final void init(Context context, SdkConfig.TrackerConfig settings) {
        if (null != context && null != settings) {
            // Stored before the key check, so appContext is set even when init returns early
            // because the key is null.
            appContext = context.getApplicationContext();
            String key = settings.key;
            //友盟密钥为null时不初始化SDK
            if (key == null) {
                Log.e("UMengClient", "The UMeng security key must not be null!");
                return;
            }

            // Debug mode is switched on for every init that gets past the key check, whatever the
            // build type.
            UMGameAgent.setDebugMode(true);
            SdkLog.log("Tracker#um create GP type game");
            // Because "game".equals("app") is always false, the scenario type is always E_UM_GAME.
            // The channel is the fixed string "GP".
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, key, "GP", "game".equals("app") ? MobclickAgent.EScenarioType.E_UM_NORMAL : MobclickAgent.EScenarioType.E_UM_GAME));
            // 200000 ms, which is 200 seconds, is passed as the session continuation interval.
            MobclickAgent.setSessionContinueMillis(200000L);
            // With automatic activity duration tracking off, screen timing comes only from the
            // onPageStart and onPageEnd calls below.
            MobclickAgent.openActivityDurationTrack(false);
            UMGameAgent.init(context);
            UMGameAgent.setCheckDevice(false);
        } else {
            Log.e("UMengClient", "The context or data in UMengClient create method must not be null!");
        }
    }

    @Override
    public final void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    @Override
    public final void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    /**
     * 结束进程
     */
    @Override
    public final void onProcessKill(Context context) {
        UMGameAgent.onKillProcess(context);
    }

    /**
     * 游戏统计接口
     */
    @Override
    public final void setPlayerLevel(int level) {
        Log.w("UMengClient", "setPlayerLevel = " + String.valueOf(level));
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * 自定义事件统计
     */
    @Override
    public final void onEvent(String event) {
        Log.w("UMengClient", "onEvent = " + String.valueOf(event));
        // Uses the context saved by init rather than a parameter. It is null if init was never
        // called or was given a null context.
        UMGameAgent.onEvent(appContext, event);
    }

    /**
     * 自定义事件统计
     * @param label 分类标签
     */
    @Override
    public final void onEventLabel(String event, String label) {
        Log.w("UMengClient", "onEvent = " + event + ", label = " + label);
        UMGameAgent.onEvent(appContext, event, label);
    }

    /**
     * 自定义事件统计
     */
    @Override
    public final void onEventMap(String event, Map<String, String> map) {
        // The map goes to Umeng unchanged, and no log line is written for it.
        UMGameAgent.onEvent(appContext, event, map);
    }

    /**
     * 自定义事件统计
     */
    @Override
    public final void onEventValue(String event, Map<String, String> map, int value) {
        // Unlike onEventMap, this also passes a numeric value with the attributes.
        UMGameAgent.onEventValue(appContext, event, map, value);
    }

    /**
     * 页面统计接口
     */
    @Override
    public final void onPageStart(String page) {
        Log.w("UMengClient", "onPageStart = " + String.valueOf(page));
        UMGameAgent.onPageStart(page);
    }

    @Override
    public final void onPageEnd(String page) {
        Log.w("UMengClient", "onPageEnd = " + String.valueOf(page));
        UMGameAgent.onPageEnd(page);
    }

    /**
     * 任务统计接口
     */
    @Override
    public final void startLevel(String level) {
        Log.w("UMengClient", "startLevel = " + String.valueOf(level));
        UMGameAgent.startLevel(level);
    }

    @Override
    public final void failLevel(String level) {
        Log.w("UMengClient", "failLevel = " + String.valueOf(level));
        UMGameAgent.failLevel(level);
    }

    @Override
    public final void finishLevel(String level) {
        Log.w("UMengClient", "finishLevel = " + String.valueOf(level));
        UMGameAgent.finishLevel(level);
    }

    /**
     * 虚拟商品付费统计接口
     *
     * @param amount 充值金额
     * @param item   跟游戏中物品体系对应的唯一标识
     * @param number 购买的数量
     * @param price  物品单价
     */
    @Override
    public final void pay(double amount, String item, int number, double price) {
        Log.w("UMengClient", "pay = " + amount + ", item = " + item + ", number = " + number);
        // The final argument is always 1, whatever the caller passes. The price is forwarded but
        // not logged.
        UMGameAgent.pay(amount, item, number, price, 1);
    }

    /**
     * 虚拟商品购买统计接口
     *
     * @param item   跟游戏中物品体系对应的唯一标识
     * @param number 购买的数量
     * @param price  物品单价
     */
    @Override
    public final void buy(String item, int number, double price) {
        Log.w("UMengClient", "buy = " + item + ", number = " + number);
        UMGameAgent.buy(item, number, price);
    }

    /**
     * 虚拟商品使用统计接口
     */
    @Override
    public final void use(String item, int number, double price) {
        Log.w("UMengClient", "use = " + item + ", number = " + number);
        UMGameAgent.use(item, number, price);
    }

    /**
     * 虚拟商品赠送统计接口，trigger为赠送来源
     */
    @Override
    public final void bonus(String item, int number, double price, int trigger) {
        Log.w("UMengClient", "bonus = " + item + ", number = " + number + ", trigger = " + trigger);
        // The trigger value goes to Umeng unchanged.
        UMGameAgent.bonus(item, number, price, trigger);
    }

    /**
     * These three callbacks have no Umeng counterpart here and return without doing anything.
     */
    @Override
    public final void onLog(String event) {

    }

    @Override
    public final void onTransaction(String order, String item, String currency, long amount) {

    }

    @Override
    public final void onCustomEvent(String event, Map<String, Object> attributes) {

    }
}
