package com.android.common;

import java.io.InputStream;
import java.util.HashMap;

public class SdkCache {
    public interface CacheCallback {
        void onSuccess(int tag, String result);
        void onFailure(int tag);
    }

    public static SdkCache cache() { return null; }
    public void saveObject(String key, Object value) { }
    public boolean hasObject(String key) { return false; }
    public int getInt(String key, int def) { return def; }
    public long getLong(String key, long def) { return def; }
    public String getString(String key, String def) { return def; }
    public String cacheUrl(String url, boolean activeCheck) { return null; }
    public void cacheUrl(int tag, String url, boolean activeCheck, CacheCallback callback) { }
    public boolean isLoading(String url) { return false; }
    public void download(int tag, String url, String name, CacheCallback callback) { }
    public boolean has(String name, boolean asset) { return false; }
    public InputStream openCache(String name, boolean asset) { return null; }
    public String makeUri(String name, boolean asset) { return null; }
    public InputStream openAsset(String name) { return null; }
    public String readText(String name, boolean cache, boolean asset) { return null; }
    public void asyncTask(Runnable r) { }
    public void requestUrl(int tag, String url, HashMap<String, String> params, boolean cache, CacheCallback callback) { }
}
