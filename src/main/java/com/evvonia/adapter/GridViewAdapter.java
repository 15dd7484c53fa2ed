/*
 * Backs a grid of function entries with two parallel arrays. The labels set the number of cells,
 * and the icons array needs at least as many entries.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;

/**
 * Grid of function entries: cell i shows icon icons[i] above label labels[i].
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mLabels;
    private final int[] mIcons;

    public GridViewAdapter(Context context, String[] labels, int[] icons) {
        mContext = context;
        mLabels = labels;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are the labels, so a click handler gets the text of the cell.
        return mLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused. Both the icon and the label are set on every
        // bind, so a reused cell shows its own entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_function, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_gv_function_icon)).setImageResource(mIcons[position]);
        ((TextView) convertView.findViewById(R.id.tv_gv_function_label)).setText(mLabels[position]);
        return convertView;
    }
}
