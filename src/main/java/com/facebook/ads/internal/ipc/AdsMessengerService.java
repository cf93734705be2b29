/*
 * Runs a bound service whose Messenger hands client messages to MessageHandler. The handler reads
 * an ad id from each message's data bundle and acts on a map reached through f.a.a(). Codes 1 and
 * 2 add and remove a map entry holding the client's replyTo messenger. Codes 1010 to 1012 and 2000
 * to 2003 create, load, update or discard the ad attached to that entry, then pass a follow-up
 * code to helper.c. A load for an id without an entry is only logged, so registration must come
 * first. onDestroy releases every attached ad, empties the map and unbinds
 * AdsProcessPriorityService if bound.
 */
package com.facebook.ads.internal.ipc;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;

import com.facebook.ads.RewardData;
import com.facebook.ads.internal.b.v;
import com.facebook.ads.internal.d.c;
import com.facebook.ads.internal.d.d;
import com.facebook.ads.internal.d.e;
import com.facebook.ads.internal.d.g;
import com.facebook.ads.internal.d.j;
import com.facebook.ads.internal.z.h.b;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

@UiThread
public class AdsMessengerService extends Service {

  /**
   * Built in onCreate, which Android runs before onBind, so onBind can return its binder directly.
   */
  private Messenger messenger;

  /**
   * True from a successful bind until onServiceDisconnected; onDestroy unbinds only while it is
   * set.
   */
  private boolean bound;

  private final ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
          bound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
          bound = false;
          // The binding is dropped here, and bound is already false, so onDestroy will not unbind a
          // second time.
          AdsMessengerService.this.unbindService(AdsMessengerService.this.connection);
        }
      };

  @Override
  public void onCreate() {
    com.facebook.ads.internal.v.a.d = true;
    com.facebook.ads.internal.o.a.a(this);
    com.facebook.ads.internal.o.a.b(this);
    // MessageHandler uses Handler's no-argument constructor, which attaches it to the current
    // thread's Looper; onCreate runs on the main thread, so client messages are handled there one
    // at a time.
    MessageHandler handler = new MessageHandler(getApplicationContext());
    this.messenger = new Messenger(handler);
    // AdsProcessPriorityService is bound only when this check passes; otherwise bound stays false.
    if (com.facebook.ads.internal.t.a.Y(getApplicationContext())) {
      bound = bindService(new Intent(getApplicationContext(), AdsProcessPriorityService.class),
          connection, BIND_AUTO_CREATE);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return this.messenger.getBinder();
  }

  @VisibleForTesting
  public static final class MessageHandler extends Handler {


    /**
     * helper.b is passed to each ad config and to every error log; helper.c is handed to each new
     * ad and receives the follow-up codes.
     */
    private final com.facebook.ads.internal.ipc.a helper;

    private MessageHandler(Context context) {

      this.helper = new com.facebook.ads.internal.ipc.a(context);
    }

    @Override
    public final void handleMessage(Message message) {
      String adId = message.getData().getString("STR_AD_ID_KEY");
      switch (message.what) {
        case 1: {
          // Registers the client messenger for this ad id
          com.facebook.ads.internal.f.a cache = com.facebook.ads.internal.f.a.a();
          // put replaces any earlier entry for the same id, together with whatever ad that entry
          // held.
          cache.a.put(adId, new com.facebook.ads.internal.f.a.a_2(adId, message.replyTo));
          return;
        }
        case 2:
          // Only the entry is removed; unlike onDestroy, a() is not called on its ad here.
          com.facebook.ads.internal.f.a.a().a.remove(adId);
          return;
        default: {
          // Ad requests; codes not handled here go to the base Handler
          boolean handled = true;
          switch (message.what) {
            case 1010: {
              String placement = message.getData().getString("STR_PLACEMENT_KEY");
              String bidPayload = message.getData().getString("STR_BID_PAYLOAD_KEY");
              // The raw cast throws ClassCastException if the value is present but not an EnumSet;
              // a missing key gives null.
              EnumSet cacheFlags = (EnumSet) message.getData().getSerializable("SRL_INT_CACHE_FLAGS_KEY");
              String extraHints = message.getData().getString("STR_EXTRA_HINTS_KEY");
              // Stored in a static field, so each 1010 or 2000 request overwrites the settings
              // left by the previous one.
              com.facebook.ads.internal.v.a.a_4 = message.getData().getBundle("BUNDLE_SETTINGS_KEY");
              g config = new g(this.helper.b, null, placement);
              config.d = extraHints;
              config.f = bidPayload;
              config.e = cacheFlags;
              // The first 1010 for a registered id creates a d and calls a() on it; a later 1010
              // for the same id calls a() again on that object with the new flags and payload. If
              // the entry holds an ad of another type, a() is not called.
              com.facebook.ads.internal.f.a.a_2 entry = com.facebook.ads.internal.f.a.a().d(adId);
              if (entry != null) {
                if (entry.c == null) {
                  d ad = new d(config, this.helper.c, adId);
                  ad.a(config.e, config.f);
                  entry.c = ad;
                } else if (entry.c instanceof d) {
                  ((d) entry.c).a(config.e, config.f);
                }
                // Sent for every registered id, whether the ad was created, reused or left
                // untouched.
                this.helper.c.a(1015, adId, null);
              } else {
                com.facebook.ads.internal.z.h.a.b(this.helper.b, "api", b.m,
                    new Exception("Missing ad: " + adId));
              }
              break;
            }
            case 1011: {
              c ad = com.facebook.ads.internal.f.a.a().a(adId);
              // Only a d ad gets b() and code 1016; an id holding nothing or an ad of another type
              // is logged instead.
              if (ad instanceof d) {
                ((d) ad).b();
                this.helper.c.a(1016, adId);
              } else {
                com.facebook.ads.internal.z.h.a.b(this.helper.b, "api", b.m,
                    new Exception("Missing bundle for message: " + message));
              }
              break;
            }
            case 1012:
              // Code 1017 is sent even when no entry or ad exists for this id.
              com.facebook.ads.internal.f.a.a().b(adId);
              this.helper.c.a(1017, adId);
              break;
            case 2000: {
              String placement = message.getData().getString("STR_PLACEMENT_KEY");
              String bidPayload = message.getData().getString("STR_BID_PAYLOAD_KEY");
              Boolean failOnCacheFailure = message.getData().getBoolean("BOOL_RV_FAIL_ON_CACHE_FAILURE_KEY");
              String extraHints = message.getData().getString("STR_EXTRA_HINTS_KEY");
              com.facebook.ads.internal.v.a.a_4 = message.getData().getBundle("BUNDLE_SETTINGS_KEY");
              // Unlike g, j takes the placement as its second argument and null as its third.
              j config = new j(this.helper.b, placement, null);
              config.d = extraHints;
              config.f = bidPayload;
              config.g = failOnCacheFailure;
              Serializable rewardData = message.getData().getSerializable("SRL_RV_REWARD_DATA_KEY");
              // Any value that is not RewardData, null included, is ignored, leaving config.e as
              // the constructor set it.
              if (rewardData instanceof RewardData) {
                config.e = (RewardData) rewardData;
              }
              com.facebook.ads.internal.f.a.a_2 entry = com.facebook.ads.internal.f.a.a().d(adId);
              // Same create-or-reuse flow as 1010, using e and passing the bid payload with the
              // cache-failure flag.
              if (entry != null) {
                if (entry.c == null) {
                  e ad = new e(config, this.helper.c, adId);
                  ad.a(config.f, config.g);
                  entry.c = ad;
                } else if (entry.c instanceof e) {
                  ((e) entry.c).a(config.f, config.g);
                }
                this.helper.c.a(2010, adId);
              } else {
                com.facebook.ads.internal.z.h.a.b(this.helper.b, "api", b.m,
                    new Exception("Missing ad: " + adId));
              }
              break;
            }
            case 2001: {
              c ad = com.facebook.ads.internal.f.a.a().a(adId);
              if (ad instanceof e) {
                ((e) ad).a(message.getData().getInt("INT_RV_APP_ORIENTATION_KEY", 0));
                this.helper.c.a(2011, adId);
              } else {
                com.facebook.ads.internal.z.h.a.b(this.helper.b, "api", b.m,
                    new Exception("Missing ad: " + adId));
              }
              break;
            }
            case 2002:
              com.facebook.ads.internal.f.a.a().b(adId);
              this.helper.c.a(2012, adId);
              break;
            // Updates the reward on an attached e ad. A RewardData value goes into the ad's config
            // a_4, and only when c_3 is set is it also pushed onto b_3.g_3, which must exist and
            // report REWARDED_VIDEO. The IllegalStateExceptions are not caught here, so they
            // propagate out of handleMessage. No follow-up code is sent.
            case 2003: {
              c ad = com.facebook.ads.internal.f.a.a().a(adId);
              if (ad instanceof e) {
                e rewardedAd = (e) ad;
                Serializable serialized = message.getData().getSerializable("SRL_RV_REWARD_DATA_KEY");
                if (serialized instanceof RewardData) {
                  RewardData rewardData = (RewardData) serialized;
                  rewardedAd.a_4.e = rewardData;
                  if (rewardedAd.c_3) {
                    com.facebook.ads.internal.c.g wrapper = rewardedAd.b_3;
                    if (wrapper.g_3 == null) {
                      throw new IllegalStateException("no adapter ready to set reward on");
                    }
                    if (wrapper.g_3.d() != com.facebook.ads.internal.r.b.REWARDED_VIDEO) {
                      throw new IllegalStateException("can only set on rewarded video ads");
                    }
                    ((v) wrapper.g_3).l = rewardData;
                  }
                }
              } else {
                com.facebook.ads.internal.z.h.a.b(this.helper.b, "api", b.m,
                    new Exception("Missing ad: " + adId));
              }
              break;
            }
            default:
              handled = false;
              break;
          }
          if (!handled) {
            super.handleMessage(message);
          }
          return;
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    // Each attached ad gets a() before its entry is removed, so the map is empty once the loop
    // ends; removing through the iterator avoids ConcurrentModificationException.
    Iterator<Map.Entry<String, com.facebook.ads.internal.f.a.a_2>> iterator =
        com.facebook.ads.internal.f.a.a().a.entrySet().iterator();

    while (iterator.hasNext()) {
      c ad = iterator.next().getValue().c;
      if (ad != null) {
        ad.a();
      }
      iterator.remove();
    }
    // Unbind only while bound; unbinding a connection that is not bound throws
    // IllegalArgumentException.
    if (this.bound) {
      unbindService(this.connection);
    }
  }
}
