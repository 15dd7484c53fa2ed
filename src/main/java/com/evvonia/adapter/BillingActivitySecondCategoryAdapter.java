/*
 * List adapter for product rows on the billing and order-details screens, each row with a quantity
 * stepper. getView inflates one of two layouts chosen by activityFlag, fills name, price, stock,
 * optional member price and image, and wires the reduce button and the count label. Quantities
 * live not in the adapter but in the shared Bill singleton: getCountsMap() holds each count and
 * getProductMap() the ProductInfo, both under the same key. After every change the
 * OnCalculateListener's onCalculate() is called so the host can recompute totals.
 */
package com.evvonia.adapter;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BillingActivitySecondCategoryAdapter extends BaseAdapter {
    /**
     * setList keeps the caller's list itself, so clearList() empties that same list.
     */
    private List<ProductInfo> mProduct;
    private OnCalculateListener listener;
    /**
     * Only "BillingActivity" and "OrderDetailsActivity" inflate a layout in getView; any other
     * value leaves convertView null there.
     */
    private String activityFlag = "";

    public void setList(List<ProductInfo> list) {
        this.mProduct = list;
    }

    public List<ProductInfo> getList() {
        return mProduct;
    }

    public void clearList() {
        if (mProduct != null && mProduct.size() > 0) {
            mProduct.clear();
        }
    }

    /*
       * 传入标识activityFlag和接口回调
       * 分开布局显示
       * */
    public BillingActivitySecondCategoryAdapter(String activityFlag, OnCalculateListener listener) {
        this.activityFlag = activityFlag;
        setOnCalculate(listener);
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, but getItem and getView still require setList
        // first.
        return mProduct == null ? 0 : mProduct.size();
    }

    @Override
    public Object getItem(int position) {
        return mProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (activityFlag.equals("BillingActivity")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_classification_item, parent, false);
            } else if (activityFlag.equals("OrderDetailsActivity")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_order_details_edit, parent, false);
            }

            // memberPrice is null when the inflated layout has no tv_member_price, which is why it
            // is checked before use below.
            holder.memberPrice = (TextView) convertView.findViewById(R.id.tv_member_price);
            holder.productImg = (ImageView) convertView.findViewById(R.id.iv_commodity);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            holder.productStoreCounts = (TextView) convertView.findViewById(R.id.tv_commodity_counts);
            holder.reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            holder.addCounts = (TextView) convertView.findViewById(R.id.tv_counts);
            holder.addCounts.setSingleLine();
            holder.add = (ImageView) convertView.findViewById(R.id.iv_add);
            // The holder is stored as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductInfo productInfo = mProduct.get(position);
        if (productInfo != null) {
            holder.productName.setText(productInfo.sv_p_name);
            Log.e("看看是否为多规格", "" + productInfo.sv_is_newspec);
            holder.productPrice.setText("￥ " + productInfo.sv_p_unitprice);
            holder.productStoreCounts.setText("库存：" + productInfo.sv_p_storage + "件");

            if (holder.memberPrice != null) {
                // Only a positive member price is shown; zero or less hides the label with
                // INVISIBLE, which keeps its space in the row.
                if (productInfo.sv_p_memberprice > 0) {
                    holder.memberPrice.setVisibility(View.VISIBLE);
                    holder.memberPrice.setText("会员价：￥" + productInfo.sv_p_memberprice);
                } else {
                    holder.memberPrice.setVisibility(View.INVISIBLE);
                }
            }

            // Products flagged sv_is_newspec hide the member price whatever its value.
            if (productInfo.sv_is_newspec && holder.memberPrice != null) {
                holder.memberPrice.setVisibility(View.INVISIBLE);
            }
            if (productInfo.sv_p_images2 != null) {
                // Paths starting with "/U" are resolved through FileUtil.getImage2Url, "http" URLs
                // load directly, and anything else shows the ic_tu placeholder.
                if (productInfo.sv_p_images2.startsWith("/U")) {
                    Picasso.with(App.get()).load(FileUtil.getImage2Url(productInfo.sv_p_images2)).placeholder(R.mipmap.ic_tu).error(R.mipmap.ic_tu).into(holder.productImg);
                } else if (productInfo.sv_p_images2.startsWith("http")) {
                    Picasso.with(App.get()).load(productInfo.sv_p_images2).placeholder(R.mipmap.ic_tu).error(R.mipmap.ic_tu).into(holder.productImg);
                } else {
                    holder.productImg.setImageResource(R.mipmap.ic_tu);
                }
            } else {
                holder.productImg.setImageResource(R.mipmap.ic_tu);
            }
            // The same productcategory_id + product_id expression is used by the click handlers to
            // address both Bill maps.
            final String mapKey = productInfo.productcategory_id + productInfo.product_id;

            // Final copy for the anonymous listeners; listeners are reattached on every getView,
            // so a recycled row always acts on its current product.
            final ViewHolder itemHolder = holder;
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count entry must already exist, since it is unboxed. The stock label
                    // shows storage minus count plus one: storage 10 and count 3 give 8.0,
                    // matching storage minus the new count of 2.
                    Integer integer = (Integer) Bill.sharedInstance().getCountsMap().get(productInfo.productcategory_id + productInfo.product_id);
                    itemHolder.productStoreCounts.setText("库存：" + (productInfo.sv_p_storage.floatValue() - integer + 1.0f) + "件");

                    --integer;
                    // Reaching zero resets the row: default add icon, hidden reduce button and
                    // count, and both map entries removed.
                    if (integer <= 0) {
                        itemHolder.add.setImageResource(R.mipmap.ic_moren_register);
                        itemHolder.reduce.setVisibility(View.INVISIBLE);
                        itemHolder.addCounts.setVisibility(View.INVISIBLE);
                        Bill.sharedInstance().getCountsMap().remove(mapKey);
                        Bill.sharedInstance().getProductMap().remove(mapKey);
                    }
                    // This put runs even after the removal above, so a count of 0 is written back
                    // under the key; the check below then keeps the product entry out.
                    Bill.sharedInstance().getCountsMap().put(productInfo.productcategory_id + productInfo.product_id, integer);
                    itemHolder.addCounts.setText(integer + "");
                    if (Bill.sharedInstance().getCountsMap().get(mapKey) != null && ((Integer) Bill.sharedInstance().getCountsMap().get(mapKey)).intValue() > 0) {
                        Bill.sharedInstance().getProductMap().put(mapKey, productInfo);
                    }
                    // listener must be set, since it is called without a null check.
                    listener.onCalculate();
                }
            });

            holder.addCounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the count opens a dialog for typing a quantity directly.
                    AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
                    View inflate = View.inflate(parent.getContext(), R.layout.dialog_input_counts, null);
                    builder.setView(inflate);
                    final AlertDialog dialog = builder.show();
                    final EditText inputCounts = (EditText) inflate.findViewById(R.id.et_input_counts);
                    Button cancel = (Button) inflate.findViewById(R.id.bt_cancel);
                    Button confirm = (Button) inflate.findViewById(R.id.bt_confirm);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input just closes the dialog and leaves the count unchanged.
                            if (TextUtils.isEmpty(inputCounts.getText().toString())) {
                                dialog.dismiss();
                            } else {
                                // The typed number replaces the count instead of adding to it:
                                // typing 5 stores 5 and shows stock as storage - 5.
                                int counts = Integer.parseInt(inputCounts.getText().toString());
                                itemHolder.addCounts.setText("" + counts);
                                Bill.sharedInstance().getCountsMap().put(mapKey, counts);
                                itemHolder.productStoreCounts.setText("库存：" + (productInfo.sv_p_storage.floatValue() - counts) + "件");

                                // A zero or negative count is stored, resets the row and removes
                                // the product entry.
                                if (counts <= 0) {
                                    itemHolder.add.setImageResource(R.mipmap.ic_moren_register);
                                    itemHolder.reduce.setVisibility(View.INVISIBLE);
                                    itemHolder.addCounts.setVisibility(View.INVISIBLE);
                                    Bill.sharedInstance().getProductMap().remove(mapKey);
                                }
                                if (Bill.sharedInstance().getCountsMap().get(mapKey) != null && ((Integer) Bill.sharedInstance().getCountsMap().get(mapKey)).intValue() > 0) {
                                    Bill.sharedInstance().getProductMap().put(mapKey, productInfo);
                                }
                                listener.onCalculate();
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            holder.addCounts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is consumed; other actions fall through to default
                    // handling.
                    return actionId == EditorInfo.IME_ACTION_DONE;
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView productName, productPrice, productStoreCounts, addCounts, memberPrice;
        private ImageView productImg, reduce, add;
    }

    /**
     * The adapter calls onCalculate after each quantity change.
     */
    public interface OnCalculateListener {
        void onCalculate();

        void addAction(View view);

        void addPrint(ProductInfo productInfo);
    }

    public void setOnCalculate(OnCalculateListener listener) {
        this.listener = listener;
    }

}
