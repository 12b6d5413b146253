/*
 * Starts a real EditActivity under Robolectric from a "bitmapbytes" intent, as MainActivity builds
 * it. It then drives the editor's view with synthetic touch strokes and the editor's buttons
 * through performClick. Results are read back as pixel alpha from a fresh capture of the view.
 * Every coordinate is given in the photo's own pixels and shifted by left and top, which
 * startEditor computes once the view is laid out.
 */
package darkshadow.photo_background_editor.changer.eraser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import darkshadow.photo_background_editor.changer.eraser.R;
import darkshadow.photo_background_editor.changer.eraser.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's jobs, each from the intent that MainActivity sends, on a 300 x 200 red photo that
 * the editor centres in its view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {
    /**
     * Rebuilt for each test by startEditor, so strokes and undo history never carry over between
     * tests.
     */
    private EditActivity editor;
    private int left, top;

    public static File photoFile(int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void startEditor() throws Exception {
        Intent edit = new Intent().putExtra("bitmapbytes", Files.readAllBytes(photoFile(Color.RED).toPath()));
        editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // The photo is centred, so if the view were 480 wide, left would be (480 - 300) / 2 = 90.
        left = (editor.myView.getWidth() - 300) / 2;
        top = (editor.myView.getHeight() - 200) / 2;
    }

    /** Drags a finger across the photo from x 40 to 260, at y in the photo's own pixels. */
    private void drag(int y) {
        long t = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int x = 40; x <= 260; x += 10) {
            // All events share one time, t. The first event is DOWN at x 40 and the last is UP at
            // 260, with 21 MOVE events between them.
            editor.myView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + x, top + y, 0));
            action = x < 250 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
        }
    }

    /** The alpha of the editor's capture at (150, y) in the photo's own pixels. */
    private int alphaAt(int y) {
        // The capture starts fully transparent, so an alpha of 0 means the view drew nothing over
        // that pixel.
        Bitmap capture = Bitmap.createBitmap(editor.myView.getWidth(), editor.myView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.myView.draw(new Canvas(capture));
        return Color.alpha(capture.getPixel(left + 150, top + y));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void dragErasesAStrokeOffsetAboveTheFinger() {
        drag(150);
        // The finger ran along y 150, yet erasing happens 50 and 43 pixels above it. At 30 pixels
        // above (y 120) the photo is intact, which bounds the stroke's half-width.
        assertEquals(0, alphaAt(100));
        assertEquals(0, alphaAt(107));
        assertEquals(255, alphaAt(120));
        assertEquals(255, alphaAt(150));
    }

    @Test
    public void sizeAndOffsetChangeOnlyTheNextStroke() {
        drag(90);
        ((SeekBar) editor.findViewById(R.id.erase)).setProgress(60);
        ((SeekBar) editor.findViewById(R.id.seekOffset)).setProgress(100);
        drag(190);
        // The first stroke, drawn with the default settings, still sits 50 above its finger at y
        // 40 and stays narrow (y 55 is opaque). The second stroke, on y 190, erases 100 and 75
        // pixels above the finger but not 50.
        assertEquals(0, alphaAt(40));
        assertEquals(255, alphaAt(55));
        assertEquals(0, alphaAt(90));
        assertEquals(0, alphaAt(115));
        assertEquals(255, alphaAt(140));
    }

    @Test
    public void undoRedoAndResetTakeBackStrokes() {
        drag(100);
        click(R.id.btnUndo);
        assertEquals(255, alphaAt(50));
        click(R.id.btnRedo);
        assertEquals(0, alphaAt(50));

        click(R.id.btnUndo);
        // A new stroke after an undo empties the redo history, so the redo that follows only shows
        // a toast.
        drag(200);
        click(R.id.btnRedo);
        assertEquals("nothing more to redo", ShadowToast.getTextOfLatestToast());
        assertEquals(255, alphaAt(50));
        assertEquals(0, alphaAt(150));

        // Reset restores the whole photo and also clears the undo history.
        click(R.id.btnReset);
        assertEquals(255, alphaAt(150));
        click(R.id.btnUndo);
        assertEquals("nothing more to undo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesTheEditor() {
        click(R.id.btnBack);
        assertTrue(editor.isFinishing());
    }

    /** Erases a stroke at y 100, presses Background and returns the intent the editor sent. */
    private Intent eraseAndSave() {
        drag(150);
        // Any AsyncTask the click starts now runs on the calling thread. Idling the main looper
        // then delivers whatever the task posted back, such as the toast, the next activity and
        // finish().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.btnBackground);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the editor started nothing.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void backgroundSavesTheCutOutAndOpensTheBackgroundScreen() {
        Intent next = eraseAndSave();
        assertEquals(BackgroundChangerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(Constant.INT_FILEPATH));
        // The saved image is read in the view's coordinates, offset by left and top like the
        // captures.
        assertEquals(0, Color.alpha(saved.getPixel(left + 150, top + 100)));
        assertEquals(Color.RED, saved.getPixel(left + 150, top + 150));
    }

    @Test
    public void failedSaveKeepsTheEditorOpen() throws Exception {
        File files = editor.getFilesDir();
        // Replaces the files directory with a plain file of the same name, so the save cannot
        // create its output there.
        files.delete();
        files.createNewFile();
        assertEquals(null, eraseAndSave());
        assertEquals("image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The stroke survives the failed save.
        assertEquals(0, alphaAt(100));
    }

    @Test
    public void pickedBackgroundShowsThroughTheErasedStroke() throws Exception {
        Activity screen = Robolectric.buildActivity(BackgroundChangerActivity.class, eraseAndSave()).setup().get();
        screen.findViewById(R.id.btnBackground).performClick();
        ShadowActivity host = shadowOf(screen);
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns a file URI to a blue photo of the same size as the picker's result.
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile(Color.BLUE))));

        View content = screen.findViewById(android.R.id.content);
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shot));
        float[] points = {left + 150, top + 100, left + 150, top + 150};
        ((ImageView) screen.findViewById(R.id.ivCutout)).getImageMatrix().mapPoints(points);
        assertEquals(Color.BLUE, shot.getPixel((int) points[0], (int) points[1]));
        assertEquals(Color.RED, shot.getPixel((int) points[2], (int) points[3]));
    }
}
