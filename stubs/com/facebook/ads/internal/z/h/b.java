// Stand-in for the ads library's error codes (only the one the ads service reports).
package com.facebook.ads.internal.z.h;

public class b {
    /** An ads service message that names no fitting ad. */
    public static final int m = 1;
}
