package darkshadow.photo_background_editor.changer.eraser.utils;

/**
 * Something on the canvas that multi-touch moves, scales and rotates about its centre. The angle
 * is in radians.
 */
public abstract class MultiTouchEntity {
    protected float mCenterX, mCenterY;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mAngle;

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getAngle() {
        return mAngle;
    }
}
