/*
 * A Robolectric client for AdsMessengerService. It creates the service, wraps the binder from
 * onBind in a Messenger, and sends Messages whose data bundle carries the ad id and reward under
 * fixed keys. Replies come back through a Messenger on the main looper, so they appear only once
 * that looper is idled. run() plays a fixed sequence of messages and then destroys the service.
 */
package com.facebook.ads.internal.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.facebook.ads.RewardData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The client's part: binds the ads service, sends each message and prints each reply. */
@RunWith(RobolectricTestRunner.class)
public class AdsServiceExample {
    /**
     * Each reply as "what id", in arrival order; AdsMessengerServiceTest compares its text.
     */
    final List<String> replies = new ArrayList<>();
    {
        // As on a device: unbinding does not call onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }
    /**
     * Field initializers and the block above run in textual order, so the unbind flag is set
     * before the service is created.
     */
    final ServiceController<AdsMessengerService> service =
            Robolectric.buildService(AdsMessengerService.class).create();
    final Messenger to = new Messenger(service.get().onBind(new Intent()));
    final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            // The ad id is read back under the same key that msg uses to send it.
            replies.add(m.what + " " + m.getData().getString("STR_AD_ID_KEY"));
            System.out.println("reply " + replies.get(replies.size() - 1));
        }
    });

    Message msg(int what, String adId, RewardData reward) {
        Message m = Message.obtain(null, what);
        m.getData().putString("STR_AD_ID_KEY", adId);
        // Put even when null, so every message carries the key.
        m.getData().putSerializable("SRL_RV_REWARD_DATA_KEY", reward);
        m.replyTo = replyTo;
        return m;
    }

    /** Sends a message and runs the main thread until it and what it posted are done. */
    void send(int what, String adId, RewardData reward) throws Exception {
        to.send(msg(what, adId, reward));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout so the service's log lines appear between the printed
        // replies.
        ShadowLog.stream = System.out;
        send(1, "inter", null);
        send(1, "video", null);
        send(1010, "inter", null);
        send(1011, "inter", null);
        send(2000, "video", new RewardData("player1", "coins"));
        send(2003, "video", new RewardData("player1", "gems"));
        send(2001, "video", null);
        // An id never sent with 1, followed by the close messages and destroy.
        send(1010, "unregistered", null);
        send(1012, "inter", null);
        send(2002, "video", null);
        service.destroy();
    }
}
