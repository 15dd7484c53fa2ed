/*
 * Shows inventory products with a checkbox on each row and tracks which row positions are
 * selected. The selection lives in mSelectedSet together with the mIsSelectedAll flag. Checkbox
 * taps, handled by CheckBoxTouchListener, and the public select and clear methods all change this
 * same state. The listener registered through setOnSelectedAllChangedListener is told when the
 * all-selected state is set or cleared, and the public methods also redraw the list. getView reads
 * the state to check each box and copies it into the static isSelected map, which every instance
 * shares and every constructor replaces.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LvInventoryforAdapter extends BaseAdapter {

    private Context context;

    private CheckBoxTouchListener mTouchListener;

    /**
     * Maps row position to its checked flag. It is static, so all instances share it; each
     * constructor installs a new empty map, and getView writes to it except while everything is
     * selected.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private OnSelectedAllChangedListener mSelectedAllListener;
    private OnCalculateListener listener;

    /**
     * Positions of the checked rows, not the products themselves.
     */
    private Set<Integer> mSelectedSet;

    /**
     * True while every row counts as selected; getView then checks each box without consulting
     * mSelectedSet.
     */
    private boolean mIsSelectedAll;

    private List<ProductInfo> productLists; // 数据

    private final LayoutInflater inflater;

    private void triggerSelectAllOrUnSelectedAll(boolean isSelectedAll) {
        if (null != mSelectedAllListener) {
            mSelectedAllListener.onSelectedAllChanged(isSelectedAll);
        }
    }

    public interface OnCalculateListener {
        void onCalculate();
    }

    public void setOnCalculate(OnCalculateListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedAllChangedListener {
        void onSelectedAllChanged(boolean isSelectedAll);
    }

    public void setOnSelectedAllChangedListener(
            OnSelectedAllChangedListener listener) {
        mSelectedAllListener = listener;
    }

    public LvInventoryforAdapter(Context context) {
        this.context = context;
        this.productLists = new ArrayList<>();
        mSelectedSet = new HashSet<>();
        inflater = LayoutInflater.from(context);
        setOnCalculate(listener);
        mTouchListener = new CheckBoxTouchListener();

        isSelected = new HashMap<>();
        initDate();
    }

    private void initDate() {
        // productLists is still the empty list set just before, so this loop adds nothing at
        // construction.
        for (int i = 0; i < productLists.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        LvInventoryforAdapter.isSelected = isSelected;
    }

    public void setList(List<ProductInfo> list) {
        this.productLists = list;
    }

    public List<ProductInfo> getList() {
        return this.productLists;
    }

    @Override
    public int getCount() {
        // getCount calls size() directly, so setList must not be given null.
        return productLists.size();
    }

    @Override
    public Object getItem(int position) {
        return productLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_inventory, parent,
                    false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_inventory_name);
            holder.storedCounts = (TextView) convertView
                    .findViewById(R.id.tv_inventory_counts);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_inventory);
            holder.cbSelected = (CheckBox) convertView
                    .findViewById(R.id.cb_inventory_list_selected_item);
            // One listener instance serves every row because it reads the row position from the
            // checkbox tag.
            holder.cbSelected.setOnTouchListener(mTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        ProductInfo productInfo = productLists.get(position);
        String productKey = productInfo.productcategory_id + productInfo.product_id;

        holder.name.setText(productInfo.sv_p_name);
        holder.storedCounts.setText(productInfo.sv_p_storage + "件");
        // The tag is reset on every bind, so a recycled checkbox reports the position it now
        // shows.
        holder.cbSelected.setTag(position);

        // Select-all takes precedence over the set; the other two branches also record the state
        // in isSelected.
        if (mIsSelectedAll) {
            holder.cbSelected.setChecked(true);
        } else if (mSelectedSet.contains(position)) {
            holder.cbSelected.setChecked(true);
            getIsSelected().put(position, true);
        } else {
            holder.cbSelected.setChecked(false);
            getIsSelected().put(position, false);
        }

            Picasso.with(context).load(FileUtil.getImage2Url(productInfo.sv_p_images2)).placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.image);

        return convertView;
    }


    private class ViewHolder {
        TextView name;
        TextView storedCounts;
        ImageView image;
        CheckBox cbSelected;
    }

    private final class CheckBoxTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    CheckBox cb = (CheckBox) v;
                    boolean isChecked = cb.isChecked();
                    // The box is flipped by hand after reading its old state, so an unchecked box
                    // becomes checked and its position is added.
                    cb.setChecked(!isChecked);
                    if (!isChecked) {
                        mSelectedSet.add((Integer) cb.getTag());
                        if (productLists != null
                                && mSelectedSet.size() == productLists.size()) {
                            mIsSelectedAll = true;
                            triggerSelectAllOrUnSelectedAll(true);
                        }
                    } else {
                        // The tag is an Integer, so remove(Object) drops that position; turning
                        // off select-all leaves the other positions in the set.
                        mSelectedSet.remove(cb.getTag());
                        if (productLists != null && mIsSelectedAll) {
                            mIsSelectedAll = false;
                            triggerSelectAllOrUnSelectedAll(false);
                        }
                    }

                    break;
            }

            // Returning true consumes every touch event, so the checkbox's own click toggle never
            // runs and each tap toggles it only once.
            return true;
        }
    }

    /**
     * Returns the live set rather than a copy, so later taps change what the caller holds.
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
     * Does nothing if everything is already selected. Otherwise it fills the set with 0 to size-1
     * unless the set already has that many entries, then notifies the listener and redraws.
     */
    public void selectAllItems() {
        if (!mIsSelectedAll) {
            mIsSelectedAll = true;
            if (mIsSelectedAll && null != productLists) {
                if (mSelectedSet.size() != productLists.size()) {
                    mSelectedSet.clear();
                    for (int i = 0; i < productLists.size(); i++) {
                        mSelectedSet.add(i);
                    }
                }
            }
            triggerSelectAllOrUnSelectedAll(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only while select-all is on, so a partial selection is left as it is; clearSelectedSet
     * empties it in every case.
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
     * Unconditional reset: clears the flag and the set and always fires the listener with false,
     * even when nothing was selected.
     */
    public void clearSelectedSet() {
        mIsSelectedAll = false;
        mSelectedSet.clear();
        triggerSelectAllOrUnSelectedAll(false);
        notifyDataSetChanged();
    }

}
