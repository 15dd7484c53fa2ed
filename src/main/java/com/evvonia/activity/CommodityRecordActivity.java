/*
 * Shows the paged sales records for one product, identified by the "productId" intent extra, and
 * loads further pages as the user scrolls to the bottom. onCreate builds a footer with a spinner
 * and then requests page 1; each request attaches that footer, and the response or the error
 * removes it. onScroll keeps lastItem and totalItemCount current. When scrolling stops with the
 * last row visible, onScrollStateChanged either fetches the next page or reports that there is no
 * more data. The flag field blocks a second request while one is pending, and the adapter
 * accumulates rows across pages.
 */
package com.evvonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.recharge.SaleRecord2;
import com.evvonia.model.Impl.ChargeModelImp;

import java.util.List;

import rx.Subscriber;

public class CommodityRecordActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;

    @BindView(R.id.tv_customer_num)
    TextView mCustomerNum;

    @BindView(R.id.lv_sales_record)
    ListView mSalesRecord;

    @BindView(R.id.tv_loading)
    TextView mLoading;

    /**
     * Page number sent with each request, starting at 1; it grows as further pages are
     * requested and steps back when a scrolled request fails.
     */
    private int page = 1;
    private CommodityRecordAdapter adapter;
    private int pageSize = 20;
    private ChargeModelImp modelImp;
    /**
     * True while a request started from scrolling is pending; both subscriber callbacks reset it.
     */
    private boolean flag = false;
    private ProgressBar progressBar;
    /**
     * lastItem and totalItemCount are refreshed by onScroll, and equal values mean the last row is
     * on screen.
     */
    private int lastItem;
    private int totalItemCount;
    LinearLayout loadingLayout;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private List<SaleRecord> list;
    /**
     * The total field of the most recent response, compared against page to decide whether to
     * request more.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_record);
        setToolbar();
        // Registered before the first load so the scroll position is tracked as soon as rows
        // arrive.
        mSalesRecord.setOnScrollListener(this);
        // The footer must exist before getSalesRecord runs, because that method adds it to the
        // list.
        setListViewFooterView();
        getSalesRecord(page);

    }

    private void setToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getSalesRecord(int page) {
        // The footer stays visible for the duration of the request; onError and onNext both take
        // it off again, and their count check avoids removing it when none is attached.
        mSalesRecord.addFooterView(loadingLayout);
        String productId = getIntent().getStringExtra("productId");
        // Without the extra no request is made, so the footer stays attached and the list stays
        // empty.
        if (productId != null) {
            if (modelImp == null) {
                modelImp = new ChargeModelImp();
            }
            // Results arrive through the subscriber below, and the subscription is kept in the
            // activity's composite subscription.
            getCompositeSubscription().add(modelImp.getProductOrderList(productId, page, 21).subscribe(new
                    Subscriber<SaleRecord2>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Clearing flag on error lets the next idle scroll at the bottom start a new
                    // request, and a failed scrolled request gives its page back so it is retried.
                    if (flag) {
                        CommodityRecordActivity.this.page--;
                    }
                    flag = false;
                    if (mSalesRecord.getFooterViewsCount() != 0) {
                        mSalesRecord.removeFooterView(loadingLayout);
                    }
                    mLoading.setText("加载错误");
                }

                @Override
                public void onNext(SaleRecord2 saleRecords) {
                    flag = false;
                    total = saleRecords.total;
                    if (mSalesRecord.getFooterViewsCount() != 0) {
                        mSalesRecord.removeFooterView(loadingLayout);
                    }
                    // A null or empty page leaves the label visible with the no-records text; a
                    // non-empty page hides it.
                    if (saleRecords.list != null && saleRecords.list.size() != 0) {
                        mLoading.setVisibility(View.GONE);
                    } else {
                        mLoading.setText("没有销售记录");
                    }
                    // The first response creates the adapter and hands it the response's list, and
                    // later pages are appended to that same list; for example, pages of 21 and 5
                    // rows leave the adapter holding 26.
                    if (adapter == null) {
                        adapter = new CommodityRecordAdapter();
                        mSalesRecord.setAdapter(adapter);
                        adapter.setList(saleRecords.list);
                    } else {
                        List<SaleRecord> saleRecordList = adapter.getList();
                        if (saleRecords.list != null) {
                            saleRecordList.addAll(saleRecords.list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Shows how many records have been loaded so far, not the total value from the
                    // response.
                    mCustomerNum.setText("" + adapter.getCount());
                }
            }));
        }

    }

    private void setListViewFooterView() {

        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);

        // 创建一个进度条
        progressBar = new ProgressBar(this);
        line.addView(progressBar, mLayoutParams);

        // 创建一个TextView用来显示“正在加载”
        TextView tv = new TextView(this);
        tv.setText("加载中...");
        tv.setGravity(Gravity.CENTER_VERTICAL);

        line.addView(tv, FFlayoutParams);

        // 将线性布局添加到这个View中
        line.setGravity(Gravity.CENTER);
        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(line, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Fires only when no load is pending, scrolling has stopped, and the position past the
        // last visible row equals the item count, which includes the footer while it is attached.
        if (!flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                lastItem == totalItemCount) {
            flag = true;
            // Example: with total 3, once page 3 has loaded, this branch removes the footer and
            // shows the no-more-data toast instead of requesting page 4.
            if (page >= total) {
                flag = false;
                mSalesRecord.removeFooterView(loadingLayout);
                Toast.makeText(this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            } else {
                // The counter is advanced before the call so that the request asks for the
                // following page.
                page++;
                getSalesRecord(page);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // One past the index of the last visible row; for example, a first visible row of 10 with
        // 8 rows visible gives 18.
        lastItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * Adapter over the accumulated records; the activity appends to the list returned by getList
     * and then calls notifyDataSetChanged.
     */
    private class CommodityRecordAdapter extends BaseAdapter {
        List<SaleRecord> list;

        public void setList(List<SaleRecord> list) {
            this.list = list;
        }

        public List<SaleRecord> getList() {
            return list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can hold the adapter before any data
            // exists.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated once, with their text views cached in a holder stored as the
            // view tag; recycled rows reuse that holder.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_sales_record, viewGroup, false);
                holder = new ViewHolder();
                holder.date = (TextView) view.findViewById(R.id.tv_date);
                holder.type = (TextView) view.findViewById(R.id.tv_type);
                holder.sum = (TextView) view.findViewById(R.id.tv_sum);
                holder.price = (TextView) view.findViewById(R.id.tv_price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            SaleRecord sale = list.get(i);
            // A null date clears the text the recycled row last showed.
            if (sale.order_datetime != null) {
                holder.date.setText(sale.order_datetime);
            } else {
                holder.date.setText("");
            }
            // Records with a member name get a white background and black text, while records
            // without one show the walk-in label on a coloured shape with white text. Both
            // branches set all three properties, so a recycled row never keeps the other style.
            if (sale.sv_mr_name != null) {
                holder.type.setText(sale.sv_mr_name);
                holder.type.setBackgroundResource(R.color.color_white);
                holder.type.setTextColor(Color.rgb(0, 0, 0));
            } else {
                holder.type.setText("散客");
                holder.type.setBackgroundResource(R.drawable.shape_bg_63_188_252);
                holder.type.setTextColor(Color.rgb(255, 255, 255));
            }
            // The empty-string prefix turns the numeric fields into text.
            holder.sum.setText("" + sale.product_num);
            holder.price.setText("" + sale.product_unitprice);
            return view;
        }

        private class ViewHolder {
            private TextView date;
            private TextView type;
            private TextView sum;
            private TextView price;
        }

    }
}
