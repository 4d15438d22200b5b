/*
 * Lets the user pick a fixed number of images for a frame, then opens the matching editor. The
 * target count is read once from Constants.frameGridType. The folder and gallery fragments in
 * R.id.fragHolder call addImageSelected and removeSelectedImage, which keep selectedImagesList and
 * the thumbnail strip in the same order and refresh the counter. From API 23 on, the folder list
 * is shown only after storage permission is granted. The Done controls open the editor only when
 * the list holds exactly the target count, passing the paths under "imagePathList".
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.fragment.GalaryFolderListFragment;
import com.syvatro.postermaker.storymaker.storycreator.fragment.GalleryFragment;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;

import java.util.ArrayList;

public class SelectImagesActivity extends Activity implements View.OnClickListener {

    /**
     * Holds one thumbnail view per selected image, in the same order as selectedImagesList. Each
     * view is tagged with its Uri so removeSelectedImage can find it.
     */
    private LinearLayout laySelectedPhotosList;
    /**
     * Selected image Uris as strings, in pick order, handed to the editor as is. Duplicates are
     * possible because adding never checks for an existing entry.
     */
    private ArrayList<String> selectedImagesList = new ArrayList<>();
    private TextView tvSeletedImageCount;
    private static final int REQUEST_PERMISSION = 111;
    private LinearLayout layImageCountDone;
    /**
     * Number of images the frame needs; SubMainActivity stores 1 or 2 in Constants.frameGridType
     * before this screen is reached.
     */
    private int sNoOfSelectedImage;
    private boolean pip = false;
    private boolean poster = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_images_activity);
        sNoOfSelectedImage = Constants.frameGridType;
        // Below API 23 storage permission is granted at install, so the folder list can be shown
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list")
                    .commit();
        }else {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // In this case the folder list is added later, from onRequestPermissionsResult,
                // once the user answers.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
            } else {
                getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list")
                        .commit();
            }
        }
        // findid must run before changeImageCount, which writes to tvSeletedImageCount.
        findid();
        changeImageCount();

    }

    private void findid()
    {

        laySelectedPhotosList = (LinearLayout) findViewById(R.id.laySelectedPhotosList);
        tvSeletedImageCount = (TextView) findViewById(R.id.tvSeletedImageCount);
        ((LinearLayout) findViewById(R.id.layDone)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layBack)).setOnClickListener(this);
        layImageCountDone = (LinearLayout) findViewById(R.id.layImageCountDone);
        layImageCountDone.setOnClickListener(this);
    }

    /**
     * Shows progress as "selected/target", e.g. "1/2" with one of two images picked, and "DONE"
     * once the counts are equal.
     */
    private void changeImageCount() {
        if (selectedImagesList.size() == sNoOfSelectedImage) {
            tvSeletedImageCount.setText("DONE");
        } else {
            tvSeletedImageCount.setText(selectedImagesList.size() + "/" + sNoOfSelectedImage);
        }
    }


    @Override
    public void onClick(View v) {
        // Both done controls apply the same rule: the editor opens only on an exact count match,
        // otherwise a toast asks for the full number.
        if (v.getId() == R.id.layImageCountDone) {
            if (sNoOfSelectedImage == selectedImagesList.size()) {
                changeActivity(sNoOfSelectedImage);
            } else {
                Toast.makeText(SelectImagesActivity.this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.layDone) {
            if (sNoOfSelectedImage == selectedImagesList.size()) {
                changeActivity(sNoOfSelectedImage);
            } else {
                Toast.makeText(SelectImagesActivity.this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.layBack) {
            // popBackStack only queues the pop, so the visibility test below sees the fragments as
            // they were at the click. Back closes the activity only when the folder list itself is
            // on screen.
            getFragmentManager().popBackStack();
            //back from path list
            GalaryFolderListFragment obj = (GalaryFolderListFragment) getFragmentManager().findFragmentByTag("folder_list");
            if (obj != null && obj.isVisible()) {
                finish();
            }
        }
    }

    /**
     * Counts 1 and 2 open the one- and two-image editors with the selected paths. Any other count
     * opens nothing, and the screen closes in every case.
     */
    private void changeActivity(int selectImageCount) {
        switch (selectImageCount) {
            case 1:
                Intent intent = new Intent(SelectImagesActivity.this, EditorActivity_1Grid.class);
                intent.putStringArrayListExtra("imagePathList", selectedImagesList);
                startActivity(intent);
                break;

            case 2:
                Intent _2grid = new Intent(SelectImagesActivity.this, EditorActivity_2Grid.class);
                _2grid.putStringArrayListExtra("imagePathList", selectedImagesList);
                startActivity(_2grid);
                break;

        }
        finish();
    }

    /**
     * Adds a picked image and returns true, or returns false when the list already holds more than
     * the target. Once the list is full, the newest pick replaces the last one: with a target of 2
     * and [a, b] selected, picking c gives [a, c] and the second thumbnail shows c.
     */
    public boolean addImageSelected(final Uri uriImage) {

        if (selectedImagesList.size() == sNoOfSelectedImage) {
            // The last child matches the last list entry because views and entries are added and
            // removed together.
            final View view = laySelectedPhotosList.getChildAt(sNoOfSelectedImage - 1);
            int size = (int) (getResources().getDimension(R.dimen.gallery_selected));
            ImageView selectedPhoto = view.findViewById(R.id.selected_photo);
            Glide.with(getApplicationContext()).load(uriImage.toString()).override(size, size).into(selectedPhoto);
            selectedImagesList.remove(selectedImagesList.size() - 1);
            selectedImagesList.add(uriImage.toString());
            // The tag must follow the entry, since removeSelectedImage matches views by tag.
            view.setTag(uriImage);
            ImageView removeItem = view.findViewById(R.id.iv_close);
            removeItem.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // Rebinding is needed because the old listener would try to remove the replaced Uri.
            removeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelectedImage(uriImage);
                }
            });

            return true;
        }

        // ArrayList.add always returns true, so only the size test decides this branch.
        if ((selectedImagesList.size() < sNoOfSelectedImage) && (selectedImagesList.add(uriImage.toString()))) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.list_item_selected_thumbnail, null);
            ImageView selectedPhoto = view.findViewById(R.id.selected_photo);
            ImageView removeItem = view.findViewById(R.id.iv_close);
            removeItem.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            //add tag to recognise added image uri
            view.setTag(uriImage);

            //add thumbnail to list
            laySelectedPhotosList.addView(view);

            int size = (int) (getResources().getDimension(R.dimen.gallery_selected));
            Glide.with(getApplicationContext()).load(uriImage.toString()).override(size, size).into(selectedPhoto);
            removeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelectedImage(uriImage);
                }
            });

            changeImageCount();
            if (selectedImagesList.size() >= 1) {
                laySelectedPhotosList.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A refusal, or an empty result from a cancelled dialog, closes the screen.
            case REQUEST_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list")
                            .commit();
                } else {
                    finish();
                }
                return;
            }

        }
    }

    /**
     * Removes the first entry equal to the Uri's string and the first thumbnail tagged with an
     * equal Uri, so a duplicate pick loses one copy per call. Returns false and changes nothing
     * when the Uri is not selected.
     */
    public boolean removeSelectedImage(Uri uri) {


        boolean result = selectedImagesList.remove(uri.toString());
        if (result) {
            changeImageCount();
            // The gallery adapter is a static field shared with GalleryFragment and may be null;
            // notifying it makes the grid rebind its items after the change.
            if (GalleryFragment.mGalleryAdapter != null) {
                GalleryFragment.mGalleryAdapter.notifyDataSetChanged();
            }
            for (int i1 = 0; i1 < laySelectedPhotosList.getChildCount(); i1++) {
                if (laySelectedPhotosList.getChildAt(i1).getTag().equals(uri)) {
                    laySelectedPhotosList.removeViewAt(i1);
                    break;
                }
            }
            if(selectedImagesList.size() == 0)
            {
                laySelectedPhotosList.setVisibility(View.GONE);
            }

        }
        return result;
    }
}
