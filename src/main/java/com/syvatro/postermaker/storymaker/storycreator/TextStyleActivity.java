package com.syvatro.postermaker.storymaker.storycreator;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;

// SKELETON: to be written
public class TextStyleActivity extends Activity {
    public static String strEditText = "";
    public static float textsize = 40f;
    public static int textcolor = Color.BLACK;
    public static Typeface fontTypeFace = Typeface.DEFAULT;
}
