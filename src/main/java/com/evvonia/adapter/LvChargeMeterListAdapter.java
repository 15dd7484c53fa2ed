/*
 * Lists SaleRecord entries in a ListView, one row per record, showing only the first product name
 * from the record's prlist. The row layout depends on the flag from setFlag: the history layout
 * for "HistoricalChargingMeterActivity", otherwise the sale-list layout, which also looks up a
 * member-flag image. setList replaces the list without refreshing the view.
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
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值计次列表界面
 */
public class LvChargeMeterListAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private List<SaleRecord> saleRecordList;
    /**
     * Starts as an empty string, so the sale-list layout is used until setFlag gives the history
     * name.
     */
    private String activityFlag = "";

    public LvChargeMeterListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        saleRecordList = new ArrayList<>();
    }

    public void setFlag(String flag) {
        this.activityFlag = flag;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter to redraw.
     */
    public void setList(List<SaleRecord> list) {
        saleRecordList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return saleRecordList == null ? 0 : saleRecordList.size();
    }

    @Override
    public Object getItem(int i) {
        return saleRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView img;
        private TextView price;
        private TextView counts;
        private TextView payment1;
        private TextView payment2;
        private TextView state;
        private TextView cahrgePro;
        private TextView chargetime;
        private TextView chargedtimes;
        private TextView chargetimes;
        private TextView many;
        private ImageView memberFlag;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // The layout is chosen only at inflation and reused rows keep it, so the flag needs to
            // be set before the first rows are drawn.
            if (activityFlag.equals("HistoricalChargingMeterActivity")) {
                view = inflater.inflate(R.layout.item_lv_history_charge_meter, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.item_lv_sale_list, viewGroup, false);
                // The member-flag image is looked up only in the sale-list layout and is not
                // filled in getView.
                holder.memberFlag = (ImageView) view.findViewById(R.id.iv_member_flag);
            }
            // The only view filled in getView, looked up in whichever layout was inflated.
            holder.cahrgePro = (TextView) view.findViewById(R.id.tv_history_charge_project);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SaleRecord saleRecord = saleRecordList.get(i);
        List<SaleProductInfo> prlist = saleRecord.prlist;
        // An empty prlist clears the row's text. A null prlist throws.
        if (prlist.size() >= 1) {
            // Only the first product is shown, e.g. a record with three products shows the first
            // one's product_name.
            holder.cahrgePro.setText(prlist.get(0).product_name);
        } else {
            holder.cahrgePro.setText("");
        }
        return view;
    }
}
