package com.syvatro.postermaker.storymaker.storycreator.utils;

/**
 * Click callback of the recycler adapters: the clicked adapter position and a second value.
 */
public interface OnRecyclerClick {
    void onClick(int value, int position);
}
