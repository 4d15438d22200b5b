/*
 * Shows no layout of its own. On creation it opens the system content picker for any image type,
 * and when the picker returns it passes the chosen Uri on to its caller and finishes.
 */
package com.syvatro.postermaker.storymaker.storycreator.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lets the user pick one image and returns its Uri string as the extra "NewImagePath".
 */
public class MyImagePickerActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome reports RESULT_CANCELED: another request code, a cancelled pick, or no
        // data Uri. The caller therefore sees RESULT_OK only when a Uri string is present.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent result = new Intent();
            result.putExtra("NewImagePath", data.getData().toString());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
