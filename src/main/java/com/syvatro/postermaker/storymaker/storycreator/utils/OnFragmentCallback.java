package com.syvatro.postermaker.storymaker.storycreator.utils;

/**
 * Implemented by the activities that host a BaseFragment.
 */
public interface OnFragmentCallback {
}
