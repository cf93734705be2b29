/*
 * Keeps small values in the "sdk_cache" SharedPreferences and files in a "sdk_cache" folder under
 * the app's files dir, both reached through SdkEnv.context(), so SdkEnv.init must have run first.
 * Downloads and HTTP GETs run on one shared executor. fetch joins concurrent downloads of the same
 * file through the loading map, and deliver posts each result to the main thread, with null
 * meaning failure. Cached URLs are stored under the MD5 of the URL, and request bodies under "req"
 * plus that name, so a request can fall back to its last good body.
 */
package com.android.common;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Values kept across restarts (SharedPreferences), files cached by name in the app's files
 * folder, downloads and HTTP requests on a background executor with their callbacks on the main
 * thread.
 */
public class SdkCache {

    /**
     * result is the local file path for downloads and the response body for requests.
     */
    public interface CacheCallback {
        void onSuccess(int tag, String result);

        void onFailure(int tag);
    }

    /**
     * Made lazily by cache(); the package-private constructor makes callers outside the package go
     * through cache().
     */
    private static SdkCache instance;
    /**
     * A cached pool that makes threads as needed and reuses idle ones; they are daemon threads
     * named SdkCache.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "SdkCache");
        thread.setDaemon(true);
        return thread;
    });
    /** Downloads in progress by local file path, with the callbacks waiting for each. */
    private final Map<String, List<Waiter>> loading = new HashMap<>();

    /** One caller waiting on a download, with its own tag. */
    private static final class Waiter {
        /**
         * The tag handed back to this waiter's callback, which may differ from the tag of the
         * caller that started the download.
         */
        final int tag;
        final CacheCallback callback;

        Waiter(int tag, CacheCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }
    }

    SdkCache() {
    }

    public static synchronized SdkCache cache() {
        if (instance == null) {
            instance = new SdkCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkEnv.context().getSharedPreferences("sdk_cache", 0);
    }

    // ---- values

    public void saveObject(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Boolean, Integer, Long and Float keep their type, null removes the key, and anything
        // else is stored as its toString(); for example a Double 1.5 is stored as "1.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public boolean hasObject(String key) {
        return prefs().contains(key);
    }

    /** The stored number (a Double is kept as text), or null. */
    private Number number(String key) {
        // Reads through getAll() so that a value of any stored type can be examined without the
        // ClassCastException a typed getter would throw.
        Object value = prefs().getAll().get(key);
        if (value instanceof String) {
            try {
                // Text is parsed as a double, so getInt on "1.5" gives 1, and "abc" gives the
                // caller's default.
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return value instanceof Number ? (Number) value : null;
    }

    public int getInt(String key, int defValue) {
        Number value = number(key);
        return value != null ? value.intValue() : defValue;
    }

    public long getLong(String key, long defValue) {
        Number value = number(key);
        return value != null ? value.longValue() : defValue;
    }

    public String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        // Any stored type comes back as text; for example an int 3 comes back as "3".
        return value != null ? value.toString() : defValue;
    }

    // ---- files

    private File dir() {
        File dir = new File(SdkEnv.context().getFilesDir(), "sdk_cache");
        // Called every time, so a deleted folder is made again; on an existing folder mkdirs just
        // returns false.
        dir.mkdirs();
        return dir;
    }

    private File file(String name) {
        return new File(dir(), name);
    }

    /** Cache file name of a url: its hash, plus the url's file extension if it has a short one. */
    private static String nameOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path != null ? path.lastIndexOf('.') : -1;
        // The extension is kept only if the dot is at most five characters from the end: "b.png"
        // gives ".png" (5 - 1 = 4), while "a.backup" gives none (8 - 1 = 7). A url without a last
        // path segment gets no extension.
        String ext = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            StringBuilder sb = new StringBuilder();
            // The MD5 of the UTF-8 url as 32 hex characters, so the same url always maps to the
            // same file.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb + ext;
        } catch (Exception e) {
            // Falls back to the String hash in hex if the digest or the encoding throws.
            return Integer.toHexString(url.hashCode()) + ext;
        }
    }

    /**
     * Returns the path only if the file exists at this moment: the download started here runs on
     * the executor with no callback, so a missing file gives null on this call. activeCheck also
     * starts a refresh of an existing file.
     */
    public String cacheUrl(String url, boolean activeCheck) {
        File file = file(nameOf(url));
        if (!file.exists() || activeCheck) {
            fetch(-1, url, file, null);
        }
        return file.exists() ? file.getPath() : null;
    }

    /** A cached file is reported at once (and refreshed in the background if activeCheck). */
    public void cacheUrl(int tag, String url, boolean activeCheck, CacheCallback callback) {
        // An existing file is reported at once and, with activeCheck, refreshed with no callback;
        // a missing file is fetched and reported when the download ends.
        File file = file(nameOf(url));
        if (file.exists()) {
            if (activeCheck) {
                fetch(tag, url, file, null);
            }
            deliver(callback, tag, file.getPath());
        } else {
            fetch(tag, url, file, callback);
        }
    }

    public boolean isLoading(String url) {
        synchronized (loading) {
            // Uses the same path key as fetch, so this is true from the start of a download of
            // this url until its waiters are taken out.
            return loading.containsKey(file(nameOf(url)).getPath());
        }
    }

    public void download(int tag, String url, String name, CacheCallback callback) {
        // Saves under the caller's own name in the cache folder rather than under the hashed one.
        fetch(tag, url, file(name), callback);
    }

    /** Downloads url into file (through a temporary file), once for all callers waiting on it. */
    private void fetch(int tag, final String url, final File file, CacheCallback callback) {
        synchronized (loading) {
            List<Waiter> waiting = loading.get(file.getPath());
            // A download to this path is already running, so the caller joins its waiters and gets
            // the same result.
            if (waiting != null) {
                waiting.add(new Waiter(tag, callback));
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(new Waiter(tag, callback));
            loading.put(file.getPath(), waiting);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // The body is written to path + ".tmp" and renamed only once complete, so a broken
                // download never leaves a partial file under the real name.
                File tmp = new File(file.getPath() + ".tmp");
                try {
                    HttpURLConnection conn = open(url);
                    // Only a 2xx status counts; any other, such as 404, gives failure to every
                    // waiter.
                    if (conn.getResponseCode() / 100 == 2) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                            copy(in, out);
                        }
                        ok = tmp.renameTo(file);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    SdkLog.log("SdkCache: download " + url + " failed: " + e);
                }
                // Removes a temporary file left by a failed copy or rename; after a successful
                // rename there is none to remove.
                tmp.delete();
                SdkLog.log("SdkCache: download " + url + (ok ? " -> " + file : " failed"));
                List<Waiter> waiting;
                synchronized (loading) {
                    // The entry is removed before delivering, so a call made after this point
                    // starts a new download instead of joining the finished one.
                    waiting = loading.remove(file.getPath());
                }
                for (Waiter waiter : waiting) {
                    deliver(waiter.callback, waiter.tag, ok ? file.getPath() : null);
                }
            }
        });
    }

    /** Calls back on the main thread: onSuccess with result, or onFailure if result is null. */
    private static void deliver(final CacheCallback callback, final int tag, final String result) {
        // A null callback, as used for background refreshes, is skipped.
        if (callback == null) {
            return;
        }
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(tag, result);
                } else {
                    callback.onFailure(tag);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s for each read; exceeding either throws, which counts as a
        // failed result.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public boolean has(String name, boolean asset) {
        if (name == null) {
            return false;
        }
        if (asset) {
            // Opens the asset and closes it again just to learn whether it exists.
            InputStream in = openAsset(name);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return in != null;
        }
        return file(name).exists();
    }

    /** The cache file (or asset) of that name, or null if there is none. */
    public InputStream openCache(String name, boolean asset) {
        if (asset) {
            return openAsset(name);
        }
        try {
            // A missing file throws FileNotFoundException, an IOException, so the result is null.
            return new FileInputStream(file(name));
        } catch (IOException e) {
            return null;
        }
    }

    /** The cache file (or asset) of that name decoded, or null; the stream is closed after. */
    public Bitmap openBitmap(String name, boolean asset) {
        InputStream in = openCache(name, asset);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public String makeUri(String name, boolean asset) {
        return asset ? "file:///android_asset/" + name : Uri.fromFile(file(name)).toString();
    }

    public InputStream openAsset(String name) {
        try {
            return SdkEnv.context().getAssets().open(name);
        } catch (IOException e) {
            SdkLog.log("SdkCache: no asset " + name);
            return null;
        }
    }

    public String readText(String name, boolean cache, boolean asset) {
        if (name == null) {
            return null;
        }
        // With cache set, an existing cache file wins; otherwise the asset is read if asset is
        // set, and with neither the result is null. For example, cache true with no file and asset
        // true reads the asset.
        InputStream in = cache && file(name).exists() ? openCache(name, false) : asset ? openAsset(name) : null;
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    // ---- work

    public void asyncTask(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * GET url with params in its query. With cache, a good body is kept, and given back when a
     * later request fails (offline).
     */
    public void requestUrl(final int tag, final String url, final HashMap<String, String> params, final boolean cache,
                           final CacheCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // Kept under "req" plus the name of the url without params, so calls to one url
                // with different params share a single kept body.
                File kept = url != null ? file("req" + nameOf(url)) : null;
                try {
                    StringBuilder sb = new StringBuilder(url);
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                    }
                    HttpURLConnection conn = open(sb.toString());
                    int code = conn.getResponseCode();
                    if (code / 100 == 2) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try (InputStream in = conn.getInputStream()) {
                            copy(in, out);
                        }
                        body = out.toString("UTF-8");
                        // The raw bytes are saved so that a later failed call can return this
                        // body.
                        if (cache) {
                            try (OutputStream os = new FileOutputStream(kept)) {
                                os.write(out.toByteArray());
                            }
                        }
                    }
                    SdkLog.log("SdkCache: request " + sb + " -> " + code);
                    conn.disconnect();
                } catch (Exception e) {
                    SdkLog.log("SdkCache: request " + url + " failed: " + e);
                }
                // A failed connection or a non-2xx status leaves body null; the last kept body, if
                // there is one, is returned instead.
                if (body == null && cache && kept != null && kept.exists()) {
                    body = readText(kept.getName(), true, false);
                }
                deliver(callback, tag, body);
            }
        });
    }
}
