package com.evvonia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvonia.R;
import com.evvonia.view.StrongBottomSheetDialog;

/**
 * View helpers: a list sized to all its rows (for lists inside scroll views), and the payment
 * choice sheet.
 */
public class ViewUtil {

    public static void setListViewHeightOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Fills the sheet with the payment methods; each one calls the listener, which tells them
     * apart by view id.
     */
    public static void createSelectPaymentDialog(StrongBottomSheetDialog dialog, Context context, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_payment, null);
        int[] ids = {R.id.tv_cash_payment, R.id.tv_bank_card_payment, R.id.tv_alipay_payment, R.id.tv_wechat_payment,
                R.id.tv_scan_bar, R.id.tv_store_card, R.id.tv_not_pay};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog.setContentView(view);
    }
}
