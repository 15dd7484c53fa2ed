/*
 * Shows a member's meter cards as checkable rows, each with a name and a remaining count, and
 * tracks the checked rows by adapter position in a set. One shared touch listener does the
 * checking. It flips the box itself on press, records or drops the position, remembers the last
 * checked item and reports the change to an optional listener. Binding restores each box from the
 * set, so checks survive view recycling.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.user.MeterInfo;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeterPayAdapter extends RecyclerView.Adapter<MeterPayAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private LinkedList<Map<String, Object>> list;
    private List<MeterInfo> infos;

    public void setData(List<MeterInfo> infos) {
        this.infos = infos;
    }



    /**
     * Holds positions, not items. setData, setList and clearData leave it as it is, so
     * initSelectedItemsIndex is how a fresh selection starts when the rows change.
     */
    private Set<Integer> mSelectedSet;
    private OnSelectedChangedListener mSelectedAllListener;
    private CheckBoxTouchListener mTouchListener;
    /**
     * Set to the item of the most recently checked row. Unchecking leaves it unchanged, so it can
     * refer to a row that is no longer in mSelectedSet.
     */
    public MeterInfo info;
    private String mapKey;
    List<String> datas;
    private MeterInfo meterInfo;
    /**
     * Toggles on ACTION_DOWN and returns true for every event, so the box's own click toggle never
     * runs and each press flips it exactly once.
     */
    final private class CheckBoxTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    CheckBox cb = (CheckBox) view;
                    boolean isChecked = !cb.isChecked();
                    cb.setChecked(isChecked);
                    if (isChecked) {
                        // The tag is the position written in onBindViewHolder; for example,
                        // pressing the third row adds 2.
                        mSelectedSet.add((Integer) cb.getTag());
                        info = getItem((Integer) cb.getTag());
                        if (infos != null && mSelectedSet.size() > 0 && mSelectedAllListener != null)
                            mSelectedAllListener.onSelectedChanged(true);

                    } else {
                        mSelectedSet.remove(cb.getTag());
                        // Reports false on any uncheck, even when other positions are still in the
                        // set.
                        if (infos != null && mSelectedAllListener != null) mSelectedAllListener.onSelectedChanged(false);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
    /**
     * Receives true after a row is checked and false after one is unchecked, but only while infos
     * is non-null.
     */
    public interface OnSelectedChangedListener{
        void onSelectedChanged(boolean b);

    }
    public void setOnSelectedChangedListener(OnSelectedChangedListener listener){
        mSelectedAllListener = listener;
    }
    public Set<Integer> getSelectedItemsIndex(){
        return mSelectedSet;
    }
    /**
     * Swaps in a new empty set; a set obtained earlier from getSelectedItemsIndex keeps its old
     * contents.
     */
    public void initSelectedItemsIndex(){
        mSelectedSet = new HashSet<>();
    }

    public MeterInfo getInfo(){
        return info;
    }

    public void setList(List<MeterInfo> infos) {
        this.infos = infos;
    }
    /**
     * Clears the very list passed in by the caller, because infos holds that reference. The
     * adapter is not notified here.
     */
    public void clearData() {
        infos.clear();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView meterName;
        private TextView meterTimes;
        private CheckBox cbMeter;
        public ViewHolder(View itemView) {
            super(itemView);
            meterName = (TextView) itemView.findViewById(R.id.tv_meter_settle_name);
            meterTimes = (TextView) itemView.findViewById(R.id.tv_meter_settle_times);
            cbMeter = (CheckBox) itemView.findViewById(R.id.cb_meter_settle);
        }
    }
    public MeterPayAdapter(Context context, List<MeterInfo> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(this.context);
        mSelectedSet = new HashSet<>();
        mTouchListener = new CheckBoxTouchListener();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = inflater.inflate(R.layout.settle_metercard_account, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        meterInfo = infos.get(position);
        holder.meterName.setText(meterInfo.sv_p_name);
        holder.meterTimes.setText(""+meterInfo.sv_mcc_leftcount+"次");
        // One listener instance serves every row, and the tag set next tells it which position was
        // pressed.
        holder.cbMeter.setOnTouchListener(mTouchListener);
        holder.cbMeter.setTag(position);

        // Recycled views still carry the check state of the row they showed before, so the state
        // must be set on every bind.
        if (mSelectedSet.contains(position)) {
            holder.cbMeter.setChecked(true);
        } else {
            holder.cbMeter.setChecked(false);
        }
        // Overwritten on each bind, so it reflects the last row bound, not a selected one.
        mapKey = meterInfo.member_id+meterInfo.product_id;
    }
    @Override
    public int getItemCount() {
        return infos.size();
    }
    public MeterInfo getItem(int position) {
        return infos.get(position);
    }
}
