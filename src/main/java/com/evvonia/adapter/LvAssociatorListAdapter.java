/*
 * Lists User records in a ListView with one of two row layouts, chosen by activityFlag. In
 * "AssociatorManagementActivity" rows also show points and a selection CheckBox;
 * "SelectMemberActivity" rows have neither. Selection is kept as a set of row indices together
 * with an all-selected flag. The CheckBox touch listener, selectAllItems, unSelectAllItems and
 * clearSelectedSet keep the set and the flag in step and report changes of the all-selected state
 * to the optional OnSelectedAllChangedListener. Each row also shows the member's head image
 * through Picasso, name, a loss marker, mobile number and stored value.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.user.User;
import com.evvonia.utils.FileUtil;
import com.evvonia.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 会员管理-会员列表
 */
public class LvAssociatorListAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * While true, getView checks every box without looking at mSelectedSet.
     */
    private boolean mIsSelectedAll;
    /**
     * getView compares this against exactly two activity names to pick the row layout and decide
     * whether selection views exist.
     */
    private String activityFlag;
    private List<User> userList;
    private CheckBoxTouchListener mTouchListener;
    /**
     * Holds row positions, not user IDs; setList leaves it unchanged, so after a new list is set
     * the old indices point at whatever rows now sit there.
     */
    private Set<Integer> mSelectedSet;
    private OnSelectedAllChangedListener mSelectedAllListener;

    public LvAssociatorListAdapter(Context context, String activityFlag) {
        this.context = context;
        this.activityFlag = activityFlag;
        userList = new ArrayList<>();
        mSelectedSet = new HashSet<>();
        inflater = LayoutInflater.from(context);
        mTouchListener = new CheckBoxTouchListener();
    }

    /**
     * Returns the adapter's own list object, so changes the caller makes show up in the adapter.
     */
    public List<User> getList() {
        return userList;
    }

    public void setList(List<User> userList) {
        this.userList = userList;
    }

    /**
     * Returns the live set, so the caller sees later selection changes.
     */
    public Set<Integer> getSelectedItemsIndex() {
        return mSelectedSet;
    }

    public void setSelectedAllState(boolean isSelectedAll) {
        if (isSelectedAll) {
            selectAllItems();
        } else {
            unSelectAllItems();
        }
    }

    /**
     * Acts only on a change from not-all-selected, so repeated calls do nothing. The set is
     * refilled with every index, e.g. 5 users give {0,1,2,3,4}, unless its size already equals the
     * list size.
     */
    public void selectAllItems() {
        if (!mIsSelectedAll) {
            mIsSelectedAll = true;
            if (mIsSelectedAll && userList != null && mSelectedSet.size() != userList.size()) {
                mSelectedSet.clear();
                for (int i = 0; i < userList.size(); i++) {
                    mSelectedSet.add(i);
                }
            }
            triggerSelectAllOrUnSelectedAll(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only while the all-selected flag is set; clearing a partial selection needs
     * clearSelectedSet.
     */
    public void unSelectAllItems() {
        if (mIsSelectedAll) {
            mIsSelectedAll = false;
            mSelectedSet.clear();
            triggerSelectAllOrUnSelectedAll(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike unSelectAllItems, this resets without checking the flag, so it always reports false
     * and refreshes the list.
     */
    public void clearSelectedSet() {
        mIsSelectedAll = false;
        mSelectedSet.clear();
        triggerSelectAllOrUnSelectedAll(false);
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list object itself, which is the same object passed to setList; the
     * selection set is left as it is.
     */
    public void clearAll() {
        userList.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        TextView loss;
        TextView mobile;
        TextView storedValue;
        TextView integral;
        CheckBox cbSelected;
        CircleImageView portrait;
    }

    public void setOnSelectedAllChangedListener(
            OnSelectedAllChangedListener listener) {
        mSelectedAllListener = listener;
    }

    public interface OnSelectedAllChangedListener {
        void onSelectedAllChanged(boolean isSelectedAll);
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public User getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The layout is picked only when a row is first inflated, so reused rows keep it;
            // activityFlag is fixed in the constructor.
            if (activityFlag.equals("AssociatorManagementActivity")) {
                view = inflater.inflate(R.layout.item_lv_associator_list, viewGroup, false);
                holder.integral = (TextView) view.findViewById(R.id.tv_accumulate_points);
                holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_associator_list_selected_item);
                // One touch listener is shared by every row's CheckBox and finds the row through
                // the CheckBox tag.
                holder.cbSelected.setOnTouchListener(mTouchListener);
            } else if (activityFlag.equals("SelectMemberActivity")) {
                view = inflater.inflate(R.layout.item_lv_select_member, viewGroup, false);
            }

            // 增加控件，设置标签，后期根据判断决定是否隐藏控件
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.loss = (TextView) view.findViewById(R.id.tv_isLoss);
            holder.mobile = (TextView) view.findViewById(R.id.tv_tel);
            holder.storedValue = (TextView) view.findViewById(R.id.tv_stored_value);

            // 用户头像
            holder.portrait = (CircleImageView) view.findViewById(R.id.civ_item_associator_list_portrait);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Head images that start with neither "/U" nor "http" load nothing. A recycled row then
        // shows the default image instead of the previous user's image.
        User user = userList.get(i);

        // 用户头像(显示头像)
        if (user.sv_mr_headimg != null && !user.sv_mr_headimg.isEmpty()) {
            //判断图片是否是相对路径
            if (user.sv_mr_headimg.startsWith("/U")) {
                // Paths beginning with "/U" are passed through FileUtil.getImage2Url before
                // loading, with the default portrait used as placeholder and on error.
                Picasso.with(context)
                        .load(FileUtil.getImage2Url(user.sv_mr_headimg))
                        .placeholder(R.mipmap.ic_morentouxiang)
                        .error(R.mipmap.ic_morentouxiang)
                        .into(holder.portrait);
            } else if (user.sv_mr_headimg.startsWith("http")) {
                //加载网络地址
                Picasso.with(context)
                        .load(user.sv_mr_headimg)
                        .placeholder(R.mipmap.ic_morentouxiang)
                        .error(R.mipmap.ic_morentouxiang)
                        .into(holder.portrait);
            } else {
                // Cancelling any pending Picasso request for this reused view keeps an earlier
                // load from replacing the default image.
                Picasso.with(context).cancelRequest(holder.portrait);
                holder.portrait.setImageResource(R.mipmap.ic_morentouxiang);
            }
        } else {
            Picasso.with(context).cancelRequest(holder.portrait);
            holder.portrait.setImageResource(R.mipmap.ic_morentouxiang);
        }
        // 会员姓名
        holder.name.setText(user.sv_mr_name);

        // 状态为1时显示挂失标识
        if (user.sv_mr_status == 1) {
            holder.loss.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the row, so the layout does not shift between
            // members.
            holder.loss.setVisibility(View.INVISIBLE);
        }

        // 用户手机
        holder.mobile.setText(user.sv_mr_mobile);

        // 用户储值
        holder.storedValue.setText("" + new BigDecimal(user.sv_mw_availableamount + "").toString());

        // Only the management layout has the points text and the CheckBox; in the other layout
        // these holder fields are never set.
        if (activityFlag.equals("AssociatorManagementActivity")) {
            // 用户积分
            holder.integral.setText(user.sv_mw_availablepoint + "");

            // The tag holds the row position, which the touch listener adds to or removes from
            // mSelectedSet.
            holder.cbSelected.setTag(i);
            holder.cbSelected.setTag(i);
            // The all-selected flag is checked first, so every row shows checked while it is set,
            // whatever the set holds.
            if (mIsSelectedAll) {
                holder.cbSelected.setChecked(true);
            } else if (mSelectedSet.contains(i)) {
                holder.cbSelected.setChecked(true);
            } else {
                holder.cbSelected.setChecked(false);
            }
        }
        return view;
    }

    /**
     * onTouch returns true for every event, so the CheckBox's own click toggling does not run; the
     * box is toggled here on ACTION_UP only.
     */
    private final class CheckBoxTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    CheckBox cb = (CheckBox) v;
                    boolean isChecked = cb.isChecked();
                    cb.setChecked(!isChecked);
                    if (!isChecked) {
                        // Each check adds the row index, and once the set size reaches the list
                        // size, e.g. {0,1,2} for 3 users, the flag turns on and true is reported.
                        mSelectedSet.add((Integer) cb.getTag());
                        if (userList != null
                                && mSelectedSet.size() == userList.size()) {
                            mIsSelectedAll = true;
                            triggerSelectAllOrUnSelectedAll(true);
                        }
                    } else {
                        // Any uncheck while the flag is set clears the flag and reports false; the
                        // other indices stay in the set.
                        mSelectedSet.remove(cb.getTag());
                        if (userList != null && mIsSelectedAll) {
                            mIsSelectedAll = false;
                            triggerSelectAllOrUnSelectedAll(false);
                        }
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * 完成全选、全没选的触发
     *
     * @param isSelectedAll
     */
    private void triggerSelectAllOrUnSelectedAll(boolean isSelectedAll) {
        // The listener is optional, so state changes are silently skipped until one is set.
        if (mSelectedAllListener != null) {
            mSelectedAllListener.onSelectedAllChanged(isSelectedAll);
        }
    }
}
