/*
 * Lists up to ten expenditure entries as a ranking. Each row shows an icon chosen by position, the
 * entry's name, its amount and its share of a total that is supplied with the list. getView
 * divides each amount by that total and rounds the percentage to two decimals.
 */
package com.evvonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.payment.PaymentInfos;

import java.math.BigDecimal;
import java.util.List;

public class LvExpenditureReportAdapter extends BaseAdapter {

    private List<PaymentInfos> list; // 数据
    /**
     * Divisor for every row's percentage; it is unboxed in the division, so it must be non-null
     * whenever rows are bound.
     */
    private Float top10SumMoney;

    public void setList(Float sumMoney, List<PaymentInfos> list) {
        this.list = list;
        this.top10SumMoney = sumMoney;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one icon per rank and getView indexes it directly by position, so the list must hold
     * at most ten entries.
     */
    int[] imgArr = {R.mipmap.ic_xin01, R.mipmap.ic_xin02, R.mipmap.ic_xin03,
            R.mipmap.ic_xin04, R.mipmap.ic_xin05, R.mipmap.ic_xin06,
            R.mipmap.ic_xin07, R.mipmap.ic_xin08, R.mipmap.ic_xin09,
            R.mipmap.ic_xin10};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lv_expenditure_report, parent, false);
            holder = new ViewHolder();
            holder.mImageOrder = (ImageView) convertView.findViewById(R.id.iv_expenditure_order);
            holder.name = (TextView) convertView.findViewById(R.id.tv_expenditure_name);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_expenditure_money_percent);
            holder.money = (TextView) convertView.findViewById(R.id.tv_sum_expenditure_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mImageOrder.setImageResource(imgArr[position]);

        PaymentInfos paymentInfos = list.get(position);
        // An amount of 25 against a total of 200 gives 25 / 200 * 100 = 12.5.
        float percent = paymentInfos.e_expenditure_money / top10SumMoney * 100;

        // Float.compare treats NaN as equal to itself, so a 0 / 0 share skips this block and
        // leaves the row's texts as they were.
        if (Float.compare(percent, Float.NaN) != 0) {
            BigDecimal bigDecimal = new BigDecimal(percent);

            // new BigDecimal(float) takes the float's exact binary value, which is then rounded
            // half up to two places.
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            float money1 = bigDecimal.floatValue();

            holder.name.setText(paymentInfos.e_expenditurename);
            holder.percent.setText(money1 + "%");
            holder.money.setText(paymentInfos.e_expenditure_money + "");
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView mImageOrder;
        private TextView name;
        private TextView percent;
        private TextView money;
    }
}
