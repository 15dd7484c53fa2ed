/*
 * Feeds a ListView with small-category rows taken from a list of FirstCategory entries. The
 * activity flag passed in the constructor picks the mode: for "CommodityClassifyActivity" an extra
 * leading row shows "新增小分类" with an add icon, and every real entry moves down by one; in any other
 * mode rows map one-to-one to the list. getCount, getItem and getView must all apply the same
 * offset. One selected row, stored as a ListView position, gets a grey background.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.product.FirstCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品小分类列表适配器
 */

public class LvProductSecondCategoryAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 布局填充器
     */
    private final LayoutInflater inflater;
    /**
     * 分类集合
     */
    private List<FirstCategory> firstCategory;
    /**
     * 判断选中项
     */
    private int selectItem = -1;
    /**
     * 标示activity
     */
    private String activityFlag;

    /**
     * 构造方法
     *
     * @param context
     */
    public LvProductSecondCategoryAdapter(Context context, String activityFlag) {
        this.context = context;
        this.activityFlag = activityFlag;
        // Starts empty so getCount works before setList is called: it gives 1 in the leading-row
        // mode and 0 otherwise.
        firstCategory = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置列表数据
     *
     * @param firstCategory List集合
     */
    public void setList(List<FirstCategory> firstCategory) {
        // Only swaps the reference. The ListView shows the new data after notifyDataSetChanged is
        // called on this adapter.
        this.firstCategory = firstCategory;
    }

    @Override
    public int getCount() {
        if (activityFlag.equals( "CommodityClassifyActivity" )) {
            // The extra 1 is the leading "add" row. For example, 3 categories give 4 rows, and a
            // null list still gives the single add row.
            return firstCategory == null ? 1 : firstCategory.size() + 1;
        } else {
            return firstCategory == null ? 0 : firstCategory.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Row 0 maps to no category and returns null; row n maps to list entry n-1. This offset
        // holds for the leading-row mode only; in other modes row n maps to list entry n.
        if (!activityFlag.equals( "CommodityClassifyActivity" )) {
            return firstCategory.get(position);
        }
        return position >= 1 ? firstCategory.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_small_classification, parent, false);
            holder = new ViewHolder();
            holder.categoryName = ((TextView) convertView.findViewById(R.id.tv_small_category_name));
            holder.increaseImg = ((ImageView) convertView.findViewById(R.id.iv_new_small_category));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 is the add row only in the leading-row mode, so real entries are read at
        // position - 1, matching getItem.
        if (activityFlag.equals( "CommodityClassifyActivity" )) {
            if (position == 0) {
                holder.increaseImg.setVisibility(View.VISIBLE);
                holder.categoryName.setText("新增小分类");
            } else {
                // Hiding the icon here matters because a recycled view may come from the add row,
                // where the icon was visible.
                holder.increaseImg.setVisibility(View.GONE);
                FirstCategory firstCategory = this.firstCategory.get(position - 1);
                holder.categoryName.setText(firstCategory.sv_psc_name);
            }
        } else {
            FirstCategory firstCategory = this.firstCategory.get(position);
            holder.categoryName.setText(firstCategory.sv_psc_name);
        }
        // selectItem is compared against the ListView position, so in the leading-row mode it
        // already counts the add row. The default of -1 matches no row.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.rgb(241, 241, 241));
        } else {
            // Resets the background to transparent so a recycled view from the selected row does
            // not keep the grey.
            convertView.setBackgroundColor(0x0);
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * 小分类名称
         */
        TextView categoryName;
        /**
         * 新增
         */
        ImageView increaseImg;
    }

    /**
     * 设定选中的item
     *
     * @param selectItem
     */
    public void setSelectItem(int selectItem) {
        // Does not redraw. The highlight moves on the next getView pass, for example after
        // notifyDataSetChanged.
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }
}
