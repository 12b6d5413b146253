package darkshadow.photo_background_editor.changer.eraser.model;

/**
 * One item of the app and banner lists that ApiInterface fetches; Gson fills it.
 */
public class MoreAppsModel {
}
