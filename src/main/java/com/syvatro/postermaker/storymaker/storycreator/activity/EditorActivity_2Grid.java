/*
 * Builds a two-photo story editor: the two picked images go into masked cells of a template frame,
 * the user can move, pinch-scale and rotate each one, add text stickers, and then save, share or
 * preview the composed layout as a PNG. Startup decodes both photos off the UI thread in
 * GetResizedBitmaps, then wraps each in a SandboxView and places them into the two MaskFrameLayout
 * cells with mask and frame bitmaps loaded from assets. Text comes back from TextStyleActivity as
 * static fields, is drawn into a bitmap and added to layMain as a ClipArt sticker. Save, share and
 * preview first call disableall on every sticker, then draw layMain into a bitmap and record the
 * written file in Constants for later screens. A Facebook interstitial is loaded at startup and
 * shown, when ready, before the back button returns to Home.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syvatro.postermaker.storymaker.storycreator.FastBlur;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.ResizeImage;
import com.syvatro.postermaker.storymaker.storycreator.TextStyleActivity;
import com.syvatro.postermaker.storymaker.storycreator.TouchManager;
import com.syvatro.postermaker.storymaker.storycreator.Vector2D;
import com.syvatro.postermaker.storymaker.storycreator.clip.ClipArt;
import com.syvatro.postermaker.storymaker.storycreator.fragment.MaskFrameLayout;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.Functions;
import com.syvatro.postermaker.storymaker.storycreator.utils.MyImagePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class EditorActivity_2Grid extends Activity implements View.OnTouchListener{

    /**
     * Screen width in pixels, read once in findId; it sets the layMain size, the decode width of
     * the photos and the sticker area on newer platforms.
     */
    private int displaywidth;
    private Display screenDisplay;

    private String imagePath1;
    private String imagePath2;

    private ImageView imgSquareImage,imgSave,imgBack,imgAddText,imgShare,imgViewStory;
    private FrameLayout frameLayoutCenter,layMain,frameLayOne;
    private MaskFrameLayout maskLayOneFrame,maskLayTwoFrame;
    private Context context;

    /**
     * The two request codes tell onActivityResult whether a result came from the image picker
     * (123) or from TextStyleActivity (1).
     */
    private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
    private static int REQ_CODE = 1;
    /**
     * Next view id for a text sticker; it starts at 1000 and each added ClipArt takes the current
     * value before it is increased.
     */
    private int count=1000;
    private LinearLayout layoutContainer;
    private FrameLayout layPopupAdPlaceHolder;
    /**
     * While true, SandboxView touches are consumed without moving anything and sticker taps do not
     * call disableall; onBackPressed resets it when the ad container is closed.
     */
    private boolean IsNativeAdVisible=false;
    private View view1,view2;
    /**
     * Ids given to view1 and view2 in GetResizedBitmaps; SandboxView.onTouch compares against them
     * to choose which cell's mask to test.
     */
    private int sandboxViewId1,sandboxViewId2;
    /**
     * Last touch position in view coordinates, shared by both SandboxViews and overwritten on each
     * masked touch.
     */
    private int positionX,positionY,positionOfImageInGrid;
    Animation animation;
    /**
     * Bitmaps recycled and cleared in onBackPressed if still set and not yet recycled.
     */
    private Bitmap bitmpaTemp1=null,bitmpaTemp2=null,bitmpaTemp3=null;
    private Resources res;
    ClipArt clipArt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findId must run before the null check, because it is the only place imagePath1 and
        // imagePath2 are filled from the intent.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);
        AudienceNetworkAds.initialize(this);
        findId();

        // imagePath1 stays null unless the intent carried exactly two paths, so this check also
        // rejects a list of the wrong size.
        if (imagePath1 != null) {
            initFunction();
        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        layoutContainer.setVisibility(View.INVISIBLE);

        // Kept so onBackPressed can pass the ad-visibility flag to it with checkadVisibility.
        clipArt=new ClipArt(context);

        // Creates and starts loading interstitialAd here in onCreate, before the back button
        // listener below can be clicked and read it.
        fullscreenFB();

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A loaded ad is shown instead of navigating; Home is then opened from
                // onInterstitialDismissed. Without a loaded ad, Home opens at once.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(EditorActivity_2Grid.this, Home.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_right);
                }
            }
        });

        imgAddText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stickers are put into their disabled state before the text editor opens; the
                // text it returns arrives in onActivityResult under REQ_CODE.
                disableall();
                Intent intent = new Intent(EditorActivity_2Grid.this, TextStyleActivity.class);
                startActivityForResult(intent,REQ_CODE);
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // disableall runs before the layout is drawn into a bitmap, so every sticker's
                // disableAll has been applied at capture time.
                disableall();
                captureImage(layMain);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                disableall();
                // Share only runs when the temporary PNG was written, since it reads the path that
                // captureImageTemp stores in Constants.finalSavedFile.
                if (captureImageTemp(layMain))
                    Constants.shareFile(Constants.finalSavedFile.getAbsolutePath(),EditorActivity_2Grid.this,"");
            }
        });
        imgViewStory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                disableall();
                // ViewTempActivity is started only after a successful write into Constants, so the
                // preview has a file to show.
                if (!captureImageTemp(layMain))
                    return;
                Intent intent = new Intent(EditorActivity_2Grid.this, ViewTempActivity.class);
                startActivity(intent);
            }
        });
    }

    void findId(){
        context=this;
        res = getResources();

        // Expects exactly two image paths under the "imagePathList" extra; any other size leaves
        // both paths null.
        ArrayList<String> pathList = getIntent().getStringArrayListExtra("imagePathList");
        positionOfImageInGrid = Constants.frameGridType;

        if (pathList != null) {
            if (pathList.size() == 2) {
                imagePath1 = pathList.get(0);
                imagePath2 = pathList.get(1);
            }
        }

        screenDisplay= getWindowManager().getDefaultDisplay();
        displaywidth=screenDisplay.getWidth();
        frameLayoutCenter=findViewById(R.id.frameLayoutCenter);
        layMain=findViewById(R.id.layMain);
        imgSquareImage=findViewById(R.id.imgSquareImage);
        imgSave=findViewById(R.id.imgSave);
        imgBack=findViewById(R.id.imgBack);
        imgAddText=findViewById(R.id.imgAddText);
        imgShare=findViewById(R.id.imgShare);
        imgViewStory=findViewById(R.id.imgViewStory);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The grid layout is inflated with layMain only as the parent for layout params and
        // without attaching it, then it is added into frameLayoutCenter.
        View frameInflate = layoutInflater.inflate(R.layout.frameinflate_for2grid, layMain,false);
        frameLayoutCenter.addView(frameInflate);

        maskLayOneFrame = frameInflate.findViewById(R.id.maskLayOneFrame);
        maskLayTwoFrame = frameInflate.findViewById(R.id.maskLayTwoFrame);
        // The second cell forwards its touches through the activity's onTouch, which passes them
        // on to the first cell's SandboxView when there is one.
        maskLayTwoFrame.setOnTouchListener(this);
        frameLayOne = frameInflate.findViewById(R.id.frameLayOne);

        // Fixes the canvas size from the screen width: with a 1080 pixel display, layMain becomes
        // 980 wide and 1380 high, and captures use this size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layMain.getLayoutParams();
        params.width = (displaywidth - 100);
        params.height = (displaywidth + 300);
        layMain.setLayoutParams(params);

        layPopupAdPlaceHolder=findViewById(R.id.layPopupAdPlaceHolder);
        layoutContainer=findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
    }

    void initFunction(){

        // Decoding both photos happens off the UI thread; the cells are filled only later, in
        // onPostExecute, once view1 and view2 exist.
        new GetResizedBitmaps().execute();
    }

    /**
     * Sets each cell's mask and the frame background, then replaces the contents of each cell with
     * its SandboxView; view1 and view2 must already be created, which onPostExecute does just
     * before calling this.
     */
    private void manageOneFrameCollage(Drawable maskShapeDraw1, Drawable maskShapeDraw2, Drawable frameBackground) {
        maskLayOneFrame.setmDrawableMask(maskShapeDraw1);
        maskLayTwoFrame.setmDrawableMask(maskShapeDraw2);
        frameLayOne.setBackgroundDrawable(frameBackground);

        maskLayOneFrame.removeAllViews();
        maskLayOneFrame.addView(view1);

        maskLayTwoFrame.removeAllViews();
        maskLayTwoFrame.addView(view2);

    }

    private void chooseImage() {
        Intent intent = new Intent(this, MyImagePickerActivity.class);
        startActivityForResult(intent,CHOOSE_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result is decoded at screen width; when that decode returns a bitmap a
        // GetImageAsync is started, and when it fails a toast is shown and nothing changes.
        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            ResizeImage resizeImage = new ResizeImage(getApplicationContext());
            Bitmap bitmap = resizeImage.getBitmap(data.getStringExtra("NewImagePath"), displaywidth);
            if (bitmap != null) {
                new GetImageAsync().execute(new Bitmap[]{null});
            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
            }
        }
        // The text editor's result carries no extras; getText reads the static fields
        // TextStyleActivity left behind.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            getText();
        }
    }
    /**
     * Crops the largest centered square. For a 400x600 bitmap, newWidth and newHeight are both
     * 400, cropW goes from -100 to 0 and cropH is 100, giving the 400x400 region that starts 100
     * pixels down; a 600x400 bitmap gives cropW 100 and cropH 0.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {

        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width)? height - ( height - width) : height;

        int cropW = (width - height) / 2;
        cropW = (cropW < 0)? 0: cropW;

        int cropH = (height - width) / 2;
        cropH = (cropH < 0)? 0: cropH;

        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }
    private void getText() {
        // A null bitmap from textAsBitmap, as with empty text, makes AddBitmapOnFramelayout add
        // nothing.
        AddBitmapOnFramelayout(this, textAsBitmap(TextStyleActivity.strEditText, TextStyleActivity.textsize, TextStyleActivity.textcolor,TextStyleActivity.fontTypeFace));
    }
    /**
     * Makes a bitmap just large enough for one line of text. For an ascent of -20 and a descent of
     * 5 the baseline is 20 and the height is (int)(25.5) = 25, and the text is drawn with its top
     * at y 0.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface fontTypeFace) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(fontTypeFace);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = Math.abs(paint.ascent());
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Empty text measures to width 0, and Bitmap.createBitmap rejects a zero size, so null is
        // returned instead.
        if (width == 0) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
    /**
     * Wraps the sticker bitmap in a ClipArt sized to a display area, adds it to layMain so it is
     * included in captures, gives it the next id from count and attaches the tap listener that
     * calls disableall.
     */
    public void AddBitmapOnFramelayout(Context context, Bitmap bSticker) {
        int displayWidth;
        int displayHeight;
        if (bSticker != null) {
            try {
                // On API 17 and later, the sticker is sized to the stored screen width and the
                // display height, and the method returns before the reflection path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    displayWidth = displaywidth;
                    displayHeight = screenDisplay.getHeight();
                    View clipArtView = new ClipArt(context, bSticker, displayWidth, displayHeight);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                    return;
                } else {
                    displayWidth = 0;
                }
                // If Display lacks getRawHeight or getRawWidth, the NoSuchMethodException catch
                // adds the ClipArt at the display's own size.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    displayWidth = (Integer) mGetRawW.invoke(screenDisplay);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                }
                try {
                    displayHeight = (Integer) mGetRawH.invoke(screenDisplay);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    View clipArtView = new ClipArt(context, bSticker, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                }
                View clipArtView = new ClipArt(context, bSticker, displayWidth, displayHeight);
                layMain.addView(clipArtView);
                clipArtView.setId(count++);
                clipArtView.setOnClickListener(new clipArtClickListener());
            } catch (NoSuchMethodException e) {
                View clipArtView = new ClipArt(context, bSticker, displaywidth, screenDisplay.getHeight());
                layMain.addView(clipArtView);
                clipArtView.setId(count++);
                clipArtView.setOnClickListener(new clipArtClickListener());
            }

        }
    }


    /**
     * Draws layMain at its current size into an ARGB_8888 bitmap and writes it as a PNG named
     * "book" plus the current milliseconds into a folder named after the app on external storage.
     */
    private void captureImage(FrameLayout frameLayout) {
        Calendar now = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);

        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
        // mkdirs creates the folder and any missing parents.
        sd.mkdirs();
        File imageFile = new File(sd, "book" + now.getTimeInMillis() + ".png");

        MediaScannerConnection.scanFile(this, new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // try-with-resources closes the stream even when compress or flush throws, and any
        // exception ends in the failure toast.
        try (OutputStream fout = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

            // These statics hold the saved file, bitmap and path for other screens; they are set
            // only after the PNG has been written.
            Constants.finalSavedFile = imageFile;
            Constants.finalSavedBitmap = bitmap;
            Constants.finalSavedPath = Uri.parse(imageFile.getAbsolutePath());

            // The scanner broadcast asks the system to index the new file so it appears in gallery
            // apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(imageFile));
            this.sendBroadcast(mediaScanIntent);
            Toast.makeText(EditorActivity_2Grid.this, "Save Successfuly...",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EditorActivity_2Grid.this, "Could not save the image",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same capture and write as captureImage, but into a hidden ".temp" subfolder, with no success
     * toast, and it returns whether the write succeeded.
     */
    private boolean captureImageTemp(FrameLayout frameLayout) {
        Calendar now = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);

        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/.temp/");
        sd.mkdirs();
        File imageFile = new File(sd, "book" + now.getTimeInMillis() + ".png");

        MediaScannerConnection.scanFile(this, new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        try (OutputStream fout = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

            Constants.finalSavedFile = imageFile;
            Constants.finalSavedBitmap = bitmap;
            Constants.finalSavedPath = Uri.parse(imageFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns false, so share and preview stop here.
            Toast.makeText(EditorActivity_2Grid.this, "Could not save the image",Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Walks the view tree depth first, detaching each background drawable's callback and then
     * removing a group's children after its children are processed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            int i = 0;
            while (i < ((ViewGroup) view).getChildCount()) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
                i++;
            }
            // AdapterView subclasses throw UnsupportedOperationException from removeAllViews, and
            // the catch lets the walk continue past them.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException e) {
            }
        }
    }
    /**
     * Only direct ClipArt children of layMain are affected; the cells and other children are
     * skipped.
     */
    public void disableall() {
        for (int i = 0; i < layMain.getChildCount(); i++) {
            if (layMain.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) layMain.getChildAt(i)).disableAll();
            }
        }
    }
    public void onBackPressed() {
        // When the ad container is showing, back only closes it and clears the flag, and the
        // activity stays open.
        if (this.layoutContainer.getVisibility() == View.VISIBLE) {
            this.layPopupAdPlaceHolder.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            clipArt.checkadVisibility(IsNativeAdVisible);
            return;
        }
        // After super.onBackPressed the temporary bitmaps are recycled, the cell views are
        // released and the tree under R.id.parent is unbound.
        super.onBackPressed();

        if (this.bitmpaTemp1 != null && !this.bitmpaTemp1.isRecycled()) {
            this.bitmpaTemp1.recycle();
            this.bitmpaTemp1 = null;
        }
        if (this.bitmpaTemp2 != null && !this.bitmpaTemp2.isRecycled()) {
            this.bitmpaTemp2.recycle();
            this.bitmpaTemp2 = null;
        }
        if (this.bitmpaTemp3 != null && !this.bitmpaTemp3.isRecycled()) {
            this.bitmpaTemp3.recycle();
            this.bitmpaTemp3 = null;
        }

        view1=null;
        view2=null;
        unbindDrawables(findViewById(R.id.parent));
        System.gc();
    }

    /**
     * Sends the event to the frame's first child when it is a SandboxView, so the image handles
     * it; otherwise the frame itself receives it.
     */
    private void dispatchEventToView(FrameLayout view, MotionEvent event) {
        if (view.getChildAt(0) instanceof SandboxView) {
            view.getChildAt(0).dispatchTouchEvent(event);
        } else {
            view.dispatchTouchEvent(event);
        }
    }
    /**
     * Tapping any sticker calls disableall on every sticker unless the native ad is showing.
     */
    class clipArtClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (!IsNativeAdVisible) {
                disableall();
            }
        }
    }
    /**
     * Draws one bitmap and lets the user drag it with one finger or pinch and rotate it with two,
     * keeping its own position, scale and angle across draws.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class SandboxView extends View implements View.OnTouchListener {
        private final Bitmap bitmap;
        private final int width;
        private final int height;

        /**
         * Tracks up to two pointers and returns current and previous points and vectors for the
         * gesture maths in onTouch.
         */
        public TouchManager touchManager = new TouchManager(2);

        /**
         * Screen point where the bitmap's center is drawn; onDraw sets it to the view center on
         * the first draw.
         */
        private Vector2D position = new Vector2D();
        private Vector2D vca = null;
        private Vector2D vcb = null;
        private Vector2D vpa = null;
        private Vector2D vpb = null;
        private float angle = 0f;
        /**
         * Scale is a factor multiplied on each pinch step, and angle is kept in radians and turned
         * into degrees only when drawing.
         */
        private float scale = 1f;
        private boolean isInitialized = false;
        private Matrix transform = new Matrix();
        Paint paint;

        public SandboxView(Context context, final Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.setOnTouchListener(this);
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
        }

        /**
         * Converts radians to degrees for Matrix.postRotate; for example, PI/2 gives 90.
         */
        private float getDegreesFromRadians(float angle) {
            return (float) (angle * 180.0 / Math.PI);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The view has no size in the constructor, so the center is read on the first draw,
            // when getWidth and getHeight are known.
            if (!isInitialized) {
                position.set(this.getWidth() / 2, this.getHeight() / 2);
                isInitialized = true;
            }
            // The order matters: move the bitmap center to the origin, rotate and scale around it,
            // then move it to position. A 200x100 bitmap at position (300,400) with scale 1 and
            // angle 0 covers x 200..400 and y 350..450.
            transform.reset();
            transform.postTranslate(-this.width / 2f, -this.height / 2f);
            transform.postRotate(getDegreesFromRadians(angle));
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);
        }

        @Override
        public boolean onTouch(View view, MotionEvent me) {
            // Returning true consumes the touch while the ad is visible, so neither image moves.
            if (IsNativeAdVisible) {
                return true;
            }
            disableall();
            // Touches outside the view bounds, or on a transparent pixel of this cell's mask,
            // return false; the coordinates are used directly as pixels of the mask bitmap.
            if (view.getId() == sandboxViewId2) {
                positionX = (int) me.getX();
                positionY = (int) me.getY();
                // The strict comparisons also reject x or y equal to 0, and values equal to the
                // width or height, which are outside the bitmap.
                if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {
                    return false;
                }
                // A transparent mask pixel means the touch lies outside this cell's mask shape.
                // Returning false leaves the event unconsumed so another view can handle it.
                if (maskLayTwoFrame.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
                    return false;
                }
            }
            if (view.getId() == sandboxViewId1) {
                positionX = (int) me.getX();
                positionY = (int) me.getY();
                if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {
                    return false;
                }
                if (maskLayOneFrame.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
                    return false;
                }
            }

            // Previous point references are cleared on every event, so only values from this event
            // are used.
            vca = vcb = vpa = vpb = null;

            // Any error in the gesture maths is ignored, and the event is still reported as
            // handled.
            try {
                touchManager.update(me);

                // One finger moves the image by how far that pointer moved since the last event.
                if (touchManager.getPressCount() == 1) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    position.add(touchManager.moveDelta(0));
                } else if (touchManager.getPressCount() == 2) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);

                    Vector2D vc = touchManager.getVector(0, 1);
                    Vector2D vp = touchManager.getPreviousVector(0, 1);

                    float cd = vc.getLength();
                    float pd = vp.getLength();
                    // A previous distance of zero would divide by zero, so scale is left unchanged
                    // for that event.
                    if (pd != 0)
                        scale = (cd / pd) * scale;
                    // Rotation is the signed angle between the previous and current finger
                    // vectors, subtracted from the running angle.
                    angle -= Vector2D.getSignedAngleBetween(vc, vp);
                }
                // invalidate schedules onDraw, which rebuilds the matrix from the new position,
                // scale and angle.
                invalidate();
            } catch (Throwable t) {
            }
            return true;
        }
    }

    /**
     * Shows a blocking dialog, then crops the parameter bitmap to a centered square, blurs it with
     * radius 35 in the background and sets the result on imgSquareImage.
     */
    private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {
        ProgressDialog dialog = new ProgressDialog(EditorActivity_2Grid.this);

        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Work that runs here is off the UI thread, so it only computes the bitmap; the view
            // is updated in onPostExecute.
            return new FastBlur().fastblur(cropToSquare(params[0]), 35);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            dialog.dismiss();
            if (result != null) {
                imgSquareImage.setImageBitmap(result);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Decodes both photos in the background and, on the UI thread, builds the two SandboxViews,
     * picks the template assets and fills the grid; if either decode fails, the activity closes
     * with a toast.
     */
    class GetResizedBitmaps extends AsyncTask<String, Void, String> {
        Bitmap resizedBitmap2, resizedBitmap1;

        ProgressDialog dialog = new ProgressDialog(EditorActivity_2Grid.this);

        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            ResizeImage resizeImage1 = new ResizeImage(context);

            // Photos are decoded at two thirds of the screen width: with a 1080 pixel display the
            // target passed to ResizeImage is 720.
            resizedBitmap1 = resizeImage1.getBitmap(imagePath1, (int) (displaywidth / 1.5f));

            ResizeImage resizeImage2 = new ResizeImage(context);
            resizedBitmap2 = resizeImage2.getBitmap(imagePath2, (int) (displaywidth / 1.5f));

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            if (resizedBitmap1 != null && resizedBitmap2 != null) {
                view1 = new SandboxView(context, resizedBitmap1);
                view2 = new SandboxView(context, resizedBitmap2);

                // generateViewId exists from API 17; older platforms use the fixed ids 1 and 2.
                // Either way the ids are stored so SandboxView.onTouch can tell the cells apart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sandboxViewId1 = View.generateViewId();
                    view1.setId(sandboxViewId1);
                    sandboxViewId2 = View.generateViewId();
                    view2.setId(sandboxViewId2);
                } else {
                    view1.setId(1);
                    sandboxViewId1 = 1;
                    view2.setId(2);
                    sandboxViewId2 = 2;
                }


                // The template title chooses the asset name prefixes, compared case-insensitively.
                // A title matching none of the listed names leaves both prefixes null.
                String selectedTempTitle = Constants.selectedTempTitle, tempFrame = null, tempMask = null;

                if (selectedTempTitle.equalsIgnoreCase("wedding")) {
                    tempFrame = "one_frame1_";
                    tempMask = "one_mask1_";
                }
                if (selectedTempTitle.equalsIgnoreCase("food")) {
                    tempFrame = "two_frame1_";
                    tempMask = "two1_mask";
                }
                if (selectedTempTitle.equalsIgnoreCase("cloude")) {
                    tempFrame = "one_frame2_";
                    tempMask = "one_mask2_";
                }
                if (selectedTempTitle.equalsIgnoreCase("photography")) {
                    tempFrame = "two_frame2_";
                    tempMask = "two2_mask";
                }
                if (selectedTempTitle.equalsIgnoreCase("memories")) {
                    tempFrame = "one_frame3_";
                    tempMask = "one_mask3_";
                }
                if (selectedTempTitle.equalsIgnoreCase("travel")) {
                    tempFrame = "two_frame3_";
                    tempMask = "two3_mask";
                }

                // Asset numbers start at 1, so a background position of 0 with the "wedding" title
                // loads "templates/one_frame1_1" and the masks "templates/one_mask1_1_1" and
                // "templates/one_mask1_1_2".
                int tempId = Constants.tmpBackgroundPos + 1;
                Bitmap frameBitmap = Functions.getBitmapFromAsset(EditorActivity_2Grid.this, "templates/" + tempFrame + tempId);
                Bitmap maskBitmap1 = Functions.getBitmapFromAsset(EditorActivity_2Grid.this, "templates/" + tempMask + tempId + "_1");
                Bitmap maskBitmap2 = Functions.getBitmapFromAsset(EditorActivity_2Grid.this, "templates/" + tempMask + tempId + "_2");

                // The first mask goes with view1 in maskLayOneFrame and the second with view2 in
                // maskLayTwoFrame, matching the ids that onTouch checks.
                manageOneFrameCollage(new BitmapDrawable(res, maskBitmap1), new BitmapDrawable(res, maskBitmap2), new BitmapDrawable(res, frameBitmap));

                imgSquareImage.setBackgroundColor(Color.WHITE);

            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

    }
    InterstitialAd interstitialAd;
    /**
     * Creates the interstitial with the ad unit id from resources and starts loading it; only
     * dismissal has real work, opening Home with the same transition as the back button.
     */
    void fullscreenFB() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullFB3));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial displayed callback
            }
            // Dismissing the ad is the only path from a shown interstitial to Home, so navigation
            // waits until the user closes it.
            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
                Intent intent = new Intent(EditorActivity_2Grid.this, Home.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_right);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
// Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }
    /**
     * Releases the interstitial's resources when the activity is destroyed, if fullscreenFB
     * created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    /**
     * Handles touches on the second cell: when that cell holds a SandboxView, the event is also
     * sent into the first cell. Returning false leaves the event unconsumed for other listeners.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (this.maskLayTwoFrame.getChildCount() > 0 && (this.maskLayTwoFrame.getChildAt(0) instanceof SandboxView)) {
            dispatchEventToView(this.maskLayOneFrame, event);
        }
        return false;
    }
}
