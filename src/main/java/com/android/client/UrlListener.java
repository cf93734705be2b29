package com.android.client;

/**
 * Result of caching a URL: the local path, or the failure, under the caller's tag.
 */
public interface UrlListener {
    /**
     * tag comes back as given, so one listener can tell several requests apart.
     */
    void onSuccess(int tag, String path);

    void onFailure(int tag);
}
