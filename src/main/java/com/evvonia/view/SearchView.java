package com.evvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The home page's search box: it shows its hint and only takes clicks, which open the commodity
 * search.
 */
public class SearchView extends TextView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
