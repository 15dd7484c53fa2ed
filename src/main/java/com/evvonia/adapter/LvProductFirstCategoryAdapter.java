/*
 * Lists first-level product categories by name and highlights the row at the selected position in
 * white, with the other rows in light grey. Callers set and read that selection through
 * setSelectItem and getSelectItem.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.product.FirstCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品大分类列表适配器
 */
public class LvProductFirstCategoryAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<FirstCategory> mCategories = new ArrayList<>();
    /**
     * -1 means no row is highlighted until a selection is set.
     */
    private int mSelectItem = -1;

    public LvProductFirstCategoryAdapter(Context context, String activityFlag) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<FirstCategory> categories) {
        // A null list is accepted, and getCount then reports no rows. The view is not refreshed
        // here.
        mCategories = categories;
    }

    @Override
    public int getCount() {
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
            convertView = mInflater.inflate(R.layout.item_lv_first_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(mCategories.get(position).sv_pc_name);
        // Set on every bind, so a recycled row does not keep the highlight of the row it showed
        // before.
        convertView.setBackgroundColor(position == mSelectItem ? Color.WHITE : Color.rgb(241, 241, 241));
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        // Only records the position; call notifyDataSetChanged afterwards for the colours to
        // change.
        mSelectItem = selectItem;
    }

    public int getSelectItem() {
        return mSelectItem;
    }
}
