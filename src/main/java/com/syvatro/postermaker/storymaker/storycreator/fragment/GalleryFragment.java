/*
 * Reads a folder path from its arguments and lists the direct image files of that folder, sorted
 * by path. They are shown in a grid whose adapter loads each thumbnail with Glide, centre-cropped.
 * A tap casts the host to SelectImagesActivity and passes it the file's Uri. The adapter is kept
 * in a static so the host can reach it while the view exists.
 */
package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.activity.SelectImagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images of one folder in a grid; a tap hands the image's Uri to
 * SelectImagesActivity.addImageSelected.
 */
public class GalleryFragment extends Fragment {

    /**
     * The argument key shared with GalaryFolderListFragment, which writes the path under it.
     */
    static final String FOLDER_PATH = "folderPath";

    // Static so that SelectImagesActivity can refresh the grid after a thumbnail is removed.
    public static BaseAdapter mGalleryAdapter;

    private ArrayList<File> images;

    /**
     * Matches by extension only, ignoring case: "IMG_1.JPG" counts, while ".gif" or ".webp" files
     * do not.
     */
    static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        images = new ArrayList<>();
        // The arguments must carry FOLDER_PATH. If listFiles returns null, the grid is simply
        // empty.
        File[] files = new File(getArguments().getString(FOLDER_PATH)).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isImage(file)) {
                    images.add(file);
                }
            }
        }
        GridView gvGallery = (GridView) view.findViewById(R.id.gvGallery);
        // Each new view replaces the static with its own adapter.
        mGalleryAdapter = new GalleryAdapter();
        gvGallery.setAdapter(mGalleryAdapter);
        gvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((SelectImagesActivity) getActivity()).addImageSelected(Uri.fromFile(images.get(position)));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The grid is gone: nothing is left for SelectImagesActivity to refresh.
        mGalleryAdapter = null;
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_gallery, parent, false);
            }
            ImageView ivGalleryImage = (ImageView) convertView.findViewById(R.id.ivGalleryImage);
            // Glide loads asynchronously into the possibly recycled ImageView, so a reused row
            // shows this position's image and not the old one.
            Glide.with(getActivity()).load(images.get(position)).centerCrop().into(ivGalleryImage);
            return convertView;
        }
    }
}
