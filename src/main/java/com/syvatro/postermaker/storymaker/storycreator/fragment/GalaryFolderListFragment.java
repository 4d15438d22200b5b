package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.app.Fragment;

import com.syvatro.postermaker.storymaker.storycreator.activity.SelectImagesActivity;

// SKELETON: to be written
public class GalaryFolderListFragment extends Fragment {
    public GalaryFolderListFragment(SelectImagesActivity activity) {
    }
}
