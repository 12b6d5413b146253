/*
 * Builds a real EditActivity and calls its multi-touch callbacks directly, outside any gesture, on
 * an ImageEntity 100 wide and 50 high centred at (200, 200). It checks hit testing and reported
 * position, scale and angle before and after a move that also stretches and turns the entity.
 * Selecting null after selecting the entity still leaves it findable at a point inside its bounds.
 */
package darkshadow.photo_background_editor.changer.eraser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import darkshadow.photo_background_editor.changer.eraser.ui.EditActivity;
import darkshadow.photo_background_editor.changer.eraser.ui.EditorJobsTest;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchCallbacksTest {

    private static MultiTouchController.PointInfo point(float x, float y) {
        MultiTouchController.PointInfo point = new MultiTouchController.PointInfo();
        // PointInfo's fields are package-private, which this class can reach from the same
        // package.
        point.x = x;
        point.y = y;
        return point;
    }

    private static void assertReported(EditActivity editor, ImageEntity entity, float x, float y,
                                       float scaleX, float scaleY, float angle) {
        MultiTouchController.PositionAndScale out = new MultiTouchController.PositionAndScale();
        editor.getPositionAndScale(entity, out);
        assertEquals(x, out.xOff, 1e-4);
        assertEquals(y, out.yOff, 1e-4);
        // The reported single scale is expected to be the mean of the two, for example 1 and 1.2
        // give 1.1.
        assertEquals((scaleX + scaleY) / 2, out.scale, 1e-4);
        assertEquals(scaleX, out.scaleX, 1e-4);
        assertEquals(scaleY, out.scaleY, 1e-4);
        assertEquals(angle, out.angle, 1e-4);
    }

    @Test
    public void callbacksSelectHitTestReportAndMoveTheEntity() throws Exception {
        Intent edit = new Intent().putExtra("bitmapbytes", Files.readAllBytes(EditorJobsTest.photoFile(Color.RED).toPath()));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ImageEntity entity = new ImageEntity(100, 50, 200, 200);

        editor.selectObject(entity, point(200, 200));
        editor.selectObject(null, point(0, 0));
        // The point is 45 and 20 from the centre, inside half-sizes of 50 and 25.
        assertSame(entity, editor.getDraggableObjectAtPoint(point(245, 220)));
        // The point is only 30 below the centre, but that is beyond the half-height of 25.
        assertNull(editor.getDraggableObjectAtPoint(point(200, 230)));
        assertNull(editor.getDraggableObjectAtPoint(point(300, 340)));
        assertReported(editor, entity, 200, 200, 1, 1, 0);

        // Moved to (300, 300), 100 x 60 once scaled, then turned a quarter: 60 wide and 100 high.
        MultiTouchController.PositionAndScale moved = new MultiTouchController.PositionAndScale();
        moved.set(300, 300, true, 1.1f, true, 1, 1.2f, true, (float) (Math.PI / 2));
        assertTrue(editor.setPositionAndScale(entity, moved, point(300, 300)));
        // The point is 40 below the new centre. Turned back by a quarter, it lies 40 along the
        // entity's own x axis, within the half-width of 50.
        assertSame(entity, editor.getDraggableObjectAtPoint(point(300, 340)));
        // The point is 40 to the right. Turned back by a quarter, it lies 40 along the entity's y
        // axis, beyond the scaled half-height of 50 x 1.2 / 2 = 30.
        assertNull(editor.getDraggableObjectAtPoint(point(340, 300)));
        assertReported(editor, entity, 300, 300, 1, 1.2f, (float) (Math.PI / 2));
    }
}
