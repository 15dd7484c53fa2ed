/*
 * Shows payment methods as RecyclerView rows built from two parallel lists, titles and image
 * resource IDs, matched by index. On each bind the holder stores its row's title and position. A
 * tap anywhere on the row reports those stored values to the OnItemClickListener unless
 * NoDoubleClickUtils.isDoubleClick(1500) flags the tap as a repeat.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.utils.NoDoubleClickUtils;

import java.util.List;

/**
 * 快速买单左边支付方式适配器
 */
public class FastPayStyleAdapter extends RecyclerView.Adapter<FastPayStyleAdapter.ViewHolder> {
    /**
     * paytitles sets the row count, so imgs needs at least as many entries or binding a row past
     * its end throws.
     */
    private List<String> paytitles;
    private final LayoutInflater inflater;
    private List<Integer> imgs;
    private OnItemClickListener mOnItemClickListener;
    private int clickTemp = -1;

    public FastPayStyleAdapter(Context context, List<String> paytitles, List<Integer> imgs, OnItemClickListener mOnItemClickListener) {
        inflater = LayoutInflater.from(context);
        this.paytitles = paytitles;
        this.imgs = imgs;
        setOnItemClickLitsener(mOnItemClickListener);
    }

    //标识选择的Item
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and not the inflater built in the constructor;
        // attachToRoot is false because the RecyclerView adds the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv_pay, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = paytitles.get(position);
        // The image is picked by the same index as the title, e.g. row 2 shows paytitles[2] with
        // imgs[2].
        Integer img = imgs.get(position);
        //将数据通过viewholder显示到itemView中
        holder.bindData(name, img, position);
    }

    @Override
    public int getItemCount() {
        return paytitles == null ? 0 : paytitles.size();
    }

    public void setOnItemClickLitsener(OnItemClickListener mOnItemClickLitsener) {
        this.mOnItemClickListener = mOnItemClickLitsener;
    }

    public interface OnItemClickListener {
        void onItemClick(String payStyle, int position);
    }

    /**
     * The holder is a non-static inner class so its click handler can reach the adapter's listener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String payStyle;

        private TextView textView;

        private ImageView imageView;

        private LinearLayout llpayitem;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            textView = (TextView) itemView.findViewById(R.id.tv_item);
            llpayitem = (LinearLayout) itemView.findViewById(R.id.ll_pay_item);
            // The click listener is set once per holder; since bindData refreshes payStyle and
            // position, a recycled holder reports the row it now shows.
            itemView.setOnClickListener(this);
        }

        public void bindData(String name, Integer img, int position) {
            this.payStyle = name;
            this.position = position;

            textView.setText(name);
            imageView.setImageResource(img);
        }

        @Override
        public void onClick(View v) {
            //防重复点击
            if (!NoDoubleClickUtils.isDoubleClick(1500)) {
                // The listener is used without a null check, so one must be set through the
                // constructor or setOnItemClickLitsener before any tap.
                mOnItemClickListener.onItemClick(payStyle, position);
            }
        }
    }
}
