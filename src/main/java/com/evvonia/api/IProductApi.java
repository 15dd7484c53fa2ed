package com.evvonia.api;

import android.support.annotation.NonNull;

import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductList;
import com.evvonia.bean.product.SpecInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description: 商品接口
 */
public interface IProductApi {

    /**
     * 2.1获取商品列表
     *
     * @param pageIndex 页码
     * @param pageSize  每页数据数量
     * @param key       店铺key
     * @param category  分类ID
     * @param info      商品名或条形码
     * @return 包含所有分页信息的商品列表
     */
    @GET("product")
    Observable<HTTPResult<ProductList>> listProducts(@Query("pageIndex") int pageIndex,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("key") @NonNull String key,
                                                     @Query("category") int category,
                                                     @Query("name") @NonNull String info,
                                                     @Query("read_morespec") @NonNull boolean detail);

    /**
     * 2.1获取库存预警商品列表
     *
     * @param pageIndex 页码
     * @param pageSize  每页数据数量
     * @param key       店铺key
     * @param category  分类ID
     * @param info      商品名或条形码
     * @return 包含所有分页信息的商品列表
     */
    @GET("product")
    Observable<HTTPResult<ProductList>> listProductswarn(@Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("key") @NonNull String key,
                                                         @Query("category") int category,
                                                         @Query("name") @NonNull String info,
                                                         @Query("InventoryWarning") @NonNull boolean detail);

    /**
     * 2.1获取商品详情
     *
     * @param pid 商品ID
     * @param key 店铺key
     * @return 商品详情
     */
    @GET("product/{id}")
    Observable<HTTPResult<ProductInfo>> getProduct(@Path("id") String pid, @Query("key") @NonNull String key);

    /**
     * 2.1获取规格型号列表
     *
     * @param pid 商品ID
     * @param key 店铺key
     * @return 规格列表
     */
    @GET("product/GetMorespecSubProductList")
    Observable<HTTPResult<SpecInfo>> listSpecs(@Query("key") @NonNull String key, @Query("id") @NonNull String pid);

    /**
     * 2.1获取商品一级分类列表
     *
     * @param key 店铺key
     * @return 一级分类列表
     */
    @GET("product/GetFirstCategory")
    Observable<HTTPResult<List<FirstCategory>>> getFirstCategory(@Query("key") @NonNull String key);

    /**
     * 获取一级分类下的子分类
     *
     * @param key 店铺key
     * @param cid 一级分类ID
     * @return 子分类列表
     */
    @GET("product/GetCategoryById")
    Observable<HTTPResult<List<FirstCategory>>> getCategoryById(@Query("key") @NonNull String key, @Query("cid") int cid);

    @GET("product/GetProductCategoryList")
    Observable<HTTPResult<FirstCategory>> getSecondCategory(@Query("key") @NonNull String key);

    /**
     * 新增分类
     *
     * @param key java.lang.String	必须参数	登录店铺KEY
     * @return
     */
    @POST("product/SaveCategory")
    Observable<HTTPResult<Object>> saveCategory(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> params);

    /**
     * 删除分类
     *
     * @param key  java.lang.String	必须参数	登录店铺KEY
     * @param body 删除的分类
     * @return
     */
    @POST("product/DelCategory")
    Observable<HTTPResult<Object>> deleteCategory(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> body);

    /**
     * 验证条码是否存在
     *
     * @param key     APP KEY
     * @param barcode 条形码
     * @return
     */
    @GET("product/IsBarcodeExist")
    Observable<List<HTTPResult<String>>> isBarcodeExist(@Query("key") @NonNull String key, @Query("barcode") String barcode);

    /**
     * 添加商品
     *
     * @param key
     * @param productInfo
     * @return
     */
    @POST("product")
    Observable<HTTPResult<Object>> addProduct(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> productInfo);


    /**
     * 修改商品
     *
     * @param key    java.lang.String	必须参数	登录店铺KEY
     * @param params 必须参数
     * @return
     */
    @PUT("Product/{key}")
    Observable<HTTPResult<String>> modifyProduct(@Path("key") String key, @Body @NonNull Map<String, Object> params);


    /**
     * 删除商品
     *
     * @param key java.lang.String	必须参数	登录店铺KEY
     * @param ids 必须参数  商品ID列表，多个以逗号分隔
     * @return
     */
    @DELETE("/product")
    Observable<HTTPResult> deleteProduct(@Query("key") @NonNull String key, @Query("ids") @NonNull String ids);

}
