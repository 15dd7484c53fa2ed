/*
 * Shows a member's consumption history, loaded by the member's mobile number through
 * ChargeModelImp into an LvSalesListAdapter. The records load on create, and a tap opens
 * SalesDetailsActivity for a result. The list is fetched again on the next onRestart only when
 * that result came back OK with isChanged set.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvSalesListAdapter;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.user.User;
import com.evvonia.model.Impl.ChargeModelImp;

import java.util.List;

import rx.Subscriber;

public class HistoricalConsumptionActivity extends BaseToolbarActivity{

    @BindView(R.id.lv_h_consumption)
    ListView mConsumptionList;    //有消费记录的显示

    private List<SaleRecord> saleRecordList;
    private User user;
    private ChargeModelImp model;    //冲值实现类
    private LvSalesListAdapter adapter;
    private boolean isChanged;      //当销售记录详情返回 的时候 ，判断是否需要从服务器加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_consumption);
        // The member's sv_mr_mobile is the load key, so this extra has to be present.
        user = getIntent().getParcelableExtra("user");
        if(model ==null){
            model = new ChargeModelImp();
        }
        // initView comes first because onNext writes into the adapter built there.
        initView();
        getConsumptionRecordFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(isChanged){
            // Cleared before reloading, so a later restart without a new result does not fetch
            // again.
            isChanged = false;
            getConsumptionRecordFromServer();
        }
    }

    /**
     * 获取消费记录
     */
    private void getConsumptionRecordFromServer() {
        getCompositeSubscription().add(model.listSordRecord(user.sv_mr_mobile).subscribe(new Subscriber<List<SaleRecord>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a notice is shown; the adapter keeps its earlier rows.
                Toast.makeText(HistoricalConsumptionActivity.this, "获取消费记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<SaleRecord> sordRecords) {
                // The same list goes to the adapter and to the click handler, so positions line
                // up.
                saleRecordList = sordRecords;
                adapter.setList(sordRecords);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void initView() {
        setTitle("历史消费");

        if (adapter == null) {
            // saleRecordList is still null here because no load has finished yet; the rows arrive
            // later through setList.
            adapter = new LvSalesListAdapter(this, saleRecordList);
            adapter.setFlag("HistoricalConsumptionActivity");
            mConsumptionList.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

        mConsumptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入销售单详情  ，传递saleRecord的详情
                if (saleRecordList == null || saleRecordList.get(position) == null) {
                    // Taps before any data exists, or on a null record, do nothing.
                    return;
                }
                Intent intent = new Intent(HistoricalConsumptionActivity.this, SalesDetailsActivity.class);
                SaleRecord saleRecord = saleRecordList.get(position);
                intent.putExtra("saleRecord", saleRecord);
                // Request code 1 is the code onActivityResult checks for the isChanged flag.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    // A missing extra reads as false; a result that is not OK skips this, leaving
                    // any earlier flag untouched.
                    isChanged = data.getBooleanExtra("isChanged",false);
                    break;
            }
        }
    }
}
