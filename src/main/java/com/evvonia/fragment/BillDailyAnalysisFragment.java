/*
 * Shows bill statistics for one period as four totals and five pie charts. setTabType turns a tab
 * number into a period code and calls getDataFromServer, which subscribes to mApi's observable; a
 * non-null result fills the totals and calls five chart builders. Each builder collects only
 * positive amounts into parallel label, value and color lists and hands them to setPieData, which
 * styles the chart and sets its data. For a custom range, the two date views are filled through a
 * picker that refuses future dates, and queryPeriodTimeData checks that the end is not before the
 * start before requesting with code -2.
 */
package com.evvonia.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseFragment;
import com.evvonia.R;
import com.evvonia.bean.mobileinterface.BillDailyAnalysis;
import com.evvonia.model.Impl.IntelligentAnalysisImp;
import com.evvonia.utils.CalculateUtil;
import com.evvonia.view.CustomDatePickerDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

import java.util.ArrayList;
import java.util.Calendar;

import lecho.lib.hellocharts.model.PieChartData;

import rx.Subscriber;

public class BillDailyAnalysisFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields from the inflated layout; they are null until binding,
     * so initView, setTabType and the chart builders can only run after the view is created.
     */
    @BindView(R.id.mPieChart)
    PieChart pieChart;
    @BindView(R.id.pc_return)
    PieChart pcReturn;
    @BindView(R.id.pc_mem_value)
    PieChart pcMemValue;
    @BindView(R.id.pc_sanke_expense)
    PieChart pcSankeExpense;
    @BindView(R.id.pc_mem_expense)
    PieChart pcMemExpense;

    @BindView(R.id.tv_from)
    TextView mStartDate;
    @BindView(R.id.tv_to)
    TextView mEndDate;
    @BindView(R.id.bt_query)
    Button mQuery;
    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePicker;

    @BindView(R.id.tv__sanke_consumption)
    TextView mSankeConsumption;
    @BindView(R.id.tv_member_consumption)
    TextView mMemberConsumption;
    @BindView(R.id.tv_member_saves)
    TextView mMemberSaves;
    @BindView(R.id.tv_total_income)
    TextView mTotalIncome;

    @BindView(R.id.rl_pie_chart)
    RelativeLayout mRlPieChart;
    @BindView(R.id.rl_bar_chart)
    RelativeLayout mRlBarChart;
    @BindView(R.id.rl_sanke_expense)
    RelativeLayout rlSankeExpense;
    @BindView(R.id.rl_member_expense)
    RelativeLayout rlMemberExpense;

    /**
     * Captured once, when the fragment is constructed; the date picker's future-date checks and
     * its initial selection both use this fixed instant, not the time the dialog opens.
     */
    private Calendar calendar = null;

    private PieChartData data;
    private IntelligentAnalysisImp mApi = null;
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;

    private int year;
    private int month;
    private int day;
    /**
     * Built as year-month-day with no zero padding and a 1-based month, so month 3 and day 5 give
     * a string ending in "-3-5"; queryPeriodTimeData relies on exactly this dash-separated form.
     */
    private String today;// 当前日期


    public BillDailyAnalysisFragment() {
        if (mApi == null) {
            mApi = new IntelligentAnalysisImp();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to match the dates the picker writes,
            // which also add one.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            today = year + "-" + month + "-" + day;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_bill_daily_analysis, container, inflater);
        // initView and setTabType both use bound views, so they run only after setContentView has
        // produced the layout; setTabType(1) loads the current day as the first view.
        initView();
        setTabType(1);
        return view;
    }

    private void initView() {
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mQuery.setOnClickListener(this);
        mStartDate.setText(today);
        mEndDate.setText(today);
    }


    /**
     * 统计汇总--->1:当日;2:当月;3:当年;4:选定时间
     *
     * @param from
     */
    public void setTabType(int from) {
        // Tab 1 maps to request code 0, tab 2 to -1 and tab 3 to 7, and these three hide the date
        // row. Tab 4 shows it and queries at once with whatever the two date views hold, which is
        // today to today on first use. Any other number does nothing.
        switch (from) {
            case 1:
                getDataFromServer(0, null, null);
                mDatePicker.setVisibility(View.GONE);
                break;
            case 2:
                getDataFromServer(-1, null, null);
                mDatePicker.setVisibility(View.GONE);
                break;
            case 3:
                getDataFromServer(7, null, null);
                mDatePicker.setVisibility(View.GONE);
                break;
            case 4:
                mDatePicker.setVisibility(View.VISIBLE);
                queryPeriodTimeData();
                break;
        }
    }

    /**
     * 从服务器获取数据
     *
     * @param timerequest ：0 今日销售， -1：当月， 7 本年，-2：选定日期
     * @param startDate
     * @param endDate
     */
    private void getDataFromServer(int timerequest, String startDate, String endDate) {
        // The subscription joins the base fragment's composite subscription, so it is tracked
        // together with the fragment's other requests.
        getCompositeSubscription().add(mApi.getBillDailyStatistic(timerequest, startDate, endDate)
                .subscribe(new Subscriber<BillDailyAnalysis>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides all four chart containers, the same as a null
                        // result, so stale charts from a previous query are not left on screen.
                        mRlPieChart.setVisibility(View.GONE);
                        mRlBarChart.setVisibility(View.GONE);
                        rlSankeExpense.setVisibility(View.GONE);
                        rlMemberExpense.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BillDailyAnalysis billDailyAnalysis) {
                        if (billDailyAnalysis != null) {
                            mRlPieChart.setVisibility(View.VISIBLE);
                            mRlBarChart.setVisibility(View.VISIBLE);
                            rlSankeExpense.setVisibility(View.VISIBLE);
                            rlMemberExpense.setVisibility(View.VISIBLE);
                            // Concatenating with an empty string prints the float as Java formats
                            // it, for example 12.5 or 0.0.
                            mSankeConsumption.setText("" + billDailyAnalysis.xk_receivable);//散客消费
                            mMemberConsumption.setText("" + billDailyAnalysis.hy_receivable);//会员消费
                            mMemberSaves.setText("" + billDailyAnalysis.deposit);//会员储值
                            mTotalIncome.setText("" + billDailyAnalysis.generalIncome);
                            //图表-------------------------
                            setSaleRatePieChart(billDailyAnalysis); //营业额
                            setReturnPieChart(billDailyAnalysis);  //退货
                            setPaymentAmountBarChart(billDailyAnalysis);//会员储值
                            setSankeCostBarChart(billDailyAnalysis);    //散客消费
                            setMemberCostBarChart(billDailyAnalysis);//会员消费
                        } else {
                            mRlPieChart.setVisibility(View.GONE);
                            mRlBarChart.setVisibility(View.GONE);
                            rlSankeExpense.setVisibility(View.GONE);
                            rlMemberExpense.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * 营业额扇形图
     *
     * @param bill
     */
    private void setSaleRatePieChart(BillDailyAnalysis bill) {
        // Walk-in and member receivables. A slice is added only when its amount is positive, and
        // index advances only when a slice is added, so entry indices stay 0..n-1 in step with
        // xVals and colors. Example: sk = 0 and xf = 30 gives one entry at index 0, labeled with
        // the member amount.
        float sk = bill.xk_receivable;
        float xf = bill.hy_receivable;

        ArrayList<Entry> yValues = new ArrayList<>();//数据
        ArrayList<String> xVals = new ArrayList<String>();//x值
        ArrayList<Integer> colors = new ArrayList<>();
        int index = 0;
        if (sk > 0) {
            xVals.add("散客消费" + bill.xk_receivable);
            yValues.add(new Entry(sk, index++));
            colors.add(Color.parseColor("#31C17B"));
        }
        if (xf > 0) {
            xVals.add("会员消费" + bill.hy_receivable);
            yValues.add(new Entry(xf, index++));
            colors.add(Color.parseColor("#ffc000"));
        }
        //总额
        float v = CalculateUtil.add(bill.xk_receivable, bill.hy_receivable);
        // Like the other charts, a zero total is drawn with no slices and "没有数据" in the
        // center, so no slices from an earlier query remain.
        if (v != 0) {
            pieChart.setVisibility(View.VISIBLE);
            setPieData(pieChart, xVals, colors, yValues, bill, v + "\n消费总额");
        } else {
            setPieData(pieChart, xVals, colors, yValues, bill, "没有数据");
        }
    }

    /**
     * 退货金额扇形图
     *
     * @param bill
     */
    private void setReturnPieChart(BillDailyAnalysis bill) {
        // Member refunds come first, then walk-in refunds, so when both are positive the member
        // slice takes index 0.
        float hy = bill.memberrefund_Total;
        float sk = bill.bulkguestrefund_Total;

        ArrayList<Entry> yValues = new ArrayList<>();//数据
        ArrayList<String> xVals = new ArrayList<String>();//x值
        ArrayList<Integer> colors = new ArrayList<>();
        int index = 0;
        if (hy > 0) {
            xVals.add("会员退货" + bill.memberrefund_Total);
            yValues.add(new Entry(hy, index++));
            colors.add(Color.parseColor("#FFCC99"));
        }
        if (sk > 0) {
            xVals.add("散客退货" + bill.bulkguestrefund_Total);
            yValues.add(new Entry(sk, index++));
            colors.add(Color.parseColor("#FF9966"));
        }
        //总额
        float v = CalculateUtil.add(bill.memberrefund_Total, bill.bulkguestrefund_Total);
        // setPieData writes the total into the center text, so the zero check has to come after it
        // to replace that text with the no-data message.
        pcReturn.setVisibility(View.VISIBLE);
        setPieData(pcReturn, xVals, colors, yValues, bill, v + "\n退货总额");
        if (v == 0) pcReturn.setCenterText("没有数据");
    }

    /**
     * 会员储值扇形图
     */
    private void setPaymentAmountBarChart(BillDailyAnalysis bill) {
        // Although the method name says bar chart, it builds the stored-value pie on pcMemValue
        // from six payment channels, adding a slice only for each positive amount.
        float cMoney = bill.xmoney;//现金
        float yMyOney = bill.ymoney;//银联
        float wMyOney = bill.wmoney;//微信
        float zMoney = bill.zmoney;//支付宝
        float wxjzmoney = bill.wxjzmoney;//微信记账
        float zjzmoney = bill.zjzmoney;//支付宝记账

        ArrayList<Entry> yValues = new ArrayList<>();//数据
        ArrayList<String> xVals = new ArrayList<String>();//x值
        ArrayList<Integer> colors = new ArrayList<>();
        int index = 0;
        if (cMoney > 0) {
            xVals.add("现金" + bill.xmoney);
            yValues.add(new Entry(cMoney, index++));
            colors.add(Color.parseColor("#FFCC99"));
        }
        if (yMyOney > 0) {
            xVals.add("银联" + bill.ymoney);
            yValues.add(new Entry(yMyOney, index++));
            colors.add(Color.parseColor("#FF9966"));
        }
        if (wMyOney > 0) {
            xVals.add("微信" + bill.wmoney);
            yValues.add(new Entry(wMyOney, index++));
            colors.add(Color.parseColor("#ffa531"));
        }
        if (zMoney > 0) {
            xVals.add("支付宝" + bill.zmoney);
            yValues.add(new Entry(zMoney, index++));
            colors.add(Color.parseColor("#1db2f0"));
        }
        if (wxjzmoney > 0) {
            xVals.add("微信记账" + bill.wxjzmoney);
            yValues.add(new Entry(wxjzmoney, index++));
            colors.add(Color.parseColor("#9bcb3d"));
        }
        if (zjzmoney > 0) {
            xVals.add("支付宝记账" + bill.zjzmoney);
            yValues.add(new Entry(zjzmoney, index++));
            colors.add(Color.parseColor("#ff6666"));
        }
        //总额
        float v = bill.xmoney + bill.ymoney + bill.wmoney + bill.zmoney + bill.wxjzmoney + bill.zjzmoney;
        pcMemValue.setVisibility(View.VISIBLE);
        setPieData(pcMemValue, xVals, colors, yValues, bill, v + "\n会员储值总额");
        if (v == 0) pcMemValue.setCenterText("没有数据");
    }

    /**
     * 散客消费
     *
     * @param bill
     */
    private void setSankeCostBarChart(BillDailyAnalysis bill) {
        // Walk-in spending split over the same six channels, drawn as a pie on pcSankeExpense.
        ArrayList<String> xVals = new ArrayList<String>();
        float xx = bill.sxreceivable;//散客 现金消费
        float yy = bill.syreceivable;//散客 银联消费
        float ww = bill.swreceivable;//散客 微信消费
        float zz = bill.szreceivable;//散客 支付宝消费
        float wxjztd = bill.swjzreceivable;//散客 微信记账
        float zxjztd = bill.szjzreceivable;//散客 支付宝记账

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();

        int index = 0;
        if (xx > 0) {
            xVals.add("现金" + bill.sxreceivable);
            yValues.add(new Entry(xx, index++));
            colors.add(Color.parseColor("#FFCC99"));
        }
        if (yy > 0) {
            xVals.add("银联" + bill.syreceivable);
            yValues.add(new Entry(yy, index++));
            colors.add(Color.parseColor("#1db2f0"));
        }
        if (ww > 0) {
            xVals.add("微信" + bill.swreceivable);
            yValues.add(new Entry(ww, index++));
            colors.add(Color.parseColor("#ffa531"));
        }
        if (zz > 0) {
            xVals.add("支付宝" + bill.szreceivable);
            yValues.add(new Entry(zz, index++));
            colors.add(Color.parseColor("#FF9966"));
        }
        if (wxjztd > 0) {
            xVals.add("微信记账" + bill.swjzreceivable);
            yValues.add(new Entry(wxjztd, index++));
            colors.add(Color.parseColor("#ff6666"));
        }
        if (zxjztd > 0) {
            xVals.add("支付宝记账" + bill.szjzreceivable);
            yValues.add(new Entry(zxjztd, index++));
            colors.add(Color.parseColor("#9bcb3d"));
        }
        //总额
        float v = bill.sxreceivable + bill.syreceivable + bill.swreceivable + bill.szreceivable +
                bill.swjzreceivable + bill.szjzreceivable;
        // The chart is made visible even when every amount is zero; the zero case is then shown as
        // no-data center text over an empty chart.
        pcSankeExpense.setVisibility(View.VISIBLE);
        setPieData(pcSankeExpense, xVals, colors, yValues, bill, v + "\n散客消费总额");
        if (v == 0) pcSankeExpense.setCenterText("没有数据");
    }

    /**
     * 会员消费
     * 1 现金 ，2 银联 ，3 微信 ，4 储值卡 ，5 支付宝 ，6 微信记帐 ，7 支付宝记帐 ，8赊账
     *
     * @param bill
     */
    private void setMemberCostBarChart(BillDailyAnalysis bill) {
        // Eight member payment channels, in the order listed in the Javadoc above. Each positive
        // amount becomes one slice whose label is the channel name followed by its amount.
        ArrayList<String> xVals = new ArrayList<String>();
        float xx = bill.xreceivable;
        float yy = bill.yreceivable;
        float ww = bill.wreceivable;
        float cc = bill.creceivable;
        float zz = bill.zreceivable;
        float wztd = bill.wjzreceivable;
        float zztd = bill.zjzreceivable;
        float sszz = bill.sszreceivable;

        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int index = 0;
        if (xx > 0) {
            xVals.add("现金" + bill.xreceivable);
            yValues.add(new Entry(xx, index++));
            colors.add(Color.parseColor("#FFCC99"));
        }
        if (yy > 0) {
            xVals.add("银联" + bill.yreceivable);
            yValues.add(new Entry(yy, index++));
            colors.add(Color.parseColor("#1db2f0"));
        }
        if (ww > 0) {
            xVals.add("微信" + bill.wreceivable);
            yValues.add(new Entry(ww, index++));
            colors.add(Color.parseColor("#ffa531"));
        }
        if (cc > 0) {
            xVals.add("储值卡" + bill.creceivable);
            yValues.add(new Entry(cc, index++));
            colors.add(Color.parseColor("#FF9966"));
        }
        if (zz > 0) {
            xVals.add("支付宝" + bill.zreceivable);
            yValues.add(new Entry(zz, index++));
            colors.add(Color.parseColor("#ff6666"));
        }
        if (wztd > 0) {
            xVals.add("微信记账" + bill.wjzreceivable);
            yValues.add(new Entry(wztd, index++));
            colors.add(Color.parseColor("#9bcb3d"));
        }
        if (zztd > 0) {
            xVals.add("支付宝记账" + bill.zjzreceivable);
            yValues.add(new Entry(zztd, index++));
            colors.add(Color.parseColor("#ffde00"));
        }
        if (sszz > 0) {
            xVals.add("赊账" + bill.sszreceivable);
            yValues.add(new Entry(sszz, index++));
            colors.add(Color.parseColor("#ffff00"));
        }
        //总额
        float v = bill.xreceivable + bill.yreceivable + bill.wreceivable
                + bill.creceivable + bill.zreceivable + bill.wjzreceivable + bill.zjzreceivable
                + bill.sszreceivable;

        // Writes the stored-value, credit and total figures to the error log on every refresh.
        Log.e("bill.creceivable = " + bill.creceivable, "bill.sszreceivable = " + bill.sszreceivable + "---v= " + v);

        pcMemExpense.setVisibility(View.VISIBLE);
        setPieData(pcMemExpense, xVals, colors, yValues, bill, v + "\n会员消费总额");
        if (v == 0) pcMemExpense.setCenterText("没有数据");
    }


    private void setPieData(PieChart pieChart, ArrayList<String> xVals, ArrayList<Integer> colors,
                            ArrayList<Entry> yValues, BillDailyAnalysis bill, String text) {
        // The data set is given no label because the legend entries come from xVals, and each
        // label there already includes its amount.
        PieDataSet dataSet = new PieDataSet(yValues, null);

        dataSet.setSliceSpace(0f);

        // colors must hold one entry per slice in the same order as yValues; every builder adds to
        // both lists inside the same if, so this holds.
        dataSet.setColors(colors);
        //设置图表数据源为空时显示的文本内容
        pieChart.setNoDataText("数据加载中...");
        //选中后突出扇形块距离中心的长度
        float density = getResources().getDisplayMetrics().densityDpi / 160f;
        // densityDpi / 160 converts dp to pixels, so the shift is 5dp. At 480 dpi the density is
        // 3.0 and the shift is 15 px.
        dataSet.setSelectionShift(5 * density);

        // xVals index i names the entry whose x-index is i, which is why the builders increment
        // index only when they add a slice.
        PieData data = new PieData(xVals, dataSet);
        // Hole and transparent circle radii are given as percent of the chart radius, so the
        // translucent ring shows between 50% and 54%.
        pieChart.setHoleRadius(50);//设置空心半径
        pieChart.setTransparentCircleRadius(54);//设置透明圈的半径
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);//设置是否显示中间的文字
        //设置是否有中心空心
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90f);
        //是否使用旋转功能
        pieChart.setRotationEnabled(true);
        //百分比存在
        pieChart.setUsePercentValues(true);
        pieChart.setCenterText(text);
        pieChart.setData(data);
        // Slice labels are turned off because the legend on the right already carries them.
        pieChart.setDrawXValues(false);
        Legend mLegend = pieChart.getLegend();
        //设置比例图标显示在图表的右方；
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        //设置比例块字体大小；
        mLegend.setTextSize(12f);
        //设置比例块之间的间距
        mLegend.setXEntrySpace(2f);
        mLegend.setYEntrySpace(10f);
        //设置动画
        pieChart.animateXY(1000, 1000);
    }

    /**
     * 显示日期选择框的dialog
     */
    private void showDatePickerDialog(int click) {

        // Keeps the soft keyboard hidden while the picker is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        CustomDatePickerDialog dialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, the same as Calendar.MONTH, so the values are
                // compared directly. The date is rejected if its year is later than the stored
                // year, or, in the same year, if its month is later, or, in the same month, if its
                // day is later. Example: with the stored month index 2 and day 5, picking month 2
                // and day 6 shows the toast.
                if (year > calendar.get(Calendar.YEAR)) {
                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                } else {
                    if (year == calendar.get(Calendar.YEAR)) {
                        if (month > calendar.get(Calendar.MONTH)) {
                            Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (month == calendar.get(Calendar.MONTH) && day > calendar.get(Calendar.DAY_OF_MONTH)) {
                            Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // click 0 writes to the start view and click 1 to the end view; any other
                    // value accepts the date but writes it nowhere.
                    if (click == 0) {
                        mStartDate.setText(year + "-" + (month + 1) + "-" + day);
                    } else {
                        if (click == 1) {
                            mEndDate.setText(year + "-" + (month + 1) + "-" + day);
                        }

                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * DatePicker按钮点击查询
     */
    private void queryPeriodTimeData() {
        // Times are added to cover whole days, and the full strings are what get sent. Splitting
        // "Y-M-D 00:00:00" on "-" gives [Y, M, "D 00:00:00"], and the day is then split off at the
        // space. Both views only ever receive dash-separated dates from this class; any other text
        // would make parseInt throw.
        String startDate = mStartDate.getText().toString() + " 00:00:00";
        String endDate = mEndDate.getText().toString() + " 23:59:59";
        String[] split = startDate.split("-");
        String[] day = split[2].split(" ");
        String[] split1 = endDate.split("-");
        String[] day1 = split1[2].split(" ");
        // Compares year, then month, then day, and requests only if the end is on or after the
        // start, so a single day is allowed. Example: start "-3-5" and end "-3-4" in the same year
        // reach the day check, and since 4 < 5 the toast appears and no request is sent.
        if (Integer.parseInt(split1[0]) < Integer.parseInt(split[0])) {
            Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(split1[0]) == Integer.parseInt(split[0])) {
            if (Integer.parseInt(split1[1]) < Integer.parseInt(split[1])) {
                Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(split1[1]) == Integer.parseInt(split[1])) {
                if (Integer.parseInt(day1[0]) < Integer.parseInt(day[0])) {
                    Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    getDataFromServer(-2, startDate, endDate);
                }
            } else {
                getDataFromServer(-2, startDate, endDate);
            }
        } else {
            getDataFromServer(-2, startDate, endDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the start or end view opens the picker, with 0 or 1 telling it which view to
            // fill. The query button checks the range again and fetches data.
            case R.id.tv_from://起始时间
                showDatePickerDialog(0);
                break;
            case R.id.tv_to://结束时间
                showDatePickerDialog(1);
                break;
            case R.id.bt_query://查询
                queryPeriodTimeData();
                break;
            default:
                break;
        }
    }

}
