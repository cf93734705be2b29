package com.support.google.ads;

/**
 * Event codes of the SDK's event bus (1 an ad shown, 2 an ad clicked).
 */
public class SdkEvents {
    /**
     * Passed as the first argument of SdkEnv.sendEvent.
     */
    public static final int AD_SHOW = 1;
    public static final int AD_CLICK = 2;
    public static final int MORE_GAME = 10;
}
