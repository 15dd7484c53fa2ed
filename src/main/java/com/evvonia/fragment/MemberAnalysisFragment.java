/*
 * Shows sales figures for a chosen period: order count, sales, profit and margin for customers (id
 * 0) and for members (id 1), plus a member ranking capped at ten. `setTab` picks today, yesterday,
 * this month or a custom range. For each period it fires two `loadSankeDataFromServer` requests,
 * one per group, and one `getDataFromServer` request for the ranking. The ranking is merged by
 * card number in `getTop10Member` and cached in `map` under a period key. For the custom range,
 * the date picker dialogs fill the two date text views, and `queryPeriodTimeData` checks that the
 * end date is not before the start date before it queries. Every request is added to the base
 * class's composite subscription.
 */
package com.evvonia.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvonia.bean.mobileinterface.SaleStatistic;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;
import com.evvonia.model.Impl.IntelligentAnalysisImp;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.CustomDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MemberAnalysisFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.ll_date_picker) LinearLayout mDatePicker;
  @BindView(R.id.tv_from) TextView mStartDate; // 起始
  @BindView(R.id.tv_to) TextView mEndDate; // 终止
  @BindView(R.id.bt_query) Button mQuery;
  @BindView(R.id.tv_individual_sales_count) TextView mSankeSalesCounts; // 顾客销售笔数
  @BindView(R.id.tv_individual_sales_money) TextView mSankeSalesMoney; // 顾客销售额
  @BindView(R.id.tv_individual_sales_maoli) TextView mSankeSalesProfit; // 顾客毛利润
  @BindView(R.id.tv_individual_sales_maolilv) TextView mSankeSalesProfitRate;// 毛利率
  @BindView(R.id.tv_member_sales_counts) TextView mMemberSalesCounts; // 会员销售笔数
  @BindView(R.id.tv_member_sales_money) TextView mMemberSalesMoney; // 会员销售额
  @BindView(R.id.tv_member_sales_profit) TextView mMemberSalesProfit; // 会员毛利润
  @BindView(R.id.tv_member_sales_rate) TextView mMemberSalesProfitRate;// 毛利率
  @BindView(R.id.lv_sales_ranking) ListView mLvRanking; // 销售排行

  private CommodityAnalysisAdapter adapter;
  private IntelligentAnalysisImp imp;
  /**
   * Snapshot taken once in the constructor. It sets the initial date text, the picker's start date
   * and the "no future date" limit, so all of these stay fixed for the life of the fragment.
   */
  private Calendar calendar = null;
  private int year;
  private int month;
  private int day;
  private String today;
  /**
   * Ranking cache. Keys are the period labels or a concatenated custom range, and values are the
   * capped lists. No shown code removes entries, so a key that has been queried is served from
   * here after that.
   */
  private final Map<String, List<SaleStatisticUser>> map = new ArrayMap<>();

  /**
   * Month gets +1 because `Calendar.MONTH` is zero-based. Month and day are not zero-padded in
   * `today`. `queryPeriodTimeData` later splits this `Y-M-D` shape.
   */
  public MemberAnalysisFragment() {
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

  /**
   * `initView` touches the views, so it runs after `setContentView`. `setTab(1)` then loads
   * today's figures on first display.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = setContentView(R.layout.fragment_member_analysis, container, inflater);
    initView();
    setTab(1);
    return contentView;
  }

  private void initView() {
    mStartDate.setOnClickListener(this);
    mEndDate.setOnClickListener(this);
    mQuery.setOnClickListener(this);
    mStartDate.setText(today);
    mEndDate.setText(today);

    // The adapter outlives a recreated view. On a second `onCreateView`, the existing adapter and
    // its list are attached to the new ListView and refreshed rather than replaced.
    if (null == adapter) {
      adapter = new CommodityAnalysisAdapter();
      mLvRanking.setAdapter(adapter);
    } else {
      mLvRanking.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * 分类加载顾客和会员的销售笔数、销售额、毛利润以及毛利率的数据
   *
   * @param id 0 代表查询顾客的数据，1 代表查询会员的数据
   * @param type 1 代表今日 2 昨日 3 本月 4 代表自定义时间段
   */
  private void loadSankeDataFromServer(int id, int type, String startTime, String endTime) {
    // The result is written only for id 0 (customer views) or id 1 (member views). Any other id,
    // or a null result, leaves the screen unchanged.
    getCompositeSubscription().add(
      imp.getMemberCout(id, type, startTime, endTime).subscribe(new Subscriber<SaleStatistic>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
          // Errors are only logged, so the text views keep whatever values they showed before.
          Log.i("rqj", "onError........." + e);
        }

        @Override public void onNext(SaleStatistic saleStatistic) {
          if (saleStatistic != null) {
            if (id == 0) {
              // Appending "" turns the numeric field into display text.
              mSankeSalesCounts.setText(saleStatistic.orderciunt + "");

              mSankeSalesMoney.setText(saleStatistic.order_receivable + "");

              // The profit text drops its last two characters, so "123.4500" is shown as "123.45".
              // A value shorter than two characters makes `substring` throw.
              String substring =
                saleStatistic.sv_p_originalprice.substring(0, saleStatistic.sv_p_originalprice.length() - 2);
              mSankeSalesProfit.setText(substring);

              mSankeSalesProfitRate.setText(saleStatistic.maolili + "");
            } else if (id == 1) {

              mMemberSalesCounts.setText(saleStatistic.orderciunt + "");

              mMemberSalesMoney.setText(saleStatistic.order_receivable + "");

              // Same two-character trim as the customer branch.
              String substring =
                saleStatistic.sv_p_originalprice.substring(0, saleStatistic.sv_p_originalprice.length() - 2);
              mMemberSalesProfit.setText(substring);

              mMemberSalesProfitRate.setText(saleStatistic.maolili + "");
            }
          }
        }
      })
    );
  }

  /**
   * 加载销售排行榜的数据
   *
   * @param status 1 代表今日，2 代表昨日，3 代表本月，4 代表自定义的时间段，这时两个时间会传递过来
   */
  private void getDataFromServer(final String key, int status, String beginDate, String endDate) {

    // These logs only list the cache keys and whether this key is already cached. They do not
    // affect the result.
    Log.e("getDataFromServer查询数据", "查询数据" + key);

    for (String keyyyy : map.keySet()) {
      Log.e("看看map中的key", keyyyy);
    }
    Log.e("getDataFromServer查询数据", (map.get(key) != null) + "");

    // Cache hit: the stored list is shown at once and no request is made.
    if (map.get(key) != null) {
      final List<SaleStatisticUser> saleStatisticUsers = map.get(key);
      adapter.setList(saleStatisticUsers);
      adapter.notifyDataSetChanged();
      ViewUtil.setListViewHeightOnChildren(mLvRanking);
    } else

    {
      // Only the period status and dates vary here; the first two arguments are fixed.
      getCompositeSubscription().add(
        imp.getMemberPagelist(2, 1, status, beginDate, endDate)
          .subscribe(new Subscriber<List<SaleStatisticUser>>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
              Log.i("rqj", "SalesAnalysis....onError...." + e);
            }

            @Override public void onNext(final List<SaleStatisticUser> saleStatisticUsers) {

              // A null response shows a toast and caches nothing, so the same key will be
              // requested again next time.
              if (null != saleStatisticUsers) {

                // The key is passed through so the merged list is cached under the same period key
                // that was looked up.
                getTop10Member(key, saleStatisticUsers);
              } else {
                Toast.makeText(getContext(), "没有数据!", Toast.LENGTH_SHORT).show();
              }
            }
          })
      );
    }
  }

  /**
   * 获取本天或本月或指定时间段的会员的排行榜
   *
   * @param saleStatisticUsers 从服务器获得该时间段的所有会员的排行榜
   */
  private void getTop10Member(String key, List<SaleStatisticUser> saleStatisticUsers) {
    // Merges entries that share a card number, sorts them, keeps at most ten, caches the result
    // under `key` and shows it.
    int counts;
    Map<String, SaleStatisticUser> userMap = new ArrayMap<>();
    // 如果顾客有重复会员卡，则把他们的销售额合并起来
    for (SaleStatisticUser statisticUser : saleStatisticUsers) {
      // On a duplicate card, the new entry absorbs the running total and replaces the stored one.
      // For example, entries of 30.0 and 20.0 for one card leave a single entry of 50.0. This
      // changes the objects inside the server list.
      if (userMap.get(statisticUser.sv_mr_cardno) != null) {
        Double receivable = userMap.get(statisticUser.sv_mr_cardno).order_receivable;
        statisticUser.order_receivable += receivable;
        userMap.put(statisticUser.sv_mr_cardno, statisticUser);
      } else {
        userMap.put(statisticUser.sv_mr_cardno, statisticUser);
      }
    }

    // The map's iteration order does not matter, because the sort that follows sets the final
    // order.
    List<SaleStatisticUser> noRepeatList = new ArrayList<>();
    for (String mayKey : userMap.keySet()) {
      noRepeatList.add(userMap.get(mayKey));
    }

    // 对noRepeatList 进行排序
    Collections.sort(noRepeatList, new SaleStatisticUser());

    // The order comes from `SaleStatisticUser`'s comparator. The cap keeps the first ten: 14
    // merged members give 10, and 6 give all 6.
    if (noRepeatList.size() > 10) {
      counts = 10;
    } else {
      counts = noRepeatList.size();
    }

    List<SaleStatisticUser> top10MemberList = new ArrayList<SaleStatisticUser>();

    for (int i = 0; i < counts; i++) {
      top10MemberList.add(noRepeatList.get(i));
    }

    // Cached before display, so switching back to this period skips the network.
    map.put(key, top10MemberList);
    adapter.setList(top10MemberList);
    adapter.notifyDataSetChanged();
    ViewUtil.setListViewHeightOnChildren(mLvRanking);
  }

  // 设置一些Tab等的属性，点击今天、昨天、本月、自定义时间段
  public void setTab(int tab) {
    String key;
    // Tabs 1 to 3 use fixed keys. The totals are refetched each time, but the ranking can come
    // from the cache. Tab 4 shows the date row and queries whatever the date fields hold (today at
    // first). Any other value does nothing.
    switch (tab) {
      case 1:
        key = "今日";
        loadSankeDataFromServer(0, 1, null, null);
        loadSankeDataFromServer(1, 1, null, null);
        getDataFromServer(key, 1, null, null);
        mDatePicker.setVisibility(View.GONE);
        break;
      case 2:
        key = "昨日";
        loadSankeDataFromServer(0, 2, null, null);
        loadSankeDataFromServer(1, 2, null, null);
        getDataFromServer(key, 2, null, null);
        mDatePicker.setVisibility(View.GONE);
        break;
      case 3:
        key = "本月";
        loadSankeDataFromServer(0, 3, null, null);
        loadSankeDataFromServer(1, 3, null, null);
        getDataFromServer(key, 3, null, null);
        mDatePicker.setVisibility(View.GONE);
        break;
      // The custom range is not cached by a label, only by its exact date strings.
      case 4: // 自定义时间段
        mDatePicker.setVisibility(View.VISIBLE);
        queryPeriodTimeData();
        break;

      default:
        break;
    }
  }

  /**
   * 自定义时间
   *
   * @param flag 0 代表 根据开始时间进行 1 代表 根据结束时间进行
   */
  private void showDatePickerDialog(final int flag) {
    // The listener rejects dates after the snapshot day by comparing year, then month, then day.
    // `monthOfYear` and `Calendar.MONTH` are both zero-based, so they are compared directly.
    CustomDatePickerDialog builder = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

        // 判断是否超过现在的时间
        if (year > calendar.get(Calendar.YEAR)) {
          Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
          return;
        } else {
          if (year == calendar.get(Calendar.YEAR)) {
            if (monthOfYear > calendar.get(Calendar.MONTH)) {
              Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
              return;
            } else {
              if (monthOfYear == calendar.get(Calendar.MONTH)) {
                if (dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
                  Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                  return;
                }
              }
            }
          }
        }

        // Picking a date only updates the text; the query runs when `bt_query` is pressed. Flag 0
        // fills the start field and flag 1 the end field.
        if (flag == 0) {
          mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        } else if (flag == 1) {
          mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    builder.show();
  }

  /**
   * 查询某段时间的数据
   */
  private void queryPeriodTimeData() {
    // The full strings, times included, are what the server receives and what forms the cache key.
    // Splitting "Y-M-D 00:00:00" on "-" gives Y, M and "D 00:00:00", and splitting the last part
    // on a space yields D.
    String beginDate = mStartDate.getText().toString() + " 00:00:00";
    String endDate = mEndDate.getText().toString() + " 23:59:59";
    String key = beginDate + endDate;
    String[] start = beginDate.split("-");
    String[] temp = start[2].split(" ");
    String[] end = endDate.split("-");
    String[] temp2 = end[2].split(" ");
    // Compares year, then month, then day. An end date before the start date only shows a toast
    // and sends no request. Equal dates are allowed.
    if (Integer.parseInt(end[0]) < Integer.parseInt(start[0])) {
      Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
    } else {
      if (Integer.parseInt(end[0]) == Integer.parseInt(start[0])) {
        if (Integer.parseInt(end[1]) < Integer.parseInt(start[1])) {
          Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        } else {
          if (Integer.parseInt(end[1]) == Integer.parseInt(start[1])) {
            if (Integer.parseInt(temp2[0]) < Integer.parseInt(temp[0])) {
              Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else {
              loadSankeDataFromServer(0, 4, beginDate, endDate);
              loadSankeDataFromServer(1, 4, beginDate, endDate);
              getDataFromServer(key, 4, beginDate, endDate);
            }
          } else {
            loadSankeDataFromServer(0, 4, beginDate, endDate);
            loadSankeDataFromServer(1, 4, beginDate, endDate);
            getDataFromServer(key, 4, beginDate, endDate);
          }
        }
      } else {
        loadSankeDataFromServer(0, 4, beginDate, endDate);
        loadSankeDataFromServer(1, 4, beginDate, endDate);
        getDataFromServer(key, 4, beginDate, endDate);
      }
    }
  }

  /**
   * The two date fields open the picker for start (0) or end (1), and the button runs the
   * custom-range query. Other ids are ignored.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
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
