/*
 * Supplies pager pages from fragments registered through addFragment, keeping each title at the
 * same index as its fragment. Tab views are inflated from the custom_tab layout by getTabView and
 * getSelectedTabView, the latter tinting the title with colorAccent.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syvatro.postermaker.storymaker.storycreator.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter  extends FragmentStatePagerAdapter {
    /**
     * Filled only through addFragment together with mFragmentTitleList, so both lists always have
     * the same length and index i of one matches index i of the other.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private Context context;
    TabAdapter(FragmentManager fragmentManager, Context context)
    {

        super(fragmentManager);
        this.context=context;
    }
    @Override
    public Fragment getItem(int i)
    {
          // Returns the registered instance itself; a position beyond the added fragments throws
          // IndexOutOfBoundsException.
          return mFragmentList.get(i);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }
    @Override
    public int getCount() {
        return mFragmentList.size();
    }
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tabTextView);
        tv.setText(mFragmentTitleList.get(position));

        return view;
    }
    public View getSelectedTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tabTextView);
        tv.setText(mFragmentTitleList.get(position));
        tv.setTextColor( ContextCompat.getColor(context,R.color.colorAccent) );
        return view;
    }

    /**
     * No title is returned here; titles appear only through the tab views built below.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
