/*
 * Builds one MainCategoryModel per fixed title and shows them in a vertical list. A click stores
 * the chosen category's title in the shared Constants.selectedTempTitle and then starts
 * SubMainActivity, so the title is set before the new screen opens.
 */
package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.activity.SubMainActivity;
import com.syvatro.postermaker.storymaker.storycreator.adapter.MainCategoryAdapter;
import com.syvatro.postermaker.storymaker.storycreator.base.BaseFragment;
import com.syvatro.postermaker.storymaker.storycreator.mydata.MainCategoryModel;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.OnRecyclerClick;

import java.util.ArrayList;

/**
 * The category list; a click opens the templates of that category.
 */
public class MainCategoryFragment extends BaseFragment {

    // In the order of the assets category/cate_1..6.
    private static final String[] CATEGORIES = {"Wedding", "Food", "Cloude", "Photography", "Memories", "Travel"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is the RecyclerView itself, so the inflated view is cast directly
        // and returned as the fragment's view.
        RecyclerView recycler = (RecyclerView) inflater.inflate(R.layout.fragment_main_category, container, false);
        final ArrayList<MainCategoryModel> categories = new ArrayList<>();
        // Models are added in array order, so a list position matches the index in CATEGORIES.
        for (String title : CATEGORIES) {
            categories.add(new MainCategoryModel(title));
        }
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(new MainCategoryAdapter(categories, new OnRecyclerClick() {
            @Override
            public void onClick(int value, int position) {
                // value is used as the index into categories, and the position argument is not
                // read here.
                Constants.selectedTempTitle = categories.get(value).getHeaderTitle();
                startActivity(new Intent(getActivity(), SubMainActivity.class));
            }
        }));
        return recycler;
    }
}
