/*
 * Drives the app's start-up path the way the system would, but with Robolectric answering the
 * image picker. The first test also checks the picker intent's action and type and that the editor
 * receives the file byte for byte. The second test checks that a cancelled pick ends MainActivity
 * without starting anything.
 */
package darkshadow.photo_background_editor.changer.eraser.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app with Robolectric as its host: launches MainActivity, answers its picker with a
 * photo (-Dphoto=FILE, else a small one made here), starts the editor with the intent that
 * MainActivity sent and writes its screen to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsTheEditorWithThePickedPhoto() throws Exception {
        // Read from the JVM's system properties, so a run can pass any photo on disk. Without it,
        // a 300 x 200 red PNG is written to a temp file.
        String given = System.getProperty("photo");
        File photo = given != null ? new File(given) : EditorJobsTest.photoFile(Color.RED);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity host = shadowOf(main);
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // MainActivity reads the file synchronously inside this call, so by the next line it has
        // already started the editor and finished.
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(main.isFinishing());

        // The picker intent was already taken above, so the next started activity is the editor
        // intent.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, host.getNextStartedActivity()).setup().get();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), editor.getIntent().getByteArrayExtra("bitmapbytes"));

        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory. FileOutputStream throws
        // FileNotFoundException if a target directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void cancelledPickFinishesWithoutTheEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity host = shadowOf(main);
        // Here the next started activity is the picker intent itself. It is answered with a cancel
        // and null data.
        host.receiveResult(host.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertNull(host.getNextStartedActivity());
    }
}
