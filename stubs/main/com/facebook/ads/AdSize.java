// Stand-in for the ad service (Audience Network), which cannot be reached here: it never has an ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
