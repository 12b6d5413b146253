package darkshadow.photo_background_editor.changer.eraser.model;

/**
 * The service's answer to ApiInterface.postAppInstallCount; Gson fills it.
 */
public class AppCountModel {
}
