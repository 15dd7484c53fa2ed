/*
 * Shows one month of expenditures as a list with a total, a no-data message and a month selector.
 * The month label in mSelectDate holds the selected month. initView writes the current month into
 * it, the date picker overwrites it, and getPaymentInfos parses it back into a start and end date
 * before fetching. The fetched entries go to the adapter through byDayGrouping, and the no-data
 * view is toggled from the result. Data is reloaded on create, on restart and after each month
 * pick. Clicks route to the report screen, the month picker, or the screen for writing a new
 * entry.
 */
package com.evvonia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvExpenditureDetailAdapter;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.model.Impl.PaymentManageImp;
import com.evvonia.utils.DateUtil;
import com.evvonia.view.CustomDatePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

public class ExpenditureDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.iv_report)
    ImageView mReport;
    @BindView(R.id.tv_sum_expenditure_money)
    TextView mSumMoney;
    @BindView(R.id.tv_select_date)
    TextView mSelectDate;
    @BindView(R.id.tv_no_data)
    TextView mNoData;
    @BindView(R.id.lv_expenditure_detail)
    ListView mPaymentList;
    @BindView(R.id.ll_write_a_note)
    LinearLayout mWriteANote;

    /**
     * Only initView reads this, to label the current month; the month picker uses its own local
     * Calendar instead.
     */
    private Calendar calendar;
    /**
     * Built once in initView and handed the total text view; getPaymentInfos feeds it rows through
     * byDayGrouping.
     */
    private LvExpenditureDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenditure_detail);
        initView();
        // Must follow initView, because getPaymentInfos parses the month label that initView
        // writes.
        getPaymentInfos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the month still shown in the label when the activity comes back from being
        // stopped, such as on return from the report or note screens.
        getPaymentInfos();
    }

    private void initView() {
        mReport.setOnClickListener(this);
        mSelectDate.setOnClickListener(this);
        mWriteANote.setOnClickListener(this);
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpenditureDetailActivity.this.finish();
            }
        });
        // initView is only called from onCreate, so adapter is null here and the list gets a new
        // adapter; the else branch would only refresh it.
        if (adapter == null) {
            adapter = new LvExpenditureDetailAdapter(this, mSumMoney);
            mPaymentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: January (0) is labelled 1月.
        int month = calendar.get(Calendar.MONTH) + 1;
        mSelectDate.setText(year + "年" + month + "月");
    }

    private void getPaymentInfos() {
        PaymentManageImp imp = new PaymentManageImp();
        String startDate = null;
        String endDate = null;
        // The label is the only record of the selected month, in the form year + 年 + month + 月
        // with no zero padding.
        String content = mSelectDate.getText().toString();
        int index = content.indexOf("年");
        String strYear = content.substring(0, index);
        // Example: for a label of year Y and 3月, index points at 年, strYear is Y, and the month
        // runs from after 年 to before the trailing 月, giving 3. So startDate is Y-3-1.
        String strMonth = content.substring(index + 1, content.length() - 1);
        startDate = strYear + "-" + strMonth + "-1";
        try {
            endDate = DateUtil.getMaxDayOfMonth(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If DateUtil throws ParseException on startDate, endDate stays null, no request is made,
        // and the list keeps whatever it showed.
        if (endDate != null) {
            // The request's subscription is added to the base activity's composite subscription.
            getCompositeSubscription().add(imp.getPaymentInfos(startDate, endDate, 0, 0)
                    .subscribe(new Subscriber<List<PaymentInfos>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("test", "onError........." + e);
                            // On an error the no-data view is shown and byDayGrouping receives an
                            // empty list rather than keeping the previous month's rows.
                            mNoData.setVisibility(View.VISIBLE);
                            adapter.byDayGrouping(new ArrayList<PaymentInfos>());
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNext(List<PaymentInfos> paymentInfoses) {
                            // A null or empty result shows the no-data view, but the list, even
                            // when null, is still passed to byDayGrouping.
                            if (paymentInfoses != null && paymentInfoses.size() != 0) {
                                mNoData.setVisibility(View.GONE);
                            } else {
                                mNoData.setVisibility(View.VISIBLE);
                            }
                            adapter.byDayGrouping(paymentInfoses);
                            adapter.notifyDataSetChanged();
                        }
                    }));
        }
    }

    private void creatDatePickerDialog() {
        // This local Calendar shadows the field, so the picker opens on today's date rather than
        // on the month in the label.
        Calendar calendar = Calendar.getInstance();
        CustomDatePickerDialog dialog = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePickerDialog reports a zero-based month, hence month + 1; the day is
                // dropped, and getPaymentInfos parses the new label at once.
                mSelectDate.setText(year + "年" + (month + 1) + "月");
                getPaymentInfos();
            }
        }, calendar.get(Calendar.YEAR), // 传入年份
                calendar.get(Calendar.MONTH), // 传入月份
                calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        DatePicker datePicker = dialog.getDatePicker();

        // hide the day column so only year and month can be picked
        try {
            // This path assumes the picker's first child holds a container whose third child is
            // the day column. If the hierarchy differs, a cast or null lookup throws and the empty
            // catch swallows it, so the dialog opens with days still visible.
            ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
            ViewGroup llContent = (ViewGroup) rootView.getChildAt(0);
            View dayContent = llContent.getChildAt(2);
            dayContent.setVisibility(View.GONE);
        } catch (Exception e) {

        }
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_report:
                startActivity(new Intent(this, ExpenditureReportActivity.class));
                break;
            case R.id.tv_select_date:
                creatDatePickerDialog();
                break;
            case R.id.ll_write_a_note:
                Intent intent = new Intent(this, ModifyExpenditureActivity.class);
                // Passes activityFlag 1 and no entry, whereas the item detail screen passes
                // paymentInfos and waits for a result.
                intent.putExtra("activityFlag", 1);
                startActivity(intent);
                break;
        }
    }
}
