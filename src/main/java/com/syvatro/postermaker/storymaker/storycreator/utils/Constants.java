/*
 * Holds static fields that one screen writes and a later screen reads, plus a helper that shares a
 * PNG through the app's file provider. The fields are plain statics, so a value lasts until the
 * next write or until the process ends.
 */
package com.syvatro.postermaker.storymaker.storycreator.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * State handed from one screen to the next.
 */
public class Constants {
    public static final int REQUEST_RESULT_SAVE = 101;

    public static String selectedTempTitle;
    public static int tmpBackgroundPos;
    public static int frameGridType;
    public static int deleteSelectedPos;

    public static File finalSavedFile;
    public static Bitmap finalSavedBitmap;
    public static Uri finalSavedPath;

    /**
     * Sends the PNG at path, with text where there is some, to a chooser.
     */
    public static void shareFile(String path, Activity activity, String text) {
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app, and that provider must cover the file's directory, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null && !text.isEmpty()) {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Without this flag the receiving app could not open the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
