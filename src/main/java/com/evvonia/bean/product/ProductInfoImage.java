/*
 * Holds one product image path and its default flag, with checks on the path and a conversion to a
 * JSONObject.
 */
package com.evvonia.bean.product;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ProductInfoImage {
    public boolean isdefault;

    public boolean isCodeJosn() {
        return code != null && code.trim().startsWith("{");
    }

    public boolean isValid() {
        return code != null;
    }

    public JSONObject toJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null code is written as an empty string, so the result always has a code key.
            jsonObject.put("code", this.code == null ? "" : this.code);
            jsonObject.put("isdefault", this.isdefault);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String code; // 图片路径
}
