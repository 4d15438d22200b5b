package com.syvatro.postermaker.storymaker.storycreator.utils;

import android.app.Activity;

// SKELETON: to be written
public class MyImagePickerActivity extends Activity {
}
