/*
 * Builds receipt lines for a POS printer reached through an AIDL device service and prints them on
 * a background thread. getPrinter must be called first, because every print method checks the
 * printer field and skips printing while it is still null. The receipt methods read items, totals
 * and member data from the shared Bill singleton and the shop's BusinessInfo. They then call open,
 * printText and start in that order, and the outcome is reported through toast callbacks. printsp
 * pads item columns by GB2312 byte width, so each Chinese character counts as two columns.
 */
package com.evvonia.utils;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evvonia.App;
import com.evvonia.activity.SettlementActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.cookprinter.SDToast;
import com.nld.cloudpos.aidl.AidlDeviceService;
import com.nld.cloudpos.aidl.printer.AidlPrinter;
import com.nld.cloudpos.aidl.printer.AidlPrinterListener;
import com.nld.cloudpos.aidl.printer.PrintItemObj;
import com.nld.cloudpos.data.PrinterConstant;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AidlUtils
{

	private static final int RIGHT_LENGTH = 16;

	private static final int LEFT_LENGTH = 16;

	private static final int LINE_BYTE_SIZE = 32;

	/**
	 * Names longer than this many characters are cut by printsp; the receipt methods print the
	 * remainder on a separate line.
	 */
	private static final int LEFT_TEXT_MAX_LENGTH = 6;
	public final String TAG = "kwoner";

	public AidlDeviceService aidlDeviceService;
	public SettlementActivity ma;

	public AidlUtils(AidlDeviceService aidlDeviceService, SettlementActivity ma)
	{
		this.aidlDeviceService = aidlDeviceService;
		this.ma = ma;
	}

	/**
	 * Stays null until getPrinter succeeds, and it is read from the worker threads started by the
	 * print methods.
	 */
	AidlPrinter aidlPrinter = null;

	public void getPrinter() throws RemoteException
	{
		Log.i(TAG, "获取打印机设备实例...");
		// asInterface wraps the binder returned by the device service; a RemoteException from that
		// call propagates to the caller.
		aidlPrinter = AidlPrinter.Stub.asInterface(aidlDeviceService.getPrinter());
	}

	public void getPrinterState()
	{
		try
		{
			if (aidlPrinter != null)
			{
				// The state code is only logged; callers get nothing back.
				int res = aidlPrinter.getPrinterState();
				Log.i(TAG, "" + res);
			}
			else
			{
				Log.e(TAG, "未检测到打印机模块访问权限");
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 打印测试文本
	 */
	public void printText1()
	{
		try
		{
			// Declared final because the worker Runnable below captures it.
			final List<PrintItemObj> data = new ArrayList<PrintItemObj>();
			data.add(new PrintItemObj("文本打印测试Test 字号5  非粗体1", PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.CENTER, false, 6));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			// The remote calls run on a new thread, so this method returns before printing starts
			// and learns of success or failure only through the listener.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (aidlPrinter != null)
					{
						try
						{
							// The items are queued by printText and printed only when start is
							// called; the listener then receives either onError or onPrintFinish.
							aidlPrinter.open();
							aidlPrinter.printText(data);
							aidlPrinter.start(new AidlPrinterListener.Stub()
							{
								@Override
								public void onError(int error) throws RemoteException
								{
									App.showShortToast("打印异常");
								}

								@Override
								public void onPrintFinish() throws RemoteException
								{
									App.showShortToast("打印结束");
								}
							});
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						App.showShortToast("未检测到打印机模块访问权限");
					}
				}
			}).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
	}

	public void printText(final BusinessInfo businessInfo)
	{
		try
		{
			final List<PrintItemObj> data = new ArrayList<PrintItemObj>();

			// The shop short name is printed as a double-height centred header only when it is
			// non-empty.
			if (!TextUtils.isEmpty(businessInfo.sv_us_shortname))
			{
				data.add(new PrintItemObj(businessInfo.sv_us_shortname, PrinterConstant.FontScale.FONTSCALE_W_DH, PrinterConstant.FontType.FONTTYPE_S, PrintItemObj.ALIGN.CENTER));
			}
			// A non-null card number marks a member sale, and only then are the customer name and
			// card lines added.
			if (Bill.sharedInstance().getMrCardno() != null)
			{
				data.add(new PrintItemObj("客户名称：" + Bill.sharedInstance().getMemberName()));
				data.add(new PrintItemObj("客户卡号：" + Bill.sharedInstance().getMrCardno1()));
			}
			data.add(new PrintItemObj("------------------------------\n"));
			data.add(new PrintItemObj("商品名称      单价  数量  小计"));

			// Each key of the product map also looks up the quantity in the counts map.
			Iterator<String> iterator = Bill.sharedInstance().getProductMap().keySet().iterator();
			// Sums unit price times quantity over all named items to get the undiscounted total,
			// e.g. 2 × 3.5 plus 1 × 10 gives 17.0.
			float yuanjia = 0;
			while (iterator.hasNext())
			{
				String key = iterator.next();
				ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
				// Items with a null name are left off the receipt and out of the undiscounted
				// total.
				if (productInfo.sv_p_name != null)
				{
					Integer integer = Bill.sharedInstance().getCountsMap().get(key);
					float p = CalculateUtil.multiply(productInfo.sv_p_unitprice, integer);
					yuanjia = CalculateUtil.add(yuanjia, p);
					// Names of up to 6 characters fit in the item row. For longer names printsp
					// prints the first 6, and the rest follows on its own line, e.g. "ABCDEFGHI"
					// gives "ABCDEF" then "GHI".
					if (productInfo.sv_p_name.length() <= 6)
					{
						// 每行都会多打印一排“\n”
						data.add(new PrintItemObj(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + integer, p + "\n")));
					}
					else
					{
						data.add(new PrintItemObj(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + integer, p + "\n")));
						data.add(new PrintItemObj(productInfo.sv_p_name.substring(6, productInfo.sv_p_name.length()) + "\n"));
					}
				}
			}
			data.add(new PrintItemObj("------------------------------\n"));
			data.add(new PrintItemObj("商品总数：" + Bill.sharedInstance().getSumCounts()));
			// When the meter-count map has entries, the receivable amount is printed as the total.
			// Otherwise the total is sumPrice × discount / 10, e.g. 100 with discount 8 gives
			// 80.0.
			if (Bill.sharedInstance().getMeterCountsMap().keySet().size() > 0)
			{
				data.add(new PrintItemObj("金额合计：" + Bill.sharedInstance().getOrder_receivable()));
			}
			else
			{
				data.add(new PrintItemObj("金额合计：" + CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), (float) Bill.sharedInstance().getDiscount() / 10)));
			}
			// If the bill total is below the undiscounted sum, the saving printed is the
			// difference, e.g. 17 − 15 = 2.0. Otherwise it is derived from the discount, e.g. 100
			// − 100 × 8 / 10 = 20.0.
			if (Bill.sharedInstance().getSumPrice() < yuanjia)
			{
				data.add(new PrintItemObj("优惠金额：￥" + CalculateUtil.sub(yuanjia, Bill.sharedInstance().getSumPrice()) + "\n"));
			}
			else
			{
				data.add(new PrintItemObj("优惠金额：￥" + (Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10) + "\n"));
			}
			// For stored-value card payments the balance printed is the stored value minus the
			// receivable, e.g. 200 − 80 = 120.0. Otherwise the stored value is printed as is,
			// which reads "null" when absent. A non-numeric value makes parseFloat throw, and the
			// outer catch then skips printing.
			if (Bill.sharedInstance().getMemberStoredalueV() != null && "储值卡".equals(Bill.sharedInstance().getPaymentMethod()))
			{
				data.add(new PrintItemObj("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()) + "\n"));
			}
			else
			{
				data.add(new PrintItemObj("储值金额：" + Bill.sharedInstance().getMemberStoredalueV() + "\n"));
			}
			if (Bill.sharedInstance().getMrCardno() != null)
			{
				data.add(new PrintItemObj("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n"));
			}
			if (Bill.sharedInstance().getPaymentMethod() != null)
			{
				data.add(new PrintItemObj("支付方式：" + Bill.sharedInstance().getPaymentMethod() + "\n"));
			}
			// A null phone or address still prints its label, leaving the value blank.
			if (businessInfo.sv_us_phone != null)
				data.add(new PrintItemObj("电话：" + businessInfo.sv_us_phone));
			else
				data.add(new PrintItemObj("电话："));
			data.add(new PrintItemObj("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n"));
			if (businessInfo.sv_us_address != null)
				data.add(new PrintItemObj("地址：" + businessInfo.sv_us_address));
			else
				data.add(new PrintItemObj("地址："));

			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));

			data.add(new PrintItemObj("谢谢惠顾，欢迎下次光临！", PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.CENTER));

			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			// Unlike printText1, nothing is shown when the printer is still null.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (aidlPrinter != null)
					{
						try
						{
							aidlPrinter.open();
							aidlPrinter.printText(data);
							aidlPrinter.start(new AidlPrinterListener.Stub()
							{
								@Override
								public void onError(int error) throws RemoteException
								{
									Log.d("timekeoner1", error + "");
									App.showShortToast("打印异常");
								}

								@Override
								public void onPrintFinish() throws RemoteException
								{
									App.showShortToast("打印结束");
								}
							});
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
							// A failure in any of the three remote calls lands here and shows a
							// toast.
							SDToast.showToast("打印异常");
						}
					}
				}
			}).start();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 打印无码商品小票
	 */
	public void printFastText(final BusinessInfo businessInfo)
	{
		try
		{
			final List<PrintItemObj> data = new ArrayList<PrintItemObj>();
			if (!TextUtils.isEmpty(businessInfo.sv_us_shortname))
			{
				data.add(new PrintItemObj(businessInfo.sv_us_shortname, PrinterConstant.FontScale.FONTSCALE_W_DH, PrinterConstant.FontType.FONTTYPE_S, PrintItemObj.ALIGN.CENTER));
			}
			if (Bill.sharedInstance().getMrCardno() != null)
			{
				data.add(new PrintItemObj("客户名称：" + Bill.sharedInstance().getMemberName()));
				data.add(new PrintItemObj("客户卡号：" + Bill.sharedInstance().getMrCardno1()));
			}
			data.add(new PrintItemObj("------------------------------\n"));
			data.add(new PrintItemObj("商品名称      单价  数量  小计"));
			// Prints a single row with quantity 1, using the receivable amount as both unit price
			// and subtotal.
			data.add(new PrintItemObj(printsp("无码商品", Bill.sharedInstance().getOrder_receivable() + "", "1", Bill.sharedInstance().getOrder_receivable() + "")));
			data.add(new PrintItemObj("------------------------------\n"));

			data.add(new PrintItemObj("商品总数：" + 1));
			data.add(new PrintItemObj("金额合计：" + Bill.sharedInstance().getOrder_receivable()));
			// A null fast discount prints as 0.0.
			if (Bill.sharedInstance().getFastPrivilege() != null)
			{
				data.add(new PrintItemObj("优惠金额：￥" + Bill.sharedInstance().getFastPrivilege() + "\n"));
			}
			else
			{
				data.add(new PrintItemObj("优惠金额：￥0.0" + "\n"));
			}
			// The amount receivable is deducted from the stored value only when both a card number
			// and a stored value exist; otherwise 0.0 is printed.
			if (Bill.sharedInstance().getMrCardno() != null && Bill.sharedInstance().getMemberStoredalueV() != null)
			{
				data.add(new PrintItemObj("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()) + "\n"));
			}
			else
			{
				data.add(new PrintItemObj("储值金额：0.0\n"));
			}
			if (Bill.sharedInstance().getMrCardno() != null)
			{
				data.add(new PrintItemObj("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n"));
			}
			if (Bill.sharedInstance().getPaymentMethod() != null)
			{
				data.add(new PrintItemObj("支付方式：" + Bill.sharedInstance().getPaymentMethod() + "\n"));
			}
			if (businessInfo.sv_us_phone != null)
				data.add(new PrintItemObj("电话：" + businessInfo.sv_us_phone));
			else
				data.add(new PrintItemObj("电话："));
			data.add(new PrintItemObj("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n"));
			if (businessInfo.sv_us_address != null)
				data.add(new PrintItemObj("地址：" + businessInfo.sv_us_address));
			else
				data.add(new PrintItemObj("地址："));

			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));

			data.add(new PrintItemObj("谢谢惠顾，欢迎下次光临！", PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, PrintItemObj.ALIGN.CENTER));

			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			data.add(new PrintItemObj("\r"));
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (aidlPrinter != null)
					{
						try
						{
							aidlPrinter.open();
							aidlPrinter.printText(data);
							aidlPrinter.start(new AidlPrinterListener.Stub()
							{
								@Override
								public void onError(int error) throws RemoteException
								{
									Log.d("timekeoner1", error + "");
									App.showShortToast("打印异常");
								}

								@Override
								public void onPrintFinish() throws RemoteException
								{
									App.showShortToast("打印结束");
								}
							});
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				}
			}).start();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 将名称、单价、数量、小计按列对齐拼成一行（中文占两个字节）
	 */
	public String printsp(String l_name, String vol, String m_Mprice, String price)
	{

		StringBuilder sb = new StringBuilder();

		// The cut counts characters, not bytes, so 6 Chinese characters still take 12 byte
		// columns.
		if (l_name.length() > LEFT_TEXT_MAX_LENGTH)
		{
			// 名称超过指定长度,截取子串
			l_name = l_name.substring(0, LEFT_TEXT_MAX_LENGTH);
		}

		// All widths are measured in GB2312 bytes, so the padding lines up on a printer where a
		// Chinese character is two columns wide.
		int s_length = getBytesLength(l_name);

		int uprice_length = getBytesLength(vol);

		int mprice_length = getBytesLength(m_Mprice);

		int p_length = getBytesLength(price);

		sb.append(l_name);
		// Pads so that the unit price ends at byte column 18. If name and price together exceed 18
		// bytes, the count goes negative and no spaces are added.
		for (int i = 0; i < 18 - s_length - uprice_length; i++)
			sb.append(" ");

		sb.append(vol);
		// The terms cancel, so the gap before the quantity is always 4 spaces.
		for (int i = 0; i < 22 - s_length - uprice_length - (18 - s_length - uprice_length); i++)
			sb.append(" ");

		sb.append(m_Mprice);

		// This simplifies to 10 − quantity bytes − subtotal bytes; e.g. "2" and "7.0\n" give 5,
		// and one of those is then dropped below.
		for (int i = 0; i < 32 - s_length - uprice_length - mprice_length - (18 - s_length - uprice_length) - (22 - s_length - uprice_length - (18 - s_length - uprice_length)) - p_length; i++)
			sb.append(" ");

		// One trailing padding space, if present, is dropped before the price is appended. With enough room, the
		// whole line comes to 31 bytes, counting any newline in price.
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ')
			sb.delete(sb.length() - 1, sb.length());
		sb.append(price);
		return sb.toString();
	}

	/**
	 * 返回名称占的字节数
	 */
	@SuppressLint("NewApi")
	private static int getBytesLength(String msg)
	{
		// GB2312 encodes Chinese characters as 2 bytes and ASCII as 1; characters it cannot map
		// become the charset's replacement byte.
		return msg.getBytes(Charset.forName("GB2312")).length;
	}
}
