/*
 * Builds the printing side of a screen on top of a BluetoothService, which the full constructor
 * creates with the screen's device views and preferences. initView and the search button either
 * ask the user to enable Bluetooth or start device work. print formats a receipt from the shared
 * Bill instance and the given business details, so the bill must be filled before it runs. Layout
 * commands go through BytesUtil (rulers, blank lines, alignment, four-column rows), while text
 * goes through BluetoothService.print. The click counter fields persist between clicks so that
 * repeated search clicks do not restart discovery.
 */
package com.evvonia.model.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.utils.BytesUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the search button; onClick reacts only to the view with id
 * R.id.bt_search_bt.
 */
public class BluetoothPrinter implements View.OnClickListener{

	private TextView mConnectedDevice;// 成功连接的蓝牙设备
	private TextView mUnpairedDevice; // 未配对设备列表的标题
	private Button searchDevices = null; // 搜索蓝牙设备的按钮
	private Activity activity = null; // 所在的activity
	private ListView unbondDevices = null; // 显示未配对的设备
	private ListView bondDevices = null; // 显示已配对的设备
	
	private Context context = null;
	private BluetoothService bluetoothService = null;
	/**
	 * clickCount, startTimes and secondClickTimes keep their values across clicks and are read
	 * only by searchDevices.
	 */
	private int clickCount = 0;
	private long startTimes;
	private long secondClickTimes;
	
	/**
	 * Leaves bluetoothService null, so every method that uses it needs an object built with the
	 * full constructor.
	 */
	public BluetoothPrinter(){}
	
	public BluetoothPrinter(Context context, TextView mConnectedDevice, TextView mUnpairedDevice, ListView unbondDevices, 
		ListView bondDevices, Button searchDevices, Activity activity, SharedPreferences sp) {
		this.context = context; // 上下文
		this.mConnectedDevice = mConnectedDevice;
		this.mUnpairedDevice = mUnpairedDevice;
		this.unbondDevices = unbondDevices; // 未配对的机器
		this.bondDevices = bondDevices; // 已配对的机器
		this.searchDevices = searchDevices;
		this.activity = activity;
		
		// BluetoothService registers its broadcast receiver and sets list adapters and click
		// listeners while it is constructed, so the list views passed here must be non-null.
		bluetoothService = new BluetoothService(this.context, this.mConnectedDevice, this.unbondDevices, this.bondDevices, this.searchDevices, sp); // 初始化数据
	}

	// 设置未配对的设备列表控件
	public void setUnbondDevices(ListView unbondDevices) {
		// Only this field changes; the BluetoothService keeps using the ListView it was given at
		// construction.
		this.unbondDevices = unbondDevices;
	}
	
	// 初始化蓝牙设备信息
	public void initView() {
		
		// When Bluetooth is on, getConnectedDevice works on a background thread to reconnect the
		// saved printer or a paired one.
		if(bluetoothService.isOpen()) { // 蓝牙是否打开
			// 获取缓存的设备
			bluetoothService.getConnectedDevice();
		} 
		
		// openBluetooth only starts the system enable prompt with startActivityForResult, so this
		// call returns before Bluetooth is actually on.
		if(!bluetoothService.isOpen()) {
			bluetoothService.openBluetooth(activity); // 没有打开蓝牙
		}
		
	}
	
	/**
	 * 注销广播
	 */
	public void unregisterReceiver() {
		bluetoothService.unregisterReceiver();
	}
	


	// 第一次点击时开始搜索，两次点击间隔达到2秒后重新计数
	private void searchDevices() {
		// Only a count of exactly 1 starts discovery, and each later click's time is
		// recorded. The count goes back to 0 only when that recorded click came at least 2000 ms
		// after the first. Example: clicks at 0 ms and 2500 ms reset it, so the next click
		// searches again.
		clickCount++;
		if(clickCount == 1) {
			startTimes = System.currentTimeMillis();
			bluetoothService.searchDevices();
		} else {
			secondClickTimes = System.currentTimeMillis();
		}
		if(secondClickTimes - startTimes >= 2000) {
			clickCount = 0;
		}
	}
	

	/**
	 * Uses the same test as BluetoothService.isOpen, which fetches the default adapter again when
	 * it holds none.
	 */
	public boolean getBluetoothState() {
		return bluetoothService.isOpen();
	}
	
	/**
	 * 按钮的单击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_search_bt) { // 单击搜索蓝牙的按钮
			clickSearchBt();
		}
	}

	/**
	 * 单击搜索按钮
	 */
	private void clickSearchBt() {
		// The titles and lists are made visible before the Bluetooth check, so they appear even
		// when the user is only asked to enable it.
		mUnpairedDevice.setVisibility(View.VISIBLE); // 显示未配对设备的标题
		bondDevices.setVisibility(View.VISIBLE); // 显示已配对的设备列表
		unbondDevices.setVisibility(View.VISIBLE); // 显示未配对的设备列表
		
		if(!bluetoothService.isOpen()) { // 蓝牙没有打开
			bluetoothService.openBluetooth(activity); 
		} else{
			searchDevices(); // 搜索周围的设备
		}
	}

	// 根据获取的数据对象，打印小票
	// param businessInfo:对象里面包含商家的详情信息
	public boolean print(BusinessInfo businessInfo) {
		// The result reflects only the connection check; an IOException while writing is caught
		// below and logged.
		boolean bf;
		// 如果连接上蓝牙了，就进行数据的打印
		if (bluetoothService.isConnectedDevice()) {
				bf = true;
				// 打印小票
				try {
					// 选择数据开始的上面几行
					BytesUtil.resetPrinter();
					BytesUtil.outBlankLines(3);
					
					// 画虚线
					BytesUtil.outDashLine();
					BytesUtil.outBlankLines(2);
					BytesUtil.setAlign(1);
					bluetoothService.print("\u6b22\u8fce\u5149\u4e34\n");
					BytesUtil.setAlign(0);
					Bill billInstance = Bill.sharedInstance();
					
					// 是否是会员
					if(billInstance.getMrCardno() != null) {
						BytesUtil.outBlankLines(1);
						bluetoothService.print("\u5ba2\u6237\u540d\u79f0\uff1a" + Bill.sharedInstance().getMemberName() + "\n");
						bluetoothService.print("\u5ba2\u6237\u5361\u53f7\uff1a" + Bill.sharedInstance().getMrCardno1() + "\n");
					}
					Map productMap = billInstance.getProductMap();
					Integer counts;
					float goodsprice;
					ProductInfo productInfo = null; // 普通商品
					
					
					BytesUtil.outBlankLines(1);
					
					String[] text = new String[4];
					text[0] = "\u5546\u54c1\u540d\u79f0"; // 商品名称
					text[1] = "\u5355\u4ef7"; // 单价
					text[2] = "\u6570\u91cf"; // 数量
					text[3] = "\u91d1\u989d"; // 金额
					
					int[] byteLengths = { text[0].getBytes("utf-8").length, // 商品名称字节流长度
							text[1].getBytes("utf-8").length, // 单价字节流长度
							text[2].getBytes("utf-8").length, // 数量字节流长度
							text[3].getBytes("utf-8").length // 商品总金额字节流长度
					};
					// outTable is given the same four-entry array for the header and for every
					// item row, so each row must keep the order name, unit price, count, amount.
					BytesUtil.outTable(text); // 表头数据
					
					// 开始打印商品信息的花销信息
					float costSum = 0;  // 按单价和数量计算的原价总额
					
					// productMap and the counts map share keys. Each value is first cast to
					// ProductInfo, and only when its sv_p_name is null is the same entry read
					// again as SaleProductInfo.
					Set<String> keys = productMap.keySet();
					Iterator<String> it = keys.iterator();
					while(it.hasNext()) {
						String key = it.next();
						// 获取产品或者特价商品
						productInfo = (ProductInfo) productMap.get(key);
						if(productInfo.sv_p_name != null) {
							
							text[0] = productInfo.sv_p_name; // 商品产品名称
							text[1] = "\uffe5" + productInfo.sv_p_unitprice; // 商品单价
							counts = (Integer) Bill.sharedInstance().getCountsMap().get(key); // 获取商品的数量
							text[2] = ""+counts; // 商品的数量

							// Example: unit price 2.5 and count 4 give 10.0, which is printed as
							// the amount and added to costSum. counts is unboxed, so every product
							// key needs an entry in the counts map.
							goodsprice = (productInfo.sv_p_unitprice)*counts;
							
							text[3] = "\uffe5" + goodsprice;
							costSum += goodsprice;
							BytesUtil.outTable(text);
							
						} else{ // 特价商品
							
							SaleProductInfo tmpSpInfo = 
									(SaleProductInfo) (Bill.sharedInstance().getProductMap().get(key));
							text[0] = tmpSpInfo.product_name; // 产品名称
							text[1] = "\uffe5" + tmpSpInfo.product_unitprice; // 商品单价
							counts = (Integer) Bill.sharedInstance().getCountsMap().get(key); // 获取商品的数量
							text[2] = ""+counts; // 商品的数量
							goodsprice = (tmpSpInfo.product_unitprice) * counts;
							text[3] = "\uffe5" + goodsprice; // 商品金额
							costSum += goodsprice;
							BytesUtil.outTable(text);
							
						}
					}

					BytesUtil.setTextType(0);
					BytesUtil.outBlankLines(1);
					BytesUtil.outDashLine();
					BytesUtil.outBlankLines(1);
					bluetoothService.print("\u5546\u54c1\u603b\u6570\uff1a" + // 商品总数
							billInstance.getSumCounts() + "\n"); 
					
					// The discount is on a scale of 10. For example, a sum of 100 with discount 8
					// gives 100*8/10 = 80.0, and a discount of 10 leaves the sum unchanged.
					Float saleSumPrice = billInstance.getSumPrice()*billInstance.getDiscount()/10.0F; // 打折后的金额
					bluetoothService.print("\u91d1\u989d\u5408\u8ba1\uff1a" + // 金额合计
							"\uffe5" + saleSumPrice + "\n");
					// Example: costSum 120 with sum 100 prints 20.0 (costSum minus sum). costSum
					// 100 with sum 100 and discount 8 takes the other branch and prints 100 - 80.0
					// = 20.0.
					if(billInstance.getSumPrice() < costSum) { // 总价低于原价总额
						bluetoothService.print("\u4f18\u60e0\u91d1\u989d\uff1a" + 
								"\uffe5" + (costSum-billInstance.getSumPrice()) + "\n");
					} else{
						bluetoothService.print("\u4f18\u60e0\u91d1\u989d\uff1a" + // 优惠金额
								"\uffe5" + (billInstance.getSumPrice()-saleSumPrice) + "\n");
					}
					
					
					// 判断是否是会员，因为非会员是没有积分系统的
					if(Bill.sharedInstance().getMrCardno() != null) {
						// 本次打印的前后的积分
						bluetoothService.print("\u79ef\u5206\uff08\u672c\u6b21/\u7d2f\u8ba1\uff09\uff1a" + // 积分
								billInstance.getJifen() + "\n");
					}
					bluetoothService.print("\u9500\u552e\u65f6\u95f4\uff1a" + // 销售时间
							Bill.sharedInstance().getOrderTime() + "\n");
					
					// With a null businessInfo, the phone and address lines are left out. A null
					// field still prints its label with an empty value.
					if(businessInfo != null) {
						if(businessInfo.sv_us_phone != null) {
							bluetoothService.print("\u7535\u8bdd\uff1a" + // 电话: 
									businessInfo.sv_us_phone + "\n");   // 获取电话号码
						} else{
							bluetoothService.print("\u7535\u8bdd\uff1a" + // 电话: 
									"\n");
						}
						
						if(businessInfo.sv_us_address != null) {
							bluetoothService.print("\u5730\u5740\uff1a" + // 地址: 
									businessInfo.sv_us_address + "\n");
						} else{
							bluetoothService.print("\u5730\u5740\uff1a" + // 地址: 
									"\n");
						}
					}
					
					BytesUtil.outBlankLines(1);
					BytesUtil.outSolidLine();
					BytesUtil.outBlankLines(1);
					
					BytesUtil.setAlign(1);
					bluetoothService.print("\u8c22\u8c22\u60e0\u987e\uff0c\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34\uff01");
					
					BytesUtil.outBlankLines(3);
				} catch (IOException e) {
					e.printStackTrace();
				}
		
		} else {
			// Shown when no device connects; returning false lets the caller react.
			Toast.makeText(this.context, "\u8bf7\u641c\u7d22\u53ef\u6253\u5370\u8bbe\u5907", Toast.LENGTH_SHORT).show();
			bf = false;
		}
		
		return bf;
	}
	
		
}
