package com.support.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.SdkResultListener;
import com.android.client.Unity3dPlayerActivity;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;
import com.support.alive.AliveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> heard = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Field f = AndroidSdk.class.getDeclaredField("appOpenTracked");
        f.setAccessible(true);
        f.set(null, false);
        SdkCore.remoteConfig = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = answers.get(ex.getRequestURI().getPath());
            byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
            ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        AdManager.getInstance().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk";
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTimeInMillis();
    }

    private static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void startLoadsSettingsAndCountsLaunches() {
        Unity3dPlayerActivity activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        assertEquals("1001", SdkEnv.env().appId);
        assertEquals("vz0000000000000002", AdConfig.getInstance().videoNetworks.get("adcolony").zones.get(0).zoneId);
        assertTrue(AdManager.getInstance().gameConfig.achievements.get("hundred_wins").isStep);
        assertEquals("v2", AdManager.getInstance().items.get(2002).videoId);
        assertEquals("3", AndroidSdk.getConfig(3));
        assertTrue(SdkCache.cache().hasObject("_FIRST_START_"));
        long reported = logged("sdk_app_open_times");
        assertTrue(reported > 0);
        AndroidSdk.onCreate(activity);
        assertEquals(1, SdkCache.cache().getInt("_COUNTER_appOpen", 0));
        assertTrue(AndroidSdk.isActiveUser(1) && !AndroidSdk.isActiveUser(2) && AndroidSdk.isRetentionUser(1));
        for (int count = 2; count <= 4; count++) {
            AdManager.getInstance().appOpenCounter.increase();
        }
        assertEquals(reported, logged("sdk_app_open_times"));
        AdManager.getInstance().appOpenCounter.increase();
        assertTrue(logged("sdk_app_open_times") > reported);
        assertEquals("a=1&b=\u00fc", AndroidSdk.decodeParams(AndroidSdk.encodeParams("a=1&b=\u00fc")));
    }

    @Test
    public void activeAndRetentionDays() {
        Unity3dPlayerActivity activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        AdManager.getInstance().activeDays.setDays(2);
        SdkCache.cache().saveObject("_ACTIVE_LAUNCH_TIME_", midnight() - DAY);
        AndroidSdk.onCreate(activity);
        assertTrue(AndroidSdk.isActiveUser(3));
        AndroidSdk.onCreate(activity);
        assertTrue(AndroidSdk.isActiveUser(3));
        SdkCache.cache().saveObject("_ACTIVE_LAUNCH_TIME_", midnight() - 3 * DAY);
        AndroidSdk.onCreate(activity);
        assertTrue(AndroidSdk.isActiveUser(1) && !AndroidSdk.isActiveUser(2));
        SdkCache.cache().saveObject("_RETENSION_LAUNCH_TIME_", midnight() - 4 * DAY);
        AndroidSdk.onCreate(activity);
        assertTrue(AndroidSdk.isRetentionUser(4) && !AndroidSdk.isRetentionUser(5));
    }

    @Test
    public void messageShowsAndItsTapReachesTheHost() throws Exception {
        ActivityController<Unity3dPlayerActivity> controller = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        AndroidSdk.onCreate(controller.get(), new AndroidSdk.Builder().setSdkResultListener(new SdkResultListener() {
            @Override
            public void onReceiveNotificationData(String json) {
                heard.add(json);
            }
        }));
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AndroidSdk.pushMessage("m1", "Title", "old", 120, false, null, null, null, 0, false, "e0", "d0");
        AndroidSdk.pushMessage("m1", "Title", "Body", 60, false, null, null, null, 2, false, "e1", "d1");
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(System.currentTimeMillis() + 60000, alarm.getTriggerAtTime(), 3000);
        alarm.getOperation().send();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("m1", 0);
        assertEquals("Body", shadowOf(n).getContentText());
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(heard.get(heard.size() - 1).contains("\"eventId\":\"e1\""));

        AndroidSdk.cancelMessage("m1");
        assertTrue(AndroidSdk.scheduleTask(3600, Unity3dPlayerActivity.class.getName(), "o1"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(AndroidSdk.cancelTask(Unity3dPlayerActivity.class.getName(), "o1"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void remoteConfigBeforeAndAfterLoading() throws Exception {
        assertEquals(Integer.MIN_VALUE, AndroidSdk.getRemoteConfigInt("level_cap"));
        ActivityController<Unity3dPlayerActivity> controller = Robolectric.buildActivity(Unity3dPlayerActivity.class).create();
        assertEquals(30, AndroidSdk.getRemoteConfigInt("level_cap"));
        assertEquals("hello", AndroidSdk.getRemoteConfigString("welcome"));
        answers.put("/sdk/remoteConfig", "{\"level_cap\": 45}");
        serve();
        controller.start().resume();
        await(() -> AndroidSdk.getRemoteConfigInt("level_cap") == 45);
        assertTrue(SdkCache.cache().getString(SdkCore.REMOTE_CONFIG, "").contains("45"));
    }

    @Test
    public void extraDataSuccessUntouchedFailure() throws Exception {
        Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        serve();
        answers.put("/sdk/extraData", "x1");
        AdScheduler.ScheduleListener listener = new AdScheduler.ScheduleListener() {
            public void onSuccess(String data) { heard.add("new " + data); }
            public void onFailure(String data) { heard.add("failed " + data); }
            public void onUntouched(String data) { heard.add("same " + data); }
        };
        for (String expected : new String[]{"new x1", "same x1", "failed x1"}) {
            if (expected.startsWith("failed")) {
                answers.clear();
            }
            AdScheduler.getInstance().refreshExtraData(listener);
            await(() -> heard.contains(expected));
        }
        assertEquals("x1", AndroidSdk.getExtraData());
    }

    @Test
    public void keepAliveRestartsTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidSdk.keepAliveWithMusic(app, true);
        Intent music = shadowOf(app).getNextStartedService();
        assertTrue(music.getBooleanExtra("music", false));
        AndroidSdk.keepAlive(app, Unity3dPlayerActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        AliveService service = Robolectric.buildService(AliveService.class, started).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        assertEquals(Unity3dPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.onStartCommand(music, 0, 3);
    }
}
