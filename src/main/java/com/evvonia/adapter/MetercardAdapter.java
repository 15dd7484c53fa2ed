/*
 * Lists a member's meter cards in a RecyclerView, one card per item, showing product name, total
 * count, remaining count and expiry date. The list is kept by reference and read on every bind and
 * count. setData only swaps that reference, so the caller must notify the adapter. Each card has a
 * renew button that is hidden on bind.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.activity.ContinueTimeActivity;
import com.evvonia.bean.user.MeterInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MetercardAdapter extends RecyclerView.Adapter<MetercardAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private LinkedList<Map<String, Object>> list;
    private List<MeterInfo> infos;

    public void setData(List<MeterInfo> infos) {
        this.infos = infos;
    }

    public Context context;
    List<String> datas;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView proName;
        private TextView grandtotal;
        private TextView remaindcounts;
        private TextView endtime;
        private TextView continues;
        private CardView cardview;
        public ViewHolder(View view) {
            super(view);
            continues = (TextView) view.findViewById(R.id.tv_continue);
            proName = (TextView) view.findViewById(R.id.tv_title);
            grandtotal = (TextView) view.findViewById(R.id.tv_grand_total);
            remaindcounts = (TextView) view.findViewById(R.id.tv_remaind_counts);
            endtime = (TextView) view.findViewById(R.id.tv_end_time);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }
    public MetercardAdapter(Context context, List<MeterInfo> infos) {
        inflater =  LayoutInflater.from(context);
        this.context = context;
        this.infos = infos;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lv_meter_card,parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MeterInfo meterInfo = infos.get(position);
        holder.proName.setText(meterInfo.sv_p_name);
        // Counts are turned into text by concatenation because setText with an int would be taken
        // as a string resource id.
        holder.grandtotal.setText(""+meterInfo.sv_mcc_sumcount);
        holder.remaindcounts.setText(""+meterInfo.sv_mcc_leftcount);
        // Keeps only the text before the first 'T', so an ISO-style date-time shows just its date
        // part. A value with no 'T' is shown whole, and a null validity_date throws.
        holder.endtime.setText(meterInfo.validity_date.split("T")[0].toString());

        Log.d("endtime",meterInfo.validity_date.split("T")[0].toString());
        // INVISIBLE hides the button but keeps its space in the layout. A hidden view receives no
        // clicks, so the listener below only acts once the button is made visible.
        holder.continues.setVisibility(View.INVISIBLE);
        // A new listener is made on each bind. It starts ContinueTimeActivity with no extras, so
        // the target gets no hint of which card was tapped.
        holder.continues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ContinueTimeActivity.class);
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Throws if infos is null, so a list must be supplied at construction or through setData.
        return infos.size();
    }

}
