/*
 * Draws a ring-shaped pie chart of payment spending. chartDataSet turns each payment's expenditure
 * into a percentage of the given total and fills the shared lPieData list. It then configures the
 * DountChart with that list, the total as centre text and a bottom caption. onSizeChanged keeps
 * the chart's drawing range equal to the view size, and render hands the canvas to the chart, so
 * slices appear only after chartDataSet has run.
 */
package com.evvonia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.evvonia.R;
import com.evvonia.bean.payment.PaymentInfos;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;

/**
 * 环形饼图显示
 */
public class HollowPieChartView extends DemoView {

	/**
	 * One chart instance is reused for every data set, so its range and styling persist between
	 * calls.
	 */
	private DountChart chart = new DountChart();

	/**
	 * Cleared and refilled on each chartDataSet call, then passed to the chart as its data source.
	 */
	LinkedList<PieData> lPieData = new LinkedList<PieData>();

	//各扇区使用的颜色
	private String[] colorArr = { "#ff7156" , "#8ee430" , "#fab743" , 
			 "#59b7ff","#68d7c6", "#ba7efc" , "#7d5077", "#b6e8f1" , "#002e3d" ,"#dad1c0"};

	public HollowPieChartView(Context context) {
		super(context);
	}
	
	public HollowPieChartView(Context context, AttributeSet attrs){		
		super(context,attrs);
	}
	
	public HollowPieChartView(Context context, AttributeSet attrs,int defStyle){		
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//设置绘图区域大小
		chart.setChartRange(w,h);
	}
	
	/**
	 * Reapplies padding, data, centre text, inner radius, label hiding and the bottom caption 总消费
	 * each time data is set; an exception is only logged, leaving any settings applied before it
	 * in place.
	 */
	private void chartRender(String sumMoney) {
		try {
			//设置绘图区默认缩进px值
			chart.setPadding(40, 0, 40, 0);
			
			//数据源
			chart.setDataSource(lPieData);

			//饼图中间的文字
			chart.setCenterText(sumMoney);
			//饼图中间的小圆圈大小
			chart.setInnerRadius(0.5f);

			//设置中间文字的样式
			chart.getCenterTextPaint()
					.setColor(Color.rgb(0, 0, 0));
			chart.getCenterTextPaint()
					.setTextSize(getResources().getDimension(R.dimen.hollow_pie_chart_viewcenter_text_text_size));
			chart.getCenterTextPaint()
					.setTypeface(Typeface.DEFAULT_BOLD);
			//设置 标签显示类型，如百分，所占比例，实际数值,等等
			chart.setLabelStyle(XEnum.SliceLabelStyle.HIDE);


			//图表底部的说明文字
			Paint paintBase = new Paint();
			paintBase.setTextAlign(Paint.Align.CENTER);
			paintBase.setTypeface(Typeface.DEFAULT);
			paintBase.setTextSize(getResources().getDimension(R.dimen.hollow_pie_chart_paintbase_text_text_size));
			
			paintBase.setColor(Color.rgb(255, 102, 102));
			chart.getPlotAttrInfo()
				.addAttributeInfo(XEnum.Location.BOTTOM,
										"总消费",
										0.25f,
										paintBase);
		} catch (Exception e) {
			Log.e("test",e.toString());
		}
	}

	/**
	 * 初始化图表的值
	 * 
	 */
	public void chartDataSet(float sumMoney, List<PaymentInfos> paymentInfoList) {
		lPieData.clear();
		for (int i = 0; paymentInfoList != null && i < paymentInfoList.size(); i++) {
			// This is the item's percentage of the total, e.g. 12.5 of 50 gives 25.0; a zero item
			// over a zero total gives NaN, which the next check drops.
			float everyIng = (((paymentInfoList.get(i).e_expenditure_money)  / sumMoney) * 100);
				if(Float.compare(everyIng, Float.NaN) != 0){//当everyIng的值为非数的时候过滤掉
					// Rounds half up to two places, so a value near 33.3333 becomes 33.33.
					everyIng = new BigDecimal(everyIng).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入保留两位小数
					// The slice colour follows the item's position in the list, cycling through the palette.
					lPieData.add(new PieData("", everyIng,
							Color.parseColor(colorArr[i % colorArr.length])));//超过10个支付项时颜色循环使用
				}
		}
		// With a null or empty list, a single full slice in the last palette colour keeps the ring
		// visible.
		if(paymentInfoList == null || paymentInfoList.size() <= 0){
			lPieData.add(new PieData("", 100, Color.parseColor(colorArr[9])));
		}
		// The centre text uses the float's default string form, so a total of 50 shows as 50.0.
		chartRender("" + sumMoney);
	}

	@Override
	public void render(Canvas canvas) {
		// Drawing errors are logged under the tag test and swallowed, so a failed frame shows no
		// chart instead of crashing.
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e("test",e.toString());
		}
	}
}
