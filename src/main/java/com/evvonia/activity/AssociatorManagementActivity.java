/*
 * Shows a paged list of members and lets staff search it by typed text, barcode or an NFC card. A
 * search can also arrive as a "keyword" extra when the screen starts. onCreate builds the views
 * and adapter, wires listeners, prepares a loading footer and then loads either page one or the
 * search result. Scrolling to the bottom fetches the next page of 20 until a short page arrives.
 * Results from the filter, new-member, detail, scan and SMS screens patch the adapter's list in
 * place. A broadcast receiver merges edited members into the rows already shown.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Intent.MemberChangedIntent;
import com.evvonia.R;
import com.evvonia.adapter.LvAssociatorListAdapter;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserList;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.PrefUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import rx.Subscriber;

public class AssociatorManagementActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Request codes and result codes for the screens this one starts. RESULT_NO_DATA is the result
     * code on which onActivityResult shows the empty-result panel after filtering.
     */
    private final int REQUESTCODE_FILTER = 4;
    public static final int RESULT_NO_DATA = 3;//无过滤结果返回值
    private static final int NEW_MEMBER = 5;
    public static final int SEND_MSG = 6;
    /**
     * Holds every row shown, in both paged and search mode. Paging appends to its list, while
     * search and filter results replace it.
     */
    protected LvAssociatorListAdapter mAdapter;
    @BindView(R.id.rl_associator_management_send_sms)
    View mRlSendSms;
    @BindView(R.id.cb_check_all)
    CheckBox mCbAll;
    @BindView(R.id.et_associator_manager_search)
    EditText mEtSearch;
    @BindView(R.id.tv_associator_manager_title)
    TextView mTvTitle;
    @BindView(R.id.tv_associator_manager_total_count)
    TextView mTvTotalCount;
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;
    @BindView(R.id.iv_new_member)
    ImageView mIvIncrementalMember;
    @BindView(R.id.iv_filter)
    ImageView mIvFilter;
    @BindView(R.id.lv_associator_count)
    ListView mLvAssociators;
    @BindView(R.id.ll_associator_management_no_result)
    LinearLayout mLlNoResult;
    @BindView(R.id.ll_associator_management_no_result_new_mebmber)
    LinearLayout mLlNewMember;
    @BindView(R.id.rl_associator_management_list_result)
    RelativeLayout mRlListResult;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    /**
     * Created lazily in initData and reused for every page and search request.
     */
    private AssociatorModel mApiModel;
    private String mKeyWord = null;
    /**
     * Together with isFilter and isAddMember, decides in onRestart whether the paged list may be
     * reloaded. Once set, none of these is cleared except isFilter, which the back key clears.
     */
    private boolean mIsForSearch = false;
    private boolean isFilter = false;
    private boolean isAddMember = false;
    /**
     * The page last requested. It is reset to 1 by initData, incremented before each further page
     * load and decremented again when that load fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by onScroll and compared in onScrollStateChanged to detect that the last row, footer
     * included, is on screen.
     */
    private int lastItem;
    private int totalItemCount;
    /**
     * Size of the most recently received page, or 0 when the page had no list.
     */
    private int userListSize;
    /**
     * True while a page request is in flight, so an idle scroll at the bottom cannot start a
     * second request for the same page.
     */
    private boolean flag = false;
    private ProgressBar progressBar;
    private TextView textView;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private LinearLayout layout;
    LinearLayout loadingLayout;
    /**
     * True while more pages may exist. It turns false once a page comes back null or with fewer
     * than pageSize rows.
     */
    private boolean isLoading = true;
    private MyOnEditorActionListener myOnEditorActionListener;

    /**
     * Opens this screen straight into search mode. initData reads the "keyword" extra and runs the
     * search instead of loading page one.
     */
    public static final void startActivityForSearch(@NonNull Activity act, @NonNull String keyword) {
        Intent intent = new Intent(act, AssociatorManagementActivity.class);
        intent.putExtra("keyword", keyword);
        act.startActivity(intent);
    }

    private boolean isFirst = true;
    /**
     * Read once in onCreate. When false, NFC is never set up and any tag intent only shows the
     * disabled prompt.
     */
    private boolean nfc_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associator_management);
        // Order matters here: initView creates the adapter that initEvents attaches a listener to,
        // and the footer must exist before initData, because getMemberList adds it to the list.
        initView();
        setupToolbar();
        initEvents();
        setListViewFooterView();
        initData(getIntent());
        mReceiver = MemberChangedReceiver.register(this);

        nfc_switch = PrefUtils.getInstance(this).getBoolean("nfc_switch");

        if (nfc_switch) {
            getNFCInfo();
            initNFC();
        }

    }

    /**
     * Sector key A for the member card, or null when no usable password is stored.
     */
    private byte[] btICPsw;

    /**
     * Builds the six-byte sector key from the stored card password. Only the first six characters
     * are used, read as three hex pairs; the last three key bytes are always zero. For example,
     * "a1b2c3d4" is cut to "a1b2c3" and gives {0xA1, 0xB2, 0xC3, 0, 0, 0}. When the preference is
     * empty, shorter than six characters or not hex, btICPsw stays null and readNFCInfo shows a
     * prompt instead of reading.
     */
    private void getNFCInfo() {
        String membercard_psw = PrefUtils.getInstance(this).getString("membercard_psw");
        // Passwords under six characters leave the key unset rather than padding it.
        if (!TextUtils.isEmpty(membercard_psw) && membercard_psw.length() >= 6) {
            btICPsw = new byte[6];
            if (membercard_psw.length() > 6)
                membercard_psw = membercard_psw.substring(0, 6);
            try {
            for (int k = 0; k < 6; k++) {
                // Only indexes 0 to 2 take parsed hex pairs. Indexes 3 to 5 are filled with zero.
                if (k >= 0 && k < 3) {
                    int i1 = Integer.parseInt(membercard_psw.substring(k * 2, k * 2 + 2), 16);
                    btICPsw[k] = (byte) i1;
                } else {
                    btICPsw[k] = 0;
                }

            }
            } catch (NumberFormatException e) {
                // A non-hex pair discards the partly filled key, so no half-built key is ever used
                // to authenticate.
                btICPsw = null;
            }
        }
    }


    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private String flagNFC;
    private String modeldevice;

    private void initNFC() {
        // getDefaultAdapter returns null on devices without NFC. In that case and when NFC is
        // switched off, mPendingIntent stays null and onResume never enables dispatch.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            App.showShortToast("设备不支持NFC！");
        } else {
            if (!mNfcAdapter.isEnabled()) {
                App.showShortToast("请在系统设置中先启用NFC功能！");
            } else {
                // The pending intent points back at this same activity class, so tags seen while
                // this screen is in front arrive through onNewIntent instead of starting another
                // screen.
                Intent intent = new Intent(this, getClass());
                mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (nfc_switch) {
            // Intents without a tag extra, or with a tag that does not list the MifareClassic
            // technology, only show a toast and never reach readNFCInfo.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null) {
                App.showShortToast("无法识别的标签！");
                return;
            }
            String[] techList = tag.getTechList();
            boolean haveMifareUltralight = false;
            for (String tech : techList) {
                // Matches any technology name that contains "MifareClassic", using a substring
                // test rather than exact equality.
                if (tech.indexOf("MifareClassic") >= 0) {
                    haveMifareUltralight = true;
                    break;
                }
            }
            if (!haveMifareUltralight) {
                App.showShortToast("不支持MifareClassic");
            } else {
                readNFCInfo(tag);
            }

        } else {
            App.showShortToast("NFC会员卡已禁用，请在后台启用！");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch is enabled only after initNFC found an enabled adapter and built the
        // pending intent.
        if (mNfcAdapter != null) {
            if (mPendingIntent != null) {
                mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
            }
        }
    }



    /**
     * Reads block 4, which opens sector 1, after authenticating that sector with the stored key A.
     * It decodes the block into a search term and runs searchKeyword with it. Parse and I/O errors
     * are only logged, and the finally block closes the connection on every path.
     */
    private void readNFCInfo(Tag tag) {
        MifareClassic mfc = MifareClassic.get(tag);
        try {
            mfc.connect();
            if (btICPsw != null) {
                boolean auth = mfc.authenticateSectorWithKeyA(1, btICPsw);
                if (auth) {
                    // readBlock returns 16 bytes, which become 32 lowercase hex characters.
                    byte[] bytes = mfc.readBlock(4);
                    String content = "";
                    for (int i = 0; i < bytes.length; i++) {
                        int aByte = bytes[i];
                        // Java bytes are signed, so adding 256 maps, for example, -1 to 255 before
                        // it is written as hex.
                        if (aByte < 0) {
                            aByte += 256;
                        }
                        // Values under 16 are written as "0" plus the hex digit, so 5 becomes "05".
                        // Larger values are written in lowercase hex, so 42 becomes "2a".
                        if (aByte < 16) {
                            content += "0" + Integer.toHexString(aByte);
                        } else {
                            content += (Integer.toHexString(aByte));
                        }
                    }
                    mfc.close();
                    if (!TextUtils.isEmpty(content)) {
                        // the first two characters hold the length of the search text that follows
                        String contentLength = content.substring(0, 2);
                        // The two-character prefix is parsed as a decimal number even though the
                        // text is hex. For content "05abcde..." the length is 5 and the search
                        // text is characters 2 to 6, "abcde". A prefix such as "0a" throws
                        // NumberFormatException, and a length past the end of the text throws
                        // IndexOutOfBoundsException. The catch below handles both.
                        String searchContent = content.substring(2, Integer.parseInt(contentLength) + 2);
                        searchKeyword(searchContent);
                    }

                } else {
                    App.showShortToast("秘钥错误！");
                }
            } else {
                App.showShortToast("会员卡密码不能为空，请先在后台设置密码！");
            }


        } catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            // Failures are only printed to the log. The user sees no toast for a broken read.
            e.printStackTrace();
        } finally {
            try {
                mfc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The paged list is reconsidered only when no search, filter or new-member result is on
        // screen.
        if (!mIsForSearch && !isFilter && !isAddMember) {
            if (mAdapter.getCount() == 0) {
                if (mAdapter.getCount() < userListSize)
                    initData(getIntent());
            }
        }
    }

    private MemberChangedReceiver mReceiver;
    private static boolean isReceive = false;

    /**
     * Static nested class holding the activity weakly, so a registered receiver does not keep a
     * destroyed screen alive.
     */
    public static class MemberChangedReceiver extends BroadcastReceiver {
        private WeakReference<AssociatorManagementActivity> activity;

        public MemberChangedReceiver(AssociatorManagementActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets a static flag that is shared by all instances and never reset here.
            isReceive = true;
            AssociatorManagementActivity activity = this.activity.get();
            User targetUser = intent.getParcelableExtra("user");
            if (targetUser != null) {
                // Only a member already in the adapter's list is updated. A broadcast for a member
                // not shown changes nothing, and matching stops at the first row with the same
                // member_id.
                List<User> users = activity.mAdapter.getList();
                for (User user : users) {
                    if (user.member_id.equals(targetUser.member_id)) {
                        // Merges the changed fields into the existing object, so the row keeps its
                        // place in the list.
                        user.merge(targetUser);
                        activity.mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * The receiver is registered with a filter on MemberChangedIntent.ACTION. onDestroy
         * unregisters the instance returned here.
         */
        public static MemberChangedReceiver register(AssociatorManagementActivity activity) {
            IntentFilter intentFilter = new IntentFilter(MemberChangedIntent.ACTION);
            MemberChangedReceiver rc = new MemberChangedReceiver(activity);
            activity.registerReceiver(rc, intentFilter);
            return rc;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * A non-empty "keyword" extra switches to search mode and hides filter and new-member. Any
     * other intent, including one without extras, loads the paged member list from the first
     * page.
     */
    private void initData(Intent intent) {
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        // Every call restarts paging from page one, whichever branch follows.
        page = 1;
        if (intent == null || intent.getExtras() == null) {
            mTvTitle.setText(R.string.associator_list);
            getMemberList(page);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mKeyWord = bundle.getString("keyword");
                if (!TextUtils.isEmpty(mKeyWord)) {
                    mIsForSearch = true;
                    App.showLongToast(R.string.associator_search_do_searching);
                    mIvFilter.setVisibility(View.INVISIBLE);
                    mIvIncrementalMember.setVisibility(View.INVISIBLE);
                    mTvTitle.setText(R.string.title_associator_search);
                    searchKeyword(mKeyWord);
                } else {
                    mTvTitle.setText(R.string.associator_list);
                    getMemberList(page);
                }

            } else {
                mTvTitle.setText(R.string.associator_list);
                getMemberList(page);
            }
        }
    }

    private void getMemberList(int page) {
        // The loading footer is shown for the duration of the request. Each callback below removes
        // it again, provided a footer is still attached.
        mLvAssociators.addFooterView(loadingLayout);
        // Added to the base activity's composite subscription rather than subscribed bare, unlike
        // searchKeyword.
        getCompositeSubscription().add(mApiModel.getMemberList(page)
                .subscribe(new Subscriber<UserList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ok1", "onError......" + e.toString());
                        flag = false;
                        // Undoes the increment made in onScrollStateChanged, so the next idle
                        // scroll retries the same page.
                        AssociatorManagementActivity.this.page--;
                        if (mLvAssociators.getFooterViewsCount() > 0) {
                            mLvAssociators.removeFooterView(loadingLayout);
                        }
                    }

                    @Override
                    public void onNext(UserList userList) {
                        flag = false;
                        if (mLvAssociators.getFooterViewsCount() > 0) {
                            mLvAssociators.removeFooterView(loadingLayout);
                        }
                        // A page shorter than pageSize marks the end. For example, 13 rows against
                        // a page size of 20 set isLoading false, and the next bottom scroll shows
                        // "no more data" instead of fetching.
                        if (userList.list == null || userList.list.size() < pageSize) {
                            isLoading = false;
                        }
                        userListSize = userList.list == null ? 0 : userList.list.size();
                        // rowCount is the server's total, not the number of rows loaded so far.
                        setAssociatorTotalCount(userList.rowCount);
                        // The first page replaces an empty adapter. Later pages are appended to
                        // the same list object.
                        if (mAdapter.getList() == null) {
                            mAdapter.setList(userList.list);
                            mAdapter.notifyDataSetChanged();
                        } else if (userList.list != null) {
                            mAdapter.getList().addAll(userList.list);
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                }));
    }

    private void initEvents() {
        mIvScan.setOnClickListener(this);
        mIvIncrementalMember.setOnClickListener(this);
        mIvFilter.setOnClickListener(this);
        mRlSendSms.setOnClickListener(this);
        mLlNewMember.setOnClickListener(this);

        // Ticking the header box selects or clears every row. The adapter's callback below moves
        // the box back when the selection changes row by row.
        mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAdapter != null) {
                    mAdapter.setSelectedAllState(isChecked);
                }
            }
        });
        mLvAssociators.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a toast instead of handling the tap while no rows are loaded.
                if (mAdapter.getCount() == 0) {
                    App.showShortToast("请稍后...");
                } else {
                    User selectedUser = mAdapter.getItem(position);
                    if (selectedUser != null) {
                        // Members with sv_mr_status 1 are treated as reported lost and cannot be
                        // opened.
                        if (selectedUser.sv_mr_status == 1) {
                            App.showShortToast("该会员已挂失");
                        } else {
                            // Request code 272 brings the detail screen's delete or modify result
                            // back into onActivityResult.
                            AssociatorDetailActivity.startActivityFromUser(AssociatorManagementActivity.this,
                                    selectedUser, position, 272);
                        }
                    }

                }
            }
        });
        mAdapter.setOnSelectedAllChangedListener(new LvAssociatorListAdapter.OnSelectedAllChangedListener() {
            @Override
            public void onSelectedAllChanged(boolean isSelectedAll) {
                mCbAll.setChecked(isSelectedAll);
            }
        });
        // Uses the listener built in initView. searchKeyword also relies on that instance to
        // re-enable searching.
        mEtSearch.setOnEditorActionListener(myOnEditorActionListener);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the search box drops the shown rows and reloads from the launch intent.
                // For a keyword launch that reruns the original search, and otherwise it loads
                // page one.
                if (TextUtils.isEmpty(mEtSearch.getText())) {
                    if (mAdapter.getList() != null) {
                        mAdapter.getList().clear();
                    }
                    initData(getIntent());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initView() {
        mLvAssociators.setOnScrollListener(this);
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be created before initEvents attaches it to the search box.
        myOnEditorActionListener = new MyOnEditorActionListener();
        ButterKnife.bind(this, this);
        if (mAdapter == null) {
            mAdapter = new LvAssociatorListAdapter(this,"AssociatorManagementActivity");
            mLvAssociators.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Shows a count of 0 until the first page or search result sets the real figure.
        setAssociatorTotalCount(0);
    }

    private void setAssociatorTotalCount(int count) {
        // The string resource is a format with a single number slot, filled with count.
        String format = App.get().getString(R.string.associator_manager_total_count);
        mTvTotalCount.setText(String.format(format, count));
    }

    private void searchKeyword(@NonNull String keyword) {

        // The subscription is not added to the composite subscription, so it is not tied to the
        // activity's lifetime.
        mApiModel.searchAssociators(keyword)
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                        // Every callback turns searching back on, so a failed search does not lock
                        // the search box.
                        myOnEditorActionListener.setCanSearch(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        myOnEditorActionListener.setCanSearch(true);
                        App.showLongToast(e.getMessage());
                    }

                    @Override
                    public void onNext(List<User> users) {
                        myOnEditorActionListener.setCanSearch(true);
                        mEtSearch.setFocusable(true);
                        mEtSearch.setFocusableInTouchMode(true);
                        mEtSearch.requestFocus();
                        // A single space is not empty, so the text watcher's reload branch does
                        // not run while the search result is on screen.
                        mEtSearch.setText(" ");
                        setSearchResultView(users);
                    }
                });
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Cleared when a search starts, so repeated search key presses do not send overlapping
         * requests until the current one finishes.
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
            // Reacts to the keyboard's search action or to an Enter key event. Other actions, or
            // any action while a search is running, fall through and return false.
            if (isCanSearch && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    mIsForSearch = true;
                    isCanSearch = false;
                    ((InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Leading and trailing spaces are trimmed before searching.
                    searchKeyword(mEtSearch.getText().toString().trim());
                    return true;
                } else {
                    Toast.makeText(AssociatorManagementActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false leaves the action to the default handling, including after the
            // empty-input toast.
            return false;
        }
    }

    /**
     * A null list means nothing matched and swaps in the no-result panel. An empty list still
     * shows the list panel with a count of 0. In both cases a toast reports resultCount.
     */
    private void setSearchResultView(List<User> users) {
        int resultCount = 0;
        if (users != null) {
            resultCount = users.size();
            setAssociatorTotalCount(users.size());
            // Replaces the paged rows outright, so scrolling afterwards may append paged results
            // after the search result.
            mAdapter.setList(users);
            mAdapter.notifyDataSetChanged();
            mLlNoResult.setVisibility(View.INVISIBLE);
            mRlListResult.setVisibility(View.VISIBLE);
        } else {
            mLlNoResult.setVisibility(View.VISIBLE);
            mRlListResult.setVisibility(View.INVISIBLE);
        }
        String format = App.get().getString(R.string.associator_search_result_item_count);
        App.showLongToast(String.format(format, resultCount));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_title);
        toolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The footer is a centred spinner next to "加载中...". getMemberList adds and removes it around
     * each request.
     */
    private void setListViewFooterView() {
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        progressBar = new ProgressBar(this);
        layout.addView(progressBar, mLayoutParams);
        textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView, FFlayoutParams);
        layout.setGravity(Gravity.CENTER);
        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(layout, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loads only when no request is running, the list has come to rest, and the last visible
        // position equals the item count. For example, 15 rows above plus 5 visible rows equal a
        // total of 20.
        if (!flag && scrollState == SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            flag = true;
            if (isLoading) {
                page++;
                getMemberList(page);
            } else {
                // At the end of the data the flag is released at once and the footer removed, so
                // each later bottom scroll just shows the toast again.
                flag = false;
                mLvAssociators.removeFooterView(loadingLayout);
                Toast.makeText(AssociatorManagementActivity.this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // The position just past the last visible row. totalItemCount includes the footer while it
        // is attached.
        lastItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Filter, new-member and scan open other screens for a result handled in
            // onActivityResult. Request code 288 marks the barcode scan.
            case R.id.iv_filter:
                startActivityForResult(new Intent(this, AssociatorFilterActivity.class), REQUESTCODE_FILTER);
                break;
            case R.id.iv_new_member:
                Intent intent = new Intent(this, NewMemberActivity.class);
                startActivityForResult(intent, NEW_MEMBER);
                break;
            case R.id.iv_scan_bar_code:
                QrCodeActivity.startActivityForBarcode(this, 288);
                break;
            case R.id.rl_associator_management_send_sms://群发短信
                // Each selected index is turned into the member's id and mobile number, kept in
                // matching positions of the two arrays.
                Set<Integer> set = mAdapter.getSelectedItemsIndex();
                if (set.size() > 0) {
                    String[] memberId = new String[set.size()];
                    String[] phone = new String[set.size()];
                    int i = 0;
                    for (Integer item : set) {
                        // Null indexes are skipped, so the arrays can end with null slots when the
                        // set held nulls.
                        if (item != null) {
                            User user = mAdapter.getItem(item);
                            memberId[i] = user.member_id;
                            phone[i] = user.sv_mr_mobile;
                            i++;
                        }
                    }
                    SendSmsActivity.startActivityForSendSms(this, memberId, phone);
                } else {
                    App.showShortToast(R.string.please_select_member);
                }
                break;
            case R.id.ll_associator_management_no_result_new_mebmber:
                // Starts the new-member screen without a result and closes this one.
                startActivity(new Intent(this, NewMemberActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_FILTER) {
            // Filter mode is entered whatever the result code. The back key leaves it by reloading
            // the full list.
            isFilter = true;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The filter screen sends its matching members back as a parcelable list under
                    // "userList".
                    List<User> userList = data.getParcelableArrayListExtra("userList");
                    setSearchResultView(userList);
                }
            } else if (resultCode == RESULT_NO_DATA) {
                setSearchResultView(null);
            }
        } else if (requestCode == NEW_MEMBER) {
            if (data != null) {
                boolean isNew = data.getBooleanExtra("isNew", false);
                if (isNew) {
                    // A new member rebuilds the list from the returned intent, which searches for
                    // its "keyword" extra if present or otherwise reloads page one.
                    isAddMember = true;
                    mAdapter.clearAll();
                    initData(data);
                }
            }
        } else if (requestCode == SEND_MSG) {
            if (data != null) {
                boolean send_state = data.getBooleanExtra("send_state", false);
                if (send_state) {
                    // Selections are cleared only when the SMS screen reports sending succeeded.
                    mAdapter.clearSelectedSet();
                }
            }
        } else if (requestCode == 288) {
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            // A scanned code is placed in the search box and searched right away. An empty scan
            // shows the failure message.
            if (!TextUtils.isEmpty(barcode)) {
                mEtSearch.setText(barcode);
                searchKeyword(barcode);
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        } else if (requestCode == 272) {
            String memberId = AssociatorDetailActivity.getDeleteAssociatorIdFromResult
                    (resultCode, data);
            // A deleted-member id takes priority. Only when none comes back is the result read as
            // a modified member at a list position.
            if (memberId != null) {
                List<User> users = mAdapter.getList();
                User removeUser=null;
                if (users != null) {
                    for (User user : users) {
                        if (user != null) {
                            if (user.member_id.equals(memberId)) {
                                removeUser = user;
                                break;
                            }
                        }
                    }
                    // Removing a null reference is harmless when no row matched, and the list
                    // stays unchanged.
                    users.remove(removeUser);
                    mAdapter.setList(users);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                int position = AssociatorDetailActivity.getModifyAssociatorPostionFromResult
                        (resultCode, data);
                User user = AssociatorDetailActivity.getModifyAssociatorFromResult
                        (resultCode, data);
                if (user != null && position >= 0) {
                    List<User> users = mAdapter.getList();
                    // The modified member replaces the old object at the same position, so the
                    // row's place and the list's size stay unchanged.
                    users.remove(position);
                    users.add(position, user);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back acts in steps, and only on its first press, not on repeats. It leaves filter mode,
        // then clears the search box, which lets the watcher reload, and only then closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isFilter) {
                isFilter = false;
                mAdapter.clearAll();
                initData(getIntent());
            } else {
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    mEtSearch.setText("");
                } else {
                    finish();
                }
            }
            result = true;
        } else {
            // Every other key, and a repeated back key, goes to the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
