/*
 * Builds a horizontal banner of a square GifView icon and a weighted title, first filled from the
 * promotion item of the given appId with its icon read from the cache. A Runnable holds the
 * current item. Attaching the banner schedules it; each run asks DeliciousAds for the next item,
 * rebinds the views and calls the listener only when the item differs, then posts itself again.
 * Detaching removes it.
 */
package com.support.delicious;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.AdManager;
import com.support.google.ads.DeliciousAds;

import org.json.JSONObject;

/**
 * The cross-promotion banner: one item's icon and title at a time. While it is on screen it moves
 * to the next ready item every "interval" ms of its config (0 keeps the first) and tells the
 * listener; "background" and "textColor" colour it.
 */
public class BannerFactory {
    public interface BannerListener {
        void onLoaded(GifView bannerView, AdManager.AdItem nextItem);
    }

    public static View create(Context context, int appId, JSONObject config, int height, final BannerListener listener) {
        final LinearLayout banner = new LinearLayout(context);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(Color.parseColor(config.optString("background", "#cc000000")));
        final GifView icon = new GifView(context);
        // The icon is a height-by-height square, and GifView stretches the image to fill it.
        banner.addView(icon, new LinearLayout.LayoutParams(height, height));
        final TextView title = new TextView(context);
        title.setTextColor(Color.parseColor(config.optString("textColor", "#ffffff")));
        title.setPadding(height / 4, 0, 0, 0);
        // Width 0 with weight 1 gives the title all the space left after the icon.
        banner.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final long interval = config.optLong("interval", 5000);
        final Runnable step = new Runnable() {
            // The first item is bound when the Runnable is created, so the banner shows it before
            // any step; an unknown appId leaves item null and the views empty.
            AdManager.AdItem item = bind(AdManager.getInstance().items.get(appId));

            AdManager.AdItem bind(AdManager.AdItem item) {
                if (item != null) {
                    // The icon is read from the cache entry whose key is "down" followed by the
                    // item's icon name.
                    icon.setImage(SdkCache.cache().openCache("down" + item.iconName, false));
                    title.setText(item.title);
                }
                return item;
            }

            @Override
            public void run() {
                AdManager.AdItem next = DeliciousAds.next(item);
                // A null result or the same item keeps what is shown and skips the listener.
                if (next != null && next != item) {
                    item = bind(next);
                    listener.onLoaded(icon, next);
                }
                // Posting itself again keeps the cycle going until the banner is detached.
                SdkEnv.postDelay(this, interval);
            }
        };
        // An interval of 0 or less never schedules a step, so the first item stays.
        if (interval > 0) {
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    SdkEnv.postDelay(step, interval);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    SdkEnv.remove(step);
                }
            });
        }
        return banner;
    }
}
