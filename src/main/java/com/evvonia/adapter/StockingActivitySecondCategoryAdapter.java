/*
 * Binds a list of products to stock-adjustment rows, each showing image, name, original stock and
 * an editable new stock count. The per-product counts are not held in the adapter but in the
 * shared Bill instance's storage map, with the ProductInfo mirrored into its product map under the
 * same key, so rows rebuilt after scrolling read their state back from there. Plus, minus and a
 * typed-in amount from a dialog each update both maps and the row, then call the listener's
 * onCalculate so the host can recompute. Call setList before the list is shown, and set a listener
 * before any row is clicked.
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

public class StockingActivitySecondCategoryAdapter extends BaseAdapter {

    /**
     * Host callbacks: addAction receives the plus button that was tapped, and onCalculate runs
     * after every count change made by plus, minus or the dialog.
     */
    public interface OnCalculateListener{
        void addAction(View view);
        void onCalculate();
    }

    /**
     * Chooses the row layout in getView, compared by exact string equality.
     */
    private String activityFlag;

    /**
     * Held by reference, so clearDatas and the caller's own changes act on the same list.
     */
    private List<ProductInfo> mProduct;

    private StockingActivitySecondCategoryAdapter.OnCalculateListener listener;

    public StockingActivitySecondCategoryAdapter(String activityFlag, StockingActivitySecondCategoryAdapter.OnCalculateListener onCalculate){
        this.activityFlag = activityFlag;
        setOnCalculate(onCalculate);
    }

    public void  setList(List<ProductInfo> mProduct) {
        this.mProduct = mProduct;
    }

    /**
     * Empties the very list passed to setList; setList must have been called first.
     */
    public void clearDatas() {
        mProduct.clear();
    }

    public List<ProductInfo> getList(){
        return mProduct;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList.
        return mProduct == null ? 0 : mProduct.size();
    }

    @Override
    public Object getItem(int position) {
        return mProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id follows the slot rather than the product when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holderRef;

        // A row is inflated only when no recycled view is offered; a recycled row gets its
        // ViewHolder back from the tag, so every layout used here must carry the same view ids.
        if(convertView == null){
            // "StockingActivity" and "StockingWarnActivity" share item_lv_stocking, while
            // "OrderDetailsActivity" uses item_lv_order_details_edit.
            if(activityFlag.equals("StockingActivity")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_stocking, parent, false);
            }else if(activityFlag.equals("StockingWarnActivity")){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_stocking, parent, false);
            }else  if(activityFlag.equals("OrderDetailsActivity")){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_order_details_edit, parent, false);
            }
            holderRef = new ViewHolder();
            holderRef.productImg = ((ImageView) convertView.findViewById(R.id.iv_commodity));
            holderRef.productName = ((TextView) convertView.findViewById(R.id.tv_commodity_name));
            holderRef.productPrice = ((TextView) convertView.findViewById(R.id.tv_commodity_price));
            holderRef.productStoreCounts = ((TextView) convertView.findViewById(R.id.tv_commodity_counts));
            holderRef.reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            holderRef.addCounts = (TextView) convertView.findViewById(R.id.tv_counts);
            holderRef.addCounts.setSingleLine();
            holderRef.add = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(holderRef);
        }else{
            holderRef = (ViewHolder) convertView.getTag();
        }

        //设置数据
        final ProductInfo productInfo = mProduct.get(position);
        // A null entry returns the row as it is, skipping data binding and listener setup.
        if(productInfo==null){
            return convertView;
        }
        holderRef.productName.setText(productInfo.sv_p_name + "");
        holderRef.productPrice.setText("原库存："+productInfo.sv_p_storage+"件");

        // Image source: null or an unrecognised prefix shows the ic_tu drawable, a "/U" path is
        // turned into a URL by FileUtil.getImage2Url, and an "http" address is loaded as given;
        // Picasso shows ic_tu while loading and on error.
        if(productInfo.sv_p_images2==null){
            holderRef.productImg.setImageResource(R.mipmap.ic_tu);
        }else if(productInfo.sv_p_images2.startsWith("/U")){
            Picasso.with(App.get()).load(FileUtil.getImage2Url(productInfo.sv_p_images2)).placeholder(R.mipmap.ic_tu).error(R.mipmap.ic_tu).into(holderRef.productImg);
        } else if(productInfo.sv_p_images2.startsWith("http")){
            Picasso.with(App.get()).load(productInfo.sv_p_images2).placeholder(R.mipmap.ic_tu).error(R.mipmap.ic_tu).into(holderRef.productImg);
        }else{
            holderRef.productImg.setImageResource(R.mipmap.ic_tu);
        }

        //设置状态
        final String mapKey = productInfo.productcategory_id+productInfo.product_id;

        // No stored count means the product has not been stocked yet: plus shows the ic_stocking
        // icon and the count views are hidden with INVISIBLE, which keeps the row's layout size
        // fixed.
        if(Bill.sharedInstance().getStorageMap().get(mapKey)==null){
            Log.d("sharedInstance",""+String.valueOf(Bill.sharedInstance().getStorageMap().get(mapKey)));
            holderRef.add.setImageResource(R.mipmap.ic_stocking);
            holderRef.reduce.setVisibility(View.INVISIBLE);
            holderRef.addCounts.setVisibility(View.INVISIBLE);
            holderRef.productStoreCounts.setVisibility(View.INVISIBLE);
            //没有数量时,删除map中的数据,否则下单时，还是会读取map中的值
            Bill.sharedInstance().getStorageMap().remove(mapKey);
            Bill.sharedInstance().getProductMap().remove(mapKey);
        }else{
            holderRef.add.setImageResource(R.mipmap.ic_zengjia);
            holderRef.reduce.setVisibility(View.VISIBLE);
            holderRef.addCounts.setVisibility(View.VISIBLE);
            holderRef.productStoreCounts.setVisibility(View.VISIBLE);
            holderRef.addCounts.setText(""+String.valueOf(Bill.sharedInstance().getStorageMap().get(mapKey)));
            holderRef.productStoreCounts.setText("现库存："+Bill.sharedInstance().getStorageMap().get(mapKey)+"件");
        }

        // Listeners are set on every bind, replacing the ones left from the view's earlier
        // product, so each click works on the product and key captured in this call.
        holderRef.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderRef.add.setImageResource(R.mipmap.ic_zengjia);
                holderRef.productStoreCounts.setVisibility(View.VISIBLE);
                holderRef.reduce.setVisibility(View.VISIBLE);
                holderRef.addCounts.setVisibility(View.VISIBLE);

                // The first tap seeds the count with the original stock sv_p_storage instead of
                // adding one; later taps add 1, e.g. 5.0 becomes 6.0 and the label reads
                // "现库存：6.0件". The cast requires the stored value to be a Float.
                if(Bill.sharedInstance().getStorageMap().get(mapKey)==null){
                    Bill.sharedInstance().getStorageMap().put(mapKey, productInfo.sv_p_storage);
                    holderRef.addCounts.setText(""+productInfo.sv_p_storage);
                    holderRef.productStoreCounts.setText("现库存："+productInfo.sv_p_storage+"件");
                }else{
                    Float counts = (Float) Bill.sharedInstance().getStorageMap().get(mapKey);
                    counts = counts+1;
                    Bill.sharedInstance().getStorageMap().put(mapKey,counts);
                    holderRef.addCounts.setText("" + counts);
                    holderRef.productStoreCounts.setText("现库存："+counts+"件");
                }

                // Records the product next to its count so both maps hold the same keys.
                if(Bill.sharedInstance().getStorageMap().get(mapKey)!=null){
                    Bill.sharedInstance().getProductMap().put(mapKey, productInfo);
                }
                // addAction receives the plus view before onCalculate runs.
                listener.addAction(holderRef.add);
                listener.onCalculate();
            }
        });

        holderRef.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count through the same key as mapKey. The label is set from counts - 1
                // before the decrement, so it and the count field end up showing the same value,
                // e.g. 6.0 becomes 5.0.
                Float counts = (Float) Bill.sharedInstance().getStorageMap().get(productInfo.productcategory_id+productInfo.product_id);
                holderRef.productStoreCounts.setText("现库存："+ (counts-1) +"件");
                counts--;
                Bill.sharedInstance().getStorageMap().put(productInfo.productcategory_id+productInfo.product_id,counts);
                holderRef.addCounts.setText(""+counts);
                if(Bill.sharedInstance().getStorageMap().get(mapKey)!=null){
                    Bill.sharedInstance().getProductMap().put(mapKey, productInfo);
                }
                listener.onCalculate();
            }
        });

        // Tapping the count opens a dialog that replaces the count with a typed value instead of
        // adjusting it.
        holderRef.addCounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
                final View inflate = View.inflate(parent.getContext(), R.layout.dialog_input_counts, null);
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
                        // Empty input shows a toast and leaves the dialog open.
                        if(TextUtils.isEmpty(inputCounts.getText().toString())){
                            App.showShortToast("请输入数字");
                        }else{
                            // Parsed with Float.parseFloat, so "12" is stored as 12.0 and
                            // displayed as "12.0".
                            float counts = Float.parseFloat(inputCounts.getText().toString());
                            holderRef.addCounts.setText("" + counts);
                            Bill.sharedInstance().getStorageMap().put(mapKey, counts);
                            holderRef.productStoreCounts.setText("现库存："+counts +"件");
                            if(Bill.sharedInstance().getStorageMap().get(mapKey)!=null){
                                Bill.sharedInstance().getProductMap().put(mapKey, productInfo);
                            }
                            listener.onCalculate();
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        // Returning true for IME_ACTION_DONE consumes that action; any other action falls through
        // to default handling.
        holderRef.addCounts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        return convertView;
    }

    public void setOnCalculate(StockingActivitySecondCategoryAdapter.OnCalculateListener onCalculate){
        this.listener = onCalculate;
    }

    /**
     * Caches a row's views in its tag, so findViewById runs only when a row is inflated.
     */
    private class ViewHolder{
        private ImageView productImg;//商品图
        private TextView productName;//商品名称
        private TextView productPrice;//原库存
        private TextView productStoreCounts;//商品库存数目
        private ImageView reduce;// -
        private TextView addCounts;//商品数目
        private ImageView add; //商品新增
    }
}
