// Stand-in for the ads library's ad types (only the one the ads service checks).
package com.facebook.ads.internal.r;

public enum b {
    REWARDED_VIDEO
}
