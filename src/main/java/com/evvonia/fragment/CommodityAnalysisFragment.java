/*
 * Shows commodity sales statistics for a period: a ranking list plus summary totals for count,
 * amount, profit and profit rate. onCreateView inflates the layout and calls initView, which wires
 * the clicks, shows zero placeholders and attaches the adapter; setTab(1) then loads the first
 * period. Each period sends two requests through IntelligentAnalysisImp and adds both to the base
 * fragment's composite subscription: getDataFromServer fills the ranking adapter and
 * getDataFromServer2 fills the summary fields. The custom period (tab 4) reads the two date
 * TextViews, checks their order and sends type 4 with explicit start and end times. The Calendar
 * captured at construction supplies the default dates and the limit for rejecting future picks.
 */
package com.evvonia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseFragment;
import com.evvonia.R;
import com.evvonia.adapter.CommodityAnalysisAdapter;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;
import com.evvonia.bean.mobileinterface.ValuesBean;
import com.evvonia.model.Impl.IntelligentAnalysisImp;
import com.evvonia.utils.Utils;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

/**
 * @description:商品分析
 */
public class CommodityAnalysisFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePicker;
    @BindView(R.id.tv_from)
    TextView mStartDate;
    @BindView(R.id.tv_to)
    TextView mEndDate;
    @BindView(R.id.bt_query)
    Button mQuery;
    @BindView(R.id.tv_sales_count)
    TextView mSaleCount;
    @BindView(R.id.tv_sales_money)
    TextView mSaleMoney;
    @BindView(R.id.tv_sales_profit)
    TextView mSaleProfit;
    @BindView(R.id.tv_sales_profit_rate)
    TextView mProfitRate;
    @BindView(R.id.lv_sales_ranking)
    ListView mCommodityRankingList;
    /**
     * Date parts taken once in the constructor, with month shifted to 1-based; today joins them
     * without zero padding, so month 3, day 5 ends in "-3-5".
     */
    private int year;
    private int month;
    private int day;
    private String today;
    /**
     * These stay at their defaults, so initView first shows "0" for the count and "0.0" for the
     * float values until a summary arrives.
     */
    private int salesCounts;// 销售数量
    private float salesMoney;// 销售金额
    private float salesProfit;// 销售利润
    private float salesProfitRate;// 销售利润率
    /**
     * Captured once per instance and never refreshed, so "today" for the defaults and the
     * future-date check is the moment the fragment was constructed.
     */
    private Calendar calendar = null;
    private IntelligentAnalysisImp imp;
    private CommodityAnalysisAdapter adapter;

    /**
     * Both fields are still null while the constructor runs, so the service object and the
     * calendar are always created here.
     */
    public CommodityAnalysisFragment() {
        if (imp == null) {
            imp = new IntelligentAnalysisImp();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1 for a human-readable month.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
            today = year + "-" + month + "-" + day;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView touches the bound fields right away, so the views must be bound by the time
        // setContentView returns.
        View view = setContentView(R.layout.fragment_commodity_analysis, container, inflater);
        initView();
        // Loads tab 1 as the default period; this needs initView to have run first so the adapter
        // exists.
        setTab(1);
        return view;
    }


    private void initView() {
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mQuery.setOnClickListener(this);
        mSaleCount.setText("" + salesCounts);
        mSaleMoney.setText("" + salesMoney);
        mSaleProfit.setText("" + salesProfit);
        mProfitRate.setText("" + salesProfitRate);
        // Both dates default to the construction date in the unpadded "year-month-day" form that
        // queryPeriodTimeData splits on "-".
        mStartDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        mEndDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        // The adapter is created once; when the view is recreated the existing one is attached to
        // the new list and refreshed.
        if (adapter == null) {
            adapter = new CommodityAnalysisAdapter();
            mCommodityRankingList.setAdapter(adapter);
        } else {
            mCommodityRankingList.setAdapter(adapter);
            // Reattaching is needed because a recreated view holds a new ListView; the adapter
            // keeps the last list it received.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Indexes 1 to 3 are passed unchanged as the request type with null times and hide the date
     * picker. Index 4 shows the picker and queries from the date fields. Any other index changes
     * nothing.
     */
    public void setTab(int index) {
        switch (index) {
            case 1:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(1, null, null);
                getDataFromServer2(1, null, null);
                break;
            case 2:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(2, null, null);
                getDataFromServer2(2, null, null);
                break;
            case 3:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(3, null, null);
                getDataFromServer2(3, null, null);
                break;
            case 4://是自定义
                mDatePicker.setVisibility(View.VISIBLE);
                queryPeriodTimeData();
                break;

        }
    }

    /**
     * Requests the ranking list for the given type; failures are ignored, so the list keeps its
     * previous contents.
     */
    private void getDataFromServer(int type, String startTime, String endTime) {
        getCompositeSubscription().add(imp.getprCoutlist(0, 1, type, startTime, endTime)
                .subscribe(new Subscriber<List<SaleStatisticUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SaleStatisticUser> saleStatisticUsers) {
                        // The adapter is set in initView before any request is sent, so it is
                        // non-null here. Each result replaces the whole list.
                        adapter.setList(saleStatisticUsers);
                        adapter.notifyDataSetChanged();
                        // This runs after notifyDataSetChanged so the height helper works on the
                        // new rows.
                        ViewUtil.setListViewHeightOnChildren(mCommodityRankingList);
                    }
                }));
    }

    /**
     * Requests the summary totals for the same type and period; failures only log the message
     * (String.valueOf avoids passing null to Log), leaving the fields as they were.
     */
    private void getDataFromServer2(int type, String startTime, String endTime) {
        getCompositeSubscription().add(imp.GetProductAnalysis(0, 1, type, startTime, endTime)
                .subscribe(new Subscriber<ValuesBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("getDataFromServer2Error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ValuesBean valuesBean) {
                        // A null result is skipped, so the summary fields keep their last values.
                        if (valuesBean != null) {
                            loopList(valuesBean);
                        }

                    }
                }));
    }


    //显示商品分析汇总数据
    private void loopList(ValuesBean valuesBean) {

        mSaleCount.setText("" + valuesBean.count);
        mSaleMoney.setText("" + valuesBean.order_receivable);
        mSaleProfit.setText("" + valuesBean.sv_p_originalprice);
        // maolili is scaled by 100 to a percentage before Utils.setAccuracy is applied with 2; for
        // example 0.1234 becomes 12.34.
        double maolili = Utils.setAccuracy(valuesBean.maolili * 100.0, 2);
        mProfitRate.setText("" + maolili);
    }

    //查询自定义时间段数据
    private void queryPeriodTimeData() {
        // The start and end times cover whole days, from midnight at the start through the last
        // second of the end date.
        String startTime = mStartDate.getText().toString() + " " + "00:00:00";
        String endTime = mEndDate.getText().toString() + " " + "23:59:59";
        // Splitting "...-7-15 00:00:00" on "-" gives the month "7" at index 1 and "15 00:00:00" at
        // index 2; splitting that on a space yields the day "15".
        String[] sStart = startTime.split("-");
        String[] sStartDay = sStart[2].split(" ");
        String[] sEnd = endTime.split("-");
        String[] sEndDay = sEnd[2].split(" ");
        // Compares year, then month, then day. Equal dates pass, so a single day can be queried;
        // only an end date before the start shows the toast and sends no request.
        if (Integer.parseInt(sEnd[0]) < Integer.parseInt(sStart[0])) {//结束年份小于开始年份
            Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(sEnd[0]) == Integer.parseInt(sStart[0])) {//年份相同，判断月份
            if (Integer.parseInt(sEnd[1]) < Integer.parseInt(sStart[1])) {//结束月份小于开始月份
                Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(sEnd[1]) == Integer.parseInt(sStart[1])) {//如果表示的月等于起始月，则判断天的情况
                if (Integer.parseInt(sEndDay[0]) < Integer.parseInt(sStartDay[0])) {
                    Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    this.getDataFromServer(4, startTime, endTime);
                    this.getDataFromServer2(4, startTime, endTime);
                }
            } else {
                this.getDataFromServer(4, startTime, endTime);
                this.getDataFromServer2(4, startTime, endTime);
            }
        } else {
            this.getDataFromServer(4, startTime, endTime);
            this.getDataFromServer2(4, startTime, endTime);
        }
    }

    //自定义时间段，弹出日历选择时间
    private void showDatePickerDialog(final int flag) {
        // Keeps the soft keyboard hidden while the date dialog is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(
                getContext(), // 传递Activity
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        if (year > calendar.get(Calendar.YEAR)) {
                            Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                        } else if (year == calendar.get(Calendar.YEAR)) {
                            if (monthOfYear > calendar.get(Calendar.MONTH)) {
                                Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                            } else if (monthOfYear == calendar.get(Calendar.MONTH)) {
                                if (dayOfMonth > calendar.get(Calendar.DATE)) {
                                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    // flag 0 writes the start field and flag 1 the end field, both
                                    // in the unpadded format that queryPeriodTimeData parses.
                                    if (flag == 0) {
                                        mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    } else if (flag == 1) {
                                        mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }
                            }
                            else {
                                if (flag == 0) {
                                    mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                } else if (flag == 1) {
                                    mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }
                            }
                        } else {
                            if (flag == 0) {
                                mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else if (flag == 1) {
                                mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                },
                calendar.get(Calendar.YEAR), // 传入年份
                calendar.get(Calendar.MONTH), // 传入月份
                calendar.get(Calendar.DATE) // 传入天数
        );
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The date fields open the picker for start (flag 0) or end (flag 1); the query button
        // reruns the custom-period validation and requests.
        switch (v.getId()) {
            case R.id.tv_from://选择开始时间
                showDatePickerDialog(0);
                break;
            case R.id.tv_to://选择结束时间
                showDatePickerDialog(1);
                break;
            case R.id.bt_query:
                queryPeriodTimeData();
                break;
        }
    }
}
