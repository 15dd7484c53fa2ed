/*
 * Shows one member's profile, taken either from a parcelled User in the launching intent or
 * fetched by user id through the associator model. setData fills the header, stats and phone,
 * stores the member in mUser, and starts a meter-card count fetch. A four-cell grid and a popup
 * menu act on mUser. Recharge and modify results come back through onActivityResult and are merged
 * into mUser before it is redisplayed. Static helpers let a caller start this screen and later
 * read back the deleted member id or the modified user with its list position.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Intent.MemberChangedIntent;
import com.evvonia.R;
import com.evvonia.adapter.GridViewAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserList;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.CommonUtil;
import com.evvonia.utils.FileUtil;
import com.evvonia.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AssociatorDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_associator_details_back)
    ImageView mIvBack;

    @BindView(R.id.iv_associator_details_more)
    ImageView mIvMore;

    @BindView(R.id.civ_associator_details_portrait)
    CircleImageView mCivProtrait;

    @BindView(R.id.tv_associator_details_name)
    TextView mTvName;

    @BindView(R.id.tv_isLoss)
    TextView tvLoss;

    @BindView(R.id.tv_associator_details_id)
    TextView mTvID;

    @BindView(R.id.tv_associator_details_grade)
    TextView mTvGrade;

    @BindView(R.id.tv_associator_details_accumulate_points)
    TextView mTvPoints;

    @BindView(R.id.tv_associator_details_coupon_counts)
    TextView mTvCouponCount;

    @BindView(R.id.tv_associator_details_savings_values)
    TextView mTvSavingValues;

    @BindView(R.id.tv_associator_details_meter_card_times)
    TextView mTvMeterCardTimes;

    @BindView(R.id.tv_associator_details_source_values)
    TextView mTvSourceValues;

    @BindView(R.id.tv_associator_details_telephone)
    TextView mTvTelephone;

    @BindView(R.id.gv_associator_details)
    GridView mGvFuction;

    /**
     * Built on the first tap of the "more" icon and reused after that.
     */
    private PopupWindow mPopWin;
    /**
     * Created lazily by whichever of loadData, initData, getMemberMeterCard or the delete path
     * runs first.
     */
    private AssociatorModel mApiModel;
    /**
     * The caller's list position, taken from the "position" extra, which Bundle.getInt reads as 0
     * when it is absent. It is echoed back by checkIfNeedToFeedback.
     */
    private int mPosition;
    /**
     * Assigned only in setData and merged in place after recharge or modify. The grid and popup
     * actions read it.
     */
    private User mUser;
    /**
     * Set once the modify screen has been opened, so that leaving this screen returns the current
     * user to the caller.
     */
    private boolean mIsModifyUser;
    private int page = 1;
    /**
     * The last meter-card list from getMemberMeterCard. It stays null until that request answers.
     */
    private List<MeterInfo> meterInfos;
    private int poistion;

    /**
     * Starts for a result so that the caller can later use the static getters below. The position
     * is sent back unchanged with a modified user.
     */
    public static final void startActivityFromUser(@NonNull Activity act, @NonNull User user, int position, int requestCode) {
        Intent intent = new Intent(act, AssociatorDetailActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("position", position);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts with only an id and expects no result, so loadData has to fetch the member through
     * the model.
     */
    public static final void startActivityFromUserId(@NonNull Activity act, @NonNull String userId) {
        Intent intent = new Intent(act, AssociatorDetailActivity.class);
        intent.putExtra("user_id", userId);
        act.startActivity(intent);
    }

    /**
     * Gives the "member_id" that the delete success path puts into its result, or null unless the
     * result is RESULT_OK with data.
     */
    public static final String getDeleteAssociatorIdFromResult(int resultCode, Intent data) {
        return (resultCode == Activity.RESULT_OK
                && data != null) ? data.getExtras().getString("member_id") : null;
    }

    /**
     * Reads the user that checkIfNeedToFeedback put into the result. It returns null when the
     * result is not RESULT_OK or when data or its extras are missing.
     */
    public static final User getModifyAssociatorFromResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null)
                return extras.getParcelable("user");
        }
        return null;
    }

    /**
     * Companion to the getter above. It returns -1 when no position came back.
     */
    public static final int getModifyAssociatorPostionFromResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null)
                return extras.getInt("position");
        }
        return -1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.associator_details);
        // Binding has to run before initGridView and the listener setup, because both use the
        // bound view fields.
        ButterKnife.bind(this, this);
        initGridView();
        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvMeterCardTimes.setOnClickListener(this);
        // The profile is filled once loadData emits. For a parcelled user that happens at once,
        // observed on the main thread.
        getCompositeSubscription().add(loadData(getIntent()).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                setData(user);
            }
        }));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // On each return to this screen, page 1 of the member list is requested again.
        initData(getIntent());
    }

    private void initData(Intent intent) {
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        getMemberList(page);
    }

    /**
     * Requests the given page of members. Errors are only logged under the tag "ok1", and onNext
     * reads the entry at mPosition when that page holds it.
     */
    private void getMemberList(int page) {

        getCompositeSubscription().add(mApiModel.getMemberList(page).subscribe(new Subscriber<UserList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ok1", "onError......" +
                        e.toString());
            }

            @Override
            public void onNext(UserList userList) {
                if (userList != null && userList.list != null && mPosition < userList.list.size()) {
                    User user = userList.list.get(mPosition);

                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 272 is the request code that grid cell 1 passes to the recharge screen. Its user is
        // merged into mUser, redisplayed and broadcast to receivers of MemberChangedIntent.ACTION.
        if (requestCode == 272) {
            if (data != null) {
                User user = AssociatorRechargeActivity.getUserFromResult(resultCode, data);
                if (user != null) {
                    // Merging needs an existing mUser, so a recharge result that arrives before
                    // any data has loaded is dropped.
                    if (mUser != null) {
                        mUser.merge(user);
                        setData(mUser);
                        MemberChangedIntent intent = new MemberChangedIntent(mUser);
                        sendBroadcast(intent);
                    }
                }
            }
        } else if (requestCode == 281) {
            // 281 is the request code that the popup's modify item uses. The fallbacks run in
            // order: NewMemberActivity's getter, then a raw "user" parcel, then loadData on the
            // result intent.
            if (data != null) {
                User user = NewMemberActivity.getUserFromResult(resultCode, data);
                if (user != null) {
                    mUser.merge(user);
                    setData(mUser);
                } else {
                    user = data.getParcelableExtra("user");
                    if (user != null) {
                        if (user != null) {
                            mUser.merge(user);
                            setData(mUser);
                        }
                    } else
                        loadData(data).subscribe(new Action1<User>() {
                            @Override
                            public void call(User user) {
                                setData(user);
                            }
                        });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through checkIfNeedToFeedback before finishing so that a modified user
        // reaches the caller. Returning true consumes the key so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkIfNeedToFeedback();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initGridView() {
        // descs and icons are parallel arrays: index i of each one forms grid cell i, and the
        // switch below depends on this order.
        String[] descs = {"打电话", "会员充值", "会员销售", "历史消费"};
        int[] icons = {R.mipmap.ic_dadianhua, R.mipmap.ic_huiyuanchongzhi,
                R.mipmap.ic_huiyuanxiaoshou, R.mipmap.ic_lishixiaofei
        };
        GridViewAdapter adapter = new GridViewAdapter(this, descs, icons);
        mGvFuction.setAdapter(adapter);
        mGvFuction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order: 0 dials, 1 opens recharge, 2 opens billing and
                // 3 opens history.
                switch (position) {
                    case 0:
                        // Dials only when a mobile number is present.
                        if (!TextUtils.isEmpty(mUser.sv_mr_mobile)) {
                            CommonUtil.openCall(AssociatorDetailActivity.this,
                                    mUser.sv_mr_mobile);
                        }
                        break;
                    case 1:
                        AssociatorRechargeActivity.startActivityForRecharge(
                                AssociatorDetailActivity.this, mUser, 272);
                        break;
                    case 2:
                        if (mUser != null) {
                            // Loads this member into the shared Bill instance before
                            // BillingActivity opens. The same values are also sent as extras.
                            Bill.sharedInstance().setMemberName(mUser.sv_mr_name);
                            Bill.sharedInstance().setMemberId(mUser.member_id);
                            Bill.sharedInstance().setMrCardno(mUser.member_id);
                            // A null discount is parsed as "0", which gives 0.0f.
                            Bill.sharedInstance().setMemDiscount(Float.parseFloat((mUser.sv_ml_commondiscount == null) ? "0" : mUser.sv_ml_commondiscount));
                            String sv_ml_commondiscount = mUser.sv_ml_commondiscount;
                            String sv_mr_mobile = mUser.sv_mr_mobile;
                            double sv_mw_availableamount = mUser.sv_mw_availableamount;
                            Intent intent = new Intent(AssociatorDetailActivity.this,
                                    BillingActivity.class);
                            intent.putExtra("extraDisplayMember", true);
                            intent.putExtra("sv_ml_commondiscount", sv_ml_commondiscount);
                            intent.putExtra("sv_mr_mobile", sv_mr_mobile);
                            intent.putExtra("member_id", mUser.member_id);
                            // The available amount is sent as a String through concatenation, so
                            // 12.5 becomes "12.5".
                            intent.putExtra("sv_mw_availableamount", sv_mw_availableamount + "");
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        Intent intent = new Intent(AssociatorDetailActivity.this, HistoricalConsumptionActivity.class);
                        if (mUser != null) {
                            intent.putExtra("user", mUser);
                            startActivity(intent);

                        }
                        break;
                }
            }
        });
    }

    private void showPopWin() {
        // The content view and click wiring are set up only once, and later taps just show the
        // popup again.
        if (mPopWin == null) {
            View contentView = LayoutInflater.from(App.get()).inflate(
                    R.layout.layout_pop_win, null, false);
            View modifyView = contentView.findViewById(R.id.tv_pop_win_modify_user);
            View deleteView = contentView.findViewById(R.id.tv_pop_win_delete_associator);
            mPopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWin.setContentView(contentView);
            mPopWin.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets a touch outside the
            // window dismiss it.
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            // Both menu items route to this activity's onClick.
            modifyView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }
        float f = App.get().getResources().getDimension(R.dimen.width_pop_win);
        // The x offset is the negated popup width plus two-thirds of the icon width, in integer
        // math. For example, f=120.0 and width 50 give 50/3=16 and 16*2=32, so x=-120+32=-88, with
        // y=50 below the anchor.
        mPopWin.showAsDropDown(mIvMore, (int) f * -1 + mIvMore.getWidth() / 3 * 2, 50);
    }

    /**
     * A parcelled "user" is preferred over fetching by "user_id". The method returns null when the
     * intent or its extras are missing.
     */
    private Observable<User> loadData(Intent intent) {
        Observable<User> observable = null;
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            User user = bundle.getParcelable("user");
            // mPosition is updated on every call, including when this runs on a result intent.
            mPosition = bundle.getInt("position");
            if (user != null) {
                observable = Observable.just(user).observeOn(AndroidSchedulers.mainThread());
            } else {
                String userId = bundle.getString("user_id");
                if (mApiModel == null) {
                    mApiModel = new AssociatorModelImp();
                }
                observable = mApiModel.getAssociatorDetials(userId);
            }
        }
        return observable;
    }


    /**
     * A null user leaves both the screen and mUser unchanged.
     */
    private void setData(User user) {
        if (user != null) {
            mUser = user;
            // An empty head-image path shows the default portrait. Otherwise Picasso loads the URL
            // and uses the same default as placeholder and error image.
            if (TextUtils.isEmpty(user.sv_mr_headimg))
                mCivProtrait.setImageResource(R.mipmap.ic_huiyuantouxiang);
            else
                Picasso.with(App.get())
                        .load(FileUtil.getImage2Url(user.sv_mr_headimg))
                        .placeholder(R.mipmap.ic_huiyuantouxiang)
                        .error(R.mipmap.ic_huiyuantouxiang)
                        .into(mCivProtrait);
            mTvName.setText(user.sv_mr_name);
            // Status 1 shows the loss marker, and the same value blocks modify and delete in
            // onClick.
            if (user.sv_mr_status == 1) {
                tvLoss.setVisibility(View.VISIBLE);
            } else {
                tvLoss.setVisibility(View.INVISIBLE);
            }
            mTvID.setText("会员卡号：" + user.sv_mr_cardno);
            mTvGrade.setText(user.sv_ml_name);
            // The string resources serve as format patterns for the summed points and the
            // available amount.
            String f = App.get().getResources().getString(R.string.associator_details_points);
            mTvPoints.setText(String.format(f, user.sv_mw_sumpoint));
            mTvCouponCount.setText("0");
            f = App.get().getResources().getString(R.string.associator_details_saving_values);
            mTvSavingValues.setText(String.format(f, user.sv_mw_availableamount));
            // Every setData fetches the meter cards again, so the count also refreshes after a
            // recharge or modify.
            getMemberMeterCard(user.member_id);
            mTvSourceValues.setText(user.sv_mr_creator);
            mTvTelephone.setText(user.sv_mr_mobile);
        }
    }

    /**
     * Errors are ignored, so the count keeps whatever text it showed before.
     */
    private void getMemberMeterCard(String member_id) {
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        getCompositeSubscription().add(mApiModel.getMemberMeterCard(member_id).subscribe(new Subscriber<List<MeterInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<MeterInfo> meterInfo) {
                meterInfos = meterInfo;
                // Shows the list size, so three cards display as "3".
                mTvMeterCardTimes.setText("" + meterInfo.size());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_associator_details_back:
                checkIfNeedToFeedback();
                finish();
                break;
            case R.id.iv_associator_details_more:
                showPopWin();
                break;
            case R.id.tv_associator_details_meter_card_times:
                // Opens the card list only after at least one card has loaded.
                if (meterInfos != null && meterInfos.size() > 0) {
                    Intent intent = new Intent(this, MetercardActivity.class);
                    intent.putParcelableArrayListExtra("meterinfo", new ArrayList<>(meterInfos));
                    intent.putExtra("user", mUser);
                    startActivity(intent);
                }
                break;
            case R.id.tv_pop_win_modify_user:
                // A member with status 1 cannot be modified. Otherwise the modify screen opens
                // with request code 281, and the flag makes the exit path return the user.
                if (mUser.sv_mr_status == 1) {
                    mPopWin.dismiss();
                    App.showShortToast("该会员已挂失");
                } else {
                    NewMemberActivity.startActivityForModifyUser(AssociatorDetailActivity.this,
                            mUser, 281);
                    mIsModifyUser = true;
                    mPopWin.dismiss();
                }
                break;
            case R.id.tv_pop_win_delete_associator:
                // The popup is dismissed first, whichever branch follows.
                mPopWin.dismiss();
                if (mUser.sv_mr_status == 1) {
                    App.showShortToast("该会员已挂失");
                } else {
                    if (mApiModel == null) {
                        mApiModel = new AssociatorModelImp();
                    }
                    // Deletion needs both ids to be non-empty. Otherwise nothing is sent and no
                    // toast is shown.
                    if (!TextUtils.isEmpty(mUser.user_id)
                            && !TextUtils.isEmpty(mUser.member_id)) {
                        getCompositeSubscription().add(mApiModel.deleteAssociator(mUser.user_id, mUser.member_id)
                                .subscribe(new Subscriber<Boolean>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Shows the error's message, or a fixed failure text when
                                        // the message is null.
                                        String msg = e.getMessage();
                                        if (msg == null)
                                            msg = "删除会员失败";
                                        App.showLongToast(msg);
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // On success both ids go back as RESULT_OK and the screen
                                        // finishes. The caller reads the member id with
                                        // getDeleteAssociatorIdFromResult.
                                        App.showLongToast("删除会员成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("member_id", mUser.member_id);
                                        intent.putExtra("user_id", mUser.user_id);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }));
                    }
                }
                break;
        }
    }

    /**
     * A result is set only after the modify screen has been opened. Otherwise nothing is set here
     * and the activity's existing result stands.
     */
    private void checkIfNeedToFeedback() {
        if (mIsModifyUser) {
            Intent intent = new Intent();
            intent.putExtra("user", mUser);
            intent.putExtra("position", mPosition);
            setResult(Activity.RESULT_OK, intent);
        }
    }
}
