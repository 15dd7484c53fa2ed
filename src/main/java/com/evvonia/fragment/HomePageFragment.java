/*
 * Home dashboard that shows today's, this week's and this month's sales with their differences,
 * plus a grid of twelve items that open screens after a permission check. onCreate reads the
 * stored access string and operator flag from the "control" preferences, starts loading cached
 * business info, and takes the sales figures from saved state, else arguments, else a network
 * request. updateUIWithModel draws the figures from onViewCreated or, when the request returns
 * after the view exists, from onNext. A non-operator may open any grid screen; an operator needs a
 * '1' at the item's index in the access string.
 */
package com.evvonia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseFragment;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.activity.AssociatorManagementActivity;
import com.evvonia.activity.BillingActivity;
import com.evvonia.activity.CommodityManagementActivity;
import com.evvonia.activity.ExpenditureDetailActivity;
import com.evvonia.activity.FastSettleAccountActivity;
import com.evvonia.activity.GuadanListActivity;
import com.evvonia.activity.IntelligentAnalysisActivity;
import com.evvonia.activity.NewCommodityActivity;
import com.evvonia.activity.NewMemberActivity;
import com.evvonia.activity.QrCodeActivity;
import com.evvonia.activity.SalesListActivity;
import com.evvonia.activity.StockingActivity;
import com.evvonia.adapter.GridViewAdapter;
import com.evvonia.bean.business.BusinessIndex;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.view.ReboundScrollView;
import com.evvonia.view.SearchView;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import rx.Subscriber;
import rx.Subscription;

public class HomePageFragment extends BaseFragment {

    /**
     * Each sales row has a figure, a difference text and an arrow image, and updateUIWithModel
     * fills all three from one BusinessIndex.
     */
    @BindView(R.id.tv_today)
    TextView salesToday;//今日销售额
    @BindView(R.id.tv_today_difference)
    TextView salesTodayDiff;//日销售差额
    @BindView(R.id.iv_today_difference)
    ImageView salesTodayDiffImgView;//日销售差额上升下降标识图片

    @BindView(R.id.tv_this_week)
    TextView salesThisWeek;//本周销售额
    @BindView(R.id.tv_this_week_difference)
    TextView salesThisWeekDiff;//周销售差额
    @BindView(R.id.iv_this_week_difference)
    ImageView salesThisWeekDiffImgView;//周销售差额上升下降标识图片

    @BindView(R.id.tv_this_month)
    TextView salesThisMonth;//本月销售额
    @BindView(R.id.tv_this_month_difference)
    TextView salesThisMonthDiff;//月销售差额
    @BindView(R.id.iv_this_month_difference)
    ImageView salesThisMonthDiffImgView;//月销售差额上升下降标识图片

    @BindView(R.id.sv_search)
    SearchView mSearchCommodity;//商品查询

    @BindView(R.id.home_page_scan)
    ImageView mScan;//二维码

    @BindView(R.id.gv_main)
    GridView gridView;

    @BindView(R.id.home_scrollview)
    ReboundScrollView mHomeScrollview;

    /**
     * Holds the last loaded home-page figures, and it is what onSaveInstanceState and getState
     * hand out so that a recreated fragment can skip the network request.
     */
    private BusinessIndex data;

    /**
     * Filled asynchronously by initData and null until the cached info arrives, which blocks
     * operators from grid item 9 in the meantime.
     */
    private BusinessInfo businessInfos;

    private String accessControl, loginUsername;//accessControl是用来记录权限的,loginUsername是用来记录当前用户的
    private SharedPreferences sp, control;//权限控制的文件名是control
    private boolean isOperator;//isOperator是用来记录商户或者操作员的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = App.get().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        control = App.get().getSharedPreferences("control", Context.MODE_PRIVATE);
        accessControl = control.getString("Access_Control", "");
        loginUsername = control.getString("login_username", "");
        isOperator = control.getBoolean("isOperator", false);
        // modules stays null unless both an access string and a user name were stored. For
        // example, an access string starting "10" lets an operator open item 0 but not item 1.
        if (!TextUtils.isEmpty(accessControl) && !TextUtils.isEmpty(loginUsername)) {
            modules = accessControl.toCharArray();
        }
        // Started before the figures are fetched; its result lands in businessInfos whenever the
        // cached info stream emits.
        initData();
        // The figures come from the first source that has them: saved state after recreation, then
        // the fragment arguments, then a network call.
        if (savedInstanceState != null && savedInstanceState.getParcelable("data") != null) {
            data = savedInstanceState.getParcelable("data");
        } else if (getArguments() != null && getArguments().getParcelable("data") != null) {
            data = getArguments().getParcelable("data");
        } else {
            BusinessModel model = new BusinessModelImp();
            // The response may come before or after the view is built, so onNext draws only when
            // the view exists and otherwise leaves the drawing to onViewCreated.
            Subscription subscription = model.getHomeIndex().subscribe(new Subscriber<BusinessIndex>() {
                @Override
                public void onCompleted() {

                }

                // Network failures show a toast. The sales figures stay unset.
                @Override
                public void onError(Throwable e) {
                    App.showShortToast("获取首页数据失败");
                }

                @Override
                public void onNext(BusinessIndex homeIndexBean) {
                    // Stored even when no view exists yet, so that onViewCreated and
                    // onSaveInstanceState can use it later.
                    data = homeIndexBean;
                    if (isViewCreated()) {
                        updateUIWithModel(data);
                    }
                }
            });
            getCompositeSubscription().add(subscription);
        }

        // Asks for several runtime permissions at once through a themed dialog. Only closing the
        // dialog gets a response (a toast); denials, grants and completion are ignored.
        HiPermission.create(getActivity())
                .msg("为了您正常使用收银会员管理，需要以下权限")
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, getActivity().getTheme()))//权限dialog的颜色
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        App.showShortToast("用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permisson, int position) {

                    }

                    @Override
                    public void onGuarantee(String permisson, int position) {

                    }

                });


    }
    //权限控制
    private char[] modules;
    /**
     * Subscribes to the credential's cached business info and keeps the emitted value in
     * businessInfos. An error shows a login-timeout toast and leaves businessInfos null.
     */
    private void initData() {
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("登录超时，请重新登录！");
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                businessInfos = businessInfo;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws figures that arrived before the view existed, whether from saved state, from
        // arguments or from a request that finished early.
        if (data != null) {
            updateUIWithModel(data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes data before calling super. When nothing has loaded yet no key is stored, so the
        // next onCreate falls through to a network request.
        if (data != null) {
            outState.putParcelable("data", data);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Labels and icons are parallel arrays of twelve entries each. A grid position picks the
     * label, the icon and the switch case below, and for positions 0 to 10 also the access flag at
     * the same index.
     */
    private final String[] arr = {"新增会员", "快速收银", "前台收银", "新增商品", "会员管理", "支出管理",
            "查询销售", "商品管理", "挂单列表", "库存盘点", "智能分析", "更多功能"};
    /**
     * Rising differences are drawn red and falling ones green.
     */
    private final int COLOR_UP = Color.parseColor("#ff0000"), COLOR_DOWN = Color.parseColor("#00cb48");
    private final int[] imgs = new int[]{R.mipmap.ic_xinzenghuiyuan, R.mipmap.fast_settle_account, R.mipmap.ic_shouyinjizhang
            , R.mipmap.ic_xinzengshangpin, R.mipmap.ic_huiyuanguanli, R.mipmap.ic_zhichuguanli,
            R.mipmap.ic_chaxunxiaoshou, R.mipmap.ic_shangpinguanli, R.mipmap.ic_guadanliebiao, R.mipmap
            .ic_stockingone, R.mipmap.ic_zhinengfenxi, R.mipmap.ic_gengduo};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // gridView is used straight after this call, so setContentView must have bound the views
        // by the time it returns.
        View view = setContentView(R.layout.fragment_home_page, container, inflater);
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), arr, imgs);
        gridView.setAdapter(adapter);
        initEvents();
        return view;
    }

    private void initEvents() {
        // Search and scan both check flag 7, the same flag as the commodity management item, and
        // they skip the operator test. With no access string at all they open for everyone.
        mSearchCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modules != null) {
                    if (Integer.parseInt(String.valueOf(modules[7])) == 1) {
                        Intent intent = new Intent(getActivity(), CommodityManagementActivity.class);
                        // Marks this launch with a "search" extra; the scan path in
                        // onActivityResult sends a "scan" extra and a barcode instead.
                        intent.putExtra("search","search");
                        startActivity(intent);
                    }else{
                        App.showShortToast("您还没有该权限");
                    }
                }else{
                    Intent intent = new Intent(getActivity(), CommodityManagementActivity.class);
                    intent.putExtra("search","search");
                    startActivity(intent);
                }
            }
        });
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (modules != null) {
                    if (Integer.parseInt(String.valueOf(modules[7])) == 1){
                        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                        // Request code 288 is what onActivityResult checks to recognise the
                        // scanner's reply.
                        startActivityForResult(intent, 288);
                    }else{
                        App.showShortToast("您还没有该权限");
                    }
                }else{
                    Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                    startActivityForResult(intent, 288);
                }

            }
        });
        // Returning true for move events consumes them before the grid handles them, so dragging
        // inside the grid does not scroll the grid itself.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every case but the last follows one pattern: a non-operator opens the screen
                // directly, while an operator needs modules to exist and hold '1' at that position
                // or gets a no-permission toast. For example, an operator whose access string has
                // '0' at index 5 is refused ExpenditureDetailActivity.
                switch (position) {
                    case 0:
                        if (isOperator) {
                            // Each flag character is parsed as an int, so only the digit 1 grants
                            // access.
                            if (modules != null && Integer.parseInt(String.valueOf(modules[0])) == 1) {
                                startActivity(new Intent(getActivity(), NewMemberActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), NewMemberActivity.class));
                        }
                        break;
                    case 1:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[1])) == 1) {
                                startActivity(new Intent(getActivity(), FastSettleAccountActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), FastSettleAccountActivity.class));
                        }
                        break;
                    case 2:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[2])) == 1) {
                                startActivity(new Intent(getActivity(), BillingActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), BillingActivity.class));
                        }
                        break;
                    case 3:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[3])) == 1) {
                                startActivity(new Intent(getActivity(), NewCommodityActivity.class));
                            } else{
                                App.showShortToast("您还没有该权限");
                            }
                        } else{
                            startActivity(new Intent(getActivity(), NewCommodityActivity.class));
                        }
                        break;
                    case 4:
                        if (isOperator) {
                            if (modules != null
                                    && Integer.parseInt(String.valueOf(modules[4])) == 1) {
                                startActivity(new Intent(getActivity(), AssociatorManagementActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), AssociatorManagementActivity.class));
                        }

                        break;
                    case 5:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[5])) == 1) {
                                startActivity(new Intent(getActivity(), ExpenditureDetailActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), ExpenditureDetailActivity.class));
                        }
                        break;
                    case 6:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[6])) == 1) {
                                startActivity(new Intent(getActivity(), SalesListActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), SalesListActivity.class));
                        }
                        break;
                    case 7:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[7])) == 1) {
                                startActivity(new Intent(getActivity(), CommodityManagementActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), CommodityManagementActivity.class));
                        }
                        break;
                    case 8:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[8])) == 1) {
                                startActivity(new Intent(getActivity(), GuadanListActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), GuadanListActivity.class));
                        }
                        break;
                    case 9:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[9])) == 1) {
                                // Stock taking adds a second gate for operators only: the business
                                // version name must be known, non-empty and free of "免费版". Before
                                // initData's result arrives this test fails and the toast shows.
                                // Non-operators skip it entirely.
                                if (businessInfos != null && businessInfos.sv_versionname != null && !businessInfos.sv_versionname.equals("")){
                                    if (!businessInfos.sv_versionname.contains("免费版")) {
                                        startActivity(new Intent(getActivity(), StockingActivity.class));
                                    }else{
                                        App.showShortToast("您还没有该权限");
                                    }
                                }else{
                                    App.showShortToast("您还没有该权限");
                                }
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), StockingActivity.class));
                        }
                        break;
                    case 10:
                        if (isOperator) {
                            if (modules != null && Integer.parseInt(String.valueOf(modules[10])) == 1) {
                                startActivity(new Intent(getActivity(), IntelligentAnalysisActivity.class));
                            } else {
                                App.showShortToast("您还没有该权限");
                            }
                        } else {
                            startActivity(new Intent(getActivity(), IntelligentAnalysisActivity.class));
                        }
                        break;
                    case 11:
                        // The last item has no screen and no permission check; it only shows a
                        // toast.
                        App.showShortToast("敬请期待...");
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the scan launched with 288 is handled, so a cancelled scan
        // does nothing.
        if (requestCode == 288 && resultCode == Activity.RESULT_OK) {
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);//返回扫码的结果
            // The scanned code is sent to CommodityManagementActivity together with a "scan"
            // extra.
            Intent intent = new Intent(getActivity(), CommodityManagementActivity.class);
            intent.putExtra("scan","scan");
            intent.putExtra("barcode", barcode);
            startActivity(intent);
        }
    }

    /**
     * 通过数据更新界面
     */
    void updateUIWithModel(BusinessIndex bean) {
        // Each figure is printed with String.valueOf. A difference above zero gets the red colour
        // and the rising icon, while zero or below gets green and the falling icon, so a tday of 0
        // is shown as a fall.
        salesToday.setText(String.valueOf(bean.day));
        salesTodayDiff.setText(String.valueOf(bean.tday));
        if (bean.tday > 0) {
            salesTodayDiff.setTextColor(COLOR_UP);
            salesTodayDiffImgView.setImageResource(R.mipmap.ic_shangsheng);
        } else {
            salesTodayDiff.setTextColor(COLOR_DOWN);
            salesTodayDiffImgView.setImageResource(R.mipmap.ic_xiajiang);
        }

        salesThisWeek.setText(String.valueOf(bean.week));
        salesThisWeekDiff.setText(String.valueOf(bean.tweek));
        if (bean.tweek > 0) {
            salesThisWeekDiff.setTextColor(COLOR_UP);
            salesThisWeekDiffImgView.setImageResource(R.mipmap.ic_shangsheng);
        } else {
            salesThisWeekDiff.setTextColor(COLOR_DOWN);
            salesThisWeekDiffImgView.setImageResource(R.mipmap.ic_xiajiang);
        }

        salesThisMonth.setText(String.valueOf(bean.mon));
        salesThisMonthDiff.setText(String.valueOf(bean.tmon));
        if (bean.tmon > 0) {
            salesThisMonthDiff.setTextColor(COLOR_UP);
            salesThisMonthDiffImgView.setImageResource(R.mipmap.ic_shangsheng);
        } else {
            salesThisMonthDiff.setTextColor(COLOR_DOWN);
            salesThisMonthDiffImgView.setImageResource(R.mipmap.ic_xiajiang);
        }
    }

    /**
     * Returns null rather than an empty bundle when no figures have loaded. Otherwise it returns a
     * bundle holding data under the same "data" key that onCreate reads from arguments or saved
     * state.
     */
    public Bundle getState() {
        Bundle state = null;
        if (this.data != null) {
            state = new Bundle();
            state.putParcelable("data", data);
        }
        return state;
    }

}
