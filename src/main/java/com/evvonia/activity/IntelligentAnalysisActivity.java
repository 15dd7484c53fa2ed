/*
 * Menu screen for the analysis pages, topped by a line chart of this month's sales by day. On
 * create it reads today's date for the heading, draws an empty chart, then calls onClick with the
 * month button, which asks IntelligentAnalysisImp for type 0 data. Each result becomes points
 * whose x is the day of the month minus one and whose y is order_money, and the chart is rebuilt
 * with a Y range sized from maxMoney. The four text entries open the sales, member, commodity and
 * daily business screens.
 */
package com.evvonia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.bean.mobileinterface.CategoryCartogram;
import com.evvonia.model.Impl.IntelligentAnalysisImp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import rx.Subscriber;

/**
 * 智能分析菜单界面
 */

public class IntelligentAnalysisActivity extends BaseToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_top)
    TextView title;
    @BindView(R.id.tv_sales_trends)
    TextView mSalesTrendsDate;      //销售走势时间
    @BindView(R.id.rb_day)
    RadioButton mDay;
    @BindView(R.id.rb_month)
    RadioButton mMonth;
    @BindView(R.id.rb_year)
    RadioButton mYear;
    @BindView(R.id.tv_sales_analysis)
    TextView salesAnalysis;     //销售分析按钮
    @BindView(R.id.tv_member_analysis)
    TextView memberAnalysis;    //会员分析
    @BindView(R.id.tv_commodity_analysis)
    TextView commodityAnalysis;    //商品分析
    @BindView(R.id.tv_business_daily)
    TextView managementDaily;   //经营日报
    @BindView(R.id.chart_top)
    LineChartView chartTop;     //折线图

    /**
     * Filled by initCalendar; month is moved from Calendar's zero-based value to 1-12.
     */
    private int year, month, day;             //当前时间
    /**
     * Parallel lists: entry i of each forms point i, so both are cleared and filled together.
     */
    private List<Integer> xPointValue = new ArrayList<>();
    private List<Float> yPointValue = new ArrayList<>();
    private IntelligentAnalysisImp imp;
    private LineChartData lineData;
    /**
     * Starts at 0 and setPointValue only raises it, so the Y range can grow between loads but not
     * shrink.
     */
    private float maxMoney;             //维度最高显示的最高值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_analysis);
        // initCalendar has to run before initView, which prints year and month in the heading.
        initCalendar();
        initView();
    }

    /**
     * 获取当前时间
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据日期范围类型获取统计数据
     *
     * @param type //日期范围类型
     */
    private void getCategoryCartogramByDay(final int type) {

        if (imp == null) {
            imp = new IntelligentAnalysisImp();
        }
        // The range type goes to the service as a string, e.g. 0 becomes "0".
        getCompositeSubscription().add(imp.getCategoryCartogram("" + type).subscribe(new Subscriber<List<CategoryCartogram>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(IntelligentAnalysisActivity.this, "获取统计数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<CategoryCartogram> categoryCartograms) {
                // A null result leaves the chart as it was; an empty list redraws it with no
                // points.
                if (categoryCartograms != null) {
                    setPointValue(categoryCartograms);
                }
            }
        }));
    }

    /**
     * 根据不同的时间段获取的数据对象，填充点集合对象
     */
    private void setPointValue(List<CategoryCartogram> categoryCartograms) {
        xPointValue.clear();
        yPointValue.clear();

        for (CategoryCartogram categoryCartogram : categoryCartograms) {
            //用于得到Y轴  的最大值
            if (categoryCartogram.order_money > maxMoney) {
                maxMoney = categoryCartogram.order_money;
            }

            //日期格式 yyyy-MM-ddTHH:mm:ss  ---  取日期部分
            String date = categoryCartogram.order_datetime;
            // Only the date part before T is used, and only its day field; e.g. a date of
            // yyyy-MM-15 gives x 14, which the X axis labels "15日".
            String[] allTime = date.split("T");
            String[] eveTime = allTime[0].split("-");

            //将从服务器获取到的数据分别给Y轴  X轴 关联
            xPointValue.add(Integer.parseInt(eveTime[2]) - 1);
            yPointValue.add(categoryCartogram.order_money);
        }

        List<PointValue> pointValues = new ArrayList<>();

        for (int i = 0; i < xPointValue.size(); i++) {
            PointValue pointValue = new PointValue(xPointValue.get(i), yPointValue.get(i));
            pointValues.add(pointValue);
        }

        // Builds a whole new chart each time instead of updating the old one.
        generateInitialLineData(pointValues);
    }

    private void initView() {
        mDay.setOnClickListener(this);
        mMonth.setOnClickListener(this);
        mYear.setOnClickListener(this);
        salesAnalysis.setOnClickListener(this);
        memberAnalysis.setOnClickListener(this);
        commodityAnalysis.setOnClickListener(this);
        managementDaily.setOnClickListener(this);

        title.setText("智能分析");
        // month is already 1-based here because of initCalendar.
        mSalesTrendsDate.setText(year + "年" + month + "月销售走势");

        //默认展示一个空的图表
        makeEmptyLineChart();

        //根据默认选择月得到折线图数据
        onClick(mMonth);
    }

    /**
     * 初始化折线图
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void generateInitialLineData(List<PointValue> points) {

        List<AxisValue> axisValuesX = new ArrayList<>();
        List<AxisValue> axisValuesY = new ArrayList<>();

        //维度Y轴各点的值
        for (int i = 0; i < maxMoney + 300; ++i) {
            axisValuesY.add(new AxisValue(i).setLabel(i + ""));
        }

        //循环添加x轴 ，获取x轴标记
        for (int j = 1; j <= 31; ++j) {
            axisValuesX.add(new AxisValue(j - 1).setLabel(j + "日"));
        }

        Line line = new Line(points);
        line.setPointColor(Color.WHITE);    //折点显示颜色
        line.setColor(Color.parseColor("#ffde00")).setCubic(true);      //折线颜色
        line.setStrokeWidth(1);     //折线宽度
        line.setPointRadius(2);  //折点的大小

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        lineData = new LineChartData(lines);
        //X轴设置  Y轴显示  折线  刻度符号
        lineData.setAxisXBottom(new Axis(axisValuesX).setHasLines(false).setTextColor(Color.WHITE));
        //Y轴设置  线条与标签颜色  是否显示网格  是否显示分隔符
        lineData.setAxisYLeft(new Axis(axisValuesY).setHasLines(true).setHasSeparationLine(false).setTextColor(Color.WHITE).setLineColor(Color.WHITE));

        chartTop.setLineChartData(lineData);

        //关闭视图自动计算
        chartTop.setViewportCalculationEnabled(false);
        // Viewport takes left, top, right and bottom, so x spans 0-30, the 31 day slots, and y
        // spans 0 to maxMoney + 300, the same headroom as the labels.
        Viewport viewport = new Viewport(0, (float) maxMoney + 300, 30, 0);

        //设置图表可移动最大视图范围
        chartTop.setMaximumViewport(viewport);

        //设置图表当前视图范围
        chartTop.setCurrentViewport(viewport);

        //设置缩放模式   水平缩放
        chartTop.setZoomType(ZoomType.HORIZONTAL);

        //设置图表可容器滚动的模式  水平
        chartTop.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

    }

    @Override
    public void onClick(View v) {
        // Only the month button and the four analysis entries have cases; clicks on the day and
        // year buttons match none and do nothing.
        switch (v.getId()) {
            case R.id.rb_month:    //当月数据
                // 0 is the range type sent for the current month.
                getCategoryCartogramByDay(0);
                break;
            case R.id.tv_sales_analysis:   //销售分析
                startActivity(new Intent(this, SalesAnalysisActivity.class));
                break;
            case R.id.tv_member_analysis:   //会员分析
                startActivity(new Intent(this, MemberAnalysisActivity.class));
                break;
            case R.id.tv_commodity_analysis:   //商品分析
                startActivity(new Intent(this, CommodityAnalysisActivity.class));
                break;
            case R.id.tv_business_daily:    //经营日报
                startActivity(new Intent(this, BillDailyAnalysisActivity.class));
                break;
        }
    }

    /**
     * 创建一个空白折线图
     */
    private void makeEmptyLineChart() {
        // An empty point list still builds both axes; with maxMoney at 0 on the first draw, y
        // spans 0-300.
        List<PointValue> pointValues = new ArrayList<>();
        generateInitialLineData(pointValues);
    }
}
