/*
 * Lets the user erase parts of a picture passed in as bytes, then saves the result and opens the
 * background changer with the saved file's path. MyView decodes the picture and turns finger drags
 * into paths. On each draw it repaints the bitmap and replays every stored eraser path with a
 * clearing paint. The paths and undonePaths lists are shared by the view and by the undo, redo and
 * reset buttons. Two seek bars feed the stroke size and the finger offset into the view. The
 * background button captures the view's drawing cache through an AsyncTask and hands the saved
 * file to the next screen.
 */
package darkshadow.photo_background_editor.changer.eraser.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import darkshadow.photo_background_editor.changer.eraser.R;
import darkshadow.photo_background_editor.changer.eraser.model.DrawAction;
import darkshadow.photo_background_editor.changer.eraser.utils.Const;
import darkshadow.photo_background_editor.changer.eraser.utils.Constant;
import darkshadow.photo_background_editor.changer.eraser.utils.ImageEntity;
import darkshadow.photo_background_editor.changer.eraser.utils.MultiTouchController;
import darkshadow.photo_background_editor.changer.eraser.utils.MultiTouchEntity;
import darkshadow.photo_background_editor.changer.eraser.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hosts the eraser view and is the multi-touch callback target for the single entity held in
 * selectedEntity.
 */
public class EditActivity extends Activity implements View.OnClickListener , MultiTouchController.MultiTouchObjectCanvas<MultiTouchEntity>
{


    public MyView myView;
    boolean eraserOn, penOn;
    private Paint mPaint;
    Bitmap bmp;
    private float mX, mY;
    private Path mPath;
    private Paint mBitmapPaint;
    /**
     * Eraser actions in drawing order; onDraw replays all of them, and undo pops from the end.
     */
    private ArrayList<DrawAction> paths = new ArrayList<>();
    /**
     * Actions taken off by undo, newest last; starting any new stroke empties this list, so redo
     * only works straight after undo.
     */
    private ArrayList<DrawAction> undonePaths = new ArrayList<>();
    private Bitmap mBitmap;
    private Canvas mCanvas, myForegroundCanvas;
    private int width, height;
    int selectedColor = Color.TRANSPARENT;
    /**
     * Stroke size on a 0 to 255 scale; setEraserSize and getEraserSize convert to and from the 0
     * to 100 seek bar value.
     */
    private float STROKE_WIDTH = 20f;
    SeekBar erasersize;
    Button btnBack ;
    /**
     * Vertical gap in pixels between the finger and the eraser point, taken from seekOffset (0 to
     * 200).
     */
    int mOffset=50;
    SeekBar seekOffset ;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    private static final int UI_MODE_ROTATE = 1;
    private MultiTouchController.PointInfo currTouchPoint;
    MultiTouchEntity selectedEntity;
    private InterstitialAd mFacebookAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colored status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        final View mainView = getLayoutInflater().inflate(R.layout.content_edit, null);

        currTouchPoint = new MultiTouchController.PointInfo();

        // Set widget references from XML

        final LinearLayout llMainBackground=mainView.findViewById(R.id.llMainBackground);

        llMainBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing the listener first makes this run once, for the first layout only.
                llMainBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.d("TAG","Width : "+mainView.getWidth());
                Log.d("TAG","Height : "+mainView.getHeight());
                mWidth = mainView.getWidth();
                mHeight = mainView.getHeight();


            }
        });

        llCanvas = mainView.findViewById(R.id.llCanvas);

        btnBack = mainView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ImageButton btnBackground = mainView.findViewById(R.id.btnBackground);
        btnBackground.setOnClickListener(this);

        ImageButton btnUndo = mainView.findViewById(R.id.btnUndo);
        btnUndo.setOnClickListener(this);

        ImageButton btnRedo = mainView.findViewById(R.id.btnRedo);
        btnRedo.setOnClickListener(this);

        ImageButton btnReset = mainView.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        erasersize = mainView.findViewById(R.id.erase);
        // With a maximum of 80, STROKE_WIDTH can reach at most round(80 / 100 * 255) = 204.
        erasersize.setMax(80);

        erasersize.setProgress(20);

        seekOffset = mainView.findViewById(R.id.seekOffset);
        seekOffset.setMax(200);
        seekOffset.setProgress(50);

        myView = new MyView(this);
        // eraser size follows the seek bar
        myView.setEraserSize(erasersize.getProgress());
        // Round trip through the 0 to 255 scale: 20 becomes 51 and comes back as 20, so the bar
        // keeps its value.
        erasersize.setProgress(myView.getEraserSize()); // get current size
        eraserOn = true; // erasing; set to false to draw
        // Reuses llCanvas's own layout params, with centred gravity, for the view placed inside
        // it.
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) llCanvas.getLayoutParams();
        lllp.gravity = Gravity.CENTER;
        myView.setLayoutParams(lllp);
        llCanvas.addView(myView);
        myView.invalidate();
        // The view tree goes on screen only after myView has been added to llCanvas.
        setContentView(mainView);

        myView.setEraserSize(erasersize.getProgress());
        myView.invalidate(); // this triggers onDraw to be called
        // Both listeners attach after the initial setProgress calls, so those calls fire no
        // callbacks.
        seekOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only the cursor dot moves; recorded paths keep the offset that applied while
                // they were drawn, because it was subtracted from their touch points.
                mOffset=progress;
                myView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        erasersize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The new size affects the cursor ring and strokes started later; stored actions
                // keep their own width.
                myView.setEraserSize(erasersize.getProgress());
                myView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        Const.setFacebookTest();

        // The placement id comes from a string resource. loadAd starts the request, and onClick
        // shows the ad only once isAdLoaded reports true.
        mFacebookAds = new InterstitialAd(this, getResources().getString(R.string.fb_intertatials_ads));
        mFacebookAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                mFacebookAds.show();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        mFacebookAds.loadAd();
    }

@Override
public MultiTouchEntity getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
    float x = touchPoint.getX(); // get x,y
    float y = touchPoint.getY();
    // Only the entity in selectedEntity is hit-tested; a point outside it yields null.
    ImageEntity image = (ImageEntity) selectedEntity;
    // selectedEntity must hold an ImageEntity, since it is cast without a check.
    if (!image.containsPoint(x,y)) { // if point not contained, set to null
        image = null;
    }

    return image;
}
    /**
     * Reports the entity's centre, scale and angle to the controller, with uniform scale and
     * rotation enabled and anisotropic scale disabled.
     */
    public void getPositionAndScale(MultiTouchEntity img,
                                    MultiTouchController.PositionAndScale objPosAndScaleOut) {
        float centerX = img.getCenterX();
        float centerY = img.getCenterY();

        // Example: scaleX 1.2 and scaleY 0.8 give an average of 1.0 for the uniform scale.
        float averageScale = (img.getScaleX() + img.getScaleY()) / 2.0f;
        objPosAndScaleOut.set(centerX, centerY,
                true,  // uniformScale flag
                averageScale, // scale value to be used if anisotropic scaling not supported/disabled
                false,  // anisotropicScale flag
                img.getScaleX(),
                img.getScaleY(),
                true, // isRotate flag
                img.getAngle());
    }

    @Override
    public boolean pointInObjectGrabArea(MultiTouchController.PointInfo pointInfo, MultiTouchEntity multiTouchEntity) {
        // Returns false for every point, so no entity has a separate grab area.
        return false;
    }

    public void selectObject(MultiTouchEntity img, MultiTouchController.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        // A null entity leaves the previous selection in place; the touch point is stored either
        // way.
        if (img != null) selectedEntity = img;
    }

    public boolean setPositionAndScale(MultiTouchEntity img,
                                       MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {

        currTouchPoint.set(touchPoint);
        // The cast requires an ImageEntity; the controller receives whatever setPos reports.
        return ((ImageEntity) img).setPos(newImgPosAndScale);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Undo moves the newest action to undonePaths and redo moves it back, so undo followed
            // by redo restores the original order.
            case R.id.btnUndo:
                if (paths.size() > 0) {
                    undonePaths.add(paths.remove(paths.size() - 1));
                    myView.invalidate();
                } else
                    Toast.makeText(getApplicationContext(), "nothing more to undo", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnRedo:
                if (undonePaths.size() > 0) {
                    paths.add(undonePaths.remove(undonePaths.size() - 1));
                    myView.invalidate();
                } else
                    Toast.makeText(getApplicationContext(), "nothing more to redo", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnReset:
                // Reset empties paths but not undonePaths, so actions undone before the reset can
                // still be redone.
                paths.clear();
                myView.invalidate();
                break;
            case R.id.btnBackground:
                // Places the cursor ring and dot at -50, -50 so that they lie outside the view
                // before its drawing cache is captured.
                mX=-50;
                mY=-50;
                myView.invalidate();
                // The ad is shown only when it has finished loading; saving starts either way.
                if(mFacebookAds != null && mFacebookAds.isAdLoaded()) {
                    mFacebookAds.show();
                }
                new Image_save().execute();
                break;
        }
    }

    private int mWidth = 0, mHeight = 0;
    LinearLayout llCanvas;

    /**
     * Draws the picture with the erase strokes applied and turns touches into paths.
     */
    public class MyView extends View {
        /**
         * Moves shorter than 4 pixels on both axes are skipped, so small jitter adds no curve
         * segments.
         */
        private static final float TOUCH_TOLERANCE = 4;

        public MyView(Context context) {
            super(context);

            // Draw with a software layer
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // A software layer gives the view its own pixel buffer, in which the CLEAR mode
                // used in onDraw removes pixels already drawn there.
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            // The picture arrives as encoded bytes in the bitmapbytes extra. decodeByteArray gives
            // an immutable bitmap, so it is copied to a mutable ARGB_8888 one.
            byte[] bytes = getIntent().getByteArrayExtra("bitmapbytes");

            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            display.getSize(size);

            width = bmp.getWidth();
            height = bmp.getHeight();

            mPaint = new Paint(); // mPaint needs to be initialized
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // Initial width is 20 / 100 * 255 = 51; setEraserSize in onCreate replaces it.
            mPaint.setStrokeWidth(STROKE_WIDTH / 100 * 255);
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            // Scaling to its own size and then copying gives mBitmap as a separate mutable bitmap;
            // mCanvas and myForegroundCanvas both draw into it.
            mBitmap = Bitmap.createScaledBitmap(bmp, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
            mCanvas = new Canvas(mBitmap);
            myForegroundCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            // The cursor starts at the bitmap's centre.
            mX = mCanvas.getWidth() / 2;
            mY=mCanvas.getHeight()/2;


        }

        @Override
        protected void onDraw(Canvas canvas) {

            Log.d("Canvas","Height : "+canvas.getHeight());
            Log.d("Canvas","Width : "+canvas.getWidth());
            canvas.drawColor(Color.TRANSPARENT);
            // image centered in the view
            canvas.drawBitmap(mBitmap, (canvas.getWidth() - width) / 2, (canvas.getHeight() - height) / 2, mBitmapPaint);

            // The ring marks the eraser size at mX, mY; its radius is half the 0 to 100 size, e.g.
            // 10 px for size 20.
            Paint ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setColor(Color.parseColor("#66000000"));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(4.5f);
            canvas.drawCircle(mX, mY, myView.getEraserSize()/2, ringPaint);

            Paint dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
            dotPaint.setColor(Color.parseColor("#66000000"));
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setStrokeWidth(4.5f);
            // The dot sits mOffset below the eraser point, where the finger actually is, because
            // onTouchEvent subtracts the offset from the touch y.
            canvas.drawCircle(mX, mY+mOffset, 15, dotPaint);

            Paint paint = new Paint();
            paint.setTextSize(40);

            // replay the stored eraser strokes
            for (Iterator<DrawAction> i = paths.iterator(); i.hasNext(); ) {
                DrawAction action = i.next();
                // Only eraser actions are replayed. Each uses its stored width, e.g. 20 px for a
                // stroke drawn at size 20, and CLEAR wipes the pixels under the path.
                if (action.type.equals("eraser")) {
                    mPaint.setStrokeWidth(action.strokeWidth);


                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPath(action.path, mPaint);
                }
            }
            // The live path uses the current size. Once any eraser action has been replayed,
            // mPaint still carries CLEAR, so the live stroke clears pixels too.
            mPaint.setColor(selectedColor);
            mPaint.setStrokeWidth(myView.getEraserSize());

            canvas.drawPath(mPath, mPaint);

        }

        private void touch_start(float x, float y) {
            // A new stroke empties the redo list.
            undonePaths.clear();

            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Each segment curves through the previous point to the midpoint of the old and
                // new points; e.g. moving from (100,100) to (106,101) ends the segment at
                // (103,100.5).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }

        }

        private void touch_up() {
            // Closes the stroke at the last point. A fresh Path then replaces it, so pen strokes
            // are not kept in paths.
            mPath.lineTo(mX, mY);
            mPath = new Path();
        }

        private void touch_start_eraser(float x, float y) {
            undonePaths.clear();

            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        private void touch_move_eraser(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }

        }

        private void touch_up_eraser() {
            mPath.lineTo(mX, mY);

            // The stored width is the 0 to 100 size, which onDraw uses as a pixel width. The new
            // Path created afterwards keeps later strokes from altering the stored one.
            DrawAction d = new DrawAction(mPath, true, myView.getEraserSize());
            paths.add(d);
            mPath = new Path();

        }

        // stroke size as percentage (0 to 100), stored on a 0 to 255 scale
        public int getEraserSize() {
            // Example: a STROKE_WIDTH of 51 gives round(51 / 255 * 100) = 20.
            return Math.round(STROKE_WIDTH / 255 * 100);
        }

        public void setEraserSize(int newSize) {
            // The paint gets the 0 to 100 value itself as its pixel width, while STROKE_WIDTH
            // holds the 0 to 255 form.
            STROKE_WIDTH = Math.round((float) newSize / 100 * 255);
            mPaint.setStrokeWidth(newSize);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (eraserOn) {

                float x = event.getX();
                // eraser works above the finger by the chosen offset
                float y = event.getY() - mOffset;


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The width is reapplied at the start of each stroke, so a size change
                        // made between strokes takes effect.
                        mPaint.setStrokeWidth(myView.getEraserSize());
                        touch_start_eraser(x, y);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touch_move_eraser(x, y);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        touch_up_eraser();
                        invalidate();
                        break;
                }

            } else {
                // if eraser not on, do pen

                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touch_start(x, y);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touch_move(x, y);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        touch_up();
                        invalidate();
                        break;
                }

            }

            // Returning true keeps the view receiving the move and up events of the same gesture.
            return true;
        }
    }

    /**
     * Saves the view's current pixels and opens BackgroundChangerActivity with the saved file.
     */
    class Image_save extends AsyncTask<String, String, String> {
ProgressDialog pDialog;
String path="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(EditActivity.this);
            pDialog.setMessage("please wait Image is Saving........");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {

            // The drawing cache is read on the UI thread, so the capture is posted there with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If saving throws, path keeps its initial empty value and the editor stays open.
                        myView.setDrawingCacheEnabled(true);
                        path = Utils.saveToInternalStorage(myView.getDrawingCache(true), EditActivity.this);
                        myView.invalidate();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        myView.setDrawingCacheEnabled(false);
                    }
                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // An empty path means no file path was stored, so the user sees a message and stays on
            // this screen.
            if (path.isEmpty()) {
                Toast.makeText(getApplicationContext(), "image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(EditActivity.this, BackgroundChangerActivity.class);
            // The saved file's path travels under Constant.INT_FILEPATH; finish then closes this
            // screen.
            i.putExtra(Constant.INT_FILEPATH,path);
            startActivity(i);
            finish();
        }
    }

}
