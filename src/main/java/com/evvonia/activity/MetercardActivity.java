/*
 * Shows the meter cards passed in the intent's "meterinfo" extra and links to a history screen and
 * a new-card screen. ButterKnife fills the view fields in onCreate, so setToolBar and initview
 * must run after bind. A gesture listener hides the bottom add bar or shows it again with slide
 * animations, depending on the sign of a small vertical scroll.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.MetercardAdapter;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;

import java.util.List;

public class MetercardActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.btn_meter_newadd)
    Button mBNewAdd;

    @BindView(R.id.rl_meter_card)
    RecyclerView mMeterCard;

    @BindView(R.id.tv_remember)
    TextView remmeber;

    @BindView(R.id.tb_title)
    Toolbar mToolbar;

    @BindView(R.id.rl_new_metercard)
    RelativeLayout mNewMetercard;

    /**
     * Created at most once, and only when the extra list is present; without the list, the list
     * view gets neither an adapter nor a layout manager.
     */
    private MetercardAdapter adapter;

    private List<String> data;

    private List<MeterInfo> infos;

    /**
     * The member whose cards are shown, from the "user" extra; an empty User when none came, so
     * the history screen always receives a "user" extra.
     */
    private User mUser = new User();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metercasrd);
        ButterKnife.bind(this, this);
        setToolBar();

        initview();
    }

    private void initview() {
       List<MeterInfo> meterinfo = getIntent().getParcelableArrayListExtra("meterinfo");
       if (getIntent().getParcelableExtra("user") != null) {
           mUser = getIntent().getParcelableExtra("user");
       }
        remmeber.setOnClickListener(this);
        mMeterCard.setOnClickListener(this);
        mBNewAdd.setOnClickListener(this);

        if (adapter == null && meterinfo != null) {
            adapter = new MetercardAdapter(this, meterinfo);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mMeterCard.setLayoutManager(linearLayoutManager);
            mMeterCard.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Returns false so every touch goes on to the list's own scrolling and clicks.
        mMeterCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                event.getY();
                event.getX();
                switch (event.getAction()) {
                    default:
                        break;
                }

                return false;
            }
        });

    }


    /**
     * The navigation icon finishes this activity, returning to the previous screen.
     */
    private void setToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Built with the application context while fields are initialised. Android passes onScroll the
     * vertical scroll distance since the last event as its fourth argument, whatever the parameter
     * is called.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getApplication(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {


            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float velocityY) {
            // 小幅滑动时按方向隐藏或显示新增栏
            if (!(Math.abs(velocityY) > 10)) {
                if (velocityY > 0) {

                    if (mNewMetercard.getVisibility() != View.GONE) {
                        mNewMetercard.startAnimation(AnimationUtils.loadAnimation(getApplication(),R.anim.bottom_out));
                        mNewMetercard.setVisibility(View.GONE);
                    }
                } else if (velocityY < 0) {
                    if (mNewMetercard.getVisibility() != View.VISIBLE) {
                        mNewMetercard.setVisibility(View.VISIBLE);
                        mNewMetercard.startAnimation(AnimationUtils.loadAnimation(getApplication(),R.anim.bottom_in));
                    }
                }
            }

            // Returns false so the scroll is not consumed here.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_remember:
                Intent intent = new Intent(this, HistoricalChargingMeterActivity.class);
                if (mUser != null) {
                    intent.putExtra("user", mUser);
                }
                startActivity(intent);
                break;

            case R.id.btn_meter_newadd:
                startActivity(new Intent(this, NewMeterardActivity.class));
                break;

            default:
                break;

        }

    }
}
