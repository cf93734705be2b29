/*
 * Public static entry point that connects the host game to the ads, payments, social login,
 * analytics, notification, caching and scheduling modules. onCreate(Activity, Builder) must run
 * first. It stores the Builder's listeners and the activity, initializes SdkCore and the modules,
 * subscribes ad show and click events, passes the launch intent's extras to the host, and updates
 * the persisted launch counters. The lifecycle methods forward each activity callback to the
 * modules. Most other methods hand their arguments to AdController, ModuleAds, ModulePay,
 * SocialManager, AnalyticsManager, SdkCache or SdkEnv, and the static builder and activityRef are
 * the state shared between these calls.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.android.client.ClientNativeAd.NativeAdClickListener;
import com.android.client.ClientNativeAd.NativeAdLoadListener;
import com.android.client.ClientNativeAd.NativeAdScrollListener;
import com.android.common.ClockMaster;
import com.android.common.EventBus;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AdManager;
import com.support.google.AdScheduler;
import com.support.google.KeepAlive;
import com.support.google.SdkCore;
import com.support.google.ads.AdCallbacks;
import com.support.google.ads.AdController;
import com.support.google.ads.SdkEvents;
import com.support.google.analytics.AnalyticsManager;
import com.support.google.billing.BillingManager;
import com.support.google.social.GoogleGamesHelper;
import com.support.google.social.SocialListener;
import com.support.google.social.SocialManager;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 总控类，全部SDK入口
 */
public class AndroidSdk {
    /**
     * Single adapter handed to SdkCore.init. It is created on the first onCreate(Activity) and
     * reused on later calls, which only swap in the new Builder.
     */
    private static BuilderListener builderListener;
    /**
     * Builder from the latest onCreate(Activity), null until that runs; onCreate(Context) never
     * sets it. pay(int), query(int), onNewIntent and cacheUrl(int, String) read their listeners
     * from it.
     */
    static Builder builder;
    /**
     * Weak reference to the latest activity passed to onCreate or onResume, so holding it does not
     * keep a finished activity alive. Readers must check get() for null, as alert and
     * refreshExtraData do.
     */
    static WeakReference<Activity> activityRef;

    /**
     * Process-wide flag that makes the sdk_app_open event and the app-open counter fire once per
     * process, even if onCreate runs again for a new activity.
     */
    private static boolean appOpenTracked;

    public static boolean sdkEnabled;

    /**
     * Extra social listener that receives every social result before the Builder's
     * userCenterListener. It can be set or replaced at any time, because the callbacks read the
     * field only when they fire.
     */
    public static SocialListener loginListener;


    /**
     * Collects the optional host callbacks for onCreate(Activity, Builder). Each setter returns
     * the same Builder so calls can be chained, and any listener left unset stays null.
     */
    public static class Builder {
        PaymentSystemListener paymentListener;
        UserCenterListener userCenterListener;
        UrlListener urlListener;
        SdkResultListener sdkResultListener;
        AdEventListener adEventListener;
        boolean isApp;

        public Builder setPaymentListener(PaymentSystemListener paymentListener) {
            this.paymentListener = paymentListener;
            return this;
        }


        public Builder setUserCenterListener(UserCenterListener centerListener) {
            this.userCenterListener = centerListener;
            return this;
        }

        public Builder setUrlListener(UrlListener urlListener) {
            this.urlListener = urlListener;
            return this;
        }

        public Builder setSdkResultListener(SdkResultListener resulltListener) {
            this.sdkResultListener = resulltListener;
            return this;
        }

        public Builder setAdEventListener(AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        /**
         * Passed to SdkCore.setIsApp just before SdkCore.init, so it must be set before the
         * Builder reaches onCreate.
         */
        public Builder setIsApp(boolean isApp) {
            this.isApp = isApp;
            return this;
        }
    }

    /**
     * 初始化SDK.<br>
     * 开始加载广告，初始化支付平台。<br>
     * 需要注册监听（{@link SdkResultListener}）才能接收通知事件。
     *
     * @param activity 主activity入口。
     */
    public static void onCreate(Activity activity) {
        // Delegates with an empty Builder, so every host listener is null and ad events go to a
        // default AdEventListener.
        onCreate(activity, new Builder());
    }

    /**
     * 初始化Sdk
     * @param activity 需要初始化Sdk的activity
     * @param param Sdk初始化的参数
     */
    public static void onCreate(final Activity activity, final Builder param) {
        // Debug logging is configured first so that every following step can log.
        SdkLog.setDebug(activity);
        SdkLog.log("Debug:create");
        // The adapter is reused across calls, so SdkCore and the modules keep the same listener
        // object while the Builder behind it changes.
        if (builderListener == null) {
            builderListener = new BuilderListener();
        }
        // The builder must be stored before onNewIntent runs below, because onNewIntent reads
        // sdkResultListener from it.
        builder = param;
        builderListener.setBuilder(param);
        activityRef = new WeakReference<>(activity);

        // isApp must reach SdkCore before init runs.
        SdkCore.setIsApp(param.isApp);
        SdkCore.init(activity, builderListener);

        // When no listener is given, a default AdEventListener is registered, so the show and
        // click counters and analytics events still run.
        if (param.adEventListener != null) {
            registerAdEventListener(param.adEventListener);
        } else {
            registerAdEventListener(new AdEventListener()); //默认监听器，保证广告事件仍被统计
        }

        ModuleAds.onCreate(activity);
        // Payment state is forwarded through a wrapper, so the Builder's paymentListener may be
        // null. The error path runs the base class handler first and then forwards the code and
        // message.
        ModulePay.onCreate(activity, new PaymentSystemListener() {
            @Override
            public void onPaymentSystemValid() {
                if (param.paymentListener != null) {
                    param.paymentListener.onPaymentSystemValid();
                }
            }

            @Override
            public void onPaymentSystemError(int code, String msg) {
                super.onPaymentSystemError(code, msg);
                if (param.paymentListener != null) {
                    param.paymentListener.onPaymentSystemError(code, msg);
                }
            }
        });

        // Each social callback goes first to AndroidSdk.loginListener and then to the Builder's
        // userCenterListener, skipping whichever is null.
        SocialListener socialListener = new SocialListener() {
            @Override
            public void onReceiveLoginResult(boolean isSuccess) {
                if (AndroidSdk.loginListener != null) {
                    AndroidSdk.loginListener.onReceiveLoginResult(isSuccess);
                }
                if (param.userCenterListener != null) {
                    param.userCenterListener.onReceiveLoginResult(isSuccess);
                }
            }

            @Override
            public void onReceiveFriends(String json) {
                if (AndroidSdk.loginListener != null) {
                    AndroidSdk.loginListener.onReceiveFriends(json);
                }
                if (param.userCenterListener != null) {
                    param.userCenterListener.onReceiveFriends(json);
                }
            }

            @Override
            public void onReceiveInviteResult(boolean isSucess) {
                if (AndroidSdk.loginListener != null) {
                    AndroidSdk.loginListener.onReceiveInviteResult(isSucess);
                }
                if (param.userCenterListener != null) {
                    param.userCenterListener.onReceiveInviteResult(isSucess);
                }
            }

            @Override
            public void onReceiveChallengeResult(int count) {
                if (AndroidSdk.loginListener != null) {
                    AndroidSdk.loginListener.onReceiveChallengeResult(count);
                }
                if (param.userCenterListener != null) {
                    param.userCenterListener.onReceiveChallengeResult(count);
                }
            }

            @Override
            public void onReceiveLikeResult(boolean isSuccess) {
                if (AndroidSdk.loginListener != null) {
                    AndroidSdk.loginListener.onReceiveLikeResult(isSuccess);
                }
                if (param.userCenterListener != null) {
                    param.userCenterListener.onReceiveLikeResult(isSuccess);
                }
            }
        };
        // The social manager gets the activity and the forwarding listener, so login, friends,
        // invite, challenge and like results all arrive through the callbacks above.
        SocialManager.getInstance().onCreate(activity, socialListener);
        // The launch intent's extras go to sdkResultListener as JSON, the same way a later
        // onNewIntent call would deliver them.
        onNewIntent(activity.getIntent());

        // Initialization is reported only after the ad, payment and social modules are set up.
        builderListener.onInitialized();
        if (!appOpenTracked) {
            appOpenTracked = true;
            AndroidSdk.trackAll("sdk_app_open");//only track once per process.
            // The counter exists only when AdManager provides it, hence the null check.
            if (AdManager.getInstance().appOpenCounter != null) {
                AdManager.getInstance().appOpenCounter.increase();
            }
        }

        // These steps run on every onCreate. Each one reads and updates persisted launch data in
        // SdkCache.
        firstTimeLaunch();
        activeLaunch();
        retensionLaunch();
    }

    private static void retensionLaunch() {
        // Sets retentionDays to the number of whole days between the first recorded launch day and
        // today, with both measured at local midnight. Nothing happens when AdManager has no such
        // counter.
        if (AdManager.getInstance().retentionDays != null) {
            // A stored value of 0 means no launch has been recorded yet.
            long lastLaunch = SdkCache.cache().getLong("_RETENSION_LAUNCH_TIME_", 0);
            Calendar current = Calendar.getInstance();
            // Truncating to local midnight makes the difference a whole number of days, whatever
            // time of day the app starts.
            current.set(Calendar.MILLISECOND, 0);
            current.set(Calendar.SECOND, 0);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.HOUR_OF_DAY, 0);
            long currentTime = current.getTimeInMillis();
            long difTime = currentTime - lastLaunch;
            if (lastLaunch == 0) {//first time launch
                // On the first launch the counter is increased once and today's midnight is
                // stored. Later calls never overwrite that value, so the count is measured from
                // this first day.
                AdManager.getInstance().retentionDays.increase();
                SdkCache.cache().saveObject("_RETENSION_LAUNCH_TIME_", currentTime);
            } else {
                // Example: stored Monday 00:00 and started Thursday 14:30. The two midnights
                // differ by 259200000 ms, and 259200000 / 86400000 = 3, so setDays(3) is called.
                // Another launch on the same first day gives 0.
                int days = (int) (difTime / (1000 * 3600 * 24L));
                AdManager.getInstance().retentionDays.setDays(days);
            }
        }
    }

    private static void activeLaunch() {
        // Keeps a streak of consecutive launch days in activeDays. The reference is the local
        // midnight of the last counted day, stored under _ACTIVE_LAUNCH_TIME_.
        if (AdManager.getInstance().activeDays != null) {
            long lastLaunch = SdkCache.cache().getLong("_ACTIVE_LAUNCH_TIME_", 0);
            Calendar current = Calendar.getInstance();
            current.set(Calendar.MILLISECOND, 0);
            current.set(Calendar.SECOND, 0);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.HOUR_OF_DAY, 0);
            long currentTime = current.getTimeInMillis();
            // difTime is 0 for another launch on the same day, and then nothing changes.
            long difTime = currentTime - lastLaunch;
            // Example: stored yesterday 00:00 and today 00:00 gives exactly 86400000, so the
            // streak grows by one and today becomes the new reference.
            if (difTime == 1000 * 3600 * 24L) {//last launch is yesterday.
                AdManager.getInstance().activeDays.increase();
                SdkCache.cache().saveObject("_ACTIVE_LAUNCH_TIME_", currentTime);
            } else if (difTime > 1000 * 3600 * 24L) {// last launch is before yesterday, reset active days.
                AdManager.getInstance().activeDays.reset();
                AdManager.getInstance().activeDays.increase();
                SdkCache.cache().saveObject("_ACTIVE_LAUNCH_TIME_", currentTime);
            }
        }
    }

    private static void firstTimeLaunch() {
        // The _FIRST_START_ marker in SdkCache makes sdk_first_open fire once, for as long as the
        // cache keeps that key.
        if (!SdkCache.cache().hasObject("_FIRST_START_")) {
            SdkCache.cache().saveObject("_FIRST_START_", true);
            AndroidSdk.trackAll("sdk_first_open");
        }
    }

    /**
     * Re-declares the two loading callbacks of AdCallbacks.LoadingCallback. setHomeAdListener
     * passes an implementation straight to AdController.
     */
    interface HomeAdListener extends AdCallbacks.LoadingCallback {
        @Override
        void closeLoading();

        @Override
        void showLoading();
    }

    public static void setHomeAdListener(HomeAdListener listener) {
        AdController.getInstance().setHomeAdListener(listener);
    }

    /**
     * 接收SDK消息事件，接口用于支持远程通知。
     *
     * @param intent 通过{@link Activity#getIntent()}方法返回。
     */
    public static void onNewIntent(Intent intent) {
        // Nothing happens until onCreate(Activity) has stored a builder with a sdkResultListener.
        // From then on, each call makes exactly one listener call: the extras as a JSON object, or
        // "{}" when the intent or its extras are null.
        if (builder != null && builder.sdkResultListener != null) {
            if (intent != null) {
                SdkLog.log("Debug:intent " + intent);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    SdkLog.log("Debug:extra " + bundle);
                    JSONObject jo = new JSONObject();
                    // Each extra is copied under its own key. A value that JSONObject.put rejects
                    // is logged and skipped, and the remaining keys are still copied.
                    for (String key : bundle.keySet()) {
                        try {
                            jo.put(key, bundle.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.sdkResultListener.onReceiveNotificationData(jo.toString());
                } else {
                    SdkLog.log("Debug:extra null");
                    builder.sdkResultListener.onReceiveNotificationData("{}");
                }
            } else {
                SdkLog.log("Debug:intent null");
                builder.sdkResultListener.onReceiveNotificationData("{}");
            }
        }
    }

    /**
     * 以context初始化
     *
     * @param context
     */
    public static void onCreate(Context context) {
        // Context-only start for code that runs without an activity. It initializes SdkCore and
        // the ad module, but sets no builder, activity reference, payment, social or launch
        // tracking.
        SdkLog.setDebug(context);
        SdkCore.initWithContext(context);
        ModuleAds.onCreate(context);
    }

    public static String encodeParams(String s) {
        return SdkCore.encodeParams(s);
    }

    public static String decodeParams(String s) {
        return SdkCore.decodeParams(s);
    }

    private static EventBus.EventListener adEventListener;

    /**
     * 注册广告事件监听器，该监听器会在对应的广告打开或被点击的时候发出通知
     *
     * @param listener
     */
    public static void registerAdEventListener(final AdEventListener listener) {
        // Only one ad event subscription exists at a time. The previous one is removed from SdkEnv
        // before the new one is registered, so repeated calls do not count events twice.
        if (adEventListener != null) {
            SdkEnv.unregisterEvents(adEventListener);
        }
        adEventListener = new EventBus.EventListener() {
            final String firstOpenTime = SdkEnv.firstOpenTime();
            // Keys treated as cross-promotion sources.
            private HashMap<String, Boolean> seen = new HashMap<String, Boolean>();


            private void track(AdManager.AdServerConfig config) {
                if (config != null) {
                    config.increase();
                }
            }

            @Override
            public void onReceiveEvent(int what, Object... args) {
                // The seen map is filled on the first event and not changed afterwards.
                if (seen.size() == 0) {
                    seen.put("our", true);
                    seen.put("delicious", true);
                }
                // Each event carries three arguments in the order key, extra data, ad type; the
                // casts depend on exactly that order and those types.
                int type = (Integer) args[2];
                String extraData = (String) args[1];
                String key = (String) args[0];
                // A key found in seen ("our" or "delicious") is tracked as a cross event, and the
                // per-type counters are left untouched.
                boolean crossOperation = seen.containsKey(key);
                // For both shows and clicks, the host listener is notified before any tracking.
                if (what == SdkEvents.AD_SHOW) {
                    listener.onAdShow(extraData, key, type);
                    if (crossOperation) {
                        AndroidSdk.trackAll("sdk_cross_show");
                    } else {
                        // For other keys, interstitial and video shows increase their AdManager
                        // counter and send an analytics event. Banners only send the event, and
                        // other types send nothing.
                        if (type == AdManager.AdType.INTERSTITIAL) {
                            track(AdManager.getInstance().interShowCounter);
                            AndroidSdk.trackAll("sdk_inter_show");
                        } else if (type == AdManager.AdType.VIDEO) {
                            track(AdManager.getInstance().videoShowCounter);
                            AndroidSdk.trackAll("sdk_video_show");
                        } else if (type == AdManager.AdType.BANNER) {
                            AndroidSdk.trackAll("sdk_banner_show");
                        }
                    }
                } else if (what == SdkEvents.AD_CLICK) {
                    listener.onAdClicked(extraData, key, type);
                    if (crossOperation) {
                        AndroidSdk.trackAll("sdk_cross_click");
                    } else {
                        // Clicks follow the same split as shows but use the click counters.
                        if (type == AdManager.AdType.INTERSTITIAL) {
                            track(AdManager.getInstance().interClickCounter);
                            AndroidSdk.trackAll("sdk_inter_click");
                        } else if (type == AdManager.AdType.VIDEO) {
                            track(AdManager.getInstance().videoClickCounter);
                            AndroidSdk.trackAll("sdk_video_click");
                        } else if (type == AdManager.AdType.BANNER) {
                            AndroidSdk.trackAll("sdk_banner_click");
                        }
                    }
                }
            }
        };
        // Only AD_CLICK and AD_SHOW are subscribed, so onReceiveEvent sees only those two.
        SdkEnv.registerEvent(AndroidSdk.adEventListener, SdkEvents.AD_CLICK, SdkEvents.AD_SHOW);

    }

    /**
     * 外层系统调用此方法保证接口服务有效。
     *
     * @param act application
     */
    public static void makeValid(Application act) {
        // Runs the first two steps of onCreate(Context) without the ad module, so SdkCore works
        // from an Application before any activity exists.
        SdkLog.setDebug(act);
        SdkCore.initWithContext(act);
    }

    /**
     * 注册推送服务.<br>
     * 该方法调用后，系统将在预定的时间将该消息通知到用户。
     *
     * @param id     推送消息的ID，保证不重复性。
     * @param title  通知栏显示的推送消息标题。
     * @param content 通知栏显示的推送消息内容。
     * @param time     推送消息的投递时间。
     * @param loopping 是否循环显示。
     * @param update   是否只更新历史消息。
     * @param customTag 消息个性化标识。
     * @param customValue  消息个性化标识。
     * @param badge    收到消息后，桌面Icon上显示的数字。
     * @param silent   是否是静默消息。
     * @param eventID  点击消息后，产生的事件ID。
     * @param eventData  点击消息后，产生的事件数据。
     */
    public static void pushMessage(String id, String title, String content, long time,
                                   boolean loopping, String update, String customTag, String customValue,
                                   int badge, boolean silent, String eventID, String eventData) {
        // A positive time below the current epoch seconds (less 1000) is read as seconds from
        // now, e.g. 60 becomes now + 60000 ms. Any other value, including zero and negatives, is
        // read as epoch seconds and only scaled to milliseconds.
        if (time > 0 && time < System.currentTimeMillis() / 1000l - 1000l) {
            time = System.currentTimeMillis() + time * 1000l;
        } else {
            time = time * 1000l;
        }
        // time is now in epoch milliseconds, and AdScheduler receives it along with the other
        // arguments unchanged.
        AdScheduler.getInstance().pushMessage(id, title, content, time, loopping, update, customTag, customValue, badge, silent, eventID, eventData);
    }

    /**
     * 注册本地推送服务.<br>
     * 该方法调用后，系统将在预定的时间将该消息通知到用户。
     *
     * @param id     推送消息的ID，保证不重复性。
     * @param title  通知栏显示的推送消息标题。
     * @param content 通知栏显示的推送消息内容。
     * @param time     推送消息的投递时间。
     * @param badge    未使用，固定传0。
     * @param silent   是否是静默消息。
     * @param eventID  点击消息后，产生的事件ID。
     * @param eventData  点击消息后，产生的事件数据。
     */
    public static void pushLocalMessage(String id, String title, String content, long time,
                                        int badge, boolean silent, String eventID, String eventData) {
        // Local messages always loop, never update, carry SdkEnv.getUUID() as customTag and no
        // customValue, and pass badge 0 whatever badge was given. The time goes through the same
        // seconds conversion in pushMessage.
        pushMessage(id, title, content, time, true, null, SdkEnv.getUUID(), null, 0, silent, eventID, eventData);
    }

    /**
     * 取消推送服务，预定的未出现的本地消息会被取消。
     *
     * @param id 本地推送消息id。
     */
    public static void cancelLocalMessage(String id){
        // Local and remote messages are cancelled by the same AdScheduler call, so the id alone
        // selects the message.
        AdScheduler.getInstance().cancelMessage(id);
    }

    /**
     * 取消推送服务，预定的未出现的消息会被取消。
     *
     * @param id 推送消息id。
     */
    public static void cancelMessage(String id) {
        AdScheduler.getInstance().cancelMessage(id);
    }

    /**
     * 开始工作，应在activity的{@link Activity#onStart()} 方法中调用。
     */
    public static void onStart() {
        SdkLog.log("Debug:start");
        // Only the ad and payment modules take part in start and stop.
        ModuleAds.onStart();
        ModulePay.onStart();
    }

    /**
     * 停止工作，应在activity的{@link Activity#onStop()}方法中调用。
     */
    public static void onStop() {
        SdkLog.log("Debug:stop");
        ModuleAds.onStop();
        ModulePay.onStop();
    }

    /**
     * 暂停工作，应在activity的{@link Activity#onPause()}方法中调用。
     */
    public static void onPause() {
        SdkLog.log("Debug:pause");
        // Pause uses SdkEnv's current activity rather than activityRef. The log is flushed last,
        // so pending entries are written before the app may be killed in the background.
        SdkCore.onPause(SdkEnv.getActivity());
        ModuleAds.onPause();
        ModulePay.onPause();
        SocialManager.getInstance().onPause();
        AnalyticsManager.getInstance().onPause(SdkEnv.getActivity());
        SdkLog.flush();
    }

    /**
     * 重新启动工作，应在activity的{@link Activity#onResume()}方法中调用。
     *
     * @param activity
     */
    public static void onResume(final Activity activity) {
        SdkLog.log("Debug:resume");
        // Refreshes activityRef so that alert and refreshExtraData use the resumed activity.
        activityRef = new WeakReference<>(activity);
        SdkCore.onResume(activity);
        SdkEnv.onResume(activity);
        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        SocialManager.getInstance().onResume(activity);
        AnalyticsManager.getInstance().onResume(activity);
        AdScheduler.getInstance().onResume(activity);
        // Applies a fade transition to the resumed activity; onResumeWithoutTransition leaves out
        // only this step.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 与onResume相同，但不调用overridePendingTransition.<br>
     * 重新启动工作，应在activity的{@link Activity#onResume()}方法中调用。
     *
     * @param activity
     */
    public static void onResumeWithoutTransition(final Activity activity) {
        // Resumes the same modules as onResume, but the social manager is resumed last instead of
        // before analytics.
        SdkLog.log("Debug:resume without transition");
        activityRef = new WeakReference<>(activity);
        SdkCore.onResume(activity);
        SdkEnv.onResume(activity);
        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        AnalyticsManager.getInstance().onResume(activity);
        AdScheduler.getInstance().onResume(activity);
        SocialManager.getInstance().onResume(activity);
    }

    /**
     * 转发activity的{@link Activity#onActivityResult(int, int, android.content.Intent)}。
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the social, ad and payment modules in that order. Every module gets
        // every result, whatever the request code.
        SocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ModuleAds.onActivityResult(requestCode, resultCode, data);
        ModulePay.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * <p>
     * 附加标记到用户
     *
     * @param tag 标记
     */
    public static void setUserTag(String tag) {
        AdScheduler.setUserTag(tag);
    }

    /**
     * 取得远程控制的int参数
     *
     * @param key 远程控制的int参数对应的key
     */
    public static int getRemoteConfigInt(String key) {
        // Until SdkCore has a remote config, the numeric getters return Integer.MIN_VALUE as a
        // sentinel, the boolean getter returns false and the string getter returns "".
        if (SdkCore.remoteConfig == null) {
            return Integer.MIN_VALUE;
        } else {
            return SdkCore.remoteConfig.getInt(key);
        }
    }

    /**
     * 取得远程控制的long参数
     *
     * @param key 远程控制的long参数对应的key
     */
    public static long getRemoteConfigLong(String key) {
        if (SdkCore.remoteConfig == null) {
            // The int sentinel widens to -2147483648L here.
            return Integer.MIN_VALUE;
        } else {
            return SdkCore.remoteConfig.getLong(key);
        }
    }

    /**
     * 取得远程控制的double参数
     *
     * @param key 远程控制的double参数对应的key
     */
    public static double getRemoteConfigDouble(String key) {
        if (SdkCore.remoteConfig == null) {
            // The int sentinel widens to -2147483648.0 here.
            return Integer.MIN_VALUE;
        } else {
            return SdkCore.remoteConfig.getDouble(key);
        }
    }

    /**
     * 取得远程控制的boolean参数
     *
     * @param key 远程控制的boolean参数对应的key
     */
    public static boolean getRemoteConfigBoolean(String key) {
        if (SdkCore.remoteConfig == null) {
            return false;
        } else {
            return SdkCore.remoteConfig.getBoolean(key);
        }
    }

    /**
     * 取得远程控制的String参数
     *
     * @param key 远程控制的String参数对应的key
     */
    public static String getRemoteConfigString(String key) {
        if (SdkCore.remoteConfig == null) {
            return "";
        } else {
            return SdkCore.remoteConfig.getString(key);
        }
    }

    /**
     * @param context  context
     * @param mActClass 需要启动的activity类
     */
    public static void keepAlive(final Context context, final Class<?> mActClass) {
        // The implementation is looked up by class name at run time. It must extend KeepAlive and
        // have a public no-argument constructor. If the class is absent or cannot be built, the
        // exception is logged and nothing starts.
        String owner = "com.support.alive.Alive";
        try {
            SdkLog.log("Alive#create: " + owner);
            KeepAlive alive = Class.forName(owner).asSubclass(KeepAlive.class).newInstance();
            alive.startWithActivity(context, mActClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context  context
     * @param hasMusic 是否启动music保活
     */
    public static void keepAliveWithMusic(final Context context, boolean hasMusic) {
        String owner = "com.support.alive.Alive";
        try {
            SdkLog.log("Alive#create: " + owner);
            KeepAlive alive = Class.forName(owner).asSubclass(KeepAlive.class).newInstance();
            // hasMusic chooses between startWithMusic and startSilent on the same reflectively
            // built instance.
            if (hasMusic) {
                alive.startWithMusic(context);
            } else {
                alive.startSilent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有可显示的横幅广告.
     *
     * @param location 广告显示的位置.
     * @return true 则可以调用{@link AndroidSdk#showBanner(String, int) showBanner}(location,gravity)
     */
    public static boolean hasBanner(String location) {
        return AdController.getInstance().hasBanner(location);
    }

    /**
     * 是否有可显示的全屏广告.
     *
     * @param location 广告显示的位置.
     * @return true 则可以调用{@link AndroidSdk#showFullAd(String) showFullAd}(location) or
     * {@link AndroidSdk#showFullAd(String, AdListener) showFullAd}(location,listener)
     */
    public static boolean hasFull(String location) {
        return AdController.getInstance().hasFull(location);
    }

    /**
     * 是否是刘海屏
     */
    public static boolean hasNotch() {
        // Three device-specific probes are tried in order, and the first one that answers decides.
        // Exceptions and errors from a probe are logged and the next probe is tried. When no probe
        // answers, the result is false.
        Context context = SdkEnv.context();
        try {
            // First probe: a reflective static call to hasNotchInScreen. Its boolean result is
            // returned even when false, so the later probes then never run.
            Class<?> clz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method isNotchSupported = clz.getMethod("hasNotchInScreen");
            return (boolean) isNotchSupported.invoke(clz);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Second probe: a system feature flag. Only true ends the search here; false moves on
            // to the third probe.
            if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                return true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        //获取是否刘海屏的方式
        try {
            // Third probe: a static isFeatureSupport call with the fixed int argument shown, whose
            // result is returned.
            Class<?> clz = context.getClassLoader().loadClass("com.util.FtFeature");
            Method isNotchSupported = clz.getMethod("isFeatureSupport", int.class);
            return (boolean) isNotchSupported.invoke(clz, 0x00000020);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return true GDPR 开启
     */
    public static boolean hasGDPR() {
        return AdController.getInstance().hasGDPR();
    }

    /**
     * 重置GDPR状态
     */
    public static void resetGDPR() {
        AdController.getInstance().resetGDPR();
    }

    /**
     * 加载并自动显示横幅条广告.
     *
     * @param location 广告显示的位置。
     * @param gravity  广告显示的排列方式。
     */
    public static void showBanner(String location, int gravity) {
        // Location and gravity reach AdController unchanged. The three-argument form also passes a
        // view id to showBannerWithId.
        AdController.getInstance().showBanner(location, gravity);
    }

    /**
     * 加载并自动显示横幅条广告.
     *
     * @param location 广告显示的位置。
     * @param gravity  广告显示的排列方式。
     * @param id       view id。
     */
    public static void showBanner(String location, int gravity, int id) {
        AdController.getInstance().showBannerWithId(location, gravity, id);
    }

    /**
     * 关闭横幅条广告.
     */
    public static void closeBanner(String location) {
        AdController.getInstance().closeBanner(location);
    }

    /**
     * 获取横幅条广告显示View.
     *
     * @param location 广告显示的位置名称
     */
    public static View getBannerView(String location) {
        return AdController.getInstance().getBannerView(location);
    }

    /**
     * <p>
     * 清除通过{@link AndroidSdk#getBannerView(String)}方法获取到的横幅条广告View。
     *
     * @param location 广告显示的位置。
     * @param view     view对象。
     */
    public static void destroyBannerView(String location, View view) {
        AdController.getInstance().destroyBannerView(location, view);
    }

    /**
     * <p>
     * 显示更多游戏
     */
    public static void moreGame() {
        SdkEnv.sendEvent(SdkEvents.MORE_GAME);
    }

    /**
     * <p>展示全屏广告.
     *
     * @param location 广告显示的位置
     */
    public static void showFullAd(String location) {
        // Uses a plain AdListener, so no host callback runs on show or failure.
        showFullAd(location, new AdListener());
    }

    /**
     * <p>展示全屏广告.
     *
     * @param location 广告显示的位置
     * @param listener 广告展示监听器
     */
    public static void showFullAd(String location, final AdListener listener) {
        AdController.getInstance().showFullAd(location, listener);
    }

    /**
     * <p>以activity的形式展示全屏广告
     *
     * @param location
     */
    public static void showFullAdAsActivity(String location) {
        AdController.getInstance().showFullAdAsActivity(location);
    }

    /**
     * <p>加载全屏广告.
     *
     * @param location 广告显示的位置
     * @param listener　广告加载监听器
     */
    public static void loadFullAd(String location, final AdListener listener) {
        AdController.getInstance().loadFullAd(location, listener);
    }

    /**
     * <p>展示奖励视频.
     *
     * @param location 广告显示的位置
     * @param listener 广告展示监听器
     */
    public static void showRewardAd(String location, final AdListener listener) {
        AdController.getInstance().showRewardAd(location, listener);
    }

    /**
     * 是否有可显示的奖励视频广告.
     *
     * @param location 广告显示的位置.
     */
    public static boolean hasRewardAd(String location) {
        return AdController.getInstance().hasRewardAd(location);
    }

    /**
     * <p>是否有可显示的NativeAd.
     *
     * @param location 广告显示的位置。
     */
    public static boolean hasNativeAd(final String location) {
        return AdController.getInstance().hasNativeAd(location);
    }

    public static int getDefaultNativeLayoutId(boolean useLarge) {
        // Picks the large or the normal common native layout. peekNativeAdView uses the large one,
        // and peekNativeAdScrollView uses the normal one for its items.
        return useLarge ? R.layout.native_ad_common_large : R.layout.native_ad_common;
    }

    /**
     * @param location
     * @param clickListener
     * @return 不再使用时需调用{@link AndroidSdk#destroyNativeAdView(String, View) destroyNativeAdView}
     */
    public static View peekNativeAdView(final String location,
                                        final NativeAdClickListener clickListener) {
        // Uses the large common layout; the returned view must later be passed to
        // destroyNativeAdView.
        return peekNativeAdViewWithLayout(location, R.layout.native_ad_common_large, clickListener);
    }

    /**
     * @param location
     * @param clickListener
     * @param layoutId      视图布局ID
     */
    public static View peekNativeAdViewWithLayout(final String location, int layoutId,
                                                  final NativeAdClickListener clickListener) {
        return ModuleAds.peekNativeAdViewWithLayout(location, layoutId, clickListener);
    }

    /**
     * @param location     广告展示位置
     * @param itemCount    展示的步长
     * @param clickListener
     * @return view 使用 {#link AndroidSdk.showNativeAdScrollView(String location)} 方法进行展示
     */
    public static View peekNativeAdScrollView(final String location, int itemCount,
                                              final NativeAdClickListener clickListener) {
        // Defaults to the normal item layout and the standard scroller layout, with no scroll
        // listener.
        return peekNativeAdScrollViewWithLayout(location, itemCount, R.layout.native_ad_common,
                R.layout.native_ad_scroller_view, clickListener, null);
    }

    /**
     * @param location     广告展示位置
     * @param itemCount    展示的步长
     * @param clickListener
     * @param scrollListener 滚动监听
     * @return view 使用 {#link AndroidSdk.showNativeAdScrollView(String location)} 方法进行展示
     */
    public static View peekNativeAdScrollView(final String location, int itemCount,
                                              final NativeAdClickListener clickListener, final NativeAdScrollListener scrollListener) {
        return peekNativeAdScrollViewWithLayout(location, itemCount, R.layout.native_ad_common,
                R.layout.native_ad_scroller_view, clickListener, scrollListener);
    }

    /**
     * @param location     广告展示位置
     * @param itemCount    展示的步长
     * @param clickListener
     * @param layoutId      ad_layout项的布局ID
     * @param scrollListener 滚动监听
     * @return view 使用 {#link AndroidSdk.showNativeAdScrollView(String location)} 方法进行展示
     */
    public static View peekNativeAdScrollViewWithLayout(final String location, int itemCount,
                                                        int layoutId, NativeAdClickListener clickListener, NativeAdScrollListener scrollListener) {
        // Fills in the standard scroller layout and keeps the given item layout.
        return peekNativeAdScrollViewWithLayout(location, itemCount, layoutId,
                R.layout.native_ad_scroller_view, clickListener, scrollListener);
    }

    /**
     * @param location       广告展示位置
     * @param itemCount      展示的步长
     * @param clickListener
     * @param itemLayoutId       ad_layout项的布局ID
     * @param scrollerLayoutId ad_scroller背景布局ID
     * @param scrollListener   滚动监听
     * @return view 使用 {#link AndroidSdk.showNativeAdScrollView(String location)} 方法进行展示
     */
    public static View peekNativeAdScrollViewWithLayout(final String location, int itemCount,
                                                        int itemLayoutId, int scrollerLayoutId, NativeAdClickListener clickListener,
                                                        NativeAdScrollListener scrollListener) {
        return ModuleAds.peekNativeAdScrollViewWithLayout(location, itemCount, itemLayoutId,
                scrollerLayoutId, clickListener, scrollListener);
    }

    public static void showNativeAdScrollView(String location, int panel, int width) {
        // panel and width reach ModuleAds unchanged, for a scroll view prepared earlier by one of
        // the peekNativeAdScrollView methods.
        ModuleAds.showNativeAdScrollView(location, panel, width);
    }

    public static void hideNativeAdScrollView(String location) {
        ModuleAds.hideNativeAdScrollView(location);
    }

    /**
     * 显示NativeAd
     *
     * @param location 广告显示的位置。
     */
    public static String showNativeAd(final String location) {
        return ModuleAds.showNativeAd(location);
    }

    /**
     * 关闭NativeAd
     *
     * @param location 广告显示的位置。
     */
    public static void closeNativeAd(final String location) {
        ModuleAds.closeNativeAd(location);
    }

    /**
     * 点击NativeAd
     *
     * @param location 广告显示的位置。
     */
    public static void clickNativeAd(final String location) {
        ModuleAds.clickNativeAd(location);
    }

    /**
     * 用浏览器打开url
     *
     * @param url
     */
    public static void clickUrl(String url) {
        SdkEnv.openBrowser(url);
    }

    /**
     * 展示本地横幅条广告
     */
    public static boolean showNativeBanner(String location, int margin, int margins, String location1) {
        // The second location moves ahead of the margins here, because ModuleAds takes (location,
        // location1, margin, margins).
        return ModuleAds.showNativeBanner(location, location1, margin, margins);
    }

    public static boolean showNativeBanner(String location, int width, int height, int margin,
                                           int margins, String location1) {
        // This form passes its arguments in the order received, with width and height added.
        return ModuleAds.showNativeBanner(location, width, height, margin, margins, location1);
    }

    public static void hideNativeBanner(String location) {
        ModuleAds.hideNativeBanner(location);
    }

    /**
     * 是否其它音乐正在播放
     */
    public static boolean isOtherMusicOn() {
        try {
            // Uses AudioManager.isMusicActive. Any failure, such as a missing context or service,
            // gives false.
            final AudioManager audioManager = (AudioManager) SdkEnv.context().getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isMusicActive();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void destroyNativeAdView(String location, View destroy) {
        AdController.getInstance().destroyNativeAdView(location, destroy);
    }

    /**
     * 刷新请使用{@link AndroidSdk#reLoadNativeAd(String, View, NativeAdLoadListener) reLoad Ads}
     *
     * @param location
     * @param size
     * @param loadListener
     */
    public static void loadNativeAd(String location,
                                    int size,
                                    final NativeAdLoadListener loadListener) {
        // No click listener is passed, so clicks reach no host callback.
        ModuleAds.loadNativeAd(location, size, loadListener, null);
    }

    /**
     * @param location
     * @param view
     * @param loadListener
     */
    public static void reLoadNativeAd(String location,
                                      View view,
                                      final NativeAdLoadListener loadListener) {
        ModuleAds.reLoadNativeAd(location, view, loadListener, null);
    }

    public static void loadNativeAd(String location,
                                    int layout,
                                    final NativeAdLoadListener loadListener,
                                    NativeAdClickListener clickListener) {
        ModuleAds.loadNativeAd(location, layout, loadListener, clickListener);
    }

    public static void reLoadNativeAd(String location,
                                      View view,
                                      final NativeAdLoadListener loadListener,
                                      NativeAdClickListener clickListener) {
        ModuleAds.reLoadNativeAd(location, view, loadListener, clickListener);
    }

    public static void track(String key, String event, String eventType, int eventValue) {
        // The four track overloads map to trackEvent, trackValue, trackParams and trackName,
        // chosen by argument shape.
        AnalyticsManager.getInstance().trackEvent(key, event, eventType, eventValue);
    }

    public static void track(String key, String event) {
        AnalyticsManager.getInstance().trackValue(key, event);
    }

    public static void track(String key, Map<String, Object> values) {
        AnalyticsManager.getInstance().trackParams(key, values);
    }

    public static void track(String key) {
        AnalyticsManager.getInstance().trackName(key);
    }

    public static void trackAll(String key) {
        // Each call sends a new, empty parameter map.
        AnalyticsManager.getInstance().trackAll(key, new HashMap<String, Object>());
    }

    /**
     * 支付系统是否有效
     */
    public static boolean isPaymentValid() {
        return ModulePay.isValid();
    }

    /**
     * 获取pricePoint对应的商品信息
     *
     * @return 返回null表示不存在
     */
    public static SKUDetail getSKUDetail(int pricePoint) {
        // Null means ModulePay has no details for this price point. Otherwise the SkuInfo is
        // wrapped in a new SKUDetail.
        BillingManager.SkuInfo skuInfo = ModulePay.getDetail(pricePoint);
        if (skuInfo == null) {
            return null;
        } else {
            return new SKUDetail(skuInfo);
        }
    }

    /**
     * 购买某件商品，可通过监听{@link PaymentSystemListener PaymentSystemListener}
     * 的onPaymentSuccess，onPaymentFail，onPaymentCanceled等方法接收反馈
     *
     */
    public static void pay(int pricePoint) {
        // Uses the Builder's paymentListener, so onCreate(Activity) must have run first. A null
        // listener only means the results are dropped.
        pay(pricePoint, builder.paymentListener);
    }

    /**
     * 购买某件商品，可通过监听{@link PaymentSystemListener PaymentSystemListener}
     * 的onPaymentSuccess，onPaymentFail，onPaymentCanceled等方法接收反馈
     *
     */
    public static void pay(int pricePoint, final PaymentSystemListener paymentLis) {
        SdkLog.log("pay " + pricePoint);
        // The purchase runs through Unity3dPlayerActivity, started from SdkEnv's context. The
        // wrapper forwards only success, failure and cancel, and skips each one when paymentLis is
        // null.
        Unity3dPlayerActivity.launch(SdkEnv.context(), pricePoint, new PaymentSystemListener() {
            @Override
            public void onPaymentSuccess(int result) {
                if (paymentLis != null) {
                    paymentLis.onPaymentSuccess(result);
                }
            }

            @Override
            public void onPaymentFail(int result) {
                if (paymentLis != null) {
                    paymentLis.onPaymentFail(result);
                }
            }

            @Override
            public void onPaymentCanceled(int result) {
                if (paymentLis != null) {
                    paymentLis.onPaymentCanceled(result);
                }
            }
        });
    }

    public static void query(int pricePoint) {
        // Uses the Builder's paymentListener, so onCreate(Activity) must have run first.
        query(pricePoint, builder.paymentListener);
    }


    /**
     * query a 'managed product' state, such as a 'consumeable' product.
     *
     * @param pricePoint
     * @param paymentLis
     */
    public static void query(int pricePoint, final PaymentSystemListener paymentLis) {
        // A query forwards only success and failure, each skipped when paymentLis is null.
        ModulePay.query(pricePoint, new PaymentSystemListener() {
            @Override
            public void onPaymentSuccess(int result) {
                if (paymentLis != null) {
                    paymentLis.onPaymentSuccess(result);
                }
            }

            @Override
            public void onPaymentFail(int result) {
                if (paymentLis != null) {
                    paymentLis.onPaymentFail(result);
                }
            }
        });
    }

    /**
     * 获取价格信息
     */
    public static String getPrices() {
        return ModulePay.getPrices();
    }

    /**
     * 分享文本内容
     *
     * @param text
     */
    public static void share(String text) {
        // Text sharing launches Unity3dPlayerActivity's user center with code 5 and the text;
        // shareVideo passes code 6 and the file path.
        Unity3dPlayerActivity.launchUserCenter(SdkEnv.context(), 5, text);
    }

    /**
     * 分享通知内容
     *
     * @param text 分享的内容
     */
    public static void shareMessage(String text, boolean isText) {
        SdkEnv.shareMessage(text, isText);
    }

    /**
     * 分享视频
     *
     * @param videoPath 视频文件路径
     */
    public static void shareVideo(String videoPath) {
        Unity3dPlayerActivity.launchUserCenter(SdkEnv.context(), 6, videoPath);
    }

    /**
     * 直接分享视频
     *
     * @param videoPath
     */
    static boolean shareVideo_(String videoPath) {
        // Package-private direct path that shares through SocialManager without launching an
        // activity.
        return SocialManager.getInstance().shareVideo(videoPath);
    }

    /**
     * 分享bitmap
     *
     * @param bitmap
     */
    public static boolean shareBitmap(Bitmap bitmap) {
        return SocialManager.getInstance().shareBitmap(bitmap);
    }

    /**
     * 分享图片文件
     *
     * @param imagePath
     */
    public static boolean shareBitmap(String imagePath) {
        try {
            // The decoded bitmap is recycled right after the share call returns. Any exception or
            // error, including one from decoding, gives false.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            boolean success = SocialManager.getInstance().shareBitmap(bitmap);
            bitmap.recycle();
            return success;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void share() {
        SdkCore.share();
    }

    /**
     * 给服务平台发送反馈
     *
     * @param title
     * @param icon
     */
    public static void support(String title, String icon) {
        SdkEnv.support(title, icon);
    }

    /**
     * 刷新额外信息.
     *
     * @param listener
     */
    public static void refreshExtraData(final UrlListener listener) {
        // The listener receives exactly one callback per refresh, with tag -1, because this path
        // has no caller tag.
        AdScheduler.getInstance().refreshExtraData(new AdScheduler.ScheduleListener() {
            @Override
            public void onSuccess(String data) {
                // Ad recreation is posted through SdkEnv, so the listener hears of success first
                // and createAds runs afterwards.
                SdkEnv.post(new Runnable() {
                    @Override
                    public void run() {
                        createAds();
                    }
                });
                listener.onSuccess(-1, data);
            }

            private void createAds() {
                try {
                    // Prefers the remembered activity and falls back to the SdkEnv context when
                    // none was set or it has been collected. Failures are logged and swallowed.
                    if (activityRef != null) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            AdController.getInstance().createAds(activity, true);
                        } else {
                            AdController.getInstance().createAds(SdkEnv.context(), true);
                        }
                    } else {
                        AdController.getInstance().createAds(SdkEnv.context(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
                // A failure also reports tag -1, without the data string.
                listener.onFailure(-1);
            }

            @Override
            public void onUntouched(String data) {
                // An untouched schedule is reported to the host as success with the same data
                // string. -1 is the tag, since this path has no caller tag.
                listener.onSuccess(-1, data);
            }
        });
    }

    /**
     * <p>打开Google Play评价此应用.
     */
    public static void rateUs() {
        SdkEnv.rateUs();
        // The no-argument form records a rating of 5.0 with analytics.
        AnalyticsManager.getInstance().rateUs(5.0F);
    }

    public static void rateUs(float rate) {
        SdkEnv.rateUs();
        AnalyticsManager.getInstance().rateUs(rate);
    }

    /**
     * 显示提示信息内容
     */
    public static void toast(String message) {
        SdkEnv.toast(message);
    }

    /**
     * 获取额外扩展数据.
     */
    public static String getExtraData() {
        return AdManager.getInstance().getExtraData();
    }

    public static void onQuit() {
        // Shows the "exit" full ad. Only when it fails to show does the process exit, with status
        // 0; a shown ad leaves the app running.
        AdController.getInstance().showFullAd("exit", new AdListener() {
            @Override
            public void onAdShowFails() {
                System.exit(0);
            }
        });
        // The log flush runs right after the ad request, before its outcome is known.
        SdkLog.flush();
    }

    /**
     * @return 是否有首页广告
     */
    public static boolean hasHomeAd() {
        return AdController.getInstance().hasHomeAd();
    }

    public static void showHomeAd(final AdListener listener) {
        AdController.getInstance().showHomeAd(listener);
    }

    /**
     * <p> 玩家登陆第三方社交平台.
     * 当登陆完成时，会回调onReceiveLoginResult(boolean)方法.
     */

    public static void login() {
        // Results arrive through the SocialListener set in onCreate, which forwards them to
        // loginListener and userCenterListener.
        SocialManager.getInstance().login();
    }

    /**
     * <p> 玩家退出第三方社交平台.
     */
    public static void logout() {
        SocialManager.getInstance().logout();
    }

    /**
     * @return true则表示社交平台已登陆，否则表示未登陆。
     */
    public static boolean isLogin() {
        return SocialManager.getInstance().isLogin();
    }

    /**
     * 打开邀请好友界面
     */
    public static void invite() {
        SocialManager.getInstance().invite();
    }

    /**
     * 挑战好友
     *
     * @param mMsg
     * @param mTricode
     */
    public static void challenge(String mMsg, String mTricode) {
        SocialManager.getInstance().challenge(mMsg, mTricode);
    }

    /**
     * 获取当前登陆的自己的信息
     */
    public static String me() {
        return SocialManager.getInstance().me();
    }

    /**
     * <p>获取当前登陆的自己的所有好友信息
     */
    public static String friends() {
        return SocialManager.getInstance().friends();
    }

    /**
     * Like分享
     */
    public static void like() {
        SocialManager.getInstance().like();
    }

    public static boolean isNetworkConnected() {
        return SdkEnv.isNetworkConnected();
    }

    /**
     * 缓存url对应文件到本地。
     *
     * @param url 下载文件的url地址
     */
    public static String cacheUrl(String url) {
        // Caches without the active check and returns SdkCache's string result at once.
        return SdkCache.cache().cacheUrl(url, false);
    }

    public static String cacheUrl(final String url, boolean activeCheck) {
        return SdkCache.cache().cacheUrl(url, activeCheck);
    }

    public static boolean isCachingUrl(final String url) {
        return SdkCache.cache().isLoading(url);
    }

    /**
     * 缓存url
     *
     * @param tag 当一次缓存多个url时使用以区分不同的url
     * @param url 需要缓存的url
     */
    public static void cacheUrl(int tag, String url) {
        // Results for tagged downloads go to the Builder's urlListener with the tag given here.
        // With no urlListener they are dropped, but the builder itself must already exist.
        SdkCache.cache().cacheUrl(tag, url, false, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int tag, String path) {
                if (builder.urlListener != null) {
                    builder.urlListener.onSuccess(tag, path);
                }
            }

            @Override
            public void onFailure(int tag) {
                if (builder.urlListener != null) {
                    builder.urlListener.onFailure(tag);
                }
            }
        });
    }

    /**
     * 缓存url
     *
     * @param url      需要缓存的url
     * @param listener url状态监听器
     */
    public static void cacheUrl(String url, boolean activeCheck, final UrlListener listener) {
        // Tag -1 marks an untagged request. listener is called directly, so it must not be null.
        SdkCache.cache().cacheUrl(-1, url, activeCheck, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int tag, String path) {
                listener.onSuccess(tag, path);
            }

            @Override
            public void onFailure(int tag) {
                listener.onFailure(tag);
            }
        });
    }

    /**
     * 取得参数
     *
     * @param opt 1~11，例如 2 = adcolonyZoneId，11 = UUID
     */
    public static String getConfig(int opt) {
        // Options 1 to 11 each map to one value. Option 2 returns the configured zoneId, or breaks
        // out to "" when that config is absent, and any number outside 1 to 11 also gives "".
        // Example: getConfig(8) returns versionCode as text, such as "12".
        switch (opt) {
            case 11:
                return SdkEnv.getUUID();
            case 8:
                return String.valueOf(SdkEnv.env().versionCode);
            case 9:
                return SdkEnv.env().versionName;
            case 2:
                if (AdManager.getInstance().adColonyConfig != null) {
                    return AdManager.getInstance().adColonyConfig.zoneId;
                }
                break;
            case 1:
                return String.valueOf(AdManager.getInstance().autoStartEnabled);
            case 4:
                return String.valueOf(SdkEnv.env().screenWidth);
            case 5:
                return String.valueOf(SdkEnv.env().screenHeight);
            case 6:
                return SdkEnv.env().language;
            case 7:
                return SdkEnv.env().country;
            case 10:
                return SdkEnv.env().packageName;
            case 3:
                return String.valueOf(AdManager.getInstance().accessTimes);
        }
        return "";
    }

    /**
     * Looks up another installed package named opt: request 8 gives its versionCode and request 9
     * its versionName. If the lookup fails, 8 gives "0" and 9 gives "0.0"; any other request gives
     * "".
     */
    public static String getConfig(String opt, int request) {
        switch (request) {
            case 8: {
                try {
                    PackageInfo info = SdkEnv.env().context.getPackageManager().getPackageInfo(opt, 0);
                    return String.valueOf(info.versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0";
            }
            case 9: {
                try {
                    PackageInfo info = SdkEnv.env().context.getPackageManager().getPackageInfo(opt, 0);
                    return String.valueOf(info.versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "0.0";
            }
        }
        return "";
    }

    public static void alert(final String title, final String content) {
        // Posted through SdkEnv. When no live activity is held, the alert is dropped without
        // notice.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                if (activityRef != null && activityRef.get() != null) {
                    AlertDialog alert = new AlertDialog.Builder(activityRef.get())
                            .setTitle(title)
                            .setMessage(content)
                            .setPositiveButton(android.R.string.ok, null)
                            .create();
                    alert.show();
                }
            }
        });
    }

    /**
     * 显示图标式的Delic广告
     *
     * @param x        位置
     * @param y        位置
     * @param width    作为广告的宽度
     * @param height   作为广告的长度
     * @param location 位置
     */
    public static void showDeliciousIconAd(final int x, final int y, final int width, final int height, final String location) {
        // Logs the requested geometry before passing it to AdController unchanged.
        SdkLog.log("x " + x + " y " + y + " w " + width + " h " + height);
        AdController.getInstance().showDeliciousIconAd(x, y, width, height, location);
    }

    /**
     * 判断Delic图标式广告是否存在
     */
    public static boolean hasDeliciousIconAd() {
        return AdController.getInstance().hasDeliciousIconAd();
    }

    /**
     * 关闭Delic图标式广告
     */
    public static void closeDeliciousIconAd() {
        AdController.getInstance().closeDeliciousIconAd();
    }

    /**
     * 显示Delic顶部/底部 横幅广告
     *
     * @param x        位置
     * @param y        位置
     * @param width    作为广告的宽度
     * @param height   作为广告的长度
     * @param location 位置
     */
    public static void showDeliciousBannerAd(final int x, final int y, final int width, final int height, final String location) {
        AdController.getInstance().showDeliciousBannerAd(x, y, width, height, location);
    }

    /**
     * 判断Delic顶部/底部 横幅广告是否存在
     */
    public static boolean hasDeliciousBannerAd() {
        return AdController.getInstance().hasDeliciousBannerAd();
    }

    /**
     * 关闭Delic顶部/底部 横幅广告
     */
    public static void closeDeliciousBannerAd() {
        AdController.getInstance().closeDeliciousBannerAd();
    }

    public static boolean hasDeliciousVideoAd() {
        return AdController.getInstance().hasDeliciousVideoAd();
    }

    public static void showDeliciousVideoAd(String natigationMode) {
        AdController.getInstance().showDeliciousVideoAd(natigationMode);
    }

    /**
     * 检测是否存在Delic广告
     */
    public static boolean hasDeliciousAd() {
        return AdController.getInstance().hasDeliciousAd();
    }

    public static void onKill(Activity activity) {
        // Only analytics is told about the kill; the ad, payment and social modules are not
        // called.
        AnalyticsManager.getInstance().onKill(activity);
    }

    public static void UM_setPlayerLevel(int level) {
        // The UM_ methods forward one-to-one to AnalyticsManager, keeping the argument order.
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    public static void UM_onEvent(String l2Event) {
        AnalyticsManager.getInstance().onEvent(l2Event);
    }

    public static void UM_onEvent(String l2Event, String l2Tag) {
        AnalyticsManager.getInstance().onEventWithLabel(l2Event, l2Tag);
    }

    public static void UM_onEvent(String l2Event, Map<String, String> kvs) {
        AnalyticsManager.getInstance().onEventWithMap(l2Event, kvs);
    }

    public static void UM_onEventValue(String l2Event, Map<String, String> parties, int aGold) {
        AnalyticsManager.getInstance().onEventValue(l2Event, parties, aGold);

    }

    public static void UM_onPageStart(String name) {
        AnalyticsManager.getInstance().onPageStart(name);
    }

    public static void UM_onPageEnd(String name) {
        AnalyticsManager.getInstance().onPageEnd(name);
    }

    public static void UM_startLevel(String level) {
        AnalyticsManager.getInstance().startLevel(level);
    }

    public static void UM_failLevel(String level) {
        AnalyticsManager.getInstance().failLevel(level);
    }

    public static void UM_finishLevel(String level) {
        AnalyticsManager.getInstance().finishLevel(level);
    }

    public static void UM_pay(double rmb, String item, int num, double rmb1) {
        AnalyticsManager.getInstance().pay(rmb, item, num, rmb1);
    }

    public static void UM_buy(String item, int amount, double price) {
        AnalyticsManager.getInstance().buy(item, amount, price);
    }

    public static void UM_use(String item, int number, double price) {
        AnalyticsManager.getInstance().use(item, number, price);
    }

    public static void UM_bonus(String item, int number, double price, int type) {
        AnalyticsManager.getInstance().bonus(item, number, price, type);
    }


    public static void logFinishLevel(String level) {
        AnalyticsManager.getInstance().logFinishLevel(level);
    }

    public static void logFinishAchievement(String achievement) {
        AnalyticsManager.getInstance().logFinishAchievement(achievement);
    }

    public static void logFinishTutorial(String tutorial) {
        AnalyticsManager.getInstance().logFinishTutorial(tutorial);
    }

    public static void setUserProperty(String key, String val) {
        AnalyticsManager.getInstance().setUserProperty(key, val);
    }

    public static void silentLoginGoogle(final GoogleListener googleListener) {
        // Adapts the GoogleGamesHelper callback to GoogleListener. A null listener is allowed, and
        // its results are then ignored; loginGoogle, logoutGoogle and the two update methods use
        // the same adapter.
        SocialManager.getInstance().silentLoginGoogle(new GoogleGamesHelper.Callback() {
            @Override
            public void onSuccess() {
                if (googleListener != null) {
                    googleListener.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (googleListener != null) {
                    googleListener.onFails();
                }
            }
        });

    }

    public static void loginGoogle(final GoogleListener googleListener) {
        SocialManager.getInstance().loginGoogle(new GoogleGamesHelper.Callback() {
            @Override
            public void onSuccess() {
                if (googleListener != null) {
                    googleListener.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (googleListener != null) {
                    googleListener.onFails();
                }
            }
        });

    }

    public static void logoutGoogle(final GoogleListener googleListener) {
        SocialManager.getInstance().logoutGoogle(new GoogleGamesHelper.Callback() {
            @Override
            public void onSuccess() {
                if (googleListener != null) {
                    googleListener.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (googleListener != null) {
                    googleListener.onFails();
                }
            }
        });
    }

    public static boolean isGoogleLogin() {
        return SocialManager.getInstance().isGoogleLogin();
    }

    public static void updateGoogleAchievement(String googleKey, int percentage,
                                               final GoogleListener listener) {
        SocialManager.getInstance().updateGoogleAchievement(googleKey, percentage, new GoogleGamesHelper.Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (listener != null) {
                    listener.onFails();
                }
            }
        });
    }

    public static void updateGoogleLeaderBoard(String googleKey, long value,
                                               final GoogleListener listener) {
        SocialManager.getInstance().updateGoogleLeaderBoard(googleKey, value, new GoogleGamesHelper.Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFails() {
                if (listener != null) {
                    listener.onFails();
                }
            }
        });
    }

    /**
     * 判断用户是否为活跃用户
     *
     * @param day 判断活跃的用户天数
     */
    public static boolean isActiveUser(int day) {
        // Compares the consecutive-day streak kept by activeLaunch with day; for example, a streak
        // of 2 with day 3 gives false. Without the counter, only day 1 counts as active.
        if (AdManager.getInstance().activeDays != null) {
            return AdManager.getInstance().activeDays.getDays() >= day;
        } else if (day == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否为留存用户
     *
     * @param day
     */
    public static boolean isRetentionUser(int day) {
        // Same check against retention days counted from the first launch day, with the same
        // fallback for day 1.
        if (AdManager.getInstance().retentionDays != null) {
            return AdManager.getInstance().retentionDays.getDays() >= day;
        } else if (day == 1) {
            return true;
        }
        return false;
    }

    public static void showGoogleAchievements() {
        SocialManager.getInstance().showGoogleAchievements();
    }

    public static void showGoogleLeaderBoards(String... keys) {
        SocialManager.getInstance().showGoogleLeaderBoards(keys);
    }

    public static boolean isGoogleSupport() {
        return SocialManager.getInstance().isGoogleSupport();
    }


    /**
     * Schedule an activity to be started.
     *
     * @param delayInSeconds how many seconds from now the alarm goes off.
     * @param clazz the activity class name that will be started.
     * @param orderId passed to the activity as "extra".
     */
    public static boolean scheduleTask(int delayInSeconds, String clazz, final String orderId) {
        try {
            // Each clazz+orderId pair keeps the request code it got the first time. Rescheduling
            // the same pair reuses that code, and FLAG_CANCEL_CURRENT replaces the earlier pending
            // intent.
            int requestCode = SdkCache.cache().getInt(clazz + orderId, -1);
            if (requestCode == -1) {
                // A new pair takes the next value of a shared counter modulo 255, so codes stay
                // within 0 to 254. Example: stored 254 becomes 255 % 255 = 0. After 255 new pairs,
                // codes repeat.
                requestCode = SdkCache.cache().getInt("JobSchedule", 0) + 1;
                requestCode = requestCode % 255;
                SdkCache.cache().saveObject("JobSchedule", requestCode);
                SdkCache.cache().saveObject(clazz + orderId, requestCode);
            }
            // An unknown class name throws here; the method then returns false and shows a toast
            // in debug builds.
            Class<?> notifyOrder = Class.forName(clazz);
            Intent intent = new Intent(SdkEnv.context(), notifyOrder);
            intent.putExtra("extra", orderId);
            PendingIntent pendingIntent = PendingIntent.getActivity(SdkEnv.context(), requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // delayInSeconds is multiplied as a long (1000l), so large int values do not overflow.
            // The alarm goes off delayInSeconds from now.
            ClockMaster.startClock(SdkEnv.context(), new Date(System.currentTimeMillis() + delayInSeconds * 1000l),
                    pendingIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (SdkLog.debug()) {
                toast("schedule task fails " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Cancel a task scheduled by scheduleTask.
     *
     * @param clazz
     * @param orderId
     */
    public static boolean cancelTask(String clazz, final String orderId) {
        try {
            // Rebuilds the same request code, target class and extra that scheduleTask used. A
            // pair that was never scheduled falls back to code 0.
            int requestCode = SdkCache.cache().getInt(clazz + orderId, 0);
            Class<?> notifyOrder = Class.forName(clazz);
            Intent intent = new Intent(SdkEnv.context(), notifyOrder);
            intent.putExtra("extra", orderId);
            PendingIntent pendingIntent = PendingIntent.getActivity(SdkEnv.context(), requestCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The rebuilt pending intent is handed to ClockMaster to cancel the alarm; failures
            // return false and show a toast in debug builds.
            ClockMaster.cancelClock(SdkEnv.context(), pendingIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (SdkLog.debug()) {
                toast("cancel task fails " + e.getMessage());
            }
        }
        return false;
    }

    public static void onDestroy() {

    }


}
