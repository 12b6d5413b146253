// Stand-in for the ads SDK's type of the same name: the ad network can't be had here.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
