// Stand-in for android-sku's OnSkuListener (wuhenzhizao), written from the app's callers: what
// SkuSelectScrollView reports as the user picks spec values.
package com.wuhenzhizao.sku.view;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

public interface OnSkuListener {
    void onSelect(SkuAttribute selectAttribute);

    void onUnselected(SkuAttribute unselectedAttribute);

    void onSkuSelected(Sku sku);
}
