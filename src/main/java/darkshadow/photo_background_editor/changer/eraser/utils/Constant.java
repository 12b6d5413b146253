/*
 * Shared string keys and labels; the fields are static but not final.
 */
package darkshadow.photo_background_editor.changer.eraser.utils;

public class Constant {
    static public String INT_FILEPATH = "filepath";
    static public String APP_NAME = "Photo Background";
    static public String BACKGROUND = "background";
}
