// Stand-in for the ads SDK's type of the same name: the ad network can't be had here.
package com.facebook.ads;

public class AdSettings {
    static boolean sTestMode;

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }
}
