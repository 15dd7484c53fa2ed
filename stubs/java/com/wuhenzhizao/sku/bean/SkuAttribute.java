// Stand-in for android-sku's SkuAttribute (wuhenzhizao), written from the app's callers: one spec of
// a Sku, e.g. key "颜色" with value "红".
package com.wuhenzhizao.sku.bean;

public class SkuAttribute {
    private final String mKey;
    private final String mValue;

    public SkuAttribute(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
