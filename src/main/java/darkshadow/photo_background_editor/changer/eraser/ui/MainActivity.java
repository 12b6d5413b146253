/*
 * Opens the system image picker as soon as it is created, with no layout of its own. When the
 * answer arrives, it copies the chosen file's raw bytes into memory and starts EditActivity with
 * them under "bitmapbytes". It finishes itself after every result, whether picked, cancelled or
 * failed.
 */
package darkshadow.photo_background_editor.changer.eraser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo through the system picker and hands its bytes to the editor.
 */
public class MainActivity extends Activity {
    /**
     * Compared in onActivityResult, so results of any other request are ignored apart from the
     * closing finish().
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, so the loop stops on n <= 0. A
                // 20000-byte file takes three passes of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                Intent edit = new Intent(this, EditActivity.class);
                // The bytes go to the editor undecoded, and StartAppTest checks that they equal
                // the file's. The key must match the one the editor reads.
                edit.putExtra("bitmapbytes", bytes.toByteArray());
                startActivity(edit);
            } catch (IOException e) {
                // On a read failure the editor is never started.
                e.printStackTrace();
            }
        }
        // Runs on every path, including other request codes, so this screen never stays on top
        // after the picker returns.
        finish();
    }
}
