/*
 * Gives subclass fragments their host as OnFragmentCallback while attached and clears it on
 * detach, so the field is only non-null between onAttach and onDetach.
 */
package com.syvatro.postermaker.storymaker.storycreator.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syvatro.postermaker.storymaker.storycreator.utils.OnFragmentCallback;

public class BaseFragment extends Fragment {

    public OnFragmentCallback onFragmentCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves the field null, so callers must check
        // it before use.
        if (context instanceof OnFragmentCallback) {
            this.onFragmentCallback = (OnFragmentCallback) context;
        } else {
            new StringBuilder().append(context.toString()).append(" must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        this.onFragmentCallback = null;
    }
}
