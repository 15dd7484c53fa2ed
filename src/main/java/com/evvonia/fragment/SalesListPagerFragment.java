/*
 * Shows one tab of a paged sales list: a ListView of sale records with pull-to-refresh and
 * load-more, and three summary figures above it. The tab position picks either a day-based query,
 * which sends a day code, page size and page number to ChargeModelImp, or a custom range query
 * read from two date text views and paged by a separate index. Each query sends two requests, one
 * for rows appended to a shared LvSalesListAdapter and one for a summary list cached per key in
 * totalCountsMap. Tapping a row opens SalesDetailsActivity for a result, and a reported change
 * clears the caches so that onResume reloads the tab.
 */
package com.evvonia.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseFragment;
import com.evvonia.R;
import com.evvonia.activity.SalesDetailsActivity;
import com.evvonia.adapter.LvSalesListAdapter;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.model.Impl.ChargeModelImp;
import com.evvonia.view.CustomDatePickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SalesListPagerFragment extends BaseFragment implements View.OnClickListener ,OnRefreshListener,OnLoadmoreListener{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePicker;
    @BindView(R.id.tv_from)
    TextView mStartDate;
    @BindView(R.id.tv_to)
    TextView mEndDate;
    @BindView(R.id.bt_query)
    Button mQuery;

    @BindView(R.id.tv_sales_amount)
    TextView mSalesAmount;
    @BindView(R.id.tv_sales_counts)
    TextView mSalesCounts;
    @BindView(R.id.tv_sales_sum_counts)
    TextView mSalesSumCounts;
    @BindView(R.id.lv_sale_list)
    ListView mSalesList;


    /**
     * Last row list delivered by a request; the item click handler overwrites it with the
     * adapter's rows before indexing into it.
     */
    private List<SaleRecord> saleRecordList;
    private ChargeModelImp model;

    /**
     * Set from the details screen's result and reset in onStart.
     */
    private boolean isChanged;
    /**
     * True from creation or showFilterResult until the next onResume, which then skips its reload
     * once.
     */
    private boolean isFirst;
    /**
     * Zero-based tab index last passed to getSalesListCount; refresh, load-more and onStart reuse
     * it.
     */
    private int tabPosition;

    /**
     * Summary lists keyed by the tab's string key, so returning to a day-based tab shows cached
     * figures without a request.
     */
    private Map<String, List<Float>> totalCountsMap = new ArrayMap<>();
    /**
     * Row lists keyed the same way; getDataFromServer requests rows only when the key has no entry
     * here.
     */
    private Map<String,List<SaleRecord>> lvItemMap=new ArrayMap<>();

    /**
     * Next page for day-based queries. It is read when the request is built and incremented by the
     * caller afterwards, so each request asks for the value before the increment.
     */
    private int page = 1;
    /**
     * Next page for the custom range query, advanced in that query's onCompleted rather than by
     * the caller.
     */
    private int index = 1;
    private int pageSize = 20;

    private Activity activity=getActivity();

    /**
     * Built by whichever response arrives while it is null, then reused, with later pages appended
     * to it.
     */
    private LvSalesListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the layout and loads tab 0, then marks isFirst so that the onResume following
        // creation does not load it a second time.
        View view = setContentView(R.layout.fragment_sales_list_pager, container, inflater);

        initView();
        getSalesListCount(0);
        isFirst=true;

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The change flag is consumed once here, before onResume runs; by then isFirst is normally
        // false.
        if (isChanged) {
            isChanged = false;
            // onResume reloads the current tab from page 1 unless it is skipped.
            if (isFirst)
                getSalesListDatas(tabPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped right after creation or showFilterResult. Otherwise both caches are dropped and
        // the current tab reloads from page 1, so edits made on the details screen show up.
        if (!isFirst) {
            lvItemMap.clear();
            totalCountsMap.clear();
            getSalesListCount(tabPosition);
        }
        isFirst=false;
    }

    private void initView() {
        initRefreshLayout();
        if (model==null)
            model = new ChargeModelImp();

        mSalesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from the adapter at click time so that the position indexes the
                // list actually shown; the bounds and null checks ignore positions it no longer
                // holds.
                saleRecordList=adapter.getData();
                if (saleRecordList!=null && position<saleRecordList.size() && saleRecordList.get(position)!=null){
                    Intent intent = new Intent(getContext(), SalesDetailsActivity.class);
                    SaleRecord saleRecord = saleRecordList.get(position);
                    intent.putExtra("saleRecord",saleRecord);
                    // Request code 1 is the one onActivityResult handles.
                    startActivityForResult(intent,1);
                }
            }
        });

        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mQuery.setOnClickListener(this);

        // Both date fields start at the current day as year-month-day with a 1-based month, so a
        // zero-based MONTH of 2 shows as 3. This Calendar also stays the reference that the picker
        // uses to reject future dates.
        calendar = Calendar.getInstance();
        mStartDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        mEndDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initRefreshLayout(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts both counters at 1 and empties the list before loading. page is bumped after
        // the request is built, so a refresh asks for page 1 and the next load-more asks for page
        // 2. Load-more is re-enabled because an error or a null response turns it off.
        page=1;
        index=1;
        if (adapter!=null){
            adapter.clearDatas();
            adapter.notifyDataSetChanged();
        }

        getSalesListDatas(tabPosition);
        page++;
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the current page for the tab and then advances it. The custom range tab pages
        // by index instead, which that query advances itself.
        getSalesListDatas(tabPosition);
        page++;
    }



    /**
     * Shows the filter screen's records in place of the tab's rows; the resume that follows the
     * filter screen keeps them instead of reloading the tab.
     */
    public void showFilterResult(List<SaleRecord> saleRecords) {
        isFirst = true;
        refreshLayout.setLoadmoreFinished(true);
        if (adapter == null) {
            adapter = new LvSalesListAdapter(getActivity(), saleRecords);
            mSalesList.setAdapter(adapter);
        } else {
            adapter.setList(saleRecords);
            adapter.notifyDataSetChanged();
        }
    }

    private void setTotalAmountAndCounts(List<Float> floatList){
        // Expects at least three entries. Entries 0 and 1 are counts, shown truncated to whole
        // numbers (12.7 shows as 12), and entry 2 is the amount, shown as the float's text. A null
        // list shows 0.0 in all three fields.
        if (floatList!=null){
            int firstCount = (int) floatList.get(0).floatValue();
            mSalesCounts.setText(firstCount+"");
            int secondCount = (int) floatList.get(1).floatValue();
            mSalesSumCounts.setText(secondCount+"");
            mSalesAmount.setText(floatList.get(2)+"");
        }else {
            mSalesCounts.setText(0.0+"");
            mSalesSumCounts.setText(0.0+"");
            mSalesAmount.setText(0.0+"");
        }
    }

    /**
     * 获取清单列表
     * @param position
     */
    public void getSalesListCount(int position){
        // Switching tabs resets paging, empties the adapter and re-enables load-more before the
        // new tab's requests go out.
        tabPosition=position;
        page = 1;
        index = 1;
        refreshLayout.setLoadmoreFinished(false);
        if (adapter != null) {
            adapter.clearDatas();
            adapter.notifyDataSetChanged();
        }

        // Tabs 0 to 2 map to a fixed key and a day code passed to the model; tab 3 shows the date
        // row and queries the entered range. Any other position loads nothing but still bumps
        // page.
        switch ((position+1)){
            case 1:
                String key = "今日";
                int day=1;

                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(day, key);

                break;
            case 2:
                key = "昨日";
                day=-1;
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(day, key);
                break;
            case 3:
                key = "本周";
                day = 2;
                mDatePicker.setVisibility(View.GONE);
                getDataFromServer(day, key);
                break;
            case 4:
                mDatePicker.setVisibility(View.VISIBLE);
                queryPeriodTimeData();
                break;
        }
        // Moves past the page just requested, so the next load-more asks for page 2.
        page++;
    }

    public void getSalesListDatas(int position){
        // Same dispatch as getSalesListCount but without resetting paging or toggling the date
        // row; refresh, load-more and onStart use it to fetch the current tab's next page.
        switch ((position+1)){
            case 1:

                String key = "今日";
                int day=1;
                getDataFromServer(day, key);

                break;
            case 2:

                key="昨日";
                day=-1;
                getDataFromServer(day, key);
                break;
            case 3:
                key="本周";

                day=2;
                getDataFromServer(day, key);
                break;
            case 4:
                queryPeriodTimeData();
                break;
        }


    }


    private void getDataFromServer(int day, final String key) {


        // Rows are requested with the current page and pageSize only when lvItemMap holds nothing
        // for the key.
        if (lvItemMap.get(key) == null) {
            getCompositeSubscription().add(model.listSordRecord(day, pageSize, page,null).subscribe(new Subscriber<List<SaleRecord>>() {
                String finalKey=key;

                @Override
                public void onCompleted() {
                    // Both spinners are checked because the same request can come from a refresh
                    // or from a load-more.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("test",".............error......"+e);
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore();
                    }
                    // After a failure, load-more stays off until a refresh or a tab switch turns
                    // it back on.
                    refreshLayout.setLoadmoreFinished(true);
                }

                @Override
                public void onNext(final List<SaleRecord> saleRecords) {
                    saleRecordList=saleRecords;
                    // A null list ends paging; an empty list is appended as a page and leaves
                    // load-more on.
                    if (saleRecords == null) {
                        refreshLayout.setLoadmoreFinished(true);
                    }else {
                        // Rows are applied one second later through a Handler created where onNext
                        // runs. A new adapter is built only while the fragment has an activity;
                        // otherwise the page is appended to the existing rows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter == null) {
                                    if (getActivity()!=null){
                                        adapter = new LvSalesListAdapter(getActivity(), saleRecords);
                                        mSalesList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.addDatas(saleRecords);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        },1000);

                    }

                }
            }));

        }
        // Summary figures come from the cache when it has them; otherwise they are requested
        // without dates and cached under the key once a non-null list arrives.
        if (totalCountsMap.get(key) == null) {
            getCompositeSubscription().add(model.listSordRecord_2(day, null, null).subscribe(new Subscriber<List<Float>>() {
                String finalKey=key;
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed summary request shows zeros.
                    setTotalAmountAndCounts(null);
                }

                @Override
                public void onNext(List<Float> floats) {

                    if (floats!=null) {
                        totalCountsMap.put(finalKey,floats);
                        setTotalAmountAndCounts(totalCountsMap.get(finalKey));
                    }

                }
            }));
        }else {
            setTotalAmountAndCounts(totalCountsMap.get(key));
        }

    }


    /**
     * Set in initView to the moment the view was built; used as "today" when checking picked
     * dates.
     */
    Calendar calendar;

    @Override
    public void onClick(View v) {
        // The flag passed to the picker, 0 or 1, chooses which text view receives the picked date.
        switch (v.getId()) {
            case R.id.tv_from:

                showDatePickerDialog(0);

                break;
            case R.id.tv_to:

                showDatePickerDialog(1);

                break;
            case R.id.bt_query:
                // Restarts the range paging at 1 and empties the list, because queryOtherRecord
                // only appends.
                index = 1;
                if (adapter != null) {
                    adapter.clearDatas();
                    adapter.notifyDataSetChanged();
                }
                queryPeriodTimeData();
                break;
        }
    }

    private void queryPeriodTimeData() {
        // Zeroes the summary, then appends " 00:00:00" to both texts. Splitting on '-' gives year,
        // month and "day 00:00:00", and the day is cut from that last piece at the space. The end
        // date is compared field by field: an earlier year, an earlier month in the same year or
        // an earlier day in the same month shows a toast and sends nothing, so a start month of 4
        // and an end month of 3 in the same year is refused. Equal dates are allowed.
        setTotalAmountAndCounts(null);
        String startDate = mStartDate.getText().toString()+" 00:00:00";
        String endDate = mEndDate.getText().toString()+" 00:00:00";
        String[] startDateSplit = startDate.split("-");
        String day[] = startDateSplit[2].split(" ");
        String[] endDateSplit = endDate.split("-");
        String day2[] = endDateSplit[2].split(" ");
        if (Integer.parseInt(endDateSplit[0])<Integer.parseInt(startDateSplit[0]))
            Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
        else {
            if (Integer.parseInt(endDateSplit[0])==Integer.parseInt(startDateSplit[0])){
                if (Integer.parseInt(endDateSplit[1])<Integer.parseInt(startDateSplit[1]))
                    Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                else if (Integer.parseInt(endDateSplit[1])==Integer.parseInt(startDateSplit[1])){
                    if (Integer.parseInt(day2[0])<Integer.parseInt(day[0]))
                        Toast.makeText(getContext(), "不能小于开始时间", Toast.LENGTH_SHORT).show();
                    else {
                        queryOtherRecord(startDate, endDate);
                    }
                }else {
                    queryOtherRecord(startDate, endDate);

                }
            }else {
                queryOtherRecord(startDate, endDate);

            }

        }
    }

    /**
     * Sends the range strings as built to two requests: rows paged by index, and summary figures
     * with day code 3, cached under a key that none of the day-based tabs uses.
     */
    private void queryOtherRecord(String startDate, String endDate) {
        if (model==null)
            model=new ChargeModelImp();
        // Unlike the day-based path, the adapter is not cleared here. The query button clears it
        // before calling in.
        getCompositeSubscription().add(model.listSordRecord(index,  startDate, endDate).subscribe(new Subscriber<List<SaleRecord>>() {
            @Override
            public void onCompleted() {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
                // index advances only on completion, so a failed rows request leaves it unchanged.
                index++;
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout != null && refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
                if (refreshLayout!=null)
                    refreshLayout.setLoadmoreFinished(true);

            }

            @Override
            public void onNext(final List<SaleRecord> saleRecords) {
                saleRecordList=saleRecords;
                if (saleRecords==null)
                    refreshLayout.setLoadmoreFinished(true);
                else {
                    // Applies the rows one second later: the first response builds the adapter,
                    // and later ones append a page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter==null){
                                adapter=new LvSalesListAdapter(getActivity(),saleRecords);
                                mSalesList.setAdapter(adapter);
                            }else {
                                adapter.addDatas(saleRecords);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    },1000);


                }
            }
        }));

        getCompositeSubscription().add(model.listSordRecord_2(3, startDate, endDate).subscribe(new Subscriber<List<Float>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                setTotalAmountAndCounts(null);
            }

            @Override
            public void onNext(List<Float> floats) {
                if (floats!=null) {
                    // Stored under the range key, so the day-based tabs' cached figures are
                    // untouched.
                    totalCountsMap.put("其他",floats);
                    setTotalAmountAndCounts(totalCountsMap.get("其他"));
                }
            }
        }));
    }


    private void showDatePickerDialog(final int flag) {
        // Hides the soft keyboard, opens the picker at the reference date and blocks focus on the
        // picker's children so that its fields cannot be typed into.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker vw, int year, int monthOfYear, int dayOfMonth) {
                // Rejects dates after the reference date by comparing year, then month, then day.
                // monthOfYear is zero-based like Calendar.MONTH, so the comparison is direct and
                // only the shown text adds 1; picking month index 11 when the reference month is
                // 10 in the same year shows the toast.
                if (year>calendar.get(Calendar.YEAR))
                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                else {
                    if (year==calendar.get(Calendar.YEAR)){
                        if (monthOfYear>calendar.get(Calendar.MONTH))
                        Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                        else {
                            if (monthOfYear==calendar.get(Calendar.MONTH)){
                                if (dayOfMonth>calendar.get(Calendar.DAY_OF_MONTH))
                                    Toast.makeText(getContext(), "不能选择将来的时间", Toast.LENGTH_SHORT).show();
                                else {
                                    // Written as year-month-day with no zero padding, the form
                                    // queryPeriodTimeData parses. A new date takes effect only at
                                    // the next range query.
                                    if (flag == 0)
                                        mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                                    else if (flag == 1)
                                        mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));

                                }
                            }else {
                                if (flag == 0)
                                    mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                                else if (flag == 1)
                                    mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));

                            }
                        }
                    }else {
                        if (flag == 0)
                            mStartDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                        else if (flag == 1)
                            mEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));

                    }

                }


            }
        };

        CustomDatePickerDialog dialog = new CustomDatePickerDialog(getContext(), listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, from a row click, is handled here. A true isChanged extra drops both
        // caches so that the coming onResume refetches the summary and the rows.
        switch (requestCode) {
            case 1:
                if (resultCode==Activity.RESULT_OK) {
                    isChanged=data.getBooleanExtra("isChanged",false);
                    if (isChanged) {
                        lvItemMap.clear();
                        totalCountsMap.clear();
                    }

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
