/*
 * Lists first-level categories by name and draws the row at the selected position in white and
 * every other row in light grey.
 */
package com.evvonia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.product.FirstCategory;

import java.util.List;

/**
 * 开单页面大分类列表适配器; the selected category is drawn white. The stock take uses it too.
 */
public class BillingActivityFirstCategoryAdapter extends BaseAdapter {
    private List<FirstCategory> mCategories;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. setSelectedItem
     * does not refresh the list, so callers follow it with notifyDataSetChanged.
     */
    private int mSelectedItem;

    public BillingActivityFirstCategoryAdapter(List<FirstCategory> categories) {
        mCategories = categories;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_first_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(mCategories.get(position).sv_pc_name);
        // The colour is set on every bind, because a recycled row may still carry the white of an
        // earlier selected row.
        convertView.setBackgroundColor(position == mSelectedItem ? Color.WHITE : Color.rgb(241, 241, 241));
        return convertView;
    }
}
