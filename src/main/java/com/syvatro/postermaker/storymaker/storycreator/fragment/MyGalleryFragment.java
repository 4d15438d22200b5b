package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.adapter.MyGalleryAdapter;
import com.syvatro.postermaker.storymaker.storycreator.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The posters that the editors saved, newest first, read again each time the page resumes.
 */
public class MyGalleryFragment extends BaseFragment {

    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView) inflater.inflate(R.layout.fragment_my_gallery, container, false);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Saved names carry the time they were written, so in reverse order the newest comes first.
        Collections.sort(paths, Collections.<String>reverseOrder());
        gridView.setAdapter(new MyGalleryAdapter(getActivity(), paths));
    }
}
