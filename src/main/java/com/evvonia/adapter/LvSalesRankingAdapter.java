/*
 * Renders a sales ranking: each row shows its rank, a name, and a bar chart built from the
 * matching value. data and names are parallel lists read by the same position. The row count comes
 * from data alone, so names needs at least as many entries as data.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.view.BarChartView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：销售排行界面销售数据排名适配器
 */

public class LvSalesRankingAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 布局填充器
     */
    private final LayoutInflater inflater;
    /**
     * 排行数据集合
     */
    private List<Double> data = new LinkedList<>();
    /**
     * 名称集合
     */
    private List<String> names = new ArrayList<>();
    /**
     * 构造方法
     *
     * @param context
     */
    public LvSalesRankingAdapter( Context context, List<Double> data, List<String> names) {
        this.context = context;
        // The lists are kept by reference, not copied, and getCount needs data to be non-null.
        this.data = data;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新排行数据
     * @param data
     */
    public void setData( List<Double> data, List<String> names) {
        // Replaces both lists together to keep them aligned by index. The ListView picks them up
        // after notifyDataSetChanged.
        this.data = data;
        this.names = names;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate( R.layout.item_lv_sales_ranking, parent, false );
            holder = new ViewHolder();
            holder.order = (TextView)convertView.findViewById( R.id.tv_order );
            holder.name = (TextView)convertView.findViewById( R.id.tv_name );
            holder.container = (FrameLayout) convertView.findViewById( R.id.fl_container );
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The rank is 1-based, so position 0 shows "1". It reflects list order, so data is
        // expected to arrive already sorted.
        holder.order.setText( (position + 1) + "" );
        holder.name.setText( names.get( position ) );

        // A new chart view is built on every bind with this row's value. The container is cleared
        // first so a recycled row holds only the current chart and not one per earlier bind.
        BarChartView barChartView = new BarChartView( context, data.get(position), 0 );
        holder.container.removeAllViews();
        holder.container.addView(barChartView);

        return convertView;

    }

    private class ViewHolder {
        private TextView order;
        private TextView name;
        private FrameLayout container;
    }
}
