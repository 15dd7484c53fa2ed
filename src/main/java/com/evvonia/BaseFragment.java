/*
 * Gives each fragment a layout helper, a flag for whether its view currently exists, and one
 * subscription group made on first use. The flag is set when setContentView inflates and is
 * cleared in onDestroyView. The group outlives view teardown and is ended only in onDestroy.
 */
package com.evvonia;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: inflates and binds their layout, tells whether the view exists,
 * and ends their network subscriptions when the fragment is destroyed.
 */
public class BaseFragment extends Fragment {
    private CompositeSubscription mCompositeSubscription;
    private boolean mViewCreated;

    public View setContentView(int layoutResId, ViewGroup container, LayoutInflater inflater) {
        // Inflated with attachToRoot false, so the caller returns the view from onCreateView and
        // the framework attaches it.
        View view = inflater.inflate(layoutResId, container, false);
        ButterKnife.bind(this, view);
        mViewCreated = true;
        return view;
    }

    public boolean isViewCreated() {
        return mViewCreated;
    }

    public CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
