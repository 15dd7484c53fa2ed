/*
 * Fills a grid with a fixed first cell followed by one cell per PaymentCategories entry, so grid
 * cell i shows entry i-1. A cell is marked with a check image and orange text when its ecategoryid
 * equals the classId from setClassId. Once setItem stores a position other than -1, that grid
 * position decides the mark alone and the classId match is overridden. The setters do not refresh
 * the grid, so callers must notify after using them.
 */
package com.evvonia.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.payment.PaymentCategories;

import java.util.List;

/**
 * 账单-修改小分类-GVAdapter
 */
public class GvModifyExpenditureAdapter extends BaseAdapter {

    private List<PaymentCategories> paymentCategories;
    /**
     * -1 means no cell has been picked; otherwise a grid index that counts the fixed first cell.
     */
    private int position = -1;
    /**
     * Starts at 0 until setClassId is called; an entry whose ecategoryid is 0 would be marked from
     * the start.
     */
    private int classId;
    private class ViewHolder{
        private TextView name;
        private ImageView img;
    }
    public void setList(List<PaymentCategories> list){
        this.paymentCategories = list;
    }
    @Override
    public int getCount() {
        // The extra cell is the fixed first one, so a null list still gives 1 and four entries
        // give 5.
        return paymentCategories == null ? 1 : paymentCategories.size() +1;
    }

    @Override
    public Object getItem(int i) {
        return paymentCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A new row view is inflated only when none is given for reuse; the holder stored in the
        // tag saves repeated findViewById calls.
        if (view == null){
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gv_expenditure_small_category, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) view.findViewById(R.id.iv_category);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_category_name);
            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Cell 0 never reads the list, which lets the grid draw it while the list is still null.
        if (i==0){
            viewHolder.img.setImageResource(R.mipmap.ic_xinzeng_zhichu);
            viewHolder.name.setText("自定义");
        }else {
            // The list is offset by one because of the fixed cell, e.g. grid cell 3 shows entry 2.
            PaymentCategories  paymentCategory = paymentCategories.get(i-1);
            if (classId == paymentCategory.ecategoryid){
                viewHolder.img.setImageResource(R.mipmap.ic_duigou);
                viewHolder.name.setTextColor(Color.parseColor("#ffa200"));
            }else{
                viewHolder.img.setImageResource(R.mipmap.ic_zhongleitu);
                viewHolder.name.setTextColor(Color.parseColor("#000000"));
            }
            // For example, if classId matches the entry in cell 2 and setItem(4) was called, cell
            // 2 goes back to plain and only cell 4 is marked.
            if (this.position != -1) {
                if (this.position == i) {
                    viewHolder.img.setImageResource(R.mipmap.ic_duigou);
                    viewHolder.name.setTextColor(Color.parseColor("#ffa200"));
                } else {
                    viewHolder.img.setImageResource(R.mipmap.ic_zhongleitu);
                    viewHolder.name.setTextColor(Color.parseColor("#000000"));
                }
            }
            // With a null name the TextView keeps whatever text it already held.
            if (paymentCategory.ecategoryname != null) {
                viewHolder.name.setText(paymentCategory.ecategoryname);
            }
        }

        return view;
    }
    /**
     * Stores the grid index as given; the caller must refresh the grid for the mark to move.
     */
    public void setItem(int position){
        Log.i("rqj","position");
        this.position = position;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
