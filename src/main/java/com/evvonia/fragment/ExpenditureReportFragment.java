/*
 * Builds an expenditure ranking for one of four periods and shows it as a total, a list and a
 * hollow pie chart. setSelectedTab picks the date range. getDataFromServer either replays a cached
 * result for that period's key or requests the payments through PaymentManageImp. getTop10 sorts
 * the response, keeps at most ten entries, sums them and writes the result into both caches, the
 * adapter, the chart and the total label. onCreateView creates the chart and adapter before the
 * first setSelectedTab call, because every data path uses both of them.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseFragment;
import com.evvonia.R;
import com.evvonia.adapter.LvExpenditureReportAdapter;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.model.Impl.PaymentManageImp;
import com.evvonia.utils.DateUtil;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.CustomDatePickerDialog;
import com.evvonia.view.HollowPieChartView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 支出报表信息
 */
public class ExpenditureReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys are the tab labels, or the start text joined to the end text for a custom period.
     * getTop10 writes this map and sumMoneyMap together, and no code here removes entries.
     */
    private final Map<String,List<PaymentInfos>> map = new ArrayMap<>();   // 缓存当前报表内容数据
    private final Map<String,Float> sumMoneyMap = new ArrayMap<>();   // 缓存当前总金额数据

    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePicker;
    @BindView(R.id.tv_from)
    TextView mStartDate;
    @BindView(R.id.tv_to)
    TextView mEndDate;
    @BindView(R.id.bt_query)
    Button mQuery;
    @BindView(R.id.fl_container)
    FrameLayout mChartViewContainer;
    @BindView(R.id.tv_sum_expenditure_money)
    TextView mSumExpenditureMoney;
    @BindView(R.id.tv_no_data)
    TextView mNoData;
    @BindView(R.id.lv_expenditure_report)
    ListView mPaymentList;

    private PaymentManageImp imp = null;    // 支出信息获取接口
    private LvExpenditureReportAdapter adapter;    // 支出报表内容适配器
    private Calendar calendar;  // 用于获取当前时间
    private int year, month, day;
    private String today;   // 今天的日期（年-月-日）
    private HollowPieChartView chartView;   // 支出排名图表

    public ExpenditureReportFragment() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added for display: January reads 0 and is
            // stored as 1.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // Month and day are not zero-padded, which is the same form onDateSet writes into the
            // date fields, so queryPeriodTimeData can split either source on "-".
            today = year + "-" + month + "-" + day;
        }
        if (imp == null)
            imp = new PaymentManageImp();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = setContentView(R.layout.fragment_expenditure_report, container, inflater);
        // The chart is recreated with each new view, and it must exist before setSelectedTab
        // because getDataFromServer adds it to the container.
        chartView = new HollowPieChartView(getContext());   // 支出排名图表
        initView();
        try {
            // Position 0 loads the current day's ranking as soon as the view exists.
            setSelectedTab(0);  // 获取今日的支出排行榜数据
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initView() {
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mQuery.setOnClickListener(this);
        // Both fields start at today, so a custom query made before any date is picked covers only
        // today.
        mStartDate.setText(today);
        mEndDate.setText(today);
        // The adapter survives view recreation, so the new ListView must still be given it; the
        // else branch gives it to the new list and refreshes it.
        if (adapter == null) {
            adapter = new LvExpenditureReportAdapter();
            mPaymentList.setAdapter(adapter);
        } else {
            mPaymentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置当前的tab按钮，切换选择的日期
     */
    public void setSelectedTab(int tabPosition) throws ParseException {
        // Positions 0 and 1 pass the same date as both begin and end, position 2 passes a null end
        // so getDataFromServer uses today, and position 3 reads the range from the date fields.
        // Any other position does nothing. Each request asks for page 1 with a page size of 10.
        String key;
        String beginDate;
        switch (tabPosition) {
            case 0: // 今日
                key = "今日";
                mDatePicker.setVisibility(View.GONE);
                beginDate = DateUtil.getDateByToday(today, 0);
                getDataFromServer(key, beginDate, beginDate, 10);
                break;
            case 1: // 昨日
                key = "昨日";
                mDatePicker.setVisibility(View.GONE);
                beginDate = DateUtil.getDateByToday(today, 1);
                getDataFromServer(key, beginDate, beginDate, 10);
                break;
            case 2: // 本周
                key = "本周";
                mDatePicker.setVisibility(View.GONE);
                beginDate = DateUtil.getDateByToday(today, 6);
                getDataFromServer(key, beginDate, null, 10);
                break;
            case 3: // 周期
                // Only the custom period shows the date-picker row; it queries at once with
                // whatever the two fields currently hold.
                mDatePicker.setVisibility(View.VISIBLE);
                queryPeriodTimeData();
                break;

        }
    }

    /**
     * A null endDateInput means "up to today". The page size only affects the network request;
     * cached results are returned as stored.
     */
    private void getDataFromServer(final String mapKey, String beginDate, String endDateInput, int pageSize) {
        // chartView is a single instance reused across periods, and an Android View cannot be
        // added to a second parent, so the container must be emptied before it is added again.
        mChartViewContainer.removeAllViews();   // 先清理容器中的view，再动态添加
        String endDate;
        if (endDateInput == null) {
            endDate = today;
        } else {
            endDate = endDateInput;
        }

        // A bare date becomes the end of that day: "Y-M-D" turns into "Y-M-D:23:59:59". Text that
        // already contains a colon is passed on unchanged.
        if (!endDate.contains(":"))     // 时间结尾处加上"23:59:59"，显示出完整的当天时间段
            endDate = endDate + ":23:59:59";

        // 获取当前时间段内的支出数据
        if (map.get(mapKey) != null) {   // 判断缓存里是否有支出数据，有的话直接添加，没有的话再从网络请求添加
            List<PaymentInfos> list = map.get(mapKey);
            Float top10SumMoney = sumMoneyMap.get(mapKey);
            if (list == null || list.size() == 0) { // 判断是否有数据，显示相应的信息
                mNoData.setVisibility(View.VISIBLE);
            } else {
                mNoData.setVisibility(View.GONE);
            }
            // String concatenation prints the Float as it is, so a total of 12.5 reads "12.5".
            mSumExpenditureMoney.setText("" + top10SumMoney);
            adapter.setList(top10SumMoney,list);
            adapter.notifyDataSetChanged();
            chartView.chartDataSet(top10SumMoney, list);
            mChartViewContainer.addView(chartView);
            ViewUtil.setListViewHeightOnChildren(mPaymentList);
        } else {  //  缓存里没数据，从网络请求添加
            // The subscription is added to the fragment's composite subscription rather than being
            // stored in a field.
            getCompositeSubscription().add(
                    imp.getPaymentInfos(beginDate, endDate, 1, pageSize)
                            .subscribe(new Subscriber<List<PaymentInfos>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are logged and shown as no data; nothing is cached,
                                    // so the same key is retried next time.
                                    Log.i("test", "onError........." + e);
                                    mNoData.setVisibility(View.VISIBLE);
                                    mSumExpenditureMoney.setText("");
                                    adapter.setList(0f, new ArrayList<PaymentInfos>());
                                    adapter.notifyDataSetChanged();
                                    ViewUtil.setListViewHeightOnChildren(mPaymentList);
                                }

                                @Override
                                public void onNext(List<PaymentInfos> paymentInfoses) {
                                    // getTop10 still runs on an empty list, which caches an empty
                                    // list with a total of 0, so later visits to that key skip the
                                    // request.
                                    if (paymentInfoses==null || paymentInfoses.size()==0) mNoData.setVisibility(View.VISIBLE);
                                    else mNoData.setVisibility(View.GONE);
                                    getTop10(mapKey, paymentInfoses);
                                }
                            })
            );
        }
    }

    /**
     * Sorts the list in place using the ordering that PaymentInfos defines as a Comparator, then
     * keeps the first min(size, 10) entries. The total covers only the kept entries: with 14
     * payments it sums the first 10, and with 3 payments it sums all 3.
     */
    private void getTop10(String mapKey, List<PaymentInfos> paymentInfoses) {
        Collections.sort(paymentInfoses, new PaymentInfos());
        List<PaymentInfos> top10List = new ArrayList<>();
        float top10SumMoney = 0;
        int counts;
        if(paymentInfoses.size()>10) counts=10;
        else counts=paymentInfoses.size();
        for (int i = 0; i < counts; i++) {
            top10SumMoney += paymentInfoses.get(i).e_expenditure_money;
            top10List.add(paymentInfoses.get(i));
        }
        map.put(mapKey, top10List);
        sumMoneyMap.put(mapKey, top10SumMoney);
        mSumExpenditureMoney.setText("" + top10SumMoney);
        adapter.setList(top10SumMoney,top10List);
        adapter.notifyDataSetChanged();
        chartView.chartDataSet(top10SumMoney, top10List);
        // The container is cleared again because the response arrives later than the clear in
        // getDataFromServer. In that gap, a cached period may already have added chartView.
        mChartViewContainer.removeAllViews();
        mChartViewContainer.addView(chartView);
        ViewUtil.setListViewHeightOnChildren(mPaymentList);
    }

    /**
     * 日历选择框，根据传入的参数来判断选择的按钮，以选择开始时间还是结束时间
     */
    private void showDatePickerDialog(final int flag) {
        // The soft keyboard is kept hidden while the date dialog is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // flag 0 writes the picked date into the start field and flag 1 into the end field; any
        // other flag accepts the date but writes nothing.
        CustomDatePickerDialog pickerDialog = new CustomDatePickerDialog(
                getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // 判断选择的时间是否是未来的时间，是的话弹出提示Toast
                        if (year > calendar.get(Calendar.YEAR)) {
                            Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                        } else {
                            if (year == calendar.get(Calendar.YEAR)) {
                                if (monthOfYear > calendar.get(Calendar.MONTH)) {
                                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (monthOfYear == calendar.get(Calendar.MONTH)
                                            && dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
                                        Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (flag == 0)
                                            mStartDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                                        else if (flag == 1)
                                            mEndDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                                    }
                                }
                            } else {
                                if (flag == 0)
                                    mStartDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                                else if (flag == 1)
                                    mEndDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                            }

                        }

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));// 传入年月日默认选择当前时间
        pickerDialog.show();
    }

    /**
     * 按周期日期获取数据
     */
    private void queryPeriodTimeData() {
        // Dates are compared numerically, part by part: year, then month, then day. Parsing as
        // integers means month "10" correctly sorts after "9", which a plain string comparison
        // would not do. An end date equal to the start date is accepted.
        String startDate = mStartDate.getText().toString();
        String endDate = mEndDate.getText().toString();
        String[] startDateSplit = startDate.split("-");
        String[] endDateSplit = endDate.split("-");
        if (Integer.parseInt(endDateSplit[0]) < Integer.parseInt(startDateSplit[0])) {
            Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(endDateSplit[0]) == Integer.parseInt(startDateSplit[0])) {
            if (Integer.parseInt(endDateSplit[1]) < Integer.parseInt(startDateSplit[1])) {
                Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(endDateSplit[1]) == Integer.parseInt(startDateSplit[1])) {
                if (Integer.parseInt(endDateSplit[2]) < Integer.parseInt(startDateSplit[2])) {
                    Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    // The concatenated texts form the cache key, so each distinct start and end
                    // pair is requested from the server once and then replayed from the cache.
                    getDataFromServer(startDate+endDate,startDate,endDate,10);
                }
            } else {
                getDataFromServer(startDate+endDate,startDate,endDate,10);
            }
        } else {
            getDataFromServer(startDate+endDate,startDate,endDate,10);
        }
    }

    @Override
    public void onClick(View v) {
        // The start field opens the picker with flag 0, the end field opens it with flag 1, and
        // the query button validates the range and loads it.
        switch (v.getId()){
            case R.id.tv_from:
                showDatePickerDialog(0);
                break;
            case R.id.tv_to:
                showDatePickerDialog(1);
                break;
            case R.id.bt_query:
                queryPeriodTimeData();
                break;
        }
    }
}
