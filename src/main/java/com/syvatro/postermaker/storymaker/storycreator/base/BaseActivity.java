package com.syvatro.postermaker.storymaker.storycreator.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the list screens: each fills its recycler in initRecycler.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initRecycler();
}
