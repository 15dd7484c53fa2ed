/*
 * Groups expenditure records into one row per day, and each day row holds a nested list view of
 * that day's records. byDayGrouping must run before the list is shown. It buckets records by the
 * date part of their timestamp, copies the buckets into lists in sorted key order, and writes the
 * grand total into the text view passed to the constructor. getView then binds each day, building
 * a fresh inner adapter for that day's records and opening a detail screen when one of them is
 * tapped.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.activity.ExpenditureItemDetailActivity;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.bean.payment.PaymentInfosList;
import com.evvonia.utils.ViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LvExpenditureDetailAdapter extends BaseAdapter {

    /**
     * Receives the grand total of all records passed to byDayGrouping; it belongs to the caller's
     * layout, not to any row.
     */
    private TextView mSumMoney;
    /**
     * Scratch day key, overwritten on each loop pass in byDayGrouping and read nowhere else in
     * this class.
     */
    private String key;
    /**
     * One entry per day, in the order the rows are shown; getCount treats null as empty.
     */
    private List<PaymentInfosList> lists = new ArrayList<>();
    /**
     * Maps each day key to that day's records in input order; it is cleared and rebuilt on every
     * grouping.
     */
    private Map<String, List<PaymentInfos>> map = new ArrayMap<>();
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Holds the inner adapter created by the latest bind, so it only ever refers to the last bound
     * day.
     */
    private ExpenditureDetailsListAdapter adapter;

    public LvExpenditureDetailAdapter(Context context, TextView sumMoney) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        mSumMoney = sumMoney;
    }

    /**
     * Keeps the list by reference and does not notify the view; byDayGrouping later clears
     * whatever list is held here, so a list passed in is emptied by the next grouping.
     */
    public void setList(List<PaymentInfosList> list) {
        this.lists = list;
    }

    public void byDayGrouping(List<PaymentInfos> infosList) {
        lists.clear();
        map.clear();
        // The total is summed as decimals, so the amounts add exactly.
        BigDecimal total = new BigDecimal("0.0");
        for (int i = 0; i < infosList.size(); i++) {
            // String.valueOf gives the shortest decimal text of the float, so a stored 0.1f is
            // added as exactly 0.1 rather than as its binary expansion.
            total = total.add(new BigDecimal(String.valueOf(infosList.get(i).e_expenditure_money)));
            PaymentInfos infos = infosList.get(i);
            String date = infos.e_expendituredate;
            // Everything before the first T is the day, so a timestamp shaped yyyy-MM-ddTHH:mm:ss
            // gives the key yyyy-MM-dd; a value without a T keeps its whole text as the key.
            key = date.split("T")[0];
            // The first record of a day creates its bucket and later ones append to it, which
            // keeps input order within each day.
            if (map.get(key) == null) {
                List<PaymentInfos> infoses = new ArrayList<>();
                infoses.add(infos);
                map.put(key, infoses);
            } else {
                map.get(key).add(infos);
            }
        }
        // Days are listed in ascending date order, since the day keys sort as text.
        Set<String> keys = new TreeSet<>(map.keySet());
        for (String key1 : keys) {
            PaymentInfosList list = new PaymentInfosList();
            list.setDate(key1);
            list.setList(map.get(key1));
            lists.add(list);
        }

        // toPlainString avoids exponent notation, so a total of 1200.5 shows as ￥1200.5.
        mSumMoney.setText("￥" + total.toPlainString());
        setList(lists);

    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Row views are reused, and the holder caches the three child views so a rebind skips the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_expenditure_detail, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.sumPrice = (TextView) convertView.findViewById(R.id.tv_sum_price);
            holder.expenditureDetailsList = (ListView) convertView.findViewById(R.id.lv_expenditure_detail_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PaymentInfosList paymentInfosList = lists.get(position);

        if (paymentInfosList != null) {

            holder.date.setText(paymentInfosList.getDate());
            // The day subtotal comes from the row object's getSumPrice and is separate from the
            // grand total above.
            holder.sumPrice.setText("合计：￥" + paymentInfosList.getSumPrice());

            // A new inner adapter on every bind makes a recycled row show only the records of the
            // day now at this position.
            adapter = new ExpenditureDetailsListAdapter();
            adapter.setList(paymentInfosList.getList());
            holder.expenditureDetailsList.setAdapter(adapter);
            ViewUtil.setListViewHeightOnChildren(holder.expenditureDetailsList);

            // The click listener is also replaced on every bind and captures this day's row
            // object.
            holder.expenditureDetailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (paymentInfosList != null) {
                        Intent intent = new Intent(context, ExpenditureItemDetailActivity.class);
                        // Here position is the index inside the day's nested list, not the outer
                        // day index, so it selects the tapped record.
                        PaymentInfos infos = (PaymentInfos) paymentInfosList.getList().get(position);
                        // The whole record goes to the detail screen as an extra under the key
                        // paymentInfos.
                        intent.putExtra("paymentInfos", infos);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Binds one day's records as rows showing name, time and amount; its list is the day's own
     * record list, set by reference.
     */
    private class ExpenditureDetailsListAdapter extends BaseAdapter {

        private List<PaymentInfos> infosList;

        public void setList(List<PaymentInfos> list) {
            this.infosList = list;
        }

        @Override
        public int getCount() {
            return infosList == null ? 0 : infosList.size();
        }

        @Override
        public Object getItem(int position) {
            return infosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_lv_expenditure_detail_item, null);
                holder = new ViewHolder();
                holder.expenditureName = (TextView) convertView.findViewById(R.id.tv_expenditure_name);
                holder.expenditureMoney = (TextView) convertView.findViewById(R.id.tv_expenditure_money);
                holder.expenditureTime = (TextView) convertView.findViewById(R.id.tv_expenditure_time);
                holder.dividerView = convertView.findViewById(R.id.divider_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int i = position + 1;
            // Only the last row hides its divider: with three records, position 2 gives i = 3,
            // which equals getCount().
            if (i == getCount()) {
                holder.dividerView.setVisibility(View.GONE);
            }

            PaymentInfos infos = infosList.get(position);
            String expendituredate = infos.e_expendituredate;
            // In yyyy-MM-ddTHH:mm:ss, index 10 is the T and indices 11 to 15 hold HH:mm; a string
            // shorter than 16 characters throws StringIndexOutOfBoundsException.
            String time = expendituredate.substring(11, 16);
            holder.expenditureName.setText(infos.e_expenditurename);
            holder.expenditureTime.setText(time);
            holder.expenditureMoney.setText(infos.e_expenditure_money + "");

            return convertView;
        }

        private class ViewHolder {
            private View dividerView;
            private TextView expenditureName;
            private TextView expenditureMoney;
            private TextView expenditureTime;
        }
    }

    private class ViewHolder {
        private TextView date;
        private TextView sumPrice;
        private ListView expenditureDetailsList;
    }
}
