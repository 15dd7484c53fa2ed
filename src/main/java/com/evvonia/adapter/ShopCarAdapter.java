/*
 * Backs a ListView shopping cart in which each row shows an item's name, spec, price, editable
 * count and row total. The price is chosen on each bind from Bill's member state. The count field
 * is the single entry point for changes: the +/- buttons only rewrite its text, and a TextWatcher
 * turns the new text into updates of Bill's shared maps. After each change, the UpdateShopCars
 * callback learns whether the item dropped to zero and was removed. One isFilter flag gates the
 * watchers of all rows.
 */
package com.evvonia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.ShopCarItem;
import com.evvonia.utils.CalculateUtil;

import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
    private Context context;

    /**
     * One flag is shared by all rows. The +/- buttons and each bind set it, and removing an item
     * clears it. While it is false, text changes in any row do not touch Bill.
     */
    private boolean isFilter = true;

    /**
     * Only swaps the list reference; as with any BaseAdapter, notifyDataSetChanged is still needed
     * to redraw.
     */
    public void setData(List<ShopCarItem> shopCarItems) {
        this.shopCarItems = shopCarItems;
    }
    private List<ShopCarItem> shopCarItems;
    private final LayoutInflater inflater;
    private UpdateShopCars updateShopCars;

    public ShopCarAdapter(Context context, List<ShopCarItem> shopCarItems, UpdateShopCars updateShopCars) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.shopCarItems = shopCarItems;
        this.updateShopCars  = updateShopCars;
    }
    public interface UpdateShopCars {
        /**
         * Called with true after the row's product was removed from every Bill map, and with false
         * after only its count changed.
         */
        void updateShopCar(boolean isEqualsZero);
    }
    @Override
    public int getCount() {
        return shopCarItems.size();
    }
    @Override
    public Object getItem(int position) {
        return shopCarItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(final int index, View view,final ViewGroup viewGroup) {

        final ViewHolder holder;
        // Views are inflated once and then reused. The holder, stored as the view's tag, saves
        // repeated findViewById calls for the text and image views.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.shop_car_item_layout, viewGroup,false);
            holder.itemName = (TextView) view.findViewById(R.id.tv_shop_car_name);
            holder.itemPrice = (TextView) view.findViewById(R.id.tv_shop_car_price);
            holder.itemSpec = (TextView) view.findViewById(R.id.tv_shop_car_specs);
            holder.itemMinus  = (ImageView) view.findViewById(R.id.iv_shop_item_minus);
            holder.itemAdd = (ImageView) view.findViewById(R.id.iv_shop_item_add);
            holder.itemTotalPrice = (TextView) view.findViewById(R.id.tv_shop_car_total_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.itemCount = (EditText) view.findViewById(R.id.et_shop_item_count);
        // 复用的视图先去掉旧的监听，避免按旧的位置更新数据
        if (holder.countWatcher != null) {
            holder.itemCount.removeTextChangedListener(holder.countWatcher);
        }
        // Rows bound afresh hold the current index again, so typed counts count once more.
        isFilter = true;


        holder.itemName.setText(shopCarItems.get(index).getItemName());
        holder.itemSpec.setText(shopCarItems.get(index).getItemSpec());

        // Without a member name the unit price applies. A member gets the member price, or, when
        // that is 0, the unit price times discount/10; for example, unit 20 with discount 8 gives
        // 20 × 0.8 = 16.
        final float price;
        if (TextUtils.isEmpty(Bill.sharedInstance().getMemberName())) {
            price = shopCarItems.get(index).getItemUnitPrice();
        } else {
            //没有会员价时按会员折扣计算
            if (shopCarItems.get(index).getItemMemPrice() == 0) {
                price = CalculateUtil.multiply(shopCarItems.get(index).getItemUnitPrice(), Bill.sharedInstance().getMemDiscount()/10.0F);
            } else {

                price = shopCarItems.get(index).getItemMemPrice();
            }
        }
        holder.itemPrice.setText(""+price);
        // No watcher is attached at this point, because the old one was removed above and the new
        // one is added only at the end. Filling the field during bind therefore never writes to
        // Bill.
        holder.itemCount.setText(""+shopCarItems.get(index).getItemCount());
        holder.itemTotalPrice.setText(""+CalculateUtil.multiply(price,shopCarItems.get(index).getItemCount()));
        holder.itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFilter = true;
                // An empty field counts as 0. The result is a double, so "3" becomes "4.0", which
                // the watcher parses back without trouble.
                double num =TextUtils.isEmpty(holder.itemCount.getText()) ? 0 : Double.parseDouble(holder.itemCount.getText().toString());
                holder.itemCount.setText("" + (++num ));


            }
        });
        holder.itemMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFilter = true;
                double num =TextUtils.isEmpty(holder.itemCount.getText()) ? 0 : Double.parseDouble(holder.itemCount.getText().toString());
                // Minus stops at zero. Only a result of exactly 0 shows the removal
                // toast, and the watcher removes the item.
                if (num <= 0) {
                    return;
                }
                // Setting the text fires the watcher. For example, "1" becomes "0.0", which parses
                // to 0 and takes the removal branch.
                holder.itemCount.setText("" + (--num ));
                if (num == 0) {
                    App.showShortToast("商品被移除");
                }
            }
        });
        // The watcher captures this bind's index and price, which is why the old watcher has to be
        // dropped when the view is reused.
        holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // parseDouble throws on empty or non-numeric text, for example while the user
                // clears the field to type a new count. The exception is caught, so Bill stays
                // unchanged until the text parses.
                try {
                    if (isFilter) {
                        double num = Double.parseDouble(s.toString());
                        Log.e("查看操作的i", "i = " + i + "---i1" + i1 + "--i2" + i2);
                        Log.e("查看操作的item", "index = " + index + "---数据长度" + shopCarItems.size() +"--当前商品的数量" + num);
                        // With no items, the index would be out of range, so nothing is updated.
                        if (shopCarItems.size() != 0) {
                            for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                                Log.e("查看所有的key", key);

                            }
                            Log.e("当前操作的key",shopCarItems.get(index).getProductID() + "-----" + num);
                            if (num == 0) {
                                // The product id is the key in all six Bill maps, so dropping it
                                // from each removes the item from the bill entirely.
                                Bill.sharedInstance().getCountsMap().remove(shopCarItems.get(index).getProductID());
                                Bill.sharedInstance().getProductMap().remove(shopCarItems.get(index).getProductID());
                                Bill.sharedInstance().getSpecsMap().remove(shopCarItems.get(index).getProductID());
                                Bill.sharedInstance().getStorageMap().remove(shopCarItems.get(index).getProductID());
                                Bill.sharedInstance().getUnitPrice().remove(shopCarItems.get(index).getProductID());
                                Bill.sharedInstance().getMemPrice().remove(shopCarItems.get(index).getProductID());
                                updateShopCars.updateShopCar(true);
                                // Turned off after a removal, so text changes in any row are
                                // ignored until the next bind or a +/- press sets it back.
                                isFilter = false;
                            } else {

                                // This row total is computed from the same price used in the
                                // bind.
                                holder.itemTotalPrice.setText("" + CalculateUtil.multiply(price,Float.parseFloat("" + num)));
                                Log.e("当前操作的key之前的数量",Bill.sharedInstance().getCountsMap().get(shopCarItems.get(index).getProductID()).toString());
                                // The (int) cast truncates toward zero, so a typed 2.7 is stored
                                // as 2.
                                Bill.sharedInstance().getCountsMap().put(shopCarItems.get(index).getProductID(), (int) num);
                                updateShopCars.updateShopCar(false);
                            }
                        }
                    }

                }  catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached only after the field has been filled, so just edits made after binding reach
        // Bill.
        holder.itemCount.addTextChangedListener(holder.countWatcher);


        return view;
    }
    private class ViewHolder {
        TextView itemName ;
        TextView itemPrice;
        TextView itemSpec;
        EditText itemCount;
        ImageView itemMinus;
        ImageView itemAdd;
        TextView itemTotalPrice;
        /**
         * Kept so that the next getView on this recycled view can detach it before binding a
         * different row.
         */
        TextWatcher countWatcher;
    }
}
