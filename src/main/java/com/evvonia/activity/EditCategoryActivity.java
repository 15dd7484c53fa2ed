/*
 * Lists the expense categories under mParentId, and lets the user add one through a name dialog or
 * delete one by tapping it. Every add or delete the server accepts runs loadCategories again,
 * which rebuilds both mCategories and the adapter's rows, so a row position always equals an index
 * in mCategories. All requests join the screen's subscription group, so they end when the screen
 * is destroyed. Subclasses set mParentId before calling onCreate, because the first load happens
 * inside it.
 */
package com.evvonia.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.payment.PaymentCategories;
import com.evvonia.model.Impl.PaymentManageImp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 编辑支出类别：列出一级类别，可新增和删除。返回时调用方重新加载类别。
 */
public class EditCategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are only read after setContentView, which runs ButterKnife.bind for this
     * activity.
     */
    Toolbar mToolbar;
    RelativeLayout rlCategory;
    ListView mCategoryList;
    TextView mNewCategory;

    /**
     * 所编辑类别的上级类别编号，0 为一级类别
     */
    protected int mParentId = 0;
    private PaymentManageImp mImp;
    private List<PaymentCategories> mCategories = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        mImp = new PaymentManageImp();
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A subclass that sets its own title must do so after super.onCreate, or this line
        // overwrites it.
        mToolbar.setTitle("编辑类别");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mCategoryList.setAdapter(mAdapter);
        mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(mCategories.get(position));
            }
        });
        rlCategory.setOnClickListener(this);
        mNewCategory.setOnClickListener(this);
        // Leaving always reports RESULT_OK with the launch intent, so the caller reloads whether
        // or not anything changed; a subclass may replace this result after super.onCreate.
        setResult(RESULT_OK, getIntent());
        loadCategories();
    }

    protected void loadCategories() {
        // A top-level screen (mParentId 0) asks for -1; any other parent id is sent as it is, so
        // 12 stays 12.
        getCompositeSubscription().add(mImp.getPaymentGategories(mParentId == 0 ? -1 : mParentId)
                .subscribe(new Subscriber<List<PaymentCategories>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showShortToast("加载类别失败");
                    }

                    @Override
                    public void onNext(List<PaymentCategories> paymentCategories) {
                        // A null reply is treated as no categories, so the list empties instead of
                        // failing.
                        mCategories = paymentCategories == null ? new ArrayList<PaymentCategories>() : paymentCategories;
                        mAdapter.clear();
                        for (PaymentCategories categories : mCategories) {
                            mAdapter.add(categories.ecategoryname);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Shared by rlCategory and mNewCategory: both open the same add dialog.
        final EditText input = new EditText(this);
        input.setHint("请输入类别名称");
        new AlertDialog.Builder(this)
                .setTitle("新增类别")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // The dialog closes even on a blank name; only a toast tells the user, and
                        // nothing is sent.
                        if (TextUtils.isEmpty(name)) {
                            App.showShortToast("请输入类别名称");
                            return;
                        }
                        PaymentCategories categories = new PaymentCategories();
                        categories.ecategoryname = name;
                        // New categories go under the current parent, where 0 marks a top-level
                        // one, although loading uses -1 for that level.
                        categories.superiorecategoryid = mParentId;
                        getCompositeSubscription().add(mImp.addPaymentCategory(categories)
                                .subscribe(new ResultSubscriber("添加成功", "添加失败")));
                    }
                })
                .show();
    }

    private void showDeleteDialog(final PaymentCategories categories) {
        new AlertDialog.Builder(this)
                .setMessage("删除类别“" + categories.ecategoryname + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the id of the tapped row's own object, so the dialog acts on
                        // that category even if the list reloads meanwhile.
                        getCompositeSubscription().add(mImp.delPaymentCategory(categories.ecategoryid)
                                .subscribe(new ResultSubscriber("删除成功", "删除失败")));
                    }
                })
                .show();
    }

    /**
     * Turns an add or delete reply into a toast and, on success, a reload; a new instance is made
     * for each request.
     */
    private class ResultSubscriber extends Subscriber<HTTPResult> {
        private final String mSuccess;
        private final String mFail;

        ResultSubscriber(String success, String fail) {
            mSuccess = success;
            mFail = fail;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            App.showShortToast(mFail);
        }

        @Override
        public void onNext(HTTPResult httpResult) {
            if (httpResult.isSuccess()) {
                App.showShortToast(mSuccess);
                loadCategories();
            } else {
                // Shows the server's message when it has one, otherwise the fixed failure text.
                App.showShortToast(TextUtils.isEmpty(httpResult.getMsg()) ? mFail : httpResult.getMsg());
            }
        }
    }
}
