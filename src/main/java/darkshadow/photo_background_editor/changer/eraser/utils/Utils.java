package darkshadow.photo_background_editor.changer.eraser.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    /**
     * Writes the bitmap as a PNG, so erased parts stay transparent, into the app's internal
     * storage and returns the file's absolute path.
     */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) throws IOException {
        File file = new File(context.getFilesDir(), "image_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("could not write " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
