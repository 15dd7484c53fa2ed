/*
 * Lists the items of one held (guadan) order: name with specs, unit price, quantity and image.
 * setList swaps the backing list, and a null list gives no rows. Images load through Picasso using
 * App.get() instead of a stored context.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.R;
import com.evvonia.bean.trade.GuadanInfos;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：挂单详情界面适配器
 */

public class LvSingleGuadanDetailsAdapter extends BaseAdapter {
    /**
     * 挂单中的详细信息
     */
    private List<GuadanInfos> guadanInfosList = new ArrayList<>();
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;


    /**
     * 构造方法
     *
     * @param context
     */
    public LvSingleGuadanDetailsAdapter( Context context) {
        inflater = LayoutInflater.from( context );
    }

    public void setList( List<GuadanInfos> guadanInfosList) {
        // Stores the caller's list by reference; the ListView shows it after notifyDataSetChanged.
        this.guadanInfosList = guadanInfosList;
    }

    @Override
    public int getCount() {
        return guadanInfosList == null ? 0 : guadanInfosList.size();
    }

    @Override
    public Object getItem(int position) {
        return guadanInfosList.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate( R.layout.item_lv_order_details, parent, false );
            holder = new ViewHolder();
            holder.img = ((ImageView)convertView.findViewById( R.id.iv_commodity ));
            holder.name = ((TextView)convertView.findViewById( R.id.tv_commodity_name ));
            holder.price = ((TextView)convertView.findViewById( R.id.tv_commodity_price ));
            holder.counts = ((TextView)convertView.findViewById( R.id.tv_commodity_counts ));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        GuadanInfos guadanInfos = guadanInfosList.get( position );

        if (guadanInfos != null) {
            // A null or empty name clears the previous text in a recycled row.
            if (!TextUtils.isEmpty( guadanInfos.product_name )) {
                String showName = guadanInfos.product_name;
                // Specs are added in parentheses only when present; for example, name "Tea" with
                // specs "500g" shows "Tea(500g)".
                if (guadanInfos.sv_p_specs != null && !TextUtils.isEmpty( guadanInfos.sv_p_specs )) {
                    showName = showName + "(" + guadanInfos.sv_p_specs + ")";
                }
                holder.name.setText( showName );
            } else {
                holder.name.setText( "" );
            }

            // The price is the unit price, not the line total, and the count is prefixed with "×
            // ".
            holder.price.setText( "￥ " + guadanInfos.product_unitprice );
            holder.counts.setText( "× " + guadanInfos.product_num );
            // Rows without an image path show the default image instead of the recycled view's one.
            if (guadanInfos.sv_p_images2 != null && !TextUtils.isEmpty( guadanInfos.sv_p_images2 ) && !"".equals( guadanInfos.sv_p_images2 )) {
                // Paths starting with "/U" are expanded by FileUtil.getImage2Url, and any other
                // non-empty path is passed to Picasso as given. The default image is used while
                // loading and on error.
                if (guadanInfos.sv_p_images2.startsWith( "/U" )) {
                    Picasso.with( App.get() ).load( FileUtil.getImage2Url( guadanInfos.sv_p_images2 ) ).placeholder( R.mipmap.ic_shangpin ).
                            error( R.mipmap.ic_shangpin ).into( holder.img );
                } else {
                    Picasso.with( App.get() ).load( guadanInfos.sv_p_images2 ).placeholder( R.mipmap.ic_shangpin ).
                            error( R.mipmap.ic_shangpin ).into( holder.img );
                }
            } else {
                // The request is cancelled before the default image is set, so an earlier load for
                // this recycled view cannot finish later and cover it.
                Picasso.with( App.get() ).cancelRequest( holder.img );
                holder.img.setImageResource( R.mipmap.ic_shangpin );
            }
        }

        return convertView;
    }

    private class ViewHolder {
        /**
         * 商品图片
         */
        private ImageView img;
        /**
         * 商品名称
         */
        private TextView name;
        /**
         * 商品价格
         */
        private TextView price;
        /**
         * 商品数量
         */
        private TextView counts;
    }
}
