/*
 * Shows the chosen local images in a grid and loads each file with Picasso. While fewer than
 * mSelectMax images are chosen, it adds one extra cell at the end that calls the add-picture
 * listener. The cell count and the test position == mList.size() together decide which cell is the
 * add button. Image cells report taps to the optional item listener.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvonia.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片网格：已选图片，未满时末尾一格为添加按钮
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private Context mContext;
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * The maximum number of images; once this many are chosen, the add cell disappears.
     */
    private int mSelectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The list is kept as given, and the grid is not refreshed here.
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9, three images give 4 cells, the last of which is the add button.
        // Nine images give 9 cells and no add button.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the cell after the last image is the add button. Its listener is set here, as in
        // the image branch, because a recycled holder keeps whatever listener it had before.
        if (position == mList.size()) {
            holder.mImage.setImageResource(R.mipmap.ic_zengjia);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        Picasso.with(mContext).load(new File(mList.get(position).getPath())).placeholder(R.mipmap.ic_tu)
                .error(R.mipmap.ic_tu).into(holder.mImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, so it stays correct after items
                    // move without a rebind.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        ViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
