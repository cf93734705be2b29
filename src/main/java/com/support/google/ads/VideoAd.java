package com.support.google.ads;

/**
 * A rewarded video of one network's zone.
 */
public abstract class VideoAd extends FullScreenAd {
}
