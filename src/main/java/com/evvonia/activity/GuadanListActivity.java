/*
 * Shows the list of pending orders loaded through BillModel, with pull-to-refresh and a
 * placeholder image when nothing comes back. getGuadanListData is the one load path, run on
 * create, on each restart and on each pull; its subscriber finishes the refresh indicator, closes
 * the progress dialog and switches between the list and the placeholder. The adapter writes each
 * delivered list into the activity's guadanLists field, which both getView and onItemClick read,
 * so a tap uses the last delivered data. Tapping a row opens SingleGuadanDetailsActivity with that
 * order's ids.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.bean.trade.GuadanList;
import com.evvonia.model.BillModel;
import com.evvonia.model.Impl.BillModelImp;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Subscriber;

/**
 * 挂单列表
 */

public class GuadanListActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.lv_pending_list)
    ListView mGuadanList;    //订单列表
    @BindView(R.id.tv_no_data)
    TextView mNoGuadan;      //无数据提示
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created on the first result and reused after that, so later loads only swap its list.
     */
    private GuadanListAdapter adapter;
    private BillModel billModel;     //请求数据实现
    /**
     * Shared by the adapter and the click handler; written only through the adapter's constructor
     * and setList, and null until the first result arrives.
     */
    private List<GuadanList> guadanLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Listener setup touches refreshLayout, so it runs after setContentView has inflated the
        // layout.
        initRefreshLayout();

        // The dialog opened here is closed by both onNext and onError of the load.
        MProgressDialog.showProgress(this);
        getGuadanListData();   //从服务器获取数据
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again whenever the screen comes back to the foreground after being
        // stopped.
        getGuadanListData();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadmore(false);//禁止上拉加载
    }

    private void getGuadanListData() {
        // Built lazily, so whichever of onCreate, onRestart or onRefresh loads first creates it.
        if (billModel == null) {
            billModel = new BillModelImp();
        }
        // Each call starts a new subscription and adds it to the composite subscription provided
        // by the base class.
        getCompositeSubscription().add(billModel.listGuadans().subscribe(new Subscriber<List<GuadanList>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the same empty placeholder as a null result is shown, and the
                // pull-to-refresh indicator is finished.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                mNoGuadan.setVisibility(View.VISIBLE);
                mNoGuadan.setText("");
                mNoGuadan.setBackgroundResource(R.mipmap.no_guadan);
                mGuadanList.setVisibility(View.GONE);
                MProgressDialog.dismissProgress();
            }

            @Override
            public void onNext(List<GuadanList> guadanListss) {
                // A load started by a pull leaves the layout refreshing; it has to be finished
                // here or the indicator keeps spinning.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                MProgressDialog.dismissProgress();
                // A null or empty list shows the placeholder.
                if (guadanListss != null && !guadanListss.isEmpty()) {
                    mNoGuadan.setVisibility(View.GONE);
                    mGuadanList.setVisibility(View.VISIBLE);
                } else {
                    mNoGuadan.setText(null);
                    mNoGuadan.setBackgroundResource(R.mipmap.no_guadan);
                    mNoGuadan.setVisibility(View.VISIBLE);
                    mGuadanList.setVisibility(View.GONE);
                }

                // A null or empty result still reaches the adapter, so getCount returns 0 and the
                // old rows disappear.
                if (adapter == null) {
                    // The constructor already stores the list; the setList after it writes the
                    // same value again.
                    adapter = new GuadanListAdapter(guadanListss);
                    adapter.setList(guadanListss);
                    mGuadanList.setAdapter(adapter);
                } else {
                    adapter.setList(guadanListss);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void initView() {
        setTitle("挂单列表");
        mGuadanList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GuadanListActivity.this, SingleGuadanDetailsActivity.class);
        // position indexes the same list the adapter shows, because both read the activity's
        // guadanLists field.
        Log.e("订单号", guadanLists.get(position).wt_nober);
        intent.putExtra("order_id", guadanLists.get(position).wt_nober);
        // The numeric ids are turned into strings with + "", so all three extras are put as
        // strings.
        intent.putExtra("withoutListId", guadanLists.get(position).sv_without_list_id + "");
        intent.putExtra("sv_order_nober_id", guadanLists.get(position).sv_order_nober_id + "");
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reuses the normal load; load-more was turned off in initRefreshLayout,
        // so a pull is the only gesture.
        getGuadanListData();
    }

    /**
     * 挂单列表lv适配器
     */
    private class GuadanListAdapter extends BaseAdapter {

        private float sumPrice;

        public GuadanListAdapter(List<GuadanList> guadanLists) {
            GuadanListActivity.this.guadanLists = guadanLists;
        }

        public void setList(List<GuadanList> guadanListseeee) {
            GuadanListActivity.this.guadanLists = guadanListseeee;
        }

        @Override
        public int getCount() {
            // Before the first result, or after a null one, the list shows no rows.
            return GuadanListActivity.this.guadanLists == null ? 0 : GuadanListActivity.this.guadanLists.size();
        }

        @Override
        public Object getItem(int position) {
            return GuadanListActivity.this.guadanLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and recycled; the ViewHolder kept in the tag avoids repeating
            // findViewById on reuse.
            if (convertView == null) {
                convertView = View.inflate(GuadanListActivity.this, R.layout.item_lv_pending_list, null);
                holder = new ViewHolder();
                holder.number = convertView.findViewById(R.id.tv_number);
                holder.date = convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With a grade the label is the number followed by the grade in brackets, e.g. number
            // N7 and grade B give "N7(B)"; without one it is the number alone.
            if (!TextUtils.isEmpty(guadanLists.get(position).sv_catering_grade)) {
                holder.number.setText(guadanLists.get(position).wt_nober + "(" + guadanLists.get(position).sv_catering_grade + ")");
            } else {
                holder.number.setText(guadanLists.get(position).wt_nober);
            }

            // The server time has a T between date and time; replacing it and keeping the first 19
            // characters gives yyyy-MM-dd HH:mm:ss, dropping anything after the seconds, such as a
            // fraction.
            String theTime = guadanLists.get(position).wt_datetime.replace("T", " ");
            String first1 = theTime.substring(0, 19);

            holder.date.setText(first1);
            return convertView;
        }

        private class ViewHolder {
            private TextView number;
            private TextView date;
        }
    }
}
