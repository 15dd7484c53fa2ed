package com.evvonia.model;

import android.support.annotation.NonNull;

import com.evvonia.api.HTTPResult;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.bean.user.UserList;

import java.util.List;

import retrofit2.http.Query;

import rx.Observable;

/**
 * Member operations, each returned as an Rx Observable, so nothing runs until something
 * subscribes.
 */
public interface AssociatorModel {

    /**
     * 添加会员
     *
     * @param info
     */
    Observable<HTTPResult> addAssociator(@NonNull User info);

    /**
     * 会员充值
     *
     * @param associatorId
     * @param payType
     */
    Observable<HTTPResult> associatorRecharge(@NonNull String associatorId, @NonNull String amount, @NonNull String payType, @NonNull String useCoupon, @NonNull String couponId, String couponPayName, boolean isPrint);
    /**
     * 会员充值(新)
     * @param associatorId
     * @param payType
     * @param isPrint
     * @return
     */
    Observable<User> associatorRechargeOffline(@NonNull String associatorId,@NonNull String amount,@NonNull String payType, @NonNull String useCoupon,@NonNull String couponId,boolean isPrint);
    /**
     * 会员详情
     *
     * @param associatorId
     */
    Observable<User> getAssociatorDetials(@NonNull String associatorId);

    /**
     * 新建会员列表
     *
     * @param page
     */
    Observable<List<User>> getAssociatorList(int page);

    /**
     * 会员模块过滤器
     */
    Observable<UserFilter> getFilters();

    /**
     * 会员列表
     *
     * @param page
     * @return
     */
    Observable<UserList> getMemberList(int page);

    /**
     * 获取会员的水卡表卡列表
     *
     * @param userId
     * @return
     */
    Observable<List<MeterInfo>> getMemberMeterCard(@NonNull String userId);

    /**
     * 会员充值--查询订单
     *
     * @param orderNumber
     * @return
     */
    Observable<HTTPResult> queryMemberRechargeOrder(@NonNull @Query("orderNumber") String orderNumber);

    /**
     * 新建会员搜索
     *
     * @param keyword
     * @return
     */
    Observable<List<User>> searchAssociators(@NonNull String keyword);

    /**
     * 发送短信
     *
     * @param userIds
     * @param orderNumbers
     * @param wechatPushTitle
     * @param wechatPushDesc
     * @param isSelectAll
     * @return
     */
    Observable<HTTPResult> sendSms(@NonNull String[] userIds, @NonNull String[] orderNumbers, @NonNull String wechatPushTitle, @NonNull String wechatPushDesc, int isSelectAll);

    /**
     * 修改会员信息
     *
     * @param info
     */
    Observable<Boolean> modifyAssociator(@NonNull User info);

    /**
     * 删除本地的的会员信息
     *
     * @param associatorId
     * @param password
     */
    Observable<Boolean> deleteAssociator(@NonNull String associatorId, @NonNull String password);
}
