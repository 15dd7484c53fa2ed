package com.evvonia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvonia.BaseFragment;
import com.evvonia.R;

/**
 * Discover tab of the main screen; like the message tab, it only shows its layout.
 */
public class DiscoverFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_discover, container, inflater);
    }
}
