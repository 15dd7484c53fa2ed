/*
 * Shows a ranking in the order of the list it is given. Each row shows its place, the name, the
 * receivable amount and a count.
 */
package com.evvonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品/会员排行适配器: rank, name, revenue and count of each entry.
 */
public class CommodityAnalysisAdapter extends BaseAdapter {
    private List<SaleStatisticUser> mList = new ArrayList<>();

    public void setList(List<SaleStatisticUser> list) {
        // Null becomes an empty list, so getCount and getView never see null.
        mList = list != null ? list : new ArrayList<SaleStatisticUser>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_commodity_analysis, parent, false);
        }
        // The rank is the position plus one, so the first row reads "1". A null receivable shows
        // as "￥0".
        SaleStatisticUser item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText((position + 1) + "");
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.sv_mr_name);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("￥" + (item.order_receivable != null ? item.order_receivable : 0));
        // count is preferred and orderciunt is the fallback. The Object cast keeps this a choice
        // between references, so neither side is unboxed. When both are null, the count text is
        // empty.
        Object count = item.count != null ? (Object) item.count : item.orderciunt;
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(count != null ? count + "" : "");
        return convertView;
    }
}
