/*
 * Shows a sales summary and a bar chart for a chosen period, fetched through
 * IntelligentAnalysisImp.getMemberPagelist. A period index enters through getSalesAnalysisCount.
 * It either requests a fixed period code or checks the picked date range in queryPeriodTimeData.
 * Both paths end in getDataFromServer, whose result getDataByLoopList writes into the summary
 * texts. The chart lists and the checked radio button are shared state: onClick rebuilds a
 * BarChart02View from the labels plus either the money or the profit list. The calendar captured
 * in the constructor sets both the default dates and the latest date that can be picked.
 */
package com.evvonia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseFragment;
import com.evvonia.R;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;
import com.evvonia.model.Impl.IntelligentAnalysisImp;
import com.evvonia.utils.CalculateUtil;
import com.evvonia.view.BarChart02View;
import com.evvonia.view.CustomDatePickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SalesAnalysisFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePicker;
    @BindView(R.id.tv_from)
    TextView mStartDate;
    @BindView(R.id.tv_to)
    TextView mEndDate;
    @BindView(R.id.bt_query)
    Button mQuery;
    @BindView(R.id.tv_sales_sum_money)
    TextView mSumMoney;
    @BindView(R.id.tv_sum_profit)
    TextView mSumProfit;
    @BindView(R.id.tv_than_last_week)
    TextView mSaleMoneyCounts;
    @BindView(R.id.tv_than_last_week_sales_amount)
    TextView mSaleProfitCounts;
    @BindView(R.id.rb_sales_money)
    RadioButton mSalesMoney;
    @BindView(R.id.rb_sales_profit)
    RadioButton mSalesProfit;
    @BindView(R.id.fl_chart)
    FrameLayout chart;

    /**
     * Parallel lists read by the chart: the label at index i belongs to the money and profit
     * values at the same index, so they are cleared and filled together.
     */
    private List<String> chartLabels = new LinkedList<>();
    private List<Double> salesMoneyList = new ArrayList<>();
    private List<Double> salesProfitList = new ArrayList<>();

    private String today;

    /**
     * Totals reset on each load; initView shows their starting value of zero.
     */
    private float sumSalesMoney = 0;
    private float sumSalesProfit = 0;
    /**
     * Captured once when the fragment is built, it serves as today for the default dates and as
     * the upper bound in showDatePickerDialog, so it does not advance while the fragment lives.
     */
    private Calendar calendar = null;
    private float money = 0;
    private int year;
    private int month;
    private int day;

    private IntelligentAnalysisImp imp;

    /**
     * The fields start null, so both blocks run on every construction. Calendar.MONTH is
     * zero-based, hence the +1: month index 0 gives a today string of the form year-1-day, with no
     * zero padding.
     */
    public SalesAnalysisFragment() {
        if (imp == null) {
            imp = new IntelligentAnalysisImp();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            today = year + "-" + month + "-" + day;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_sales_analysis, container, inflater);
        // initView must follow setContentView because it uses the bound views; the first load then
        // requests period code "1".
        initView();

        getSalesAnalysisCount(0);
        return view;
    }

    /**
     * Wires all five clickable views to this fragment's onClick and shows placeholder values (zero
     * totals and zero list sizes) until the first response arrives.
     */
    private void initView() {
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mQuery.setOnClickListener(this);
        mSalesMoney.setOnClickListener(this);
        mSalesProfit.setOnClickListener(this);

        mStartDate.setText(today);
        mEndDate.setText(today);

        mSumMoney.setText("" + sumSalesMoney);
        mSumProfit.setText("" + sumSalesProfit);
        mSaleMoneyCounts.setText("" + salesMoneyList.size());
        mSaleProfitCounts.setText("" + salesProfitList.size());
        mSaleProfitCounts.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a zero-based period index to a request. Indexes 0, 1 and 2 send period codes "1" to "3"
     * with the date row hidden. Index 3 shows the date row and queries the range currently in the
     * date fields. Any other value does nothing.
     */
    public void getSalesAnalysisCount(int args) {
        switch (args + 1) {
            case 1:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer("1", null, null);
                break;
            case 2:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer("2", null, null);
                break;
            case 3:
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer("3", null, null);
                break;
            case 4:
                mDatePicker.setVisibility(View.VISIBLE);
                queryPeriodTimeData();
                break;
            default:
                break;
        }
    }

    private void getDataFromServer(final String day, String startData, String endData) {
        // The subscription is added to the fragment's composite subscription; the first argument
        // is always "2", and the range dates are null except for period code "4".
        getCompositeSubscription().add(imp.getMemberPagelist("2", day, null, startData, endData)
                .subscribe(new Subscriber<SaleStatisticUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the chart is hidden and the summary texts keep their previous
                        // values.
                        chart.setVisibility(View.GONE);
                        Log.i("tmk", "SalesAnalysis....onError...." + e);
                    }


                    @Override
                    public void onNext(SaleStatisticUser saleStatisticUsers) {
                        // A null result leaves the chart and texts unchanged and only shows a
                        // no-data toast.
                        if (saleStatisticUsers != null) {
                            chart.setVisibility(View.VISIBLE);
                            getDataByLoopList(day, saleStatisticUsers);
                        } else {
                            Toast.makeText(getContext(), "没有数据!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Resets the chart lists and totals, then writes the response's receivable total, profit rate
     * and count into the summary texts before redrawing the chart.
     */
    private void getDataByLoopList(final String day, SaleStatisticUser saleStatisticUsers) {

        salesMoneyList.clear();
        salesProfitList.clear();
        chartLabels.clear();
        sumSalesMoney = 0;
        sumSalesProfit = 0;
        Map<String, Double> salesMoneyMap = new ArrayMap<>();
        Map<String, Double> salesProfitMap = new ArrayMap<>();

        if (day.equals("1") && day.equals("2")) {
            for (String key : salesMoneyMap.keySet()) {
                salesMoneyList.add(salesMoneyMap.get(key));
                salesProfitList.add(salesProfitMap.get(key));
                chartLabels.add(key);
            }
        }
        Double order_receivable = saleStatisticUsers.order_receivable;
        double twoDecimal = CalculateUtil.getTwoDecimal(order_receivable);
        // The BigDecimal is built from the double's string form, so the text shows those digits
        // rather than the double's exact binary value.
        BigDecimal bg = new BigDecimal(twoDecimal + "");
        mSumMoney.setText("" + bg);
        Double f = saleStatisticUsers.maolili;

        // The rate is scaled to a percentage and rounded half-up to two places: 0.125 gives 12.50,
        // and floatValue then prints 12.5. A null maolili throws NullPointerException when it is
        // unboxed.
        Float f1 = new BigDecimal(f * 100).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        mSumProfit.setText(f1.toString());
        mSaleMoneyCounts.setText("" + saleStatisticUsers.count);
        Log.d("Brindle", "" + saleStatisticUsers.order_receivable);

        // Reuses the radio handlers to redraw the chart for the selected series, falling back to
        // profit whenever money is not checked.
        if (mSalesMoney.isChecked()) {
            onClick(mSalesMoney);
        } else {
            onClick(mSalesProfit);
        }
    }

    /**
     * flag 0 writes the picked date to the start field and flag 1 writes it to the end field.
     */
    private void showDatePickerDialog(final int flag) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CustomDatePickerDialog pickerDialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                // Compares year, then month, then day against the constructor's calendar. A later
                // year or month is rejected even when its day is smaller. A rejected pick leaves
                // both fields unchanged.
                if (year > calendar.get(Calendar.YEAR)) {
                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (year == calendar.get(Calendar.YEAR)) {
                    if (monthOfYear > calendar.get(Calendar.MONTH)) {
                        Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (monthOfYear == calendar.get(Calendar.MONTH)) {
                        if (dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
                            Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                if (flag == 0) {
                    // monthOfYear is zero-based, so +1 keeps the same y-m-d form the constructor
                    // uses, which queryPeriodTimeData parses back.
                    mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } else if (flag == 1) {
                    mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Handles both the views registered in initView and the calls from getDataByLoopList. The
        // radio cases set their own check state and replace the container's content with a new
        // BarChart02View.
        switch (view.getId()) {
            case R.id.tv_from:
                showDatePickerDialog(0);
                break;
            case R.id.tv_to:
                showDatePickerDialog(1);
                break;
            case R.id.bt_query:
                queryPeriodTimeData();
                break;
            case R.id.rb_sales_money:
                mSalesMoney.setChecked(true);
                BarChart02View barChart1 = new BarChart02View(getActivity(), chartLabels, salesMoneyList);
                chart.removeAllViews();
                chart.addView(barChart1);
                break;
            case R.id.rb_sales_profit:
                mSalesProfit.setChecked(true);
                BarChart02View barChart2 = new BarChart02View(getActivity(), chartLabels, salesProfitList);
                chart.removeAllViews();
                chart.addView(barChart2);
                break;
        }
    }

    /**
     * Accepts only a range inside one month: years and months must match and the end day must not
     * be before the start day. For example, days 5 to 3 in one month give the
     * cannot-be-earlier-than-start toast, an earlier end year gives the same toast, and any other
     * year or month difference gives the same-month-only toast. Valid ranges are fetched with
     * period code "4". This class only writes these fields in y-m-d form, so the split yields
     * three numbers.
     */
    private void queryPeriodTimeData() {
        String startDate = mStartDate.getText().toString();
        String endDate = mEndDate.getText().toString();
        Log.e("查询的时间", startDate + "~~~" + endDate);
        String[] startDates = startDate.split("-");
        String[] endDates = endDate.split("-");
        if (Integer.parseInt(endDates[0]) < Integer.parseInt(startDates[0])) {
            Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(endDates[0]) == Integer.parseInt(startDates[0])) {
            if (Integer.parseInt(endDates[1]) == Integer.parseInt(startDates[1])) {
                    if (Integer.parseInt(endDates[2]) < Integer.parseInt(startDates[2])) {
                        Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        getDataFromServer("4", startDate, endDate);
                    }
            } else {
                Toast.makeText(getContext(), "只能查询同一个月内的数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "只能查询同一个月内的数据", Toast.LENGTH_SHORT).show();
        }
    }
}
