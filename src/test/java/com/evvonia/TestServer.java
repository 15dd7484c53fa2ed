package com.evvonia;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvonia.api.ApiManager;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductInfoImage;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.model.Impl.ProductModelImp;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import shopserver.ShopServer;

/**
 * The replacement server, started once for the test run, with the app pointed at it; and the
 * waiting that the app's asynchronous calls need.
 */
public final class TestServer {
    private static ShopServer sServer;

    public static synchronized ShopServer start() throws IOException {
        if (sServer == null) {
            sServer = ShopServer.start(0);
        }
        System.setProperty(ApiManager.BASE_URL_PROPERTY, sServer.baseUrl());
        return sServer;
    }

    /** Registers the shop through the app's own calls, with the code the server sent by SMS. */
    public static void register(String mobile, String password) throws Exception {
        BusinessModelImp model = new BusinessModelImp();
        await(model.sendVerifyCode(mobile));
        List<String> sms = start().sentSms(mobile);
        String code = sms.get(sms.size() - 1).replaceAll("\\D", "");
        await(model.checkOutVerifyCode(mobile, code));
        await(model.register(mobile, "店主", "测试店铺", password));
    }

    /**
     * Registers the shop and logs the app's session in to it, with no cart left over from an
     * earlier test (a new run of the app starts with none).
     */
    public static void login(String mobile, String password) throws Exception {
        Bill.destroydInstance();
        register(mobile, password);
        await(Credential.sharedInstance().tryLogin(mobile, password));
    }

    /**
     * Adds products (3 yuan each, the given stock, barcode from the name) to the shop's first
     * category through the app's own model, and returns that category.
     */
    public static FirstCategory addProducts(float storage, String... names) {
        ProductModelImp model = new ProductModelImp();
        FirstCategory category = await(model.getFirstCategory()).get(0);
        for (String name : names) {
            ProductInfo info = new ProductInfo();
            info.sv_p_name = name;
            info.sv_p_barcode = "69" + Math.abs(name.hashCode());
            info.sv_p_unit = "个";
            info.sv_p_unitprice = 3;
            info.sv_p_originalprice = 3f;
            info.sv_p_isonlypoint = false;
            info.producttype_id = category.producttype_id;
            info.sv_p_storage = storage;
            info.productcategory_id = category.productcategory_id;
            await(model.addProduct(info, new ArrayList<ProductInfoImage>()));
        }
        return category;
    }

    /** Runs the main looper until the observable has answered, and returns its value. */
    public static <T> T await(Observable<T> observable) {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }

            @Override
            public void onNext(T t) {
                value.set(t);
            }
        });
        pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get();
            }
        });
        assertNull(error.get());
        return value.get();
    }

    /** Waits out the app's guard against a second tap within a second (NoDoubleClickUtils). */
    public static void pastDoubleClickGuard() {
        pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void pumpUntil(Callable<Boolean> condition) {
        pumpUntil(condition, 10000);
    }

    /** Runs the main looper, its clock following the real one, until the condition holds. */
    public static void pumpUntil(Callable<Boolean> condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        try {
            while (!condition.call() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
