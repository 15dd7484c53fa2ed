/*
 * Lets the user pick a member from a paged list, a keyword search or a scanned card number, and
 * returns that member's details to the caller as result extras. Pages arrive through getListData,
 * which shows a loading footer and appends each page to both memberList and the adapter's list.
 * Paging stops once a page holds fewer than 20 rows, and the scroll callbacks request the next
 * page when the list stops at its bottom. A search replaces the list with its results, and
 * emptying the search box reloads the list at the current page. Members whose sv_mr_status is 1
 * are refused with a toast instead of being returned.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvAssociatorListAdapter;
import com.evvonia.bean.user.User;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 选择会员，已挂失的会员不可选择
 */

public class SelectMemberActivity extends BaseToolbarActivity implements AbsListView.OnScrollListener {
    @BindView(R.id.et_select_associator)
    EditText mSearch;
    @BindView(R.id.lv_select_member)
    ListView mMemberList;
    /**
     * Index just past the last visible row (firstVisibleItem + visibleItemCount), written by
     * onScroll and compared with totalItemCount to detect the bottom of the list.
     */
    private int lastItem;
    private int total;
    /**
     * Row count reported by the last onScroll, which includes the loading footer while it is
     * attached.
     */
    private int totalItemCount;
    @BindView(R.id.iv_scan_bar_code_select_member)
    ImageView mIvScanSelectMember;
    /**
     * Rows used by item clicks and barcode lookups; each page is appended here and to the adapter
     * list, so positions line up with the rows.
     */
    private List<User> memberList = new ArrayList<>();
    /**
     * Page requested next; starts at 1 and is only increased in onScrollStateChanged.
     */
    private int page = 1;
    private int pageSize = 10;
    private AssociatorModel mApiModel;
    private ProgressBar progressBar;
    LinearLayout loadingLayout;
    /**
     * True while a bottom-of-list page load is running, so repeated idle stops at the bottom do
     * not start more loads until onNext or onError clears it.
     */
    private boolean flag = false;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private LvAssociatorListAdapter adapter;
    private static final int RESULT_CODE = 1;
    /**
     * Stays true while more pages may exist; once it is false, a bottom stop shows the
     * no-more-data toast instead of sending a request.
     */
    private boolean isLoading = true;
    private MyOnEditorActionListener myOnEditorActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        setTitle("选择会员");
        initView();
        // The footer has to exist before getListData, because every request attaches it as its
        // first step.
        setListViewFooterView();
        getListData(page);
    }

    private void getListData(int page) {
        // Shows the loading footer; both callbacks detach it, checking the footer count first so
        // an already detached footer is not removed again.
        mMemberList.addFooterView(loadingLayout);
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        getCompositeSubscription().add(
                mApiModel.getAssociatorList(page)
                        .subscribe(new Subscriber<List<User>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (flag) {
                                    SelectMemberActivity.this.page--;
                                    flag = false;
                                }
                                if (mMemberList.getFooterViewsCount() > 0) {
                                    mMemberList.removeFooterView(loadingLayout);
                                }
                            }

                            @Override
                            public void onNext(List<User> userList) {
                                if(userList.size()>0){
                                    memberList.addAll(userList);
                                }
                                flag = false;
                                if (mMemberList.getFooterViewsCount() > 0) {
                                    mMemberList.removeFooterView(loadingLayout);
                                }
                                // A page shorter than 20 rows is taken as the last one, which ends
                                // paging for this screen.
                                if (userList == null || userList.size() < 20) {
                                    isLoading = false;
                                }
                                // The first page becomes the adapter's list itself, and later
                                // pages are appended into that same list.
                                if (adapter.getList() == null) {
                                    adapter.setList(userList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.getList().addAll(userList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }));
    }

    private void initView() {
        mMemberList.setOnScrollListener(this);
        myOnEditorActionListener = new MyOnEditorActionListener();
        if (adapter == null) {
            adapter = new LvAssociatorListAdapter(this, "SelectMemberActivity");
            mMemberList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks on rows with no member in memberList, such as the loading footer.
                if (memberList == null || position >= memberList.size()) return;
                User user = memberList.get(position);
                selectMember(user);
            }
        });
        mSearch.setOnEditorActionListener(myOnEditorActionListener);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully empty box reloads; the single space that searchKeyword writes back
                // is not empty to TextUtils.isEmpty, so finishing a search does not trigger a
                // reload. Clearing the adapter list first keeps the reloaded page from being
                // appended after the old rows.
                if (TextUtils.isEmpty(mSearch.getText())) {
                    if (adapter.getList() != null) {
                        adapter.getList().clear();
                    }
                    memberList.clear();
                    getListData(page);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvScanSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 276 is matched in onActivityResult to read the scanned code.
                QrCodeActivity.startActivityForBarcode(SelectMemberActivity.this, 276);
            }
        });


    }

    private void searchKeyword(@NonNull String keyword) {
        // Every callback restores focus to the search box, writes back a single space and turns
        // searching back on, so the box can be used again whether the request fails or returns
        // data.
        getCompositeSubscription().add(mApiModel.searchAssociators(keyword)
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                        //重新显示软件盘
                        mSearch.setFocusable(true);
                        mSearch.setFocusableInTouchMode(true);
                        mSearch.requestFocus();
                        //解决按完搜索建之后中文输入被阻断的问题，加入一个空格
                        mSearch.setText(" ");
                        myOnEditorActionListener.setCanSearch(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSearch.setFocusable(true);
                        mSearch.setFocusableInTouchMode(true);
                        mSearch.requestFocus();
                        //解决按完搜索建之后中文输入被阻断的问题，加入一个空格
                        mSearch.setText(" ");
                        myOnEditorActionListener.setCanSearch(true);
                        App.showLongToast(e.getMessage());

                    }

                    @Override
                    public void onNext(List<User> users) {
                        mSearch.setFocusable(true);
                        mSearch.setFocusableInTouchMode(true);
                        mSearch.requestFocus();
                        //解决按完搜索建之后中文输入被阻断的问题，加入一个空格
                        mSearch.setText(" ");
                        myOnEditorActionListener.setCanSearch(true);
                        if(users ==null){
                            Toast.makeText(SelectMemberActivity.this,"没有该会员！",Toast.LENGTH_SHORT).show();
                        }
                        // memberList is replaced by a copy of the results and the adapter list by
                        // the result list itself.
                        memberList = users == null ? new ArrayList<User>() : new ArrayList<User>(users);
                        adapter.setList(users);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the scan that the scan icon starts is handled here.
        if (requestCode == 276) {
            String code = QrCodeActivity.getBarcodeForResult(resultCode, data);
            Log.e("看看编码", code + "");
            // The scanned code is compared only with members already loaded into memberList, and
            // every member whose sv_mr_cardno matches is passed to selectMember.
            for (User user : memberList) {
                Log.e("看看编码", user.sv_mr_cardno);
                if (user.sv_mr_cardno.equals(code)) {
                    selectMember(user);

                }

            }

        }
    }

    /**
     * Builds the footer shown during page loads: a progress spinner and a vertically centred
     * loading label side by side, wrapped in a centred container so it sits in the middle of the
     * row.
     */
    private void setListViewFooterView() {

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        progressBar = new ProgressBar(this);
        layout.addView(progressBar, mLayoutParams);

        TextView textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(textView, FFlayoutParams);
        layout.setGravity(Gravity.CENTER);

        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(layout, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 ignores auto-repeats of a held key. With text in the search box the first
        // back press clears it, which makes the TextWatcher reload the list, and the next back
        // press finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(mSearch.getText().toString())) {
                mSearch.setText("");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with ten rows plus the footer, totalItemCount is 11; if rows 5 to 10 and the
        // footer are on screen, firstVisibleItem 5 plus visibleItemCount 6 gives lastItem 11, so
        // stopping here loads the next page.
        if (!flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            // 已滑动到列表底部
            flag = true;
            if (!isLoading) {
                // flag is released right away, so each later stop at the bottom shows the toast
                // again.
                flag = false;
                mMemberList.removeFooterView(loadingLayout);
                Toast.makeText(this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            } else {
                ++page;
                getListData(page); }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.totalItemCount = totalItemCount;
        lastItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * Returns the member to the caller with result code 1 and the extras memberName, user_cardno,
     * member_id, memberPhone, mrAmount, commondiscount and headimg, then closes; mrAmount is sent
     * as the String form of the double, so 12.5 becomes "12.5".
     */
    private void selectMember(User user) {
        //判断挂失
        if (user.sv_mr_status == 1) {
            //挂失状态
            App.showShortToast("该会员已挂失");
        }else {
            String memberName = user.sv_mr_name;
            String mrCardno = user.sv_mr_cardno;
            String memberId = user.member_id;
            String memberPhone = user.sv_mr_mobile;
            double mrAmount = user.sv_mw_availableamount;
            String commondiscount = user.sv_ml_commondiscount;
            String headimg = user.sv_mr_headimg;
            Intent intent = new Intent();
            intent.putExtra("memberName", memberName);
            intent.putExtra("user_cardno", mrCardno);
            intent.putExtra("member_id", memberId);
            intent.putExtra("memberPhone",memberPhone);
            intent.putExtra("mrAmount", String.valueOf(mrAmount));
            intent.putExtra("commondiscount", commondiscount);
            intent.putExtra("headimg", headimg);

            setResult(RESULT_CODE, intent);
            finish();
        }

    }


    /**
     * Starts a search on the keyboard's search action or an Enter key-down event while searching is
     * enabled and the box is not empty. It hides the soft keyboard first and returns true only
     * when a search started, so every other case falls through to the default editor handling.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Set back to true by every searchKeyword callback.
         */
        private boolean isCanSearch = true;

        public boolean isCanSearch() {
            return isCanSearch;
        }

        public void setCanSearch(boolean canSearch) {
            isCanSearch = canSearch;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (isCanSearch && (
                    actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                    && event.getAction() == KeyEvent.ACTION_DOWN))) {
                //点击搜搜要执行的方法
                if (!TextUtils.isEmpty(mSearch.getText())) {
                    InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软盘
                    imm.hideSoftInputFromWindow(SelectMemberActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    isCanSearch = false;
                    searchKeyword(mSearch.getText().toString().trim());
                    handled = true;
                } else {
                    Toast.makeText(SelectMemberActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
            }
            return handled;
        }

    }
}
