/*
 * Holds one category header title, fixed in the constructor and read back unchanged through its
 * getter.
 */
package com.syvatro.postermaker.storymaker.storycreator.mydata;

/**
 * One category of the home screen.
 */
public class MainCategoryModel {
    private final String headerTitle;

    public MainCategoryModel(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }
}
