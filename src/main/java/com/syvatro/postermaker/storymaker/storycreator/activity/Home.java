/*
 * Builds a two-page ViewPager from a TabAdapter and links a TabLayout to it. Each tab's custom
 * view is then swapped between the adapter's selected and unselected versions as the selection
 * moves.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.fragment.MainCategoryFragment;
import com.syvatro.postermaker.storymaker.storycreator.fragment.MyGalleryFragment;
import com.syvatro.postermaker.storymaker.storycreator.utils.OnFragmentCallback;

/**
 * Start screen: the categories and the saved posters, in two tabs.
 */
public class Home extends FragmentActivity implements OnFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        // The order of the addFragment calls fixes the tab positions: 0 is Category and 1 is My
        // Posters.
        final TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), this);
        adapter.addFragment(new MainCategoryFragment(), "Category");
        adapter.addFragment(new MyGalleryFragment(), "My Posters");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has just created one tab per page, so the custom views can only be
        // set after it. The current page's tab gets the selected style.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(i == viewPager.getCurrentItem()
                    ? adapter.getSelectedTabView(i) : adapter.getTabView(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old custom view is cleared first, then replaced by the version for this
                // tab's position.
                tab.setCustomView(null);
                tab.setCustomView(adapter.getSelectedTabView(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(adapter.getTabView(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
