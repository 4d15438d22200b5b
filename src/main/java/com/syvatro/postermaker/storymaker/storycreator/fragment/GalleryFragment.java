package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.app.Fragment;
import android.widget.BaseAdapter;

// SKELETON: to be written
public class GalleryFragment extends Fragment {
    public static BaseAdapter mGalleryAdapter;
}
