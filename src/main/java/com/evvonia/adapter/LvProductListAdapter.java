/*
 * Shows products as rows of name, unit price, stock count and picture. setList swaps in the data
 * by reference, and getView picks where the picture comes from by the form of the image path.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理列表
 */
public class LvProductListAdapter extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * Starts as an empty list; getCount calls size() on it directly, so it must not be set to
     * null.
     */
    private List<ProductInfo> productLists; // 数据

    private final LayoutInflater inflater;

    public LvProductListAdapter(Context context) {
        this.context = context;
        productLists = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ProductInfo> list) {
        this.productLists = list;
    }

    public List<ProductInfo> getList() {
        return this.productLists;
    }

    @Override
    public int getCount() {
        return productLists.size();
    }

    /**
     * Narrows the return type from Object to ProductInfo, so callers need no cast.
     */
    @Override
    public ProductInfo getItem(int position) {
        return productLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Row views are reused, and the holder caches the four child views.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_lv_commodity_management, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_commodity_name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.tv_commodity_price);
            holder.storedCounts = (TextView) convertView
                    .findViewById(R.id.tv_commodity_counts);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_commodity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        ProductInfo productInfo = productLists.get(position);

        holder.name.setText(productInfo.sv_p_name);
        holder.price.setText("￥" + productInfo.sv_p_unitprice);
        holder.storedCounts.setText("库存：" + productInfo.sv_p_storage + "件");
        // An empty or null path shows the placeholder, a path starting with /U goes through
        // FileUtil.getImage2Url before loading, one starting with http is loaded as it is, and any
        // other form also shows the placeholder.
        if (!TextUtils.isEmpty(productInfo.sv_p_images2)){
            if (productInfo.sv_p_images2.startsWith("/U")){
                // Picasso shows the placeholder icon while loading and the same icon if the load
                // fails.
                Picasso.with(context).load(FileUtil.getImage2Url(productInfo.sv_p_images2)).placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.image);
            }else if (productInfo.sv_p_images2.startsWith("http")){
                Picasso.with(context).load(productInfo.sv_p_images2).placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.image);
            }else {
                holder.image.setImageResource(R.mipmap.ic_shangpin);
            }
        }else {
            holder.image.setImageResource(R.mipmap.ic_shangpin);
        }
        return convertView;
    }

    /**
     * Returns null, so no Filter is provided even though Filterable is declared.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView storedCounts;
        ImageView image;
    }
}
