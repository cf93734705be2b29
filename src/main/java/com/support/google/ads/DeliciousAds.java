package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.view.GifView;
import com.support.delicious.BannerFactory;
import com.support.delicious.VideoActivity;
import com.support.google.AdManager;
import com.support.google.AdManager.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Cross-promotion ("delicious") ads: an icon, a banner and a video screen of the promotion items,
 * which the native ads show too. An item is offered once all of its media are cached.
 */
public class DeliciousAds {
    static final String KEY = "delicious";
    /** The cache file VideoActivity reads its "interstitial" config from. */
    static final String CONFIG = "delicious_config.json";
    /**
     * The settings object start() last ran for; next() compares it by identity, so a new settings
     * object makes it run again.
     */
    private static JSONObject startedFor;
    private static View icon;
    private static View banner;
    private static AdItem iconItem;
    private static AdItem bannerItem;
    private static AdItem videoItem;

    /**
     * Fills the items' view fields from the settings and downloads the media not cached yet
     * ("down" + icon or image name, "video" + video id).
     */
    public static void start() {
        AdManager manager = AdManager.getInstance();
        startedFor = manager.settings;
        JSONArray list = manager.settings.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            // Entries without an item under their appId in the items map are skipped; a missing
            // appId reads as 0.
            AdItem item = o != null ? manager.items.get(o.optInt("appId")) : null;
            if (item != null) {
                item.title = o.optString("title");
                item.description = o.optString("description");
                item.iconName = o.optString("iconName");
                // The null default keeps iconUrl null when absent, so fetch() skips it; title and
                // description become "" instead.
                item.iconUrl = o.optString("iconUrl", null);
            }
        }
        // Every item is checked on each start; fetch() skips null URLs and names already cached.
        for (AdItem item : manager.items.values()) {
            fetch(item.iconUrl, "down" + item.iconName);
            fetch(item.imageUrl, "down" + item.imageName);
            fetch(item.videoUrl, "video" + item.videoId);
        }
    }

    private static void fetch(String url, String name) {
        // The download is not waited on; an item only counts as ready once ready() finds its files
        // in the cache.
        if (url != null && !SdkCache.cache().has(name, false)) {
            SdkCache.cache().download(0, url, name, null);
        }
    }

    private static boolean cached(String name, String prefix) {
        // A null or empty name counts as cached, so an item without an icon or image can still be
        // ready.
        return name == null || name.isEmpty() || SdkCache.cache().has(prefix + name, false);
    }

    /** A video and whatever icon and image the item names are all cached. */
    static boolean ready(AdItem item) {
        // The video alone is required: without a video id the item is never ready.
        return item.videoId != null && !item.videoId.isEmpty() && cached(item.videoId, "video")
                && cached(item.iconName, "down") && cached(item.imageName, "down");
    }

    /** The first ready item after the given one (in appId order, coming round), or null. */
    public static AdItem next(AdItem after) {
        if (startedFor != AdManager.getInstance().settings) {
            start();
        }
        // The TreeMap sorts the items by their map keys, so the round does not depend on the items
        // map's own order.
        List<AdItem> list = new ArrayList<>(new TreeMap<>(AdManager.getInstance().items).values());
        // indexOf gives -1 for null or an unknown item, so the search then starts at the first
        // item. With 3 items and after at index 2, it checks 0, 1, 2: after itself comes last, so
        // a lone ready item is returned again.
        int from = list.indexOf(after) + 1;
        for (int i = 0; i < list.size(); i++) {
            AdItem item = list.get((from + i) % list.size());
            if (ready(item)) {
                return item;
            }
        }
        return null;
    }

    static JSONObject promotion() {
        JSONObject o = AdManager.getInstance().settings.optJSONObject("promotion");
        return o != null ? o : new JSONObject();
    }

    static String referral() {
        return promotion().optString("referral", null);
    }

    /** Opens the item's store page and reports the click under key. */
    static void click(String key, String location, AdItem item, int type) {
        SdkEnv.openPlayStore(item.packageName, referral());
        SdkEnv.sendEvent(SdkEvents.AD_CLICK, key, location, type);
    }

    /** Adds the view over the current activity; null when there is none. */
    static View place(View view, FrameLayout.LayoutParams params) {
        Activity activity = SdkEnv.getActivity();
        if (activity == null) {
            return null;
        }
        // A view with a parent cannot be added again, so it is taken off its old parent first;
        // this also lets a shown view be moved.
        remove(view);
        activity.addContentView(view, params);
        return view;
    }

    static FrameLayout.LayoutParams at(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    static View remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Always null, so callers clear their field with "field = remove(field)".
        return null;
    }

    public static boolean has() {
        return next(null) != null;
    }

    /** An item's icon (an image or animated GIF) at x, y, width, height. */
    public static void showIcon(int x, int y, int width, int height, final String location) {
        // The old icon goes even when no new one can be shown.
        closeIcon();
        // Each call moves on from the last icon's item.
        final AdItem item = next(iconItem);
        if (item == null || SdkEnv.getActivity() == null) {
            return;
        }
        iconItem = item;
        GifView view = new GifView(SdkEnv.getActivity());
        view.setImage(SdkCache.cache().openCache("down" + item.iconName, false));
        view.setOnClickListener(v -> click(KEY, location, item, 5));
        icon = place(view, at(x, y, width, height));
        SdkEnv.sendEvent(SdkEvents.AD_SHOW, KEY, location, 5);
    }

    public static void closeIcon() {
        icon = remove(icon);
    }

    /** BannerFactory's banner at x, y, width, height; a click goes to the item it shows. */
    public static void showBanner(int x, int y, int width, int height, final String location) {
        closeBanner();
        // The banner always starts at the first ready item; BannerFactory's callback then tracks
        // the item on display, so a click opens that one.
        AdItem first = next(null);
        if (first == null || SdkEnv.getActivity() == null) {
            return;
        }
        bannerItem = first;
        JSONObject config = promotion().optJSONObject("interstitial");
        config = config != null ? config.optJSONObject("banner") : null;
        // An empty config when the promotion has no interstitial.banner object.
        View view = BannerFactory.create(SdkEnv.getActivity(), first.appId, config != null ? config : new JSONObject(),
                height, (gifView, nextItem) -> bannerItem = nextItem);
        view.setOnClickListener(v -> click(KEY, location, bannerItem, AdManager.AdType.BANNER));
        banner = place(view, at(x, y, width, height));
        SdkEnv.sendEvent(SdkEvents.AD_SHOW, KEY, location, AdManager.AdType.BANNER);
    }

    public static void closeBanner() {
        banner = remove(banner);
    }

    /**
     * Starts VideoActivity for the next ready item, with the settings' "promotion" section (its
     * "interstitial" object) written into the cache as its config.
     */
    public static void showVideo(String tag) {
        AdItem item = next(videoItem);
        if (item == null) {
            return;
        }
        videoItem = item;
        // The whole promotion object is written; a failed write is only logged and the video still
        // starts.
        try (FileOutputStream out = new FileOutputStream(new File(Uri.parse(SdkCache.cache().makeUri(CONFIG, false)).getPath()))) {
            out.write(promotion().toString().getBytes("UTF-8"));
        } catch (Exception e) {
            SdkLog.log("DeliciousAds: config not written " + e);
        }
        // Falls back to the application context when no activity is current.
        Context context = SdkEnv.getActivity() != null ? SdkEnv.getActivity() : SdkEnv.context();
        VideoActivity.launch(context, tag, item.appId, CONFIG, referral());
    }
}
