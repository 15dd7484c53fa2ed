/*
 * Lists the products of one sale record in the sales-details screen: name with specs, unit price,
 * quantity or weight, return state and image. Before any field is set, getView also registers each
 * product in the shared Bill maps, keyed by category and product id, when the key is not there
 * yet. The SaleRecord passed with the list decides whether member prices are shown. The activity
 * flag controls whether the return-goods icon is visible.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 描述：销售详情界面商品列表适配器
 */

public class LvSalesDetailsAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 布局填充器
     */
    private final LayoutInflater inflater;
    /**
     * 商品信息集合
     */
    private List<SaleProductInfo> saleProductInfoList;
    /**
     * 销售记录
     */
    private SaleRecord saleRecord;
    /**
     * 标示activity
     */
    private String activityFlag;


    /**
     * 构造方法
     *
     * @param context
     */
    public LvSalesDetailsAdapter(Context context, String activityFlag) {
        this.activityFlag = activityFlag;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置列表数据
     *
     * @param saleProductInfoList List集合
     */
    public void setList(List<SaleProductInfo> saleProductInfoList, SaleRecord saleRecord) {
        // Both values are replaced together. A null list gives zero rows, and a null record makes
        // every row show product_price.
        this.saleProductInfoList = saleProductInfoList;
        this.saleRecord = saleRecord;
    }

    @Override
    public int getCount() {
        return saleProductInfoList == null ? 0 : saleProductInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return saleProductInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_sale_details, parent, false);
            holder = new ViewHolder();
            holder.img = ((ImageView) convertView.findViewById(R.id.iv_commodity));
            holder.name = ((TextView) convertView.findViewById(R.id.tv_commodity_name));
            holder.price = ((TextView) convertView.findViewById(R.id.tv_commodity_price));
            holder.counts = ((TextView) convertView.findViewById(R.id.tv_commodity_counts));
            holder.state = ((TextView) convertView.findViewById(R.id.tv_commodity_state));
            holder.returnGoods = ((ImageView) convertView.findViewById(R.id.iv_return_good));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The flag is checked on every bind, not only at inflation, because recycled views carry
        // over the visibility set for an earlier row.
        if (activityFlag.equals( "SalesDetailsActivity" )) {
            holder.returnGoods.setVisibility(View.GONE);
        } else if (activityFlag.equals( "" )) {
            holder.returnGoods.setVisibility(View.VISIBLE);
        }

        SaleProductInfo saleProductInfo = saleProductInfoList.get(position);
        // The key joins productcategory_id and product_id, and the same key is used for both Bill
        // maps.
        String mapKey = saleProductInfo.productcategory_id + saleProductInfo.product_id;
        // The maps are filled only when the key is absent, so an entry already in the product map
        // keeps its stored product and count. Repeated getView calls for the same row do not
        // overwrite it.
        if (Bill.sharedInstance().getProductMap().get(mapKey) == null) {
            Bill.sharedInstance().getProductMap().put(mapKey, saleProductInfo);
            Bill.sharedInstance().getCountsMap().put(mapKey, saleProductInfo.product_num);
        }

        if (saleProductInfo != null) {
            String showName = saleProductInfo.product_name;
            // Specs are appended in parentheses only when non-empty; for example, a product with
            // specs "500g" shows as its name followed by "(500g)".
            if (saleProductInfo.sv_p_specs != null && saleProductInfo.sv_p_specs.length() > 0) {
                showName = showName + "(" + saleProductInfo.sv_p_specs + ")";
            }
            holder.name.setText(showName);

            // The member price is used only when the record's discounttype is "会员类型" and
            // sv_p_memberprice is above zero. For example, a member price of 8.5 against a
            // product_price of 10 shows "￥ 8.5", while a member price of 0 falls back to "￥ 10".
            if (saleRecord != null && saleRecord.discounttype != null && saleRecord.discounttype.equals("会员类型")) {
                if (saleProductInfo.sv_p_memberprice > 0) {
                    holder.price.setText("￥ " + saleProductInfo.sv_p_memberprice);
                } else {
                    holder.price.setText("￥ " + saleProductInfo.product_price);
                }
            } else {
                holder.price.setText("￥ " + saleProductInfo.product_price);
            }

            // sv_pricing_method is compared to null before the == 1 test, so a missing value falls
            // through to the piece count. A value of 1 shows the weight with "斤", and anything
            // else shows product_num with "件".
            if (saleProductInfo.sv_pricing_method != null && saleProductInfo.sv_pricing_method == 1) {
                holder.counts.setText("×" + saleProductInfo.sv_p_weight + "斤");
            } else {
                holder.counts.setText("×" + saleProductInfo.product_num + "件");
            }

            // Sets both the status label and the return icon from order_stutia: 0 hides the label,
            // 1 labels "部分退货", and 2 labels "已退货" with a different icon.
            switch (saleProductInfo.order_stutia) {
                case 0: {
                    holder.state.setVisibility(View.GONE);
                    holder.returnGoods.setImageResource(R.mipmap.ic_tuihuo);
                    break;
                }
                case 1: {
                    holder.state.setVisibility(View.VISIBLE);
                    holder.returnGoods.setImageResource(R.mipmap.ic_tuihuo);
                    holder.state.setText("部分退货");
                    break;
                }
                case 2: {
                    holder.state.setVisibility(View.VISIBLE);
                    holder.returnGoods.setImageResource(R.mipmap.ic_yitui);
                    holder.state.setText("已退货");
                    break;
                }
            }

            if (saleProductInfo.sv_p_images2 != null && saleProductInfo.sv_p_images2.length() > 0) {
                // Paths starting with "/U" are turned into a full URL by FileUtil.getImage2Url,
                // and paths starting with "http" load as given. In both cases ic_tu is shown while
                // loading and on error.
                if (saleProductInfo.sv_p_images2.startsWith("/U")) {
                    Picasso.with(context).load(FileUtil.getImage2Url(saleProductInfo.sv_p_images2))
                            .placeholder(R.mipmap.ic_tu).error(R.mipmap.ic_tu).into(holder.img);
                } else if (saleProductInfo.sv_p_images2.startsWith("http")) {
                    Picasso.with(context).load(saleProductInfo.sv_p_images2).placeholder(R.mipmap.ic_tu)
                            .error(R.mipmap.ic_tu).into(holder.img);
                }
            } else {
                // A null or empty image path gets the default product image so a recycled view
                // does not keep another product's picture.
                holder.img.setImageResource(R.mipmap.ic_shangpin);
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
        /**
         * 商品状态
         */
        private TextView state;
        /**
         * 退货图片
         */
        private ImageView returnGoods;
    }
}
