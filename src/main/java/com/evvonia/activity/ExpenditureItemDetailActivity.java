/*
 * Shows one expenditure entry that arrives as the intent extra paymentInfos, and lets the user
 * delete or modify it. initView renders the entry's date, name, amount and remarks. Delete goes
 * through a confirm dialog to delPaymentInfos, which asks the server by entry id and closes the
 * screen on success. Modify starts ModifyExpenditureActivity for a result and, on RESULT_OK,
 * replaces the held entry with the returned one. The PaymentManageImp is created in onCreate after
 * initView and is used only for deletion.
 */
package com.evvonia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.model.Impl.PaymentManageImp;

import rx.Subscriber;

public class ExpenditureItemDetailActivity extends BaseToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tv_date)
    TextView mDate;
    @BindView(R.id.tv_expenditure_name)
    TextView mExpenditureName;
    @BindView(R.id.tv_expenditure_money)
    TextView mExpenditureMoney;
    @BindView(R.id.tv_remarks_content)
    TextView mRemarks;
    @BindView(R.id.bt_delete)
    Button mDelete;
    @BindView(R.id.bt_modify)
    Button mModify;
    // 支出条目
    private PaymentInfos paymentInfos;
    /**
     * Created in onCreate and used only by delPaymentInfos.
     */
    private PaymentManageImp imp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenditure_item_detail);
        // If the extra is absent, paymentInfos is null and initView sets only the title and
        // listeners.
        paymentInfos = (PaymentInfos) this.getIntent().getSerializableExtra("paymentInfos");
        initView();
        if (imp == null) {
            imp = new PaymentManageImp();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Renders the fields from paymentInfos again after a restart; initView also sets the title
        // and listeners again, replacing the earlier ones.
        initView();
    }

    private void initView() {
        setTitle("详情");
        mDelete.setOnClickListener(this);
        mModify.setOnClickListener(this);
        if (paymentInfos != null) {
            // Expects a T between date and time, as in yyyy-MM-ddTHH:mm:ss+hh:mm. Splitting on T
            // gives the date and the time with offset. Splitting that on a literal + (escaped,
            // since split takes a regex) drops the offset, leaving yyyy-MM-dd HH:mm:ss.
            String[] strings = paymentInfos.e_expendituredate.split("T");
            String[] strings2 = strings[1].split("\\+");
            mDate.setText(strings[0] + " " + strings2[0]);
            mExpenditureName.setText(paymentInfos.e_expenditurename);
            mExpenditureMoney.setText(paymentInfos.e_expenditure_money + "");
            // Empty or null remarks leave the remarks view with its existing text.
            if (!TextUtils.isEmpty(paymentInfos.e_expenditure_node)) {
                mRemarks.setText(paymentInfos.e_expenditure_node + "");
            }
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        builder.setMessage("确定删除该项支出?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                // The confirm button is the only path to deletion; cancel just dismisses.
                delPaymentInfos();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void delPaymentInfos() {
        // Deletion is keyed on e_expenditureid alone.
        getCompositeSubscription().add(imp.delPaymentInfos(paymentInfos.e_expenditureid)
                .subscribe(new Subscriber<HTTPResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error gives the same failure toast as an unsuccessful result
                        // and keeps the screen open.
                        Toast.makeText(ExpenditureItemDetailActivity.this, "删除失败！",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(HTTPResult httpResult) {
                        // The screen closes only on success; on failure a message is shown and
                        // the user stays on the page.
                        if (httpResult.isSuccess()) {
                            Toast.makeText(ExpenditureItemDetailActivity.this, "删除成功！",
                                    Toast.LENGTH_SHORT).show();
                            ExpenditureItemDetailActivity.this.finish();
                        } else {
                            Toast.makeText(ExpenditureItemDetailActivity.this, "删除失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_delete:
                showConfirmDialog();
                break;
            case R.id.bt_modify:
                Intent intent = new Intent(this, ModifyExpenditureActivity.class);
                // 去修改按钮，可能修改条目，所以传递参数
                if (paymentInfos != null) {
                    intent.putExtra("paymentInfos", paymentInfos);
                    // Request code 1 is not checked in onActivityResult, which looks only at
                    // resultCode.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 返回参数 RESULT_OK == -1
        if (resultCode == RESULT_OK) {
            // The returned entry replaces the held one, so later initView calls and any delete or
            // modify act on it.
            paymentInfos = (PaymentInfos) data.getSerializableExtra("paymentInfos");
        }
    }
}
