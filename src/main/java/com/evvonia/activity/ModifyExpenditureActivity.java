/*
 * Shows a form for adding a new expenditure record or editing an existing one. The int extra
 * "activityFlag" picks the mode: 1 means add, and any other value means edit. onCreate reads the
 * flag, asks for the cached business info to get the user id, captures the current date and time,
 * and calls init. init wires the listeners, fills the form for the mode and loads the first-level
 * categories. That load picks a parent category and then loads its second-level categories into
 * the grid, caching them per parent id. One shared PaymentInfos record is changed by grid taps,
 * the date picker, results from child screens and the save button. Saving sends it through
 * PaymentManageImp. In edit mode, leaving the screen returns the record with RESULT_OK.
 */
package com.evvonia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.adapter.GvModifyExpenditureAdapter;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.payment.PaymentCategories;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.model.Impl.PaymentManageImp;
import com.evvonia.utils.DateUtil;
import com.evvonia.view.CustomDatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public class ModifyExpenditureActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Launching Intent. In edit mode it is reused as the result Intent, so the result carries the
     * original extras plus the current "paymentInfos".
     */
    private Intent intent;
    private PaymentManageImp imp;
    private PaymentInfos paymentInfos;
    private GvModifyExpenditureAdapter adapter;
    /**
     * Second-level category lists keyed by the parent id as a string, for example "12". Results
     * for requests 2 and 3 clear it, so lists are fetched again the next time they are needed.
     */
    private Map<String, List<PaymentCategories>> secondCategoryMap = new ArrayMap<>();
    /**
     * First-level categories. Null until the first load delivers them, and the name view ignores
     * taps until then.
     */
    private List<PaymentCategories> categoryList;
    /**
     * Second-level list the grid currently shows. Grid position p maps to index p - 1 because
     * position 0 is the edit-category cell.
     */
    private List<PaymentCategories> paymentCategoriesList;

    @BindView(R.id.tb_title)    Toolbar mToolbar;
    @BindView(R.id.tv_title)    TextView mTitle;
    @BindView(R.id.tv_edit_category)    TextView mEditCategory;
    @BindView(R.id.tv_expenditure_name) TextView mExpenditureName;
    @BindView(R.id.tv_expenditure_date) TextView mExpenditureDate;
    @BindView(R.id.gv_expenditure_small_category) GridView mCategoryGrid;
    @BindView(R.id.et_sum_expenditure_money) EditText mExpenditureMoney;
    @BindView(R.id.et_remarks)  EditText mRemarks;
    @BindView(R.id.bt_save) Button mSave;

    /**
     * Date stamped on a record in add mode. initCalendar sets it to now, and the date picker
     * replaces only its day, keeping the time of day.
     */
    private Calendar calendar;
    /**
     * Display copies of the current date and time. writeANote uses year, month and day for the
     * initial date text.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    private String userId;
    private String moneyStr;

    //标记这个activity是从哪个跳过来的
    //1：从记一笔，其他：修改支出
    private int activityFlag;

    /**
     * Order matters: activityFlag must be read before init, which branches on it. initCalendar
     * must run before init because writeANote formats year, month and day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_expenditure);
        intent = getIntent();
        activityFlag = intent.getIntExtra("activityFlag",0);
        getBussinessInfos();
        initCalendar();
        init();
    }

    /**
     * Shows the record's name, which a result for request 3 may have changed, then reruns init.
     * That re-registers the listeners and reloads the first-level categories.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (paymentInfos.e_expenditurename != null) {
            mExpenditureName.setText(paymentInfos.e_expenditurename);
        }
        init();
    }

    //初始化当前日期和时间
    private void initCalendar() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        //这边month要加1
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    /**
     * Runs from both onCreate and onRestart. imp and the adapter are created only on the first
     * call, and later calls reuse them and refresh the grid.
     */
    private void init() {
        mEditCategory.setOnClickListener(this);
        mExpenditureName.setOnClickListener(this);
        mExpenditureDate.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit rule as onKeyDown: add mode just closes, and edit mode returns the
                // current record as the result.
                if (activityFlag == 1) {
                    finish();
                } else {
                    intent.putExtra("paymentInfos", paymentInfos);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        if (imp == null) {
            imp = new PaymentManageImp();
        }

        if (adapter == null) {
            adapter = new GvModifyExpenditureAdapter();
            mCategoryGrid.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        // Runs before the category load, because that load's callback reads paymentInfos, which
        // writeANote creates and modifyExpenditure takes from the Intent.
        if (activityFlag == 1) {
            writeANote();
        } else {
            modifyExpenditure();
        }

        getPaymentFirstGategories();
        categoryGridOnItemClickEvent();
    }

    //GridView 的点击事件
    private void categoryGridOnItemClickEvent() {
        mCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any position other than 0 selects the second-level category at index position -
                // 1. For example, tapping position 3 stores the id and name of list element 2 in
                // the record.
                if (position != 0) {
                    adapter.setItem(position);
                    paymentInfos.e_expenditureclass = paymentCategoriesList.get(position - 1).ecategoryid;
                    paymentInfos.e_expenditureclassname = paymentCategoriesList.get(position - 1).ecategoryname;
                } else {
                    //第0项：进入类别编辑
                    PaymentCategories categories = getCurrentFirstCategory();
                    Intent intent = new Intent(ModifyExpenditureActivity.this, EditCategoryDetailsActivity.class);
                    if (categories != null) {
                        intent.putExtra("paymentCategories", categories);
                    } else {
                        intent.putExtra("paymentInfos", paymentInfos);
                    }
                    startActivityForResult(intent, 3);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    //得到当前的父对象
    private PaymentCategories getCurrentFirstCategory(){
        if (categoryList != null) {
            for (PaymentCategories categories : categoryList) {
                if (categories.ecategoryid == paymentInfos.parentid) {
                    return categories;
                }
            }
        }
        return null;
    }


    //设置为修改支出界面
    private void modifyExpenditure() {
        mTitle.setText("修改支出");
        mEditCategory.setVisibility(View.GONE);
        mSave.setText("保存");
        if (paymentInfos == null) {
            paymentInfos = (PaymentInfos) intent.getSerializableExtra("paymentInfos");
        }

        if (paymentInfos != null) {
            mExpenditureName.setText(paymentInfos.e_expenditurename);
            String dateStr = paymentInfos.e_expendituredate;
            // Only the text before the first "T" is shown, which drops a time part. A string with
            // no "T" is shown whole.
            String[] strings = dateStr.split("T");
            mExpenditureDate.setText(strings[0]);
            mExpenditureMoney.setText(paymentInfos.e_expenditure_money+"");
            if ((paymentInfos.e_expenditure_node+"") != null) {
                mRemarks.setTextColor(Color.rgb(0, 0, 0));
            }
            mRemarks.setText(paymentInfos.e_expenditure_node+"");
            // Marks the record's current second-level category as selected in the grid.
            adapter.setClassId(paymentInfos.e_expenditureclass);
        }
    }

    //设置为记笔记界面
    private void writeANote() {
        mTitle.setText("记一笔");
        mEditCategory.setVisibility(View.VISIBLE);
        mSave.setText("确定");
        if (paymentInfos == null) {
            paymentInfos = new PaymentInfos();
        }
        // The date is written without zero padding, so the seventh day shows as 7, not 07.
        mExpenditureDate.setText(year + "-" + month + "-" + day);
        // user_id is copied only if the business info has already set userId by this point.
        // Otherwise the record keeps its own user_id.
        if (userId != null) {
            paymentInfos.user_id = userId;
        }
        paymentInfos.e_expenditure_operation = "管理员";
    }

    //获取用户Id
    private void getBussinessInfos() {
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                userId = businessInfo.user_id;
            }
        });
    }

    //获得支出类型的一级类别数据
    private void getPaymentFirstGategories() {
        getCompositeSubscription().add(imp.getPaymentGategories(-1)
                .subscribe(new Subscriber<List<PaymentCategories>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PaymentCategories> paymentCategories) {
                        categoryList = paymentCategories;
                        // An empty name field means no parent has been chosen yet, so the first
                        // category becomes the parent and its children are loaded. Otherwise the
                        // children of the record's current parentid are loaded.
                        if (TextUtils.isEmpty(mExpenditureName.getText().toString()) && categoryList != null) {
                            mExpenditureName.setText(categoryList.get(0).ecategoryname);
                            paymentInfos.parentid = categoryList.get(0).ecategoryid;
                            getPaymentSecondGategories(categoryList.get(0).ecategoryid);
                        } else {
                            getPaymentSecondGategories(paymentInfos.parentid);
                        }
                    }
                }));
    }

    //获得二级类别数据，已加载过的从缓存中取
    private void getPaymentSecondGategories(final int parentid) {
        if (parentid == 0) {
            adapter.setList(null);
            adapter.notifyDataSetChanged();
        } else {
            if (secondCategoryMap.get(parentid + "") != null) {
                paymentCategoriesList = secondCategoryMap.get(parentid + "");
                adapter.setList(paymentCategoriesList);
                if (paymentInfos.e_expenditureclass == 0 && paymentCategoriesList.size() != 0) {
                    paymentInfos.e_expenditureclass = paymentCategoriesList.get(0).ecategoryid;
                    paymentInfos.e_expenditureclassname = paymentCategoriesList.get(0).ecategoryname;
                    adapter.setClassId(paymentInfos.e_expenditureclass);
                } else {
                    adapter.setClassId(paymentInfos.e_expenditureclass);
                }
                adapter.notifyDataSetChanged();
            } else {
                getCompositeSubscription().add(imp.getPaymentGategories(parentid)
                        .subscribe(new Subscriber<List<PaymentCategories>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("rqj", "onError...mea....." + e);
                            }

                            @Override
                            public void onNext(List<PaymentCategories> paymentCategories) {
                                paymentCategoriesList = paymentCategories;
                                // Stores the result under the string key, so the cached branch
                                // above can serve the next request for this parent.
                                secondCategoryMap.put(parentid + "", paymentCategories);
                                adapter.setList(paymentCategories);
                                if (paymentInfos.e_expenditureclass == 0 && paymentCategories.size() != 0) {
                                    paymentInfos.e_expenditureclass = paymentCategories.get(0).ecategoryid;
                                    paymentInfos.e_expenditureclassname = paymentCategories.get(0).ecategoryname;
                                    adapter.setClassId(paymentInfos.e_expenditureclass);
                                } else {
                                    adapter.setClassId(paymentInfos.e_expenditureclass);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }));
            }
        }
    }

    //保存数据
    private void updatePaymentInfo() {
        Subscription subscription = null;
        if (paymentInfos != null) {
            moneyStr = mExpenditureMoney.getText().toString();
            if (TextUtils.isEmpty(moneyStr)) {
                Toast.makeText(ModifyExpenditureActivity.this, "请输入总支出!", Toast.LENGTH_SHORT).show();
                return;
            }

            float money = 0F;
            try {
                money = Float.parseFloat(moneyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            paymentInfos.e_expenditurename = mExpenditureName.getText().toString();
            paymentInfos.e_expenditure_money = money;
            paymentInfos.e_expenditure_node = mRemarks.getText().toString();

            // Add mode stamps calendar's date (today unless a day was picked), sends a new record
            // and just closes. Edit mode keeps the record's date unless a day was picked, updates,
            // then returns the modified record with RESULT_OK.
            if (activityFlag == 1) {
                paymentInfos.e_expendituredate = DateUtil.formatDate(calendar.getTime());
                subscription = imp.addPaymentInfo(paymentInfos)
                        .subscribe(new Subscriber<HTTPResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("rqj", "记一笔支出onError..........." + e);
                                Toast.makeText(ModifyExpenditureActivity.this, "新增支出失败!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(HTTPResult httpResult) {
                                // On a result that is not a success, the screen stays open and no
                                // message is shown.
                                if (httpResult.isSuccess()) {
                                    Toast.makeText(ModifyExpenditureActivity.this, "添加支出成功!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
            } else {
                subscription = imp.updatePaymentInfo(paymentInfos)
                        .subscribe(new Subscriber<HTTPResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("rqj", "修改支出onError..........." + e);
                                Toast.makeText(ModifyExpenditureActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(HTTPResult httpResult) {
                                if (httpResult.isSuccess()) {
                                    Toast.makeText(ModifyExpenditureActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    intent.putExtra("paymentInfos", paymentInfos);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
            }
            if (subscription != null) {
                getCompositeSubscription().add(subscription);
            }
        }
    }

    //显示日期对话框
    private void showDatePickerDialog(){
        // The dialog opens on the calendar's current date. Calendar.MONTH is zero-based, which
        // matches what the picker expects.
        CustomDatePickerDialog dialog = new CustomDatePickerDialog(this, (new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The date is compared with today. Any year, month or day after that is refused
                // with a toast.
                Calendar today = Calendar.getInstance();
                if (year > today.get(Calendar.YEAR)){
                    Toast.makeText(ModifyExpenditureActivity.this,"不能选择将来的时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (year == today.get(Calendar.YEAR)){
                    // Both sides are zero-based months, so they compare directly.
                    if (monthOfYear > today.get(Calendar.MONTH)){
                        Toast.makeText(ModifyExpenditureActivity.this,"不能选择将来的时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (monthOfYear == today.get(Calendar.MONTH) && dayOfMonth > today.get(Calendar.DATE)){
                        Toast.makeText(ModifyExpenditureActivity.this,"不能选择将来的时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The picker's month is zero-based, so one is added for display. The picked day goes
                // into calendar (keeping the time of day) and into the record's date field.
                calendar.set(year, monthOfYear, dayOfMonth);
                paymentInfos.e_expendituredate = DateUtil.formatDate(calendar.getTime());
                mExpenditureDate.setText(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth);
            }
        }),calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_expenditure_name:
                if (categoryList != null) {
                    Intent categoryIntent = new Intent(this, SelectCategoryActivity.class);
                    // The cast selects the Serializable overload of putExtra, so the list object
                    // must be serializable at run time.
                    categoryIntent.putExtra("categoryList", (Serializable) categoryList);
                    categoryIntent.putExtra("parentid", paymentInfos.parentid);
                    startActivityForResult(categoryIntent, 1);
                }
                break;
            case R.id.tv_edit_category:
                Intent intent = new Intent(this, EditCategoryActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_expenditure_date:
                showDatePickerDialog();
                break;
            case R.id.bt_save:
                updatePaymentInfo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (activityFlag == 1) {
                finish();
            } else {
                intent.putExtra("paymentInfos", paymentInfos);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 1:
                    String ecategoryname = data.getStringExtra("ecategoryname");
                    int parentid = data.getIntExtra("parentid",0);
                    if (paymentInfos.parentid != parentid){
                        paymentInfos.parentid = parentid;
                        // Resetting the class to 0 lets getPaymentSecondGategories select the new
                        // parent's first child.
                        paymentInfos.e_expenditureclass = 0;
                        paymentInfos.e_expenditurename = ecategoryname;
                        mExpenditureName.setText(ecategoryname);
                        getPaymentSecondGategories(parentid);
                    }
                    break;
                case 2:
                    secondCategoryMap.clear();
                    break;
                case 3:
                    secondCategoryMap.clear();
                    String ename = data.getStringExtra("ecategoryname");
                    if (ename != null) {
                        paymentInfos.e_expenditurename = ename;
                    } else {
                        paymentInfos = (PaymentInfos) data.getSerializableExtra("paymentInfos");
                    }
                    break;
            }
        }
    }

}
