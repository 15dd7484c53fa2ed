package com.evvonia.model;

import android.support.annotation.NonNull;

import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductInfoImage;
import com.evvonia.bean.product.ProductList;
import com.evvonia.bean.product.SpecInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Product and category calls; a Boolean result reports success.
 */
public interface ProductModel {
    /**
     * 新增商品
     *
     * @param model 据model
     * @return
     */
    Observable<Boolean> addProduct(@NonNull ProductInfo model, List<ProductInfoImage> imageList);

    /**
     * 删除商品
     *
     * @param productId 商品Id
     * @return
     */
    Observable<Boolean> deleteProduct(@NonNull String productId);

    /**
     * 删除分类
     *
     * @param params id code name
     * @return
     */
    Observable<Boolean> deleteCategory(@NonNull Map<String, Object> params);

    /**
     * 根据类型id查分类
     *
     * @return
     */
    Observable<List<FirstCategory>> getCategoryById(int parentId);

    /**
     * 获取一级分类
     *
     * @return
     */
    Observable<List<FirstCategory>> getFirstCategory();

    /**
     * 商品详情
     *
     * @param productId 商品Id
     * @return
     */
    Observable<ProductInfo> getProduct(@NonNull String productId);

    /**
     * 一键商品零库存
     * @param typeList
     * @return
     */
    Observable<UserModuleConfigBean> getZeroInventorySales(String typeList);
    /**
     * 商品列表
     *
     * @param businessCategoryId 分类Id
     * @param findKey      查询字段
     * @return
     */
    Observable<ProductList> listProducts(int page, int businessCategoryId, int pageSize, String findKey);
    /**
     * 库存预警商品列表(根据barcode精确搜索)
     *
     * @param businessCategoryId 分类Id
     * @param findKey      查询字段
     * @return
     */
    Observable<ProductList> listProductswarn(int page, int businessCategoryId, int pageSize, String findKey);

    /**
     * 商品规格列表
     *
     * @param productId 商品Id
     * @return
     */
    Observable<SpecInfo> listSpecs(String productId);

    /**
     * 修改商品
     *
     * @param model 据model
     * @return
     */
    Observable<Boolean> modifyProduct(@NonNull ProductInfo model, List<ProductInfoImage> imageList);

    /**
     * 保存一级二级分类之间的关联
     *
     * @param params first_name second_id
     * @return
     */
    Observable<Boolean> saveCategory(@NonNull Map<String, Object> params);

}
