/*
 * Placeholder screen with no logic of its own: it inflates `fragment_message` through the base
 * class's `setContentView` and returns that view.
 */
package com.evvonia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvonia.BaseFragment;
import com.evvonia.R;

public class MessageFragment extends BaseFragment {
    public MessageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setContentView(R.layout.fragment_message,container,inflater);
        return v;
    }
}
