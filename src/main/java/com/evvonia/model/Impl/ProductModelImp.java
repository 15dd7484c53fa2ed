/*
 * Wraps the product and business HTTP services into RxJava observables for the rest of the app.
 * Most methods follow one chain: take the login emitted by Credential's cachedLogin, call an
 * endpoint with its access token, run the HTTPResult through HTTPResultProcessor, unwrap the
 * payload or turn a missing one into an ApiException, and pass the finished chain through
 * ApiManager.threadHandle before returning it. addProduct and modifyProduct build a request map
 * first. Their valid images are folded into a JSON array string on the product, the product
 * becomes a parameter map, and that map is zipped with the login before it is posted. The two
 * service proxies are the only fields and are shared by every call on an instance.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IBusinessApi;
import com.evvonia.api.IProductApi;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductInfoImage;
import com.evvonia.bean.product.ProductList;
import com.evvonia.bean.product.SpecInfo;
import com.evvonia.model.ProductModel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Each public method assembles a new observable per call, so no chain state carries over between
 * calls; only the two proxies below are reused.
 */
public class ProductModelImp implements ProductModel {
    /**
     * Product-side service proxy, created once per instance from the shared ApiManager; every
     * method except getZeroInventorySales sends its request through it.
     */
    private IProductApi api = ApiManager.sharedInstance().createService(IProductApi.class);
    /**
     * Business-side service proxy, used only by getZeroInventorySales to fetch a user module
     * config.
     */
    private IBusinessApi api2 = ApiManager.sharedInstance().createService(IBusinessApi.class);

    @Override
    public Observable<List<FirstCategory>> getFirstCategory() {
        // The access token from the cached login is the only request argument, so this emits the
        // top-level category list for whichever login cachedLogin supplies.
        Observable<List<FirstCategory>> observable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<FirstCategory>>>>() {
                            @Override
                            public Observable<HTTPResult<List<FirstCategory>>> call(BusinessLogin accessTokenBean) {
                                return api.getFirstCategory(accessTokenBean.access_token);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<List<FirstCategory>>())
                        .map(new Func1<HTTPResult<List<FirstCategory>>, List<FirstCategory>>() {
                            @Override
                            public List<FirstCategory> call(HTTPResult<List<FirstCategory>> productCategoryHTTPResult) {
                                // A result with no data becomes an ApiException that carries the
                                // whole result, so subscribers get an error instead of a null
                                // list; an empty list is still data and passes through as a value.
                                if (productCategoryHTTPResult.getData() == null) {
                                    throw new ApiException(productCategoryHTTPResult);
                                }
                                return productCategoryHTTPResult.getData();
                            }
                        });
        // threadHandle is applied to the complete chain, so whatever it adds covers the login
        // lookup, the request and the unwrapping steps alike.
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<UserModuleConfigBean> getZeroInventorySales(final String code) {
        // This log runs when the method is called and the chain is assembled, while the log inside
        // flatMap runs later, once for each login emission.
        Log.e("去获取规格","进入获取规格");
        Observable<UserModuleConfigBean> specListObservable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<UserModuleConfigBean>>>() {
                            @Override
                            public Observable<HTTPResult<UserModuleConfigBean>> call(BusinessLogin businessLogin) {
                                Log.e("去获取规格",code);
                                // The token goes first and the code second in this
                                // business-service request.
                                return api2.getUserModuleConfigDetail(businessLogin.access_token, code);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<UserModuleConfigBean>())
                        .map(new Func1<HTTPResult<UserModuleConfigBean>, UserModuleConfigBean>() {
                            @Override
                            public UserModuleConfigBean call(HTTPResult<UserModuleConfigBean> productListHTTPResult) {
                                // A missing payload is turned into an ApiException before anything
                                // reads it.
                                if (productListHTTPResult.getData() == null) {
                                    throw new ApiException(productListHTTPResult);
                                }
                                // Logging comes after the null check, so toString is only ever
                                // called on a present payload.
                                Log.e("去获取规格",productListHTTPResult.getData().toString());
                                return productListHTTPResult.getData();
                            }
                        })
                        .doOnNext(new Action1<UserModuleConfigBean>() {
                            @Override
                            public void call(UserModuleConfigBean specInfo) {

                            }
                        });
        return ApiManager.sharedInstance().threadHandle(specListObservable);
    }

    @Override
    public Observable<SpecInfo> listSpecs(final String productID) {
        Log.e("去获取规格","进入获取规格");
        Observable<SpecInfo> specListObservable =
            Credential.sharedInstance().cachedLogin()
                    .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SpecInfo>>>() {
                        @Override
                        public Observable<HTTPResult<SpecInfo>> call(BusinessLogin businessLogin) {
                            // The id is logged inside flatMap, so it appears only when a login
                            // actually arrives and the request is about to be made.
                            Log.e("去获取规格",productID);
                            // Token first, product id second, as the endpoint expects.
                            return api.listSpecs(businessLogin.access_token,productID);
                        }
                    })
                    .doOnNext(new HTTPResult.HTTPResultProcessor<SpecInfo>())
                    .map(new Func1<HTTPResult<SpecInfo>, SpecInfo>() {
                        @Override
                        public SpecInfo call(HTTPResult<SpecInfo> productListHTTPResult) {
                            // No spec data means an ApiException carrying the result, not a null
                            // value downstream.
                            if (productListHTTPResult.getData() == null) {
                                throw new ApiException(productListHTTPResult);
                            }
                            Log.e("去获取规格",productListHTTPResult.getData().toString());
                            return productListHTTPResult.getData();
                        }
                    })
                    .doOnNext(new Action1<SpecInfo>() {
                        @Override
                        public void call(SpecInfo specInfo) {

                        }
                    });
        return ApiManager.sharedInstance().threadHandle(specListObservable);
    }

    @Override
    public Observable<ProductList> listProducts(final int page, final int pageSize, final int productcategory_id, final String searchKey) {
        Observable<ProductList> productListObservable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<ProductList>>>() {
                            @Override
                            public Observable<HTTPResult<ProductList>> call(BusinessLogin businessLogin) {
                                // The token sits third in this argument list, between the paging
                                // values and the filters, unlike most calls in this class where it
                                // comes first; the trailing true is sent on every call.
                                return api.listProducts(page, pageSize, businessLogin.access_token,productcategory_id,searchKey,true);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<ProductList>())
                        .map(new Func1<HTTPResult<ProductList>, ProductList>() {
                            @Override
                            public ProductList call(HTTPResult<ProductList> productListHTTPResult) {
                                // An absent page object is reported as an ApiException holding the
                                // result.
                                if (productListHTTPResult.getData() == null) {
                                    throw new ApiException(productListHTTPResult);
                                }

                                return productListHTTPResult.getData();
                            }
                        })
                        .doOnNext(new Action1<ProductList>() {
                            // This step runs after unwrapping and before any subscriber sees the
                            // page, so every ProductInfo already has its default logo parsed when
                            // it arrives.
                            @Override
                            public void call(ProductList productList) {
                                // A page whose list is null is passed on untouched instead of
                                // failing, so subscribers must still allow for a null list.
                                if (productList.list != null) {
                                    for (ProductInfo productInfo : productList.list) {
                                        //解析，得到商品图片信息
                                        productInfo.parseDefaultProductLogo();
                                    }
                                }
                            }
                        });
        return ApiManager.sharedInstance().threadHandle(productListObservable);
    }

    @Override
    public Observable<ProductList> listProductswarn(final int page, final int pageSize, final int productcategory_id, final String searchKey) {
        Observable<ProductList> productListObservable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<ProductList>>>() {
                            @Override
                            public Observable<HTTPResult<ProductList>> call(BusinessLogin businessLogin) {
                                // Argument order matches listProducts: paging values, token,
                                // category id, search text, then the fixed true.
                                return api.listProductswarn(page, pageSize, businessLogin.access_token,productcategory_id,searchKey,true);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<ProductList>())
                        .map(new Func1<HTTPResult<ProductList>, ProductList>() {
                            @Override
                            public ProductList call(HTTPResult<ProductList> productListHTTPResult) {
                                if (productListHTTPResult.getData() == null) {
                                    throw new ApiException(productListHTTPResult);
                                }

                                return productListHTTPResult.getData();
                            }
                        })
                        .doOnNext(new Action1<ProductList>() {
                            @Override
                            public void call(ProductList productList) {
                                // The null guard mirrors listProducts, so a page without a list
                                // still reaches the subscriber.
                                if (productList.list != null) {
                                    for (ProductInfo productInfo : productList.list) {
                                        //解析，得到商品图片信息
                                        productInfo.parseDefaultProductLogo();
                                    }
                                }
                            }
                        });
        return ApiManager.sharedInstance().threadHandle(productListObservable);
    }

    @Override
    public Observable<List<FirstCategory>> getCategoryById(final int superId) {
        Observable<List<FirstCategory>> categoryObservable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<FirstCategory>>>>() {
                            @Override
                            public Observable<HTTPResult<List<FirstCategory>>> call(BusinessLogin businessLogin) {
                                return api.getCategoryById(businessLogin.access_token,superId);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<List<FirstCategory>>())
                        .map(new Func1<HTTPResult<List<FirstCategory>>, List<FirstCategory>>() {
                            @Override
                            public List<FirstCategory> call(HTTPResult<List<FirstCategory>> listHTTPResult) {
                                return listHTTPResult.getData();
                            }
                        });
        return  ApiManager.sharedInstance().threadHandle(categoryObservable);
    }

    @Override
    public Observable<Boolean> addProduct(@NonNull ProductInfo product, @NonNull List<ProductInfoImage> images) {
        //为商品添加图片
        Observable<JSONArray> arrObjservable = Observable.from(images)
                .filter(new Func1<ProductInfoImage, Boolean>() {
                    @Override
                    public Boolean call(ProductInfoImage productInfoImage) {
                        return productInfoImage != null && productInfoImage.isValid();
                    }
                })
                .map(new Func1<ProductInfoImage, JSONObject>() {
                    @Override
                    public JSONObject call(ProductInfoImage productInfoImage) {
                        return productInfoImage.toJsonObject();
                    }
                })
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject jsonObject) {
                        return jsonObject != null;
                    }
                })
                .reduce(new JSONArray(), new Func2<JSONArray, JSONObject, JSONArray>() {
                    @Override
                    public JSONArray call(JSONArray jsonArray, JSONObject jsonObject) {
                        // JSONArray.put appends and returns the same array, so the accumulator
                        // grows in place; with three valid images it ends holding three objects.
                        return jsonArray.put(jsonObject);
                    }
                });
        Observable<Boolean> observable =
                Observable.just(product)
                        .zipWith(arrObjservable, new Func2<ProductInfo, JSONArray, ProductInfo>() {
                            @Override
                            public ProductInfo call(ProductInfo productInfo, JSONArray jsonArray) {
                                // The array is stored as a JSON string, so the images travel as
                                // text inside the product's fields.
                                productInfo.sv_p_images = jsonArray.toString();
                                return productInfo;
                            }
                        })
                        .map(new Func1<ProductInfo, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(ProductInfo productInfo) {
                                //body
                                return ApiParamsManager.createAddProductParams(productInfo, true);
                            }
                        })
                        .zipWith(Credential.sharedInstance().cachedLogin(), new Func2<Map<String, Object>, BusinessLogin, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(Map<String, Object> stringObjectMap, BusinessLogin businessLogin) {
                                //head+body
                                return ApiParamsManager.wrapBusinessKeyParams(stringObjectMap, businessLogin.access_token);
                            }
                        })
                        .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<Object>>>() {
                            @Override
                            public Observable<HTTPResult<Object>> call(Map<String, Object> stringObjectMap) {
                                // The "key" entry is read back out of the wrapped map and sent as
                                // its own argument alongside the map; a map without that entry
                                // makes toString throw NullPointerException, which ends the chain
                                // with an error.
                                return api.addProduct(stringObjectMap.get("key").toString(), stringObjectMap);
                            }
                        })
                        .map(new Func1<HTTPResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(HTTPResult<Object> objectHTTPResult) {
                                if (objectHTTPResult == null) {
                                    throw new ApiException(objectHTTPResult);
                                }

                                // The Boolean is isSuccess, so a reply that the server marks as
                                // failed arrives as false rather than as an error.
                                return objectHTTPResult.isSuccess();
                            }
                        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> modifyProduct(@NonNull final ProductInfo product, List<ProductInfoImage> images) {
        // Runs at call time, before any image processing, so the log shows the product as passed
        // in, before sv_p_images is replaced.
        Log.e("修改的商品信息",product.toString());
        // The same filtering and seeded reduce as addProduct; an image list with no valid entries
        // still yields [] and lets the update proceed.
        Observable<JSONArray> arrObjservable = Observable.from(images)
                .filter(new Func1<ProductInfoImage, Boolean>() {
                    @Override
                    public Boolean call(ProductInfoImage productInfoImage) {
                        return productInfoImage != null && productInfoImage.isValid();
                    }
                })
                .map(new Func1<ProductInfoImage, JSONObject>() {
                    @Override
                    public JSONObject call(ProductInfoImage productInfoImage) {
                        return productInfoImage.toJsonObject();
                    }
                })
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject jsonObject) {
                        return jsonObject != null;
                    }
                })
                .reduce(new JSONArray(), new Func2<JSONArray, JSONObject, JSONArray>() {
                    @Override
                    public JSONArray call(JSONArray jsonArray, JSONObject jsonObject) {
                        return jsonArray.put(jsonObject);
                    }
                });

        Observable<Boolean> observable =
                Observable.just(product)
                        .zipWith(arrObjservable, new Func2<ProductInfo, JSONArray, ProductInfo>() {
                            @Override
                            public ProductInfo call(ProductInfo productInfo, JSONArray jsonArray) {
                                // As in addProduct, the caller's product object is mutated here.
                                productInfo.sv_p_images = jsonArray.toString();
                                return productInfo;
                            }
                        })
                        .map(new Func1<ProductInfo, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(ProductInfo productInfo) {
                                //body
                                Map<String, Object> params = ApiParamsManager.createAddProductParams(productInfo, false);
                                // product_id is read from the same object that now holds the new
                                // images, so the id and the images go in the same request.
                                return ApiParamsManager.createModifyProductParamas(params, productInfo.product_id);
                            }
                        })
                        .zipWith(Credential.sharedInstance().cachedLogin(), new Func2<Map<String, Object>, BusinessLogin, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(Map<String, Object> stringObjectMap, BusinessLogin businessLogin) {
                                //head+body
                                return ApiParamsManager.wrapBusinessKeyParams(stringObjectMap, businessLogin.access_token);
                            }
                        })
                        .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<String>>>() {
                            @Override
                            public Observable<HTTPResult<String>> call(Map<String, Object> stringObjectMap) {
                                // As with addProduct, the "key" entry is pulled from the wrapped
                                // map and passed separately to the endpoint.
                                return api.modifyProduct(stringObjectMap.get("key").toString(), stringObjectMap);
                            }
                        })
                        .map(new Func1<HTTPResult<String>, Boolean>() {
                            @Override
                            public Boolean call(HTTPResult<String> objectHTTPResult) {
                                if (objectHTTPResult == null) {
                                    throw new ApiException(objectHTTPResult);
                                }

                                // Only the success flag is kept; any String payload in the reply
                                // is not passed on.
                                return objectHTTPResult.isSuccess();
                            }
                        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> saveCategory(@NonNull final Map<String, Object> params) {
        Observable<Boolean> observable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<Object>>>() {
                            @Override
                            public Observable<HTTPResult<Object>> call(BusinessLogin businessLogin) {
                                return api.saveCategory(businessLogin.access_token, params);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<Object>())
                        .map(new Func1<HTTPResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(HTTPResult<Object> objectHTTPResult) {
                                // A reply marked unsuccessful is emitted as false rather than
                                // raised as an error.
                                return objectHTTPResult.isSuccess();
                            }
                        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> deleteCategory(@NonNull final Map<String, Object> params) {
        Observable<Boolean> observable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<Object>>>() {
                            @Override
                            public Observable<HTTPResult<Object>> call(BusinessLogin businessLogin) {
                                return api.deleteCategory(businessLogin.access_token, params);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<Object>())
                        .map(new Func1<HTTPResult<Object>, Boolean>() {
                            @Override
                            public Boolean call(HTTPResult<Object> objectHTTPResult) {
                                return objectHTTPResult.isSuccess();
                            }
                        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> deleteProduct(@NonNull final String ids) {
        Observable<Boolean> observable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                            @Override
                            public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                                return api.deleteProduct(businessLogin.access_token, ids);
                            }
                        })
                        .map(new Func1<HTTPResult, Boolean>() {
                            @Override
                            public Boolean call(HTTPResult objectHTTPResult) {
                                return objectHTTPResult.isSuccess();
                            }
                        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<ProductInfo> getProduct(@NonNull final String productId) {
        Observable<ProductInfo> observable =
                Credential.sharedInstance().cachedLogin()
                        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<ProductInfo>>>() {
                            @Override
                            public Observable<HTTPResult<ProductInfo>> call(BusinessLogin businessLogin) {
                                return api.getProduct(productId, businessLogin.access_token);
                            }
                        })
                        .doOnNext(new HTTPResult.HTTPResultProcessor<ProductInfo>())
                        .map(new Func1<HTTPResult<ProductInfo>, ProductInfo>() {
                            @Override
                            public ProductInfo call(HTTPResult<ProductInfo> productInfoHTTPResult) {
                                if (productInfoHTTPResult.getData() == null) {
                                    throw new ApiException(productInfoHTTPResult);
                                }

                                return productInfoHTTPResult.getData();
                            }
                        });

        // The returned chain yields at most one ProductInfo, unwrapped from the result's data.
        return ApiManager.sharedInstance().threadHandle(observable);
    }
}
