/*
 * Builds a one-photo poster editor: the user's picked image is masked into a template frame, can
 * be panned, pinch-scaled and rotated, gets text stickers on top, and the composed poster can be
 * saved, shared or previewed as a PNG. onCreate runs findID to read the image path and size the
 * poster area, then GetResizedBitmaps scales the image off the UI thread and its onPostExecute
 * builds a SandboxView and installs the frame and mask assets chosen from Constants. Text comes
 * back from TextStyleActivity through onActivityResult, getText, textAsBitmap and
 * AddBitmapOnFramelayout. The capture methods draw layMain into a bitmap and publish it through
 * the static Constants.finalSaved* fields, which the share and preview actions read afterwards.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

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
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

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

/**
 * Activity state lives in the fields below; findID fills the view and display fields before any
 * other method uses them, and IsNativeAdVisible gates touch and click handling across the inner
 * classes.
 */
public class EditorActivity_1Grid extends FragmentActivity {

    /**
     * Request code for TextStyleActivity; onActivityResult matches it and then calls getText.
     */
    private static int REQ_CODE = 1;
    private static int OPEN_SHAREKIT_REQUEST_CODE = 3;
    /**
     * Next view id for an added ClipArt sticker; every add path does count++, so ids run 1000,
     * 1001, 1002 and so on.
     */
    private int count = 1000;
    private Context context;
    private Resources res;
    private LinearLayout layoutContainer;
    private FrameLayout frameLayout;
    Animation animation;

    private View view1;

    /**
     * While true, SandboxView consumes touches without moving the image, and sticker clicks skip
     * disableall; onBackPressed sets it back to false.
     */
    private boolean IsNativeAdVisible = false;
    ClipArt clipArt;
    /**
     * Request code for MyImagePickerActivity, matched in onActivityResult.
     */
    private static int CHOOSE_IMAGE_REQUEST_CODE = 123;

    /**
     * Set in findID only when the intent list holds exactly one path; if it stays null, onCreate
     * shows a toast and finishes.
     */
    private String imagePath1;

    private MaskFrameLayout maskLayOneFrame;

    private FrameLayout FrameLayOne;
    private ImageView imgAddText, imgSquareImage;
    private ImageView imgShare, imgBack;
    private ImageView imgViewStory, imgSave;
    /**
     * Last touch point inside the SandboxView, used as pixel coordinates into the mask bitmap for
     * the hit test.
     */
    private int positionX, positionY;

    /**
     * Released in onBackPressed when non-null and not yet recycled.
     */
    private Bitmap bitmpaTemp1 = null, bitmpaTemp2 = null;

    /**
     * sandboxViewId1 keeps the id given to the SandboxView so onTouch can tell that view apart
     * before running the mask hit test.
     */
    private int selectedImagesPosition1, sandboxViewId1;

    private Display displaymanager;
    /**
     * Screen width in pixels; it sizes the poster area, the scaled photo and the stickers.
     */
    private int displaywidth;

    private FrameLayout frameLayoutCenter, layMain;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView adds content, or the
        // window refuses it, so both window calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_editor);

        // The ad SDK is initialised before fullscreenFB creates and loads the interstitial used by
        // the back button.
        AudienceNetworkAds.initialize(this);
        // findID must run before everything else here: it sets context, res, imagePath1 and every
        // view reference the listeners and async task use.
        findID();
        fullscreenFB();
        // finish() does not return from onCreate, so the listener setup below still runs on the
        // failure path.
        if (imagePath1 != null) {
            initFunction();
        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        // onBackPressed checks this container's visibility; while it is visible, a back press only
        // closes it.
        layoutContainer.setVisibility(View.INVISIBLE);
        // This ClipArt is never added to a layout; onBackPressed uses it only to call
        // checkadVisibility(false).
        clipArt = new ClipArt(context);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every ClipArt child of layMain goes through disableAll before the layout is
                // drawn into the bitmap, so the capture holds the stickers in that state.
                disableall();
                captureImage(layMain);
            }
        });


        imgAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                // The text result comes back in onActivityResult under REQ_CODE and is turned into
                // a sticker by getText.
                startActivityForResult(new Intent(EditorActivity_1Grid.this, TextStyleActivity.class), REQ_CODE);
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the interstitial is loaded, Home is opened later by
                // onInterstitialDismissed; otherwise it is opened here at once. In both cases this
                // activity is not finished.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent homeScreen = new Intent(EditorActivity_1Grid.this, Home.class);
                    startActivity(homeScreen);
                    overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_right);

                }

            }
        });


        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disableall();
                // captureImageTemp sets Constants.finalSavedFile before it is read for sharing; if
                // writing fails, nothing is shared.
                if (captureImageTemp(layMain))
                    Constants.shareFile(Constants.finalSavedFile.getAbsolutePath(),
                            EditorActivity_1Grid.this, "");
            }

        });

        imgViewStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                disableall();
                // The preview opens only if the temporary capture succeeded. The intent carries no
                // extras, so the Constants.finalSaved* values set by captureImageTemp are the only
                // data this step passes along.
                if (!captureImageTemp(layMain))
                    return;
                Intent viewStory = new Intent(EditorActivity_1Grid.this, ViewTempActivity.class);
                startActivity(viewStory);
            }
        });
    }

    private void findID() {
        this.context = this;
        res = getResources();
        Intent intent = getIntent();
        // The list must hold exactly one path; a missing list, an empty list or two or more
        // entries all leave imagePath1 null.
        ArrayList<String> s = intent.getStringArrayListExtra("imagePathList");
        selectedImagesPosition1 = Constants.frameGridType;

        if (s != null && s.size() == 1) {
            imagePath1 = s.get(0);
        }

        displaymanager = getWindowManager().getDefaultDisplay();
        displaywidth = displaymanager.getWidth();

        frameLayoutCenter = (FrameLayout) findViewById(R.id.frameLayoutCenter);
        layMain = (FrameLayout) findViewById(R.id.layMain);
        imgSquareImage = (ImageView) findViewById(R.id.imgSquareImage);


        imgSave = (ImageView) findViewById(R.id.imgSave);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgAddText = (ImageView) findViewById(R.id.imgAddText);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgViewStory = (ImageView) findViewById(R.id.imgViewStory);


        // Inflating with layMain as parent but attach=false supplies layout params only; the view
        // is then attached to frameLayoutCenter.
        View view = getLayoutInflater().inflate(R.layout.frameinflate_for1grid, layMain, false);
        frameLayoutCenter.addView(view);
        maskLayOneFrame = (MaskFrameLayout) view.findViewById(R.id.maskLayOneFrame);
        FrameLayOne = (FrameLayout) view.findViewById(R.id.FrameLayOne);
        // The cast requires layMain to sit in a RelativeLayout. For a 1080-pixel screen the poster
        // becomes 980 wide and 1380 high.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layMain.getLayoutParams();
        params.width = (displaywidth - 100);
        params.height = (displaywidth + 300);
        layMain.setLayoutParams(params);

        frameLayout = (FrameLayout) findViewById(R.id.layPopupAdPlaceHolder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

    }

    private void initFunction() {
        // Resizing runs on a background thread; everything that depends on the result happens in
        // onPostExecute on the UI thread.
        new GetResizedBitmaps().execute();
    }

    /**
     * Scales the picked photo in the background, then on the UI thread wraps it in a SandboxView
     * and installs the template frame and mask around it.
     */
    class GetResizedBitmaps extends AsyncTask<String, Void, String> {

        Bitmap resizedBitmap1;
        /**
         * The dialog is made non-cancelable in onPreExecute and dismissed in onPostExecute, so the
         * screen stays blocked until loading ends.
         */
        ProgressDialog dialog = new ProgressDialog(EditorActivity_1Grid.this);


        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ResizeImage resizeImage = new ResizeImage(context);
            // The size passed is two thirds of the screen width, for example 1080 / 1.5 = 720.
            resizedBitmap1 = resizeImage.getBitmap(imagePath1, (int) (displaywidth / 1.5f));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // A null result means the path could not be decoded; the activity shows a toast and
            // closes.
            if (resizedBitmap1 != null) {
                view1 = new SandboxView(context, resizedBitmap1);
                // View.generateViewId exists only from API 17; older devices get the fixed id 1.
                // Either value is stored so onTouch can recognise this view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sandboxViewId1 = View.generateViewId();
                    view1.setId(sandboxViewId1);
                } else {
                    view1.setId(1);
                    sandboxViewId1 = 1;
                }
                // The template title picks the asset name prefixes, compared case-insensitively.
                // If no title matches, both stay null and string concatenation yields names that
                // start with "null".
                String tempFrame = null, tempMask = null;
                if (Constants.selectedTempTitle.equalsIgnoreCase("wedding")) {
                    tempFrame = "one_frame1_";
                    tempMask = "one_mask1_";
                }
                if (Constants.selectedTempTitle.equalsIgnoreCase("food")) {
                    tempFrame = "two_frame1_";
                    tempMask = "two1_mask";
                }
                if (Constants.selectedTempTitle.equalsIgnoreCase("cloude")) {
                    tempFrame = "one_frame2_";
                    tempMask = "one_mask2_";
                }
                if (Constants.selectedTempTitle.equalsIgnoreCase("photography")) {
                    tempFrame = "two_frame2_";
                    tempMask = "two2_mask";
                }
                if (Constants.selectedTempTitle.equalsIgnoreCase("memories")) {
                    tempFrame = "one_frame3_";
                    tempMask = "one_mask3_";
                }
                if (Constants.selectedTempTitle.equalsIgnoreCase("travel")) {
                    tempFrame = "two_frame3_";
                    tempMask = "two3_mask";
                }

                // tmpBackgroundPos counts from zero while asset names count from one: title
                // "wedding" with position 2 loads "templates/one_frame1_3" and
                // "templates/one_mask1_3".
                int tempId = Constants.tmpBackgroundPos + 1;

                Bitmap bitmap_tempFrame = Functions.getBitmapFromAsset(EditorActivity_1Grid.this, "templates/" + tempFrame + tempId);
                Bitmap bitmap_tempMask = Functions.getBitmapFromAsset(EditorActivity_1Grid.this, "templates/" + tempMask + tempId);
                // The mask drawable goes first and the frame drawable second, matching
                // manageOneFrameCollage's parameter order.
                manageOneFrameCollage(new BitmapDrawable(res, bitmap_tempMask), new BitmapDrawable(res, bitmap_tempFrame));

                imgSquareImage.setBackgroundColor(Color.WHITE);
                // The gesture hint appears only after the photo has been placed in the frame.
                customToast(context);
            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Crops a bitmap to its centre square and blurs it with radius 35 in the background, then
     * shows the result in imgSquareImage or a retry toast if it is null.
     */
    private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {
        ProgressDialog dialog = new ProgressDialog(EditorActivity_1Grid.this);


        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return new FastBlur().fastblur(cropToSquare(bitmaps[0]), 35);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            dialog.dismiss();
            if (bitmap != null) {
                imgSquareImage.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * The mask goes to the MaskFrameLayout, the frame becomes FrameLayOne's background, and old
     * children are removed so view1 is the only child being masked.
     */
    private void manageOneFrameCollage(Drawable drawable1, Drawable drawable2) {
        maskLayOneFrame.setmDrawableMask(drawable1);
        FrameLayOne.setBackgroundDrawable(drawable2);
        maskLayOneFrame.removeAllViews();
        maskLayOneFrame.addView(view1);
    }

    /**
     * Draws one bitmap through a matrix built from position, scale and angle, and updates those
     * three values from one- and two-finger touches.
     */
    public class SandboxView extends View implements View.OnTouchListener {

        private boolean isInitialized = false;
        private final Bitmap bitmap;
        private final int width;
        private final int height;
        private Matrix transform = new Matrix();
        private Vector2D position = new Vector2D();
        private Vector2D vpa = null;
        private Vector2D vpb = null;
        private Vector2D vca = null;
        private Vector2D vcb = null;
        private float scale = 1.0f;
        private float angle = 0f;
        /**
         * Built with 2; onTouch acts only on press counts of 1 and 2.
         */
        public TouchManager touchManager = new TouchManager(2);
        Paint paint;


        public SandboxView(Context context, Bitmap bitmapp) {
            super(context);
            this.bitmap = bitmapp;
            this.width = bitmapp.getWidth();
            this.height = bitmapp.getHeight();
            setOnTouchListener(this);
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

        }

        /**
         * Matrix.postRotate expects degrees while the angle is kept in radians; for example PI/2
         * becomes 90.
         */
        private float getDegreesFromRadians(float value) {
            return (float) (value * 180.0 / Math.PI);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The view's size is known only once it is laid out, so the image is centred on the
            // first draw: a 600x800 view puts it at (300, 400).
            if (!isInitialized) {
                position.set(getWidth() / 2, getHeight() / 2);
                isInitialized = true;
            }

            // Order matters: the bitmap centre is moved to the origin, then rotated and scaled
            // about it, then moved to position, so rotation and zoom pivot on the image centre. A
            // 720x480 bitmap is first shifted by (-360, -240).
            transform.reset();
            transform.postTranslate(-width / 2f, -height / 2f);
            transform.postRotate(getDegreesFromRadians(angle));
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Returning true consumes the event, so nothing moves while the ad flag is set.
            if (IsNativeAdVisible)
                return true;
            disableall();
            // Returning false on a down event also means this view gets no further events for that
            // gesture, so drags that start on a transparent mask pixel or at the edge never move
            // the image. The hit test reads the mask bitmap at view coordinates.
            if (view.getId() == sandboxViewId1) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                // touches outside the view or on a transparent mask pixel are not handled
                if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()
                        || maskLayOneFrame.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
                    return false;

                }
            }
            // The per-event points are cleared so values from an earlier event never carry over.
            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;
            try {
                touchManager.update(event);
                // One finger pans: the pointer's move delta is added to the centre position.
                if (touchManager.getPressCount() == 1) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    position.add(touchManager.moveDelta(0));
                } else if (touchManager.getPressCount() == 2) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);
                    // These locals shadow the fields and hold the finger-to-finger vectors, not
                    // single points.
                    Vector2D vca = touchManager.getVector(0, 1);
                    Vector2D vpa = touchManager.getPreviousVector(0, 1);
                    float currentDistance = vca.getLength();
                    float previousDistance = vpa.getLength();
                    if (previousDistance != 0) {
                        scale *= (currentDistance / previousDistance);
                    }
                    angle -= Vector2D.getSignedAngleBetween(vca, vpa);
                }
                // invalidate schedules onDraw, which rebuilds the matrix from the new values.
                invalidate();
            } catch (Throwable e) {
            }
            return true;
        }
    }

    private void chooseImage() {
        Intent intent = new Intent(this, MyImagePickerActivity.class);
        startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
    }

    /**
     * Casts the context to Activity to get its inflater and the toastcustom root, so the caller
     * must pass an Activity; the long toast is centred on screen.
     */
    public void customToast(Context context) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.designtoast,
                (ViewGroup) ((Activity) context).findViewById(R.id.toastcustom));
        TextView text = (TextView) layout.findViewById(R.id.texttoast);
        text.setText("Use fingers to adjust image");
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            ResizeImage resizeImage = new ResizeImage(getApplicationContext());
            Bitmap resizedBitmap = resizeImage.getBitmap(data.getStringExtra("NewImagePath"), displaywidth);
            if (resizedBitmap != null) {
                new GetImageAsync().execute((Bitmap) null);
            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
            }
        }
        // A text sticker is added only when TextStyleActivity returns RESULT_OK; the text itself
        // is read from static fields, not from data.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            getText();
        }
    }

    /**
     * Takes the largest centred square. 800x600 gives width 600, height 600, cropW 100 and cropH
     * 0; 600x800 gives height 800 - 200 = 600, cropW clamped from -100 to 0, and cropH 100.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width) ? height - (height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0) ? 0 : cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0) ? 0 : cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }


    /**
     * TextStyleActivity's static fields must already hold the text, size, colour and typeface when
     * this runs.
     */
    private void getText() {
        String yourText = TextStyleActivity.strEditText;
        AddBitmapOnFramelayout(this, textAsBitmap(yourText, TextStyleActivity.textsize, TextStyleActivity.textcolor, TextStyleActivity.fontTypeFace));
    }


    /**
     * Draws layMain at its current size into an ARGB_8888 bitmap and writes it as a PNG into a
     * folder named after the app on external storage. The layout must be measured, since a zero
     * width or height makes createBitmap throw.
     */
    private void captureImage(FrameLayout bitmap_layout) {
        Calendar c = Calendar.getInstance();

        int totalHeight = bitmap_layout.getHeight();
        int totalWidth = bitmap_layout.getWidth();
        Bitmap returnedBitmap = Bitmap
                .createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        bitmap_layout.draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name) + "/");
        dir.mkdirs();
        // The name is "book" followed by the current millisecond clock value, so two saves in the
        // same millisecond would use the same file.
        File file = new File(dir, "book" + c.getTimeInMillis() + ".png");
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // On success the three Constants.finalSaved* fields point at the new file and bitmap, and
        // a broadcast asks the media scanner to index it. On any exception they keep their old
        // values and an error toast appears.
        try (OutputStream fOut = new FileOutputStream(file)) {
            returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            Constants.finalSavedFile = file;
            Constants.finalSavedBitmap = returnedBitmap;
            // The Uri is parsed from a bare file path, so it has no scheme.
            Constants.finalSavedPath = Uri.parse(Constants.finalSavedFile.getAbsolutePath());
            Intent in1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            in1.setData(Uri.fromFile(file));
            sendBroadcast(in1);
            Toast.makeText(this, "Save Successfuly...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same as captureImage, but writes to a .temp subfolder, sends no scan broadcast and shows no
     * toast. Returns false, after a toast, when the file could not be written.
     */
    private boolean captureImageTemp(FrameLayout bitmap_layout) {
        Calendar c = Calendar.getInstance();
        int totalHeight = bitmap_layout.getHeight();
        int totalWidth = bitmap_layout.getWidth();
        Bitmap returnedBitmap = Bitmap
                .createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        bitmap_layout.draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name) + "/.temp/");
        dir.mkdirs();
        File file = new File(dir, "book" + c.getTimeInMillis() + ".png");
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        try (OutputStream fOut = new FileOutputStream(file)) {
            returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            Constants.finalSavedFile = file;
            Constants.finalSavedBitmap = returnedBitmap;
            Constants.finalSavedPath = Uri.parse(Constants.finalSavedFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Renders one line of text into a bitmap that just fits it: the baseline sits at |ascent|, and
     * the height is |ascent| + descent rounded, for example ascent -37.1 and descent 9.8 give 47.
     * Empty text measures width 0 and returns null, which AddBitmapOnFramelayout ignores.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface face) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(face);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = Math.abs(paint.ascent());
        int image_width = (int) (paint.measureText(text) + 0.5f);
        int image_height = (int) (baseline + paint.descent() + 0.5f);
        if (image_width == 0)
            return null;
        Bitmap image = Bitmap.createBitmap(image_width, image_height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Adds the bitmap as a movable ClipArt on the poster. Each added view takes the next id from
     * count, starting at 1000. On API 17 and above one view is added and the call returns; below
     * it the size comes from a reflective lookup.
     */
    public void AddBitmapOnFramelayout(Context context, Bitmap bitmap) {
        if (bitmap != null) {

            try {
                int displayWidth = 0, displayHeight;
                // On API 17 and above the sticker is sized from displaywidth and the display
                // height, and the method returns before the reflective lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    displayWidth = displaywidth;
                    int screenHeight = displaymanager.getHeight();
                    ClipArt clipArtView = new ClipArt(context, bitmap, displayWidth, screenHeight);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                    return;
                }
                // getRawHeight and getRawWidth are looked up by reflection; if either is absent,
                // the catch adds the sticker at the display's own size.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                // If invoking getRawWidth fails, a zero-size sticker is added and execution
                // continues with the height lookup below.
                try {
                    displayWidth = (Integer) mGetRawW.invoke(displaymanager);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, 0, 0);
                    layMain.addView(clipArtView);
                    clipArtView.setId(count++);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                }
                try {
                    displayHeight = (Integer) mGetRawH.invoke(displaymanager);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    ClipArt clipArtView = new ClipArt(context, bitmap, displayWidth, 0);
                    layMain.addView(clipArtView);
                    displayHeight = count++;
                    clipArtView.setId(displayHeight);
                    clipArtView.setOnClickListener(new clipArtClickListener());
                }

                ClipArt clipArtView = new ClipArt(context, bitmap, displayWidth,
                        displayHeight);
                layMain.addView(clipArtView);
                clipArtView.setId(count++);
                clipArtView.setOnClickListener(new clipArtClickListener());

            } catch (NoSuchMethodException e) {
                ClipArt clipArtView = new ClipArt(context, bitmap, displaywidth,
                        displaymanager.getHeight());
                layMain.addView(clipArtView);
                clipArtView.setId(count++);
                clipArtView.setOnClickListener(new clipArtClickListener());
            }

        }
    }

    /**
     * A click on any sticker runs disableall across all stickers unless the ad flag is set.
     */
    class clipArtClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!IsNativeAdVisible) {
                disableall();
            }
        }
    }

    /**
     * Walks the tree depth-first, detaching each background drawable's callback before removing
     * children. AdapterView subclasses throw UnsupportedOperationException from removeAllViews,
     * which is why that call is caught.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException e) {

            }
        }
    }

    /**
     * Only direct ClipArt children of layMain are reached; other views and nested stickers are
     * skipped.
     */
    public void disableall() {
        int childCount = layMain.getChildCount();
        for (int i = 0; i < childCount; i += 1) {
            if (layMain.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) layMain.getChildAt(i)).disableAll();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While the ad container is showing, back clears its placeholder, hides it and resets the
        // ad flag, and the activity stays open; only a later back press leaves.
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            clipArt.checkadVisibility(false);
            return;
        }


        // super.onBackPressed finishes the activity first; the bitmaps and the drawable callbacks
        // under R.id.parent are released afterwards.
        super.onBackPressed();

        if (bitmpaTemp1 != null && !bitmpaTemp1.isRecycled()) {
            bitmpaTemp1.recycle();
            bitmpaTemp1 = null;
        }
        if (bitmpaTemp2 != null && !bitmpaTemp2.isRecycled()) {
            bitmpaTemp2.recycle();
            bitmpaTemp2 = null;
        }

        view1 = null;

        unbindDrawables(findViewById(R.id.parent));
        System.gc();
    }

    /**
     * Creates the interstitial with the placement id from resources and starts loading it at once.
     * Only the dismissed callback acts, opening Home with the same slide transition the back
     * button uses when no ad is loaded.
     */
    void fullscreenFB() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullFB3));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent homeScreen = new Intent(EditorActivity_1Grid.this, Home.class);
                startActivity(homeScreen);
                overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_right);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is destroyed only if fullscreenFB created it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
