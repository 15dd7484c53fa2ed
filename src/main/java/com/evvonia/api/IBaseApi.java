/*
 * Retrofit upload of one image as a multipart POST to system/UploadImg, with the key sent as its
 * own part; the reply's payload is a string.
 */
package com.evvonia.api;

import android.support.annotation.NonNull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface IBaseApi {

    @Multipart
    @POST("system/UploadImg")
    Observable<HTTPResult<String>> uploadImage(
            @Part("key") @NonNull RequestBody key,
            @Part MultipartBody.Part partfile);
}
