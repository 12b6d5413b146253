/*
 * Records one stroke as a path and a width. The first constructor keeps a colour with type "pen";
 * the second marks the type "eraser", whatever boolean it is given.
 */
package darkshadow.photo_background_editor.changer.eraser.model;

import android.graphics.Path;

public class DrawAction {
    public Path path;
    public int color;
    public String type = "pen";
    public float strokeWidth;
    public DrawAction(Path path, int color, float strokeWidth)
    {
        this.path=path;
        this.color=color;
        this.strokeWidth=strokeWidth;
    }
    public DrawAction(Path path, boolean type, float strokeWidth)
    {
        this.type="eraser";
        this.path=path;
        this.strokeWidth=strokeWidth;
    }
}
