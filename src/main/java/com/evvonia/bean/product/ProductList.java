/*
 * Holds one batch of products together with a total count.
 */
package com.evvonia.bean.product;

import java.util.List;

public class ProductList {
    public List<ProductInfo> list;
    public int total;
}
