package darkshadow.photo_background_editor.changer.eraser.utils;

public class ImageEntity extends MultiTouchEntity {
    private final int mWidth, mHeight;

    public ImageEntity(int width, int height, float centerX, float centerY) {
        mWidth = width;
        mHeight = height;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    /**
     * True inside the image's bounds as scaled and rotated about its centre.
     */
    public boolean containsPoint(float x, float y) {
        double dx = x - mCenterX, dy = y - mCenterY;
        double cos = Math.cos(mAngle), sin = Math.sin(mAngle);
        // The point turned back by the angle, into the image's own axes.
        double localX = dx * cos + dy * sin;
        double localY = -dx * sin + dy * cos;
        return Math.abs(localX) <= mWidth * mScaleX / 2 && Math.abs(localY) <= mHeight * mScaleY / 2;
    }

    public boolean setPos(MultiTouchController.PositionAndScale newPos) {
        mCenterX = newPos.xOff;
        mCenterY = newPos.yOff;
        mScaleX = newPos.scaleX;
        mScaleY = newPos.scaleY;
        mAngle = newPos.angle;
        return true;
    }
}
