/*
 * Builds image URLs, creates cache files and compresses and uploads images through RxJava.
 * compressWithUploadImage chains the other methods. compressImage2JPEG writes a scaled JPEG under
 * DCIM/cache on the io scheduler, and its path is zipped with the cached login. uploadImage then
 * sends the file as multipart with the access token, and the server's data string is delivered on
 * the main thread. Upload and missing-file failures reach subscribers as ApiException errors.
 */
package com.evvonia.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IBaseApi;
import com.evvonia.bean.business.BusinessLogin;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FileUtil {
    public static String getImage2Url(String url) {
        // url is appended directly, so it needs its own leading '/'. With the server's address
        // set (ApiManager), the images come from that server too.
        String server = System.getProperty(ApiManager.BASE_URL_PROPERTY);
        // Drops the last character of the configured address before appending url. Without the
        // property, a fixed host is used.
        return (server != null ? server.substring(0, server.length() - 1) : "http://res.shop.example") + url;
    }

    /**
     * 获得缓存目录：
     * 获取app内部存储(内存)
     * /data/data/包名/cache
     * <p>
     * 获取app外部存储(sd卡)
     * /storage/emulated/0/Android/data/包名/cache
     */
    public static final void dir() {
        try {
            // 获取app内部存储(内存)
            String dir = App.get().getCacheDir().getAbsolutePath();
            File file = new File(dir);
            Log.i("cache", file.getAbsolutePath());
            // 获取app外部存储(sd卡)
            dir = App.get().getExternalCacheDir().getAbsolutePath();
            File file1 = new File(dir);
            Log.i("cache", file1.getAbsolutePath());
            file.mkdirs();
            file1.mkdirs();
            File file2 = new File(file, "name.jpg");
            file2.createNewFile();
            File file3 = new File(file1, "name.jpg");
            file3.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片，并且上传到线上接口
     *
     * @param bmpFile 文件
     * @param quality 压缩质量
     * @param maxSize 解码时的最大尺寸
     * @return
     */
    public static final Observable<String> compressWithUploadImage(@NonNull final String bmpFile, int quality, int maxSize) {
        // The toast appears when this method is called, not when the Observable is subscribed.
        App.showLongToast("图片正在上传");
        // zipWith waits for one value from each source and pairs them as {token, path}. flatMap
        // then uploads with the token as businessKey.
        return compressImage2JPEG(bmpFile, quality, maxSize).zipWith(Credential.sharedInstance().cachedLogin(), new Func2<String, BusinessLogin, String[]>() {
            @Override
            public String[] call(String s, BusinessLogin businessLogin) {
                return new String[]{businessLogin.access_token, s};
            }
        }).flatMap(new Func1<String[], Observable<String>>() {
            @Override
            public Observable<String> call(String[] strings) {
                return uploadImage(strings[0], strings[1]);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 会缓存到外部存储DCIM下的cache目录
     *
     * @param bmpFile 需要压缩的图片
     * @param quality 压缩质量
     * @param maxSize 解码时的最大尺寸
     * @return 压缩后的图片路径
     */
    public static final Observable<String> compressImage2JPEG(@NonNull final String bmpFile, final int quality, final int maxSize) {
        return Observable.just(bmpFile).subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String outPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                Log.i("compress", "outPath" + outPath);
                // The name keeps its leading '/' and loses its extension, so a/b/photo.png gives
                // "/photo" appended to DCIM/cache. The path GalleryAndPhotoUtils returns replaces
                // it. A path without '/' skips compression and returns "", which uploadImage
                // reports as a missing file.
                int beginIndex = (bmpFile.lastIndexOf('/'));
                int endIndex = bmpFile.lastIndexOf('.');
                String fileName, outFile = "";
                if (beginIndex != -1) {
                    if (endIndex == -1) {
                        fileName = bmpFile.substring(beginIndex);
                    } else
                        fileName = bmpFile.substring(beginIndex, endIndex);

                    outPath = outPath + "/cache/";
                    {
                        File file = new File(outPath);
                        file.mkdirs();
                    }
                    outFile = outPath + fileName;
                    Log.i("compress", "outFile" + outFile);
                    Bitmap bmp = GalleryAndPhotoUtils.decodeBitmapInScale(bmpFile, maxSize);
                    outFile = GalleryAndPhotoUtils.compressImage2JPEG(bmp, quality, outFile, true);
                }
                return outFile;
            }
        });
    }

    /**
     * 上传图片到线上接口
     *
     * @param businessKey
     * @param bmpFile
     * @return
     */
    @NonNull
    public static final Observable<String> uploadImage(@NonNull String businessKey, @Nullable String bmpFile) {
        if (bmpFile != null) {
            final File file = new File(bmpFile);
            if (file.exists()) {
                ApiManager apiMgr = ApiManager.sharedInstance();
                IBaseApi baseApi = apiMgr.createService(IBaseApi.class);

                // create RequestBody instance from file
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

                RequestBody keyBody = RequestBody.create(MediaType.parse("multipart/form-data"), businessKey);
                // Runs on the io scheduler. An unsuccessful HTTPResult is thrown as ApiException
                // inside map, which RxJava turns into onError; otherwise the data string is
                // emitted.
                return baseApi.uploadImage(keyBody, body).subscribeOn(Schedulers.io()).map(new Func1<HTTPResult<String>, String>() {
                    @Override
                    public String call(HTTPResult<String> result) {
                        if (!result.isSuccess()) {
                            throw new ApiException(result);
                        }
                        return result.getData();
                    }
                });
            }
        }
        // For a null or missing file, the message is emitted and at once thrown from doOnNext as
        // an ApiException, so subscribers get onError, not onNext.
        return Observable.just("文件不存在").doOnNext(new Action1<String>() {
            @Override
            public void call(String errorMsg) {
                throw new ApiException(errorMsg);
            }
        });
    }

}
