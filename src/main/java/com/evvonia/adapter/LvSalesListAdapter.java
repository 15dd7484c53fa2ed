/*
 * Shows one row per SaleRecord for both the sales list and the historical-consumption screen; the
 * flag set through setFlag chooses the row layout when a view is first inflated. Each row sums up
 * a record: an image picked from its products, the first product's name, a count or weight, a "多笔"
 * marker, colour-coded return state, total money, and, where the layout has the views, member flag
 * and payment methods. The list is owned by the adapter once passed in: addDatas appends to it,
 * clearDatas empties it in place, and getData exposes the same list.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：销售列表界面和历史消费适配类
 */

public class LvSalesListAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 布局填充器
     */
    private final LayoutInflater inflater;
    /**
     * 销售记录集合
     */
    private List<SaleRecord> saleRecordList;
    /**
     * 标示activity
     */
    private String activityFlag = "";

    /**
     * 构造方法
     *
     * @param context
     */
    public LvSalesListAdapter(Context context, List<SaleRecord> saleRecordList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.saleRecordList = saleRecordList;
    }

    /**
     * 设定标示
     *
     * @param activityFlag
     */
    public void setFlag(String activityFlag) {
        // Call before the ListView creates its rows, because the layout is chosen only when a view
        // is inflated and recycled views keep the layout they were built with.
        this.activityFlag = activityFlag;
    }

    /**
     * 设置列表数据
     *
     * @param saleRecordList List集合
     */
    public void setList(List<SaleRecord> saleRecordList) {
        this.saleRecordList = saleRecordList;
    }

    /**
     * Creates the backing list on first use. Otherwise it appends to the current list, which may
     * be the one the caller passed to the constructor or setList.
     */
    public void addDatas(List<SaleRecord> saleRecord) {
        if (saleRecordList == null) {
            saleRecordList = new ArrayList<>();
            saleRecordList.addAll(saleRecord);
        } else
            saleRecordList.addAll(saleRecord);
    }

    public void clearDatas() {
        // Empties the existing list in place rather than dropping it, so the caller's list object
        // becomes empty too.
        if (saleRecordList != null) {
            saleRecordList.clear();
        }
    }

    public List<SaleRecord> getData() {
        return saleRecordList;
    }

    @Override
    public int getCount() {
        return saleRecordList == null ? 0 : saleRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return saleRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only the sale-list layout has a member flag. In the historical-consumption layout
            // memberFlag stays null, which is why it is checked before use further down.
            if (activityFlag.equals( "HistoricalConsumptionActivity" )) {
                convertView = inflater.inflate(R.layout.item_lv_h_consumption, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_lv_sale_list, parent, false);
                holder.memberFlag = ((ImageView) convertView.findViewById(R.id.iv_member_flag));
            }
            // Both payment views are looked up in either layout; findViewById gives null when the
            // inflated layout lacks them, which the later null check guards against.
            holder.payment1 = ((TextView) convertView.findViewById(R.id.tv_payment1));
            holder.payment2 = ((TextView) convertView.findViewById(R.id.tv_payment2));
            holder.img = ((ImageView) convertView.findViewById(R.id.iv_commodity));
            holder.name = ((TextView) convertView.findViewById(R.id.tv_commodity_name));
            // The layout's own name colours are captured before any row state greys the name, so
            // state 0 can restore them on a recycled view.
            holder.nameColors = holder.name.getTextColors();
            holder.counts = ((TextView) convertView.findViewById(R.id.tv_commodity_counts));
            holder.many = ((TextView) convertView.findViewById(R.id.tv_counts));
            holder.state = ((TextView) convertView.findViewById(R.id.tv_return_state));
            holder.price = ((TextView) convertView.findViewById(R.id.tv_commodity_price));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SaleRecord saleRecord = saleRecordList.get(position);
        List<SaleProductInfo> saleProductInfos = saleRecord.prlist;


        // Any pending load from the view's previous row is cancelled and the default image is set
        // first. A record whose products all have null image paths then shows the default rather
        // than a stale picture.
        Picasso.with(context).cancelRequest(holder.img);
        holder.img.setImageResource(R.mipmap.ic_shangpin);
        // Every product with a non-null path writes to the same ImageView, so later products take
        // precedence over earlier ones. An empty or unrecognised path sets the default image.
        for (int i = 0; i < saleProductInfos.size(); i++) {
            if (saleProductInfos.get(i).sv_p_images2 != null) {
                if (saleProductInfos.get(i).sv_p_images2.equals( "" )) {
                    holder.img.setImageResource(R.mipmap.ic_shangpin);//没有图片时
                } else if (saleProductInfos.get(i).sv_p_images2.startsWith("/U")) {
                    Picasso.with(context).load(FileUtil.getImage2Url(saleProductInfos.get(i).sv_p_images2))
                            .placeholder(R.mipmap.ic_shangpin).error(R.mipmap.ic_shangpin).into(holder.img);
                } else if (saleProductInfos.get(i).sv_p_images2.startsWith("http")) {
                    Picasso.with(context).load(saleProductInfos.get(i).sv_p_images2).placeholder(R.mipmap.ic_shangpin)
                            .error(R.mipmap.ic_shangpin).into(holder.img);
                } else {
                    holder.img.setImageResource(R.mipmap.ic_shangpin);//没有图片时
                }
            }
        }

        // With no products the row is labelled "无码收银". Weight in "斤" is shown only when the record
        // holds exactly one product priced by weight; for example, one weighed product of 2.5
        // shows "2.5斤", while any other case shows numcount with "件".
        if (saleProductInfos.size() >= 1) {
            holder.name.setText(saleProductInfos.get(0).product_name);
            if (saleProductInfos.size() == 1 && saleProductInfos.get(0).sv_pricing_method == 1) {
                holder.counts.setText(saleProductInfos.get(0).sv_p_weight + "斤");
            } else {
                holder.counts.setText(saleRecord.numcount + "件");
            }
        } else {
            holder.name.setText("无码收银");
            holder.counts.setText(saleRecord.numcount + "件");
        }
        // The "多笔" marker depends on numcount rather than the number of products, so a single
        // product sold 3 times still shows it.
        if (saleRecord.numcount > 1) {
            holder.many.setVisibility(View.VISIBLE);
            holder.many.setText("多笔");
        } else
            holder.many.setVisibility(View.GONE);

        // Name colour is changed to grey for states 1 and 2 and set back to the layout colour for
        // state 0.
        switch (saleRecord.order_stutia) {
            case 0: {
                holder.state.setVisibility(View.GONE);
                holder.price.setTextColor(Color.rgb(255, 0, 0));
                holder.name.setTextColor(holder.nameColors);
                break;
            }
            case 1: {
                holder.state.setVisibility(View.VISIBLE);
                holder.price.setTextColor(Color.rgb(153, 153, 153));
                holder.name.setTextColor(Color.rgb(153, 153, 153));
                holder.state.setText("部分退货");
                break;
            }
            case 2: {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已退货");
                holder.price.setTextColor(Color.rgb(153, 153, 153));
                holder.name.setTextColor(Color.rgb(153, 153, 153));
                break;
            }
        }

        // The price shows the record's total order_money, not a unit price.
        holder.price.setText("￥ " + saleRecord.order_money);

        if (holder.memberFlag != null) {
            // Reaches here only for the sale-list layout; the icon is shown only for records whose
            // discounttype is "会员类型".
            if (saleRecord.discounttype.equals("会员类型")) {
                holder.memberFlag.setVisibility(View.VISIBLE);
            } else {
                holder.memberFlag.setVisibility(View.GONE);
            }
        }
        if (holder.payment1 != null && holder.payment2 != null) {
            holder.payment1.setText(saleRecord.order_payment);
            // The second payment view is hidden when order_payment2 reads "待收" and shown with its
            // text otherwise.
            if (!saleRecord.order_payment2.equals( "待收" )) {
                holder.payment2.setVisibility(View.VISIBLE);
                holder.payment2.setText(saleRecord.order_payment2);
            } else {
                holder.payment2.setVisibility(View.GONE);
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
         * 商品数量
         */
        private TextView counts;
        /**
         * 商品价格
         */
        private TextView price;
        /**
         * 多个商品
         */
        private TextView many;
        /**
         * 销售单状态
         */
        private TextView state;
        /**
         * 支付方式
         */
        private TextView payment1;
        /**
         * 第二支付方式
         */
        private TextView payment2;
        /**
         * 会员标志
         */
        private ImageView memberFlag;
        /**
         * 商品名称原始颜色
         */
        private ColorStateList nameColors;
    }
}
