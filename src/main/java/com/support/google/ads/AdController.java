/*
 * Builds and drives the ad adapters, one singleton for the process. createAds clears everything
 * and turns AdConfig's networks into sources, one per zone. A network counts only if its adapter
 * class loads by reflection and its Init agrees. A Group is made per location on first request,
 * holding one Unit per source, and it starts loading at once. Showing picks the first ready unit
 * and wraps the host callback in a Shown, which reloads that unit when the ad ends. Load and show
 * requests made while nothing is ready wait on the Group until a unit answers. Banners come from
 * the settings' "banners" and sit in BannerSlots.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.common.EventBus;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AdConfig;
import com.support.google.AdManager;
import com.support.google.analytics.AnalyticsManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the ad adapters the settings name, loads them and shows them at a location. Each
 * location has its own full-screen and video adapters (one per network zone), so an ad shown at
 * one location leaves the others' loaded ads in place; banners are one per configured location.
 */
public class AdController {
    /**
     * Created eagerly and shared by every caller.
     */
    private static final AdController instance = new AdController();
    private static final String HOME = "home";
    private static final String EXIT = "exit";
    private static final String GDPR = "_GDPR_";

    /**
     * Null until the first createAds; used to set up adapters, run network Inits, start
     * FullAdActivity and find banner parents.
     */
    private Context context;
    /**
     * Per network Init result; destroy leaves it, so an Init that ran keeps its answer across
     * createAds calls.
     */
    private final Map<String, Boolean> initialized = new HashMap<>();
    private final List<Source> fullSources = new ArrayList<>();
    private final List<Source> videoSources = new ArrayList<>();
    /**
     * Keyed by location; groups made before any createAds have no units but keep their location
     * for the next rebuild.
     */
    private final Map<String, Group> fulls = new HashMap<>();
    private final Map<String, Group> videos = new HashMap<>();
    private final Map<String, BannerSlot> banners = new HashMap<>();
    private AdCallbacks.LoadingCallback homeAdListener;
    /**
     * Opens the settings' "moreGameUrl" on a MORE_GAME event; optString gives an empty string when
     * it is absent, and then nothing opens.
     */
    private final EventBus.EventListener moreGame = new EventBus.EventListener() {
        @Override
        public void onReceiveEvent(int what, Object... args) {
            String url = AdManager.getInstance().settings.optString("moreGameUrl");
            SdkLog.log("AdController#moreGame " + url);
            if (!url.isEmpty()) {
                SdkEnv.openBrowser(url);
            }
        }
    };

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Builds the adapters the settings name and loads them, at the locations asked for so far and
     * at the exit location that AndroidSdk.onQuit shows. Without refresh, an existing set is kept
     * unless a new activity asks.
     */
    public void createAds(Context context, boolean refresh) {
        // For example, after a first call with activity A, a call with A again or with a
        // non-activity context returns here, while activity B, or refresh set, rebuilds.
        if (!refresh && this.context != null && (context == this.context || !(context instanceof Activity))) {
            return;
        }
        SdkLog.log("AdController#createAds " + context + " refresh " + refresh);
        // The locations are copied before destroy clears the maps, so every location asked for so
        // far is rebuilt with the new sources.
        Set<String> fullLocations = new HashSet<>(fulls.keySet());
        fullLocations.add(EXIT);
        Set<String> videoLocations = new HashSet<>(videos.keySet());
        destroy();
        // Set before sources runs, because init reads this.context for the Init calls and activity
        // checks.
        this.context = context;
        // Unregistering first keeps a single registration however often createAds runs.
        SdkEnv.unregisterEvents(moreGame);
        SdkEnv.registerEvent(moreGame, SdkEvents.MORE_GAME);
        // Sources must exist before the groups are rebuilt, since group() makes its units from
        // them.
        sources(fullSources, AdConfig.getInstance().fullScreenNetworks, "Full");
        sources(videoSources, AdConfig.getInstance().videoNetworks, "Video");
        for (String location : fullLocations) {
            group(false, location);
        }
        for (String location : videoLocations) {
            group(true, location);
        }
        createBanners();
        DeliciousAds.start();
    }

    public void setHomeAdListener(AdCallbacks.LoadingCallback listener) {
        homeAdListener = listener;
    }

    /**
     * Starts a load when not yet loaded; that load answers later, so this call returns false
     * unless the banner was already loaded.
     */
    public boolean hasBanner(String location) {
        BannerSlot slot = banners.get(location);
        if (slot == null) {
            return false;
        }
        if (!slot.ad.isLoaded()) {
            slot.load();
        }
        return slot.ad.isLoaded();
    }

    public boolean hasFull(String location) {
        return has(group(false, location));
    }

    /** GDPR is on as the settings say until the user's answer is stored. */
    public boolean hasGDPR() {
        SdkCache cache = SdkCache.cache();
        // A stored answer wins over the settings: 1 means on, so after resetGDPR stores 0 this
        // returns false.
        if (cache.hasObject(GDPR)) {
            return cache.getInt(GDPR, 0) == 1;
        }
        return AdManager.getInstance().settings.optBoolean("gdpr");
    }

    public void resetGDPR() {
        SdkLog.log("AdController#resetGDPR");
        SdkCache.cache().saveObject(GDPR, 0);
    }

    public void showBanner(String location, int gravity) {
        showBannerWithId(location, gravity, android.R.id.content);
    }

    /** Shows the banner in the view of that id, loading it first when needed. */
    public void showBannerWithId(String location, int gravity, int id) {
        BannerSlot slot = banners.get(location);
        if (slot == null) {
            SdkLog.log("AdController#no banner at " + location);
            return;
        }
        // Stays set until closeBanner or destroyBannerView, so a banner requested before it loaded
        // is attached when its load succeeds.
        slot.wanted = true;
        slot.gravity = gravity;
        slot.parentId = id;
        if (slot.ad.isLoaded()) {
            slot.attach();
        } else {
            slot.load();
        }
    }

    public void closeBanner(String location) {
        BannerSlot slot = banners.get(location);
        if (slot != null) {
            slot.wanted = false;
            // Only detaches; the banner stays loaded for the next show.
            detach(slot.ad.getView());
        }
    }

    public View getBannerView(String location) {
        // hasBanner may start a load; it is true only when a slot exists, so the get cannot return
        // null here.
        return hasBanner(location) ? banners.get(location).ad.getView() : null;
    }

    /** Drops the view and loads a fresh banner for the location. */
    public void destroyBannerView(String location, View view) {
        // The slot is marked unwanted, so the freshly loaded banner is not attached until shown
        // again.
        detach(view);
        BannerSlot slot = banners.get(location);
        if (slot != null) {
            slot.wanted = false;
            slot.ad.release();
            slot.load();
        }
    }

    public void showFullAd(String location, AdCallbacks.ShowCallback callback) {
        show(group(false, location), null, callback);
    }

    /** Shows the location's ad over an activity of its own, which ends with the ad. */
    public void showFullAdAsActivity(String location) {
        // Before any createAds the groups have no units, so this returns and the null context is
        // never used.
        if (!hasFull(location)) {
            SdkLog.log("AdController#nothing loaded at " + location);
            return;
        }
        Intent intent = new Intent(context, FullAdActivity.class).putExtra(FullAdActivity.LOCATION, location);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the hosting activity to the chosen adapter before it shows.
     */
    void showInActivity(Activity activity, String location, AdCallbacks.ShowCallback callback) {
        show(group(false, location), activity, callback);
    }

    public void loadFullAd(String location, AdCallbacks.LoadCallback callback) {
        Group group = group(false, location);
        // A ready unit answers at once and a group with no units fails at once; otherwise the
        // callback waits on the group, replacing any callback still waiting there.
        if (group.ready() != null) {
            callback.onAdLoadSuccess();
        } else if (group.units.isEmpty()) {
            callback.onAdLoadFails();
        } else {
            group.loadCallback = callback;
            group.load();
        }
    }

    public void showRewardAd(String location, AdCallbacks.ShowCallback callback) {
        show(group(true, location), null, callback);
    }

    public boolean hasRewardAd(String location) {
        return has(group(true, location));
    }

    /** A home ad can be loaded when a full-screen network is set up. */
    public boolean hasHomeAd() {
        // True as soon as a full-screen source exists, whether or not anything has loaded.
        return !fullSources.isEmpty();
    }

    /** Shows the home ad, with the loading screen up while it loads. */
    public void showHomeAd(AdCallbacks.ShowCallback callback) {
        Group group = group(false, HOME);
        // An empty group goes to show so the caller hears onAdShowFails straight away.
        if (group.ready() != null || group.units.isEmpty()) {
            show(group, null, callback);
            return;
        }
        if (homeAdListener != null) {
            homeAdListener.showLoading();
        }
        // Group.answered closes the loading screen and calls show, which reports failure if the
        // load did not succeed.
        group.pendingShow = callback;
        group.load();
    }

    public void onPause() {
        // Lifecycle calls reach every full-screen and video unit; banners only get onResume.
        for (Unit unit : units()) {
            unit.ad.onPause();
        }
    }

    public void onResume(Activity activity) {
        for (Unit unit : units()) {
            unit.ad.onResume();
        }
        for (BannerSlot slot : banners.values()) {
            slot.ad.onResume(activity);
        }
    }

    public void onStop() {
        for (Unit unit : units()) {
            unit.ad.onStop();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Unit unit : units()) {
            unit.ad.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean hasNativeAd(String location) { return NativeAds.has(location); }
    public void destroyNativeAdView(String location, View view) { NativeAds.destroy(location, view); }
    public void showDeliciousIconAd(int x, int y, int width, int height, String location) { DeliciousAds.showIcon(x, y, width, height, location); }
    public boolean hasDeliciousIconAd() { return DeliciousAds.has(); }
    public void closeDeliciousIconAd() { DeliciousAds.closeIcon(); }
    public void showDeliciousBannerAd(int x, int y, int width, int height, String location) { DeliciousAds.showBanner(x, y, width, height, location); }
    public boolean hasDeliciousBannerAd() { return DeliciousAds.has(); }
    public void closeDeliciousBannerAd() { DeliciousAds.closeBanner(); }
    public boolean hasDeliciousVideoAd() { return DeliciousAds.has(); }
    public void showDeliciousVideoAd(String navigationMode) { DeliciousAds.showVideo(navigationMode); }
    public boolean hasDeliciousAd() { return DeliciousAds.has(); }

    /**
     * One adapter throwing does not stop the others from being destroyed; banner views leave their
     * parents before release. Network Init results are kept.
     */
    private void destroy() {
        for (Unit unit : units()) {
            try {
                unit.ad.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (BannerSlot slot : banners.values()) {
            detach(slot.ad.getView());
            slot.ad.release();
        }
        fulls.clear();
        videos.clear();
        banners.clear();
        fullSources.clear();
        videoSources.clear();
    }

    private List<Unit> units() {
        List<Unit> list = new ArrayList<>();
        for (Group group : fulls.values()) {
            list.addAll(group.units);
        }
        for (Group group : videos.values()) {
            list.addAll(group.units);
        }
        return list;
    }

    /**
     * LinkageError also covers a class that is present but fails to link or initialise, which
     * counts as no adapter.
     */
    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The zones of each network whose adapter class exists and whose Init lets it run. */
    private void sources(List<Source> list, Map<String, AdConfig.NetworkConfig> networks, String kind) {
        for (Map.Entry<String, AdConfig.NetworkConfig> entry : networks.entrySet()) {
            String network = entry.getKey();
            // The class name is built from the network key; for example network "abc" with kind
            // "Full" gives com.support.abc.Full. Video adapters are also checked against
            // FullScreenAd, since units hold that type.
            Class<?> cls = find("com.support." + network + "." + kind);
            if (cls == null || !FullScreenAd.class.isAssignableFrom(cls)) {
                SdkLog.log("AdController#skip " + network + " " + kind + ": no adapter");
            } else if (init(network)) {
                for (AdConfig.NetworkConfig.ZoneConfig zone : entry.getValue().zones) {
                    list.add(new Source(network, cls, zone));
                }
            }
        }
    }

    /** Runs the network's Init once (an absent Init needs none); without a needed activity, later. */
    private boolean init(String network) {
        Boolean done = initialized.get(network);
        if (done != null) {
            return done;
        }
        Class<?> cls = find("com.support." + network + ".Init");
        // A network without an Init class is treated as ready; this answer is not stored.
        if (cls == null) {
            return true;
        }
        try {
            // "support" false is stored as a failure. Needing an activity without one is not
            // stored, so a later createAds with an activity tries again. Any exception, including
            // a null result being unboxed, is stored as a failure.
            if (!(Boolean) cls.getMethod("support").invoke(null)) {
                done = false;
            } else if ((Boolean) cls.getMethod("requireActivity").invoke(null) && !(context instanceof Activity)) {
                SdkLog.log("AdController#skip " + network + ": needs an activity");
                return false;
            } else {
                done = (Boolean) cls.getMethod("init", Context.class).invoke(null, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            done = false;
        }
        SdkLog.log("AdController#init " + network + " " + done);
        initialized.put(network, done);
        return done;
    }

    /**
     * A new location gets one fresh adapter per source, and a source whose adapter fails to build
     * or set up is left out. The group starts loading as soon as it is made.
     */
    private Group group(boolean video, String location) {
        Map<String, Group> groups = video ? videos : fulls;
        Group group = groups.get(location);
        if (group == null) {
            group = new Group(video ? AdManager.AdType.VIDEO : AdManager.AdType.INTERSTITIAL, location);
            groups.put(location, group);
            for (Source source : video ? videoSources : fullSources) {
                try {
                    FullScreenAd ad = (FullScreenAd) source.cls.newInstance();
                    ad.setup(context, source.zone);
                    group.units.add(new Unit(group, source.network, ad));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            group.load();
        }
        return group;
    }

    /**
     * Asking has a side effect: when nothing is ready, every unit of the group starts loading.
     */
    private static boolean has(Group group) {
        if (group.ready() != null) {
            return true;
        }
        group.load();
        return false;
    }

    private void show(Group group, Activity activity, AdCallbacks.ShowCallback callback) {
        if (callback == null) {
            callback = new AdListener();
        }
        // The first ready unit in source order wins, so the order of networks and zones sets
        // priority.
        Unit unit = group.ready();
        if (unit == null) {
            SdkLog.log("AdController#nothing loaded at " + group.location);
            // Loads are started so a later try can succeed, while this show fails at once.
            group.load();
            callback.onAdShowFails();
            return;
        }
        if (activity != null) {
            unit.ad.setActivity(activity);
        }
        // A new Shown per show gives each show its own end flag.
        unit.ad.show(new Shown(unit, callback));
    }

    private static void report(int what, String network, String location, int type) {
        SdkLog.log("AdController#" + (what == SdkEvents.AD_SHOW ? "show " : "click ") + network + " " + location + " " + type);
        SdkEnv.sendEvent(what, network, location, type);
        if (what == SdkEvents.AD_SHOW) {
            AnalyticsManager.getInstance().trackAdShow(type, location, network);
        } else {
            AnalyticsManager.getInstance().trackAdClick(type, location, network);
        }
    }

    private static void detach(View view) {
        // Does nothing for a null view or one without a ViewGroup parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void createBanners() {
        // Expected as an object keyed by location, each entry with "network", "placementId" and
        // "extras".
        JSONObject placements = AdManager.getInstance().settings.optJSONObject("banners");
        if (placements == null) {
            return;
        }
        // BannerSlot.attach casts the context to Activity, so banners are only built with one.
        if (!(context instanceof Activity)) {
            SdkLog.log("AdController#banners need an activity");
            return;
        }
        for (Iterator<String> it = placements.keys(); it.hasNext(); ) {
            String location = it.next();
            JSONObject placement = placements.optJSONObject(location);
            // An entry that is not an object gives network "", whose class name cannot load, so
            // such entries are skipped before placement is read.
            String network = placement != null ? placement.optString("network") : "";
            Class<?> cls = find("com.support." + network + ".Banner");
            if (cls == null || !Ad.class.isAssignableFrom(cls)) {
                SdkLog.log("AdController#skip banner " + location + " of " + network + ": no adapter");
                continue;
            }
            try {
                AdManager.AdType.AdParams params = new AdManager.AdType.AdParams();
                params.placementId = placement.optString("placementId");
                params.extras = placement.optJSONObject("extras");
                Ad ad = (Ad) cls.newInstance();
                ad.init(context, params);
                BannerSlot slot = new BannerSlot(location, network, ad);
                // Adapters built on BaseAd get the slot as their events target, through which
                // banner shows and clicks reach report.
                if (ad instanceof BaseAd) {
                    ((BaseAd) ad).events = slot;
                }
                banners.put(location, slot);
                slot.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** One network zone that the locations' adapters are made for. */
    private static class Source {
        final String network;
        final Class<?> cls;
        final AdConfig.NetworkConfig.ZoneConfig zone;

        Source(String network, Class<?> cls, AdConfig.NetworkConfig.ZoneConfig zone) {
            this.network = network;
            this.cls = cls;
            this.zone = zone;
        }
    }

    /** The full-screen or video adapters of one location, with what waits for their loads. */
    private class Group {
        final int type;
        final String location;
        final List<Unit> units = new ArrayList<>();
        /**
         * At most one of each waiter; set by loadFullAd and showHomeAd and cleared by answered.
         */
        AdCallbacks.LoadCallback loadCallback;
        AdCallbacks.ShowCallback pendingShow;

        Group(int type, String location) {
            this.type = type;
            this.location = location;
        }

        Unit ready() {
            for (Unit unit : units) {
                if (unit.ad.isReady()) {
                    return unit;
                }
            }
            return null;
        }

        /**
         * Unit.load skips units that are loading or ready, so calling this often is cheap.
         */
        void load() {
            for (Unit unit : units) {
                unit.load();
            }
        }

        /** A load answered: success, or failure once no adapter is loading or loaded. */
        void answered(final boolean loaded) {
            // A failure is held back while any unit is still loading or holds an ad. For example,
            // with three units, the first failure returns here; the waiters hear only when the
            // last unit fails, or at once when any unit succeeds.
            if (!loaded) {
                for (Unit unit : units) {
                    if (unit.loading || unit.ad.isReady()) {
                        return;
                    }
                }
            }
            // Taken and cleared before posting, so a second answer cannot deliver the same waiter
            // again.
            final AdCallbacks.LoadCallback load = loadCallback;
            final AdCallbacks.ShowCallback show = pendingShow;
            loadCallback = null;
            pendingShow = null;
            if (load == null && show == null) {
                return;
            }
            // Posted, so the adapter has finished its own callback (and holds its ad) first.
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    if (load != null) {
                        if (loaded) {
                            load.onAdLoadSuccess();
                        } else {
                            load.onAdLoadFails();
                        }
                    }
                    if (show != null) {
                        if (homeAdListener != null) {
                            homeAdListener.closeLoading();
                        }
                        // show checks again for a ready unit and reports onAdShowFails if none is
                        // left.
                        show(Group.this, null, show);
                    }
                }
            });
        }
    }

    /** One adapter at one location. */
    private class Unit implements AdListeners.LoadListener {
        final Group group;
        final String network;
        final FullScreenAd ad;
        /**
         * True from the start of a load until its answer; keeps a unit from loading twice at once.
         */
        boolean loading;

        Unit(Group group, String network, FullScreenAd ad) {
            this.group = group;
            this.network = network;
            this.ad = ad;
        }

        void load() {
            if (loading || ad.isReady()) {
                return;
            }
            loading = true;
            try {
                ad.load(this, true);
            } catch (Exception e) {
                e.printStackTrace();
                // A load that throws at once is treated as a failure, so loading clears and the
                // group can still answer.
                onAdLoadFails(ad);
            }
        }

        @Override
        public void onAdLoadSuccess(Object ad) {
            SdkLog.log("AdController#loaded " + network + " at " + group.location);
            // Cleared before answered, since answered looks at each unit's loading flag.
            loading = false;
            group.answered(true);
        }

        @Override
        public void onAdLoadFails(Object ad) {
            SdkLog.log("AdController#load failed " + network + " at " + group.location);
            loading = false;
            group.answered(false);
        }
    }

    /** One show of a unit: reports it, tells the host, and reloads once the ad is over. */
    private static class Shown implements AdListeners.ShowListener {
        final Unit unit;
        final AdCallbacks.ShowCallback callback;
        /**
         * Set by the first close or show failure; later calls from the adapter are ignored, so the
         * host hears one end and nothing after it.
         */
        boolean over;

        Shown(Unit unit, AdCallbacks.ShowCallback callback) {
            this.unit = unit;
            this.callback = callback;
        }

        @Override
        public void onAdShow() {
            if (!over) {
                report(SdkEvents.AD_SHOW, unit.network, unit.group.location, unit.group.type);
                callback.onAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (!over) {
                report(SdkEvents.AD_CLICK, unit.network, unit.group.location, unit.group.type);
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdReward(boolean rewarded) {
            if (!over) {
                callback.onAdReward(rewarded);
            }
        }

        @Override
        public void onAdShowFails() {
            if (end()) {
                callback.onAdShowFails();
            }
        }

        @Override
        public void onAdClosed() {
            if (end()) {
                callback.onAdClosed();
            }
        }

        private boolean end() {
            if (over) {
                return false;
            }
            over = true;
            // Only the unit that showed reloads; other units keep their loaded ads.
            unit.load();
            return true;
        }
    }

    /** The banner of one location: loads it, and shows it where it was asked for once loaded. */
    private class BannerSlot implements AdListeners.LoadListener, AdListeners.ShowListener {
        final String location;
        final String network;
        final Ad ad;
        boolean loading;
        /**
         * wanted, gravity and parentId record the last showBannerWithId call so that a later load
         * success can attach the banner.
         */
        boolean wanted;
        int gravity;
        int parentId;

        BannerSlot(String location, String network, Ad ad) {
            this.location = location;
            this.network = network;
            this.ad = ad;
        }

        void load() {
            // Unlike Unit.load this does not check isLoaded, so a loaded banner can be loaded
            // again.
            if (loading) {
                return;
            }
            loading = true;
            try {
                ad.load(this, true);
            } catch (Exception e) {
                e.printStackTrace();
                onAdLoadFails(ad);
            }
        }

        void attach() {
            View view = ad.getView();
            // parentId is android.R.id.content when showBanner was used.
            View parent = ((Activity) context).findViewById(parentId);
            // Nothing happens without a view or a ViewGroup parent, or when the view already sits
            // in that parent.
            if (view == null || !(parent instanceof ViewGroup) || view.getParent() == parent) {
                return;
            }
            // A view that still has a parent cannot be added elsewhere, so it leaves the old one
            // first.
            detach(view);
            ((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }

        @Override
        public void onAdLoadSuccess(Object ad) {
            SdkLog.log("AdController#banner loaded " + network + " at " + location);
            loading = false;
            if (wanted) {
                attach();
            }
        }

        @Override
        public void onAdLoadFails(Object ad) {
            SdkLog.log("AdController#banner load failed " + network + " at " + location);
            // No retry here; the next hasBanner or showBannerWithId starts another load.
            loading = false;
        }

        @Override
        public void onAdShow() {
            report(SdkEvents.AD_SHOW, network, location, AdManager.AdType.BANNER);
        }

        @Override
        public void onAdClicked() {
            report(SdkEvents.AD_CLICK, network, location, AdManager.AdType.BANNER);
        }

        @Override
        public void onAdShowFails() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdReward(boolean rewarded) {
        }
    }
}
