package com.syvatro.postermaker.storymaker.storycreator.activity;

import androidx.fragment.app.FragmentActivity;

import com.syvatro.postermaker.storymaker.storycreator.utils.OnFragmentCallback;

// SKELETON: to be written
public class Home extends FragmentActivity implements OnFragmentCallback {
}
