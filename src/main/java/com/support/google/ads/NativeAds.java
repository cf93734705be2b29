/*
 * Builds native ad views, scrollers and banners from the promotion items that DeliciousAds rotates
 * through, and keeps per-location state in static maps. Each view is inflated from a layout,
 * filled by bind, and placed over or removed from the current activity through DeliciousAds.place
 * and remove. next remembers the last item handed out, so successive views cycle through the ready
 * items instead of repeating the first. Load results reach listeners through SdkEnv.post, while
 * the show and scroller calls return or place views directly.
 */
package com.support.google.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.client.ClientNativeAd;
import com.android.client.ClientNativeAd.NativeAdClickListener;
import com.android.client.ClientNativeAd.NativeAdLoadListener;
import com.android.client.ClientNativeAd.NativeAdScrollListener;
import com.android.client.R;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.support.google.AdManager.AdItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Native ads, the native ad scroller and the native banner. No network serves natives in this
 * app, so they show the promotion items (see DeliciousAds); a view reports its show when it is
 * attached, and a click opens the item's store page; both go under the key "our".
 */
public class NativeAds {
    static final String KEY = "our";
    static final int TYPE = 5;
    /**
     * The last item handed out; next asks DeliciousAds for the one after it, so items cycle in
     * appId order.
     */
    private static AdItem last;
    /**
     * Items given out by show, keyed by location. This lets click(location) open the item the host
     * is drawing until close drops it.
     */
    private static final Map<String, AdItem> shown = new HashMap<>();
    /**
     * Scrollers built by peekScroller. They stay here after hideScroller, so showScroller can
     * place them again.
     */
    private static final Map<String, View> scrollers = new HashMap<>();
    /**
     * Banners now over the activity; hideBanner takes the entry out when it removes the view.
     */
    private static final Map<String, View> banners = new HashMap<>();

    /**
     * The location is ignored: any ready promotion item counts.
     */
    public static boolean has(String location) {
        return DeliciousAds.has();
    }

    /**
     * When no item is ready, last stays as it was, so the rotation resumes from the same point
     * later.
     */
    private static AdItem next() {
        AdItem item = DeliciousAds.next(last);
        if (item != null) {
            last = item;
        }
        return item;
    }

    private static Context context() {
        return SdkEnv.getActivity() != null ? SdkEnv.getActivity() : SdkEnv.context();
    }

    /**
     * A failure while building is swallowed, leaving whatever keys were put before it. The icon is
     * given as the cache URI of its downloaded file.
     */
    static String data(AdItem item) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", item.appId).put("packageName", item.packageName).put("title", item.title)
                    .put("description", item.description)
                    .put("icon", SdkCache.cache().makeUri("down" + item.iconName, false));
        } catch (Exception ignored) {
        }
        return o.toString();
    }

    /** Binds the item into the view's title, description, icon and action views. */
    static ClientNativeAd bind(final String location, View view, final AdItem item, final NativeAdClickListener listener) {
        final ClientNativeAd ad = new ClientNativeAd(location, view, data(item));
        // Each target view is optional; a layout without one of these ids just skips that part.
        TextView text = view.findViewById(R.id.native_ad_title);
        if (text != null) {
            text.setText(item.title);
        }
        text = view.findViewById(R.id.native_ad_description);
        if (text != null) {
            text.setText(item.description);
        }
        ImageView icon = view.findViewById(R.id.native_ad_icon);
        if (icon != null) {
            icon.setImageBitmap(SdkCache.cache().openBitmap("down" + item.iconName, false));
        }
        // One handler serves both the whole view and the action button. The caller's listener
        // hears of the click first, then the store page opens and the click is reported.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
            DeliciousAds.click(KEY, location, item, TYPE);
        };
        view.setOnClickListener(click);
        View action = view.findViewById(R.id.native_ad_action);
        if (action != null) {
            action.setOnClickListener(click);
        }
        // The show is reported once the view is on screen: at once if it is already attached, else
        // on its first attach. The listener removes itself, so later re-attaches send nothing
        // more.
        if (view.isAttachedToWindow()) {
            SdkEnv.sendEvent(SdkEvents.AD_SHOW, KEY, location, TYPE);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    SdkEnv.sendEvent(SdkEvents.AD_SHOW, KEY, location, TYPE);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return ad;
    }

    /**
     * Returns null, with nothing inflated, when no item is ready. The view is inflated without a
     * parent, so the caller decides where it goes.
     */
    private static ClientNativeAd make(String location, int layoutId, NativeAdClickListener listener) {
        AdItem item = next();
        return item == null ? null
                : bind(location, LayoutInflater.from(context()).inflate(layoutId, null), item, listener);
    }

    public static View peek(String location, int layoutId, NativeAdClickListener listener) {
        ClientNativeAd ad = make(location, layoutId, listener);
        return ad != null ? ad.getView() : null;
    }

    /**
     * The location is not used; the view is only detached from its parent.
     */
    public static void destroy(String location, View view) {
        DeliciousAds.remove(view);
    }

    /**
     * The callback goes through SdkEnv.post rather than running inside load; a null ad means
     * failure.
     */
    private static void answer(final NativeAdLoadListener listener, final ClientNativeAd ad) {
        if (listener != null) {
            SdkEnv.post(() -> {
                if (ad != null) {
                    listener.onNativeAdLoadSuccess(ad);
                } else {
                    listener.onNativeAdLoadFails();
                }
            });
        }
    }

    /** layout: a layout resource, else the common layout. */
    public static void load(String location, int layout, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        boolean isLayout;
        try {
            // getResourceTypeName throws for an id that is no resource, such as 0, which lands in
            // the catch. In either case, any id that is not a layout falls back to
            // native_ad_common.
            isLayout = "layout".equals(context().getResources().getResourceTypeName(layout));
        } catch (Exception e) {
            isLayout = false;
        }
        answer(loadListener, make(location, isLayout ? layout : R.layout.native_ad_common, clickListener));
    }

    /** Binds the next item into a view made before. */
    public static void reLoad(String location, View view, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        // A null view skips next, so the rotation does not move. Otherwise the same view object is
        // rebound with new texts, icon and handlers.
        AdItem item = view != null ? next() : null;
        answer(loadListener, item != null ? bind(location, view, item, clickListener) : null);
    }

    /** itemCount item views in the scroller layout's native_ad_scroller_content. */
    public static View peekScroller(String location, int itemCount, int itemLayoutId, int scrollerLayoutId,
                                    NativeAdClickListener clickListener, final NativeAdScrollListener scrollListener) {
        // Checked first so that each make below finds an item. When itemCount is above the number
        // of ready items, items repeat.
        if (!has(location)) {
            return null;
        }
        View scroller = LayoutInflater.from(context()).inflate(scrollerLayoutId, null);
        final ViewGroup content = scroller.findViewById(R.id.native_ad_scroller_content);
        for (int i = 0; i < itemCount; i++) {
            content.addView(make(location, itemLayoutId, clickListener).getView());
        }
        if (scrollListener != null) {
            // A one-element array, so the lambda can update the last reported position.
            final int[] index = {0};
            final View scroll = scroller.findViewById(R.id.native_ad_scroller);
            scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
                int i = 0;
                // Counts the children whose right edge is at or left of the scroll offset,
                // stopping at the last child. For example, with 300 px children laid out from 0
                // and an offset of 650, children 0 and 1 end at 300 and 600, so i becomes 2.
                while (i < content.getChildCount() - 1 && content.getChildAt(i).getRight() <= scroll.getScrollX()) {
                    i++;
                }
                // Only a change of position is passed on, so scrolling within one child stays
                // silent.
                if (i != index[0]) {
                    index[0] = i;
                    scrollListener.onNativeAdScrolled(i);
                }
            });
        }
        // Detaches any earlier scroller of this location before its map entry is replaced, so the
        // old one does not stay on screen untracked.
        hideScroller(location);
        scrollers.put(location, scroller);
        return scroller;
    }

    /** The location's scroller over the current activity: panel is its gravity, width (px, else full) its width. */
    public static void showScroller(String location, int panel, int width) {
        View scroller = scrollers.get(location);
        if (scroller != null) {
            // place detaches the scroller from any parent first, so calling this again moves it. A
            // width of 0 or less means full width.
            DeliciousAds.place(scroller, new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, panel));
        }
    }

    public static void hideScroller(String location) {
        // The map entry is kept, so the scroller can be shown again.
        DeliciousAds.remove(scrollers.get(location));
    }

    /** Shows the next item and gives its data as JSON (null if none is ready), for a host that draws it itself. */
    public static String show(String location) {
        AdItem item = next();
        if (item == null) {
            return null;
        }
        // Recording the item lets click open its store page later; a new show for the location
        // replaces it.
        shown.put(location, item);
        SdkEnv.sendEvent(SdkEvents.AD_SHOW, KEY, location, TYPE);
        return data(item);
    }

    public static void close(String location) {
        shown.remove(location);
    }

    public static void click(String location) {
        // Does nothing if show was never called for the location, or if close came after it.
        AdItem item = shown.get(location);
        if (item != null) {
            DeliciousAds.click(KEY, location, item, TYPE);
        }
    }

    /**
     * The common layout as a banner over the current activity: position "top" puts it at the top,
     * else the bottom; margin on its sides, margins from that edge.
     */
    public static boolean showBanner(String location, int width, int height, int margin, int margins, String position) {
        // Removes the location's previous banner first, so a call that fails also leaves no banner
        // shown.
        hideBanner(location);
        // With no current activity nothing is made and the rotation does not advance.
        ClientNativeAd ad = SdkEnv.getActivity() != null ? make(location, R.layout.native_ad_common, null) : null;
        if (ad == null) {
            return false;
        }
        boolean top = "top".equalsIgnoreCase(position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        // For example, margin 10, margins 20 and position "bottom" give gravity
        // BOTTOM|CENTER_HORIZONTAL and margins left 10, top 0, right 10, bottom 20.
        params.setMargins(margin, top ? margins : 0, margin, top ? 0 : margins);
        banners.put(location, DeliciousAds.place(ad.getView(), params));
        return true;
    }

    public static boolean showBanner(String location, String position, int margin, int margins) {
        return showBanner(location, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                margin, margins, position);
    }

    public static void hideBanner(String location) {
        // The entry leaves the map, so a second call has nothing to remove.
        DeliciousAds.remove(banners.remove(location));
    }
}
