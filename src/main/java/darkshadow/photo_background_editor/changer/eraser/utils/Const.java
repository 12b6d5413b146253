package darkshadow.photo_background_editor.changer.eraser.utils;

import com.facebook.ads.AdSettings;

public class Const {
    /**
     * Puts the ads SDK into test mode, so it serves test ads only.
     */
    public static void setFacebookTest() {
        AdSettings.setTestMode(true);
    }
}
