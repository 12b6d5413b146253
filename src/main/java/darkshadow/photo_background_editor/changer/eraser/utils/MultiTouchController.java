package darkshadow.photo_background_editor.changer.eraser.utils;

/**
 * The types that multi-touch callbacks exchange. Nothing creates a controller, so no gesture
 * logic is here.
 */
public class MultiTouchController {

    public static class PointInfo {
        float x, y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
        }
    }

    public static class PositionAndScale {
        float xOff, yOff, scale, scaleX, scaleY, angle;

        /**
         * The flags tell which of the values a caller means to apply; ImageEntity.setPos takes
         * the centre, both scales and the angle.
         */
        public void set(float xOff, float yOff, boolean updateScale, float scale,
                        boolean updateScaleXY, float scaleX, float scaleY,
                        boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.scale = scale;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.angle = angle;
        }
    }

    public interface MultiTouchObjectCanvas<T> {
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);
    }
}
