/*
 * Shows products as rows of name, unit price, stock count, member price and picture, with a check
 * image that appears in edit mode. mEditMode decides whether the check image is hidden or shown,
 * and setEditMode redraws the rows when the mode changes. The checked look comes from each
 * ProductInfo's isSelect(). A tap on the check image is passed to the registered
 * OnItemClickListener with the row position and product, and the adapter itself never changes the
 * selection.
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

public class LvProductListAdapter1 extends BaseAdapter implements Filterable {

    private Context context;

    private List<ProductInfo> productLists; // 数据

    private final LayoutInflater inflater;

    /**
     * Must be set before any check image is tapped, because the click handler calls it without a
     * null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public LvProductListAdapter1(Context context) {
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
        // A null list counts as empty.
        return productLists == null ? 0 : productLists.size();
    }

    @Override
    public ProductInfo getItem(int position) {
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
            convertView = inflater.inflate(
                    R.layout.item_lv_commodity_management, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_commodity_name);
            holder.price = (TextView) convertView
                    .findViewById(R.id.tv_commodity_price);
            holder.storedCounts = (TextView) convertView
                    .findViewById(R.id.tv_commodity_counts);
            holder.memberPrice = (TextView) convertView
                    .findViewById(R.id.tv_member_price);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_commodity);
            holder.ivCbox = (ImageView) convertView
                    .findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final ProductInfo productInfo = productLists.get(position);

        holder.name.setText(productInfo.sv_p_name);
        holder.price.setText("￥" + productInfo.sv_p_unitprice);
        holder.storedCounts.setText("库存：" + productInfo.sv_p_storage + "件");

        // A member price of 0 or less hides the label; INVISIBLE rather than GONE keeps the
        // label's space in the layout.
        if (productInfo.sv_p_memberprice > 0) {
            holder.memberPrice.setVisibility(View.VISIBLE);
            holder.memberPrice.setText("会员价：" + productInfo.sv_p_memberprice);
        }else {
            holder.memberPrice.setVisibility(View.INVISIBLE);
        }

        // Picks the image source by path form: a path starting with /U goes through
        // FileUtil.getImage2Url, one starting with http is loaded as it is, and anything else,
        // including an empty path, shows the placeholder.
        if (!TextUtils.isEmpty(productInfo.sv_p_images2)) {
            if (productInfo.sv_p_images2.startsWith("/U")) {
                Picasso.with(context).load(FileUtil.getImage2Url(productInfo.sv_p_images2)).placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.image);
            } else if (productInfo.sv_p_images2.startsWith("http")) {
                Picasso.with(context).load(productInfo.sv_p_images2).placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.image);
            }else {
                holder.image.setImageResource(R.mipmap.ic_shangpin);
            }
        } else {
            holder.image.setImageResource(R.mipmap.ic_shangpin);
        }

        // Mode 0 hides the check image; any other mode shows it, checked or unchecked according to
        // the product's own flag.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.ivCbox.setVisibility(View.GONE);
        } else {
            holder.ivCbox.setVisibility(View.VISIBLE);
            if (productInfo.isSelect()) {
                holder.ivCbox.setImageResource(R.drawable.ic_checked);
            } else {
                holder.ivCbox.setImageResource(R.drawable.ic_uncheck);
            }
        }

        // A new listener on each bind captures this row's position and product, so a recycled view
        // reports the row it now shows; the image itself only changes when the row is bound again.
        holder.ivCbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(position, productInfo);
            }
        });
        return convertView;
    }

    /**
     * Defaults to the hidden-check mode; it can use the constant declared below because static
     * fields are initialized before any instance field.
     */
    int mEditMode = MYLIVE_MODE_CHECK;

    /**
     * notifyDataSetChanged rebinds the rows so the check images follow the new mode.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    private static final int MYLIVE_MODE_CHECK = 0;

    /**
     * Returns null, so no Filter is provided.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position, ProductInfo productInfo);
    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView storedCounts;
        TextView memberPrice;
        ImageView image;
        ImageView ivCbox;
    }
}
