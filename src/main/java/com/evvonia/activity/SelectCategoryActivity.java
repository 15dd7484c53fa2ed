/*
 * Lists payment categories passed in by the caller, marks the current one with a check icon, and
 * returns the tapped category. The list and the current id arrive as intent extras, and the
 * adapter reads both from the activity's fields. A tap records the position so the check moves,
 * writes the chosen name and id onto the launching intent, and finishes with RESULT_OK.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.bean.payment.PaymentCategories;

import java.util.List;

public class SelectCategoryActivity extends BaseToolbarActivity {

    @BindView(R.id.lv_select_category)
    ListView mCategoryList;

    private List<PaymentCategories> categoryList;
    private SelectCategoryAdapter adapter;

    private int parentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        setTitle("选择类别");

        final Intent intent = getIntent();

        // Unchecked cast of the serializable extra. If the extra is absent, the list is null.
        categoryList = (List<PaymentCategories>) intent.getSerializableExtra("categoryList");

        // Defaults to -1 when the caller sends no parentid, so no row starts checked unless a
        // category has id -1.
        parentid = intent.getIntExtra("parentid", -1);

        if (adapter == null) {
            adapter = new SelectCategoryAdapter();
            mCategoryList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        mCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                // The chosen ecategoryid goes back under the key parentid, the same key this
                // screen reads as the current id.
                intent.putExtra("ecategoryname", categoryList.get(position).ecategoryname);
                intent.putExtra("parentid", categoryList.get(position).ecategoryid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private class SelectCategoryAdapter extends BaseAdapter {

        // -1 means nothing has been picked in this list yet
        private int selectPosition = -1;

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag. New rows inflate the layout
            // and store a new holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_select_category, parent, false);
                holder = new ViewHolder();
                holder.mCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
                holder.mSate = (ImageView) convertView.findViewById(R.id.iv_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set an icon, so a recycled row never keeps the check from its previous
            // position. Example: with parentid 5 and ids 3, 5, 7, only the middle row is checked.
            if (parentid == categoryList.get(position).ecategoryid) {
                holder.mSate.setImageResource(R.mipmap.ic_yixuanze);
            } else {
                holder.mSate.setImageResource(R.mipmap.ic_weigouxuan);
            }

            // Once a row is tapped, selectPosition overrides the parentid match. Tapping the row
            // with id 7 in that example checks only that row.
            if (selectPosition != -1) {
                if (selectPosition == position) {
                    holder.mSate.setImageResource(R.mipmap.ic_yixuanze);
                } else {
                    holder.mSate.setImageResource(R.mipmap.ic_weigouxuan);
                }
            }

            holder.mCategoryName.setText(categoryList.get(position).ecategoryname);
            return convertView;
        }

        /**
         * Call notifyDataSetChanged afterwards so that visible rows redraw with the new check.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        private class ViewHolder {
            private TextView mCategoryName;
            private ImageView mSate;
        }
    }
}
