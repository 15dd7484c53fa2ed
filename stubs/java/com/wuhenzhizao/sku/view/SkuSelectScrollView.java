// Stand-in for android-sku's SkuSelectScrollView (wuhenzhizao), written from the app's callers: for
// each attribute key of the skus, a title and a row of its values. Tapping a value selects it (or
// unselects it when tapped again) and tells the OnSkuListener; once every key has a value the
// matching sku is reported. A value is enabled only when some sku with it, and with the other
// chosen values, can be sold: has stock, or any sku when selling without stock is allowed.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one row per attribute key, taking keys from the first sku and matching every sku's
 * attributes by position, so all skus need the same keys in one order; values appear once, in
 * first-seen order. mSelected holds the chosen value per key, null when none. refreshStates
 * enables a value if it is selected or findSku finds a sellable sku with it plus the other
 * choices: with skus red/S stock 0 and red/M stock 3, choosing red leaves S disabled unless
 * selling without stock. A full selection that matches reports onSkuSelected after onSelect.
 */
public class SkuSelectScrollView extends ScrollView {
    private final LinearLayout mContainer;
    private OnSkuListener mListener;
    private List<Sku> mSkus = new ArrayList<>();
    private boolean mSellWithoutStock;
    private final List<String> mKeys = new ArrayList<>();
    private final List<List<TextView>> mValueViews = new ArrayList<>();
    private String[] mSelected = new String[0];

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setListener(OnSkuListener listener) {
        mListener = listener;
    }

    public void setSkuList(List<Sku> skus, boolean sellWithoutStock) {
        mSkus = skus == null ? new ArrayList<Sku>() : skus;
        mSellWithoutStock = sellWithoutStock;
        mContainer.removeAllViews();
        mKeys.clear();
        mValueViews.clear();
        if (!mSkus.isEmpty() && mSkus.get(0).getAttributes() != null) {
            for (SkuAttribute attribute : mSkus.get(0).getAttributes()) {
                mKeys.add(attribute.getKey());
            }
        }
        mSelected = new String[mKeys.size()];
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int k = 0; k < mKeys.size(); k++) {
            TextView title = new TextView(getContext());
            title.setText(mKeys.get(k));
            title.setPadding(pad, pad, pad, 0);
            mContainer.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            List<TextView> views = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Sku sku : mSkus) {
                String value = sku.getAttributes().get(k).getValue();
                if (!values.contains(value)) {
                    values.add(value);
                    TextView view = new TextView(getContext());
                    view.setText(value);
                    view.setPadding(pad * 2, pad, pad * 2, pad);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(pad, pad, 0, 0);
                    final int key = k;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onValueClick(key, ((TextView) v).getText().toString());
                        }
                    });
                    row.addView(view, lp);
                    views.add(view);
                }
            }
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.addView(row);
            mContainer.addView(scroller);
            mValueViews.add(views);
        }
        refreshStates();
    }

    private void onValueClick(int key, String value) {
        SkuAttribute attribute = new SkuAttribute(mKeys.get(key), value);
        if (value.equals(mSelected[key])) {
            mSelected[key] = null;
            refreshStates();
            if (mListener != null) {
                mListener.onUnselected(attribute);
            }
            return;
        }
        mSelected[key] = value;
        refreshStates();
        if (mListener != null) {
            mListener.onSelect(attribute);
            Sku sku = findSku(-1, null);
            boolean complete = true;
            for (String selected : mSelected) {
                complete &= selected != null;
            }
            if (complete && sku != null) {
                mListener.onSkuSelected(sku);
            }
        }
    }

    /** First sellable sku that has every chosen value, with key {@code key} taking {@code value} instead. */
    private Sku findSku(int key, String value) {
        for (Sku sku : mSkus) {
            if (!mSellWithoutStock && sku.getStockQuantity() <= 0) {
                continue;
            }
            boolean match = true;
            for (int k = 0; k < mKeys.size() && match; k++) {
                String wanted = k == key ? value : mSelected[k];
                match = wanted == null || wanted.equals(sku.getAttributes().get(k).getValue());
            }
            if (match) {
                return sku;
            }
        }
        return null;
    }

    private void refreshStates() {
        for (int k = 0; k < mValueViews.size(); k++) {
            for (TextView view : mValueViews.get(k)) {
                String value = view.getText().toString();
                boolean selected = value.equals(mSelected[k]);
                boolean enabled = selected || findSku(k, value) != null;
                view.setSelected(selected);
                view.setEnabled(enabled);
                view.setTextColor(selected ? Color.WHITE : enabled ? Color.DKGRAY : Color.LTGRAY);
                view.setBackgroundColor(selected ? Color.rgb(49, 193, 123) : Color.rgb(240, 240, 240));
            }
        }
    }
}
