/*
 * Wraps every layout in a vertical LinearLayout that holds the toolbar block above the screen's
 * own content.
 */
package com.evvonia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * A screen under the app's toolbar: the layout is shown below the toolbar block, whose title
 * follows setTitle and whose back icon finishes the screen.
 */
public class BaseToolbarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.layout_tool_bar, root);
        // Height 0 with weight 1 makes the content take all the space the toolbar leaves.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // This passes a View, so BaseActivity's int overload and its bind are skipped; the bind is
        // done at the end instead.
        super.setContentView(root);
        findViewById(R.id.iv_tool_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pushes the current title into the toolbar, because a title set before setContentView
        // found no title view to show it in.
        onTitleChanged(getTitle(), 0);
        ButterKnife.bind(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.tv_tool_bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
