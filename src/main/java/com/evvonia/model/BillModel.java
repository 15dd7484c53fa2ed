/*
 * Declares Observable-returning calls to list, detail, submit and delete guadan records. It also
 * declares calls to fetch an order number, submit order data for settlement and send a stocking
 * request.
 */
package com.evvonia.model;

import android.support.annotation.NonNull;

import com.evvonia.api.HTTPResult;
import com.evvonia.bean.trade.GuadanInfos;
import com.evvonia.bean.trade.GuadanList;
import com.evvonia.bean.trade.ResultOrderSubmit;
import com.evvonia.bean.trade.SettleBean;

import java.util.List;

import rx.Observable;

public interface BillModel {

    /**
     * 挂单列表
     *
     * @return
     */
    Observable<List<GuadanList>> listGuadans();

    /**
     * 挂单详情
     *
     * @param id
     * @return
     */
    Observable<List<GuadanInfos>> getGuadanDetail(String id);


    /**
     * 挂单
     *
     * @param orderSubmit 要挂单的订单封装
     * @return
     */
    Observable<HTTPResult> submitGuadan(String orderSubmit, boolean printOrder, String billNumber);

    /**
     * 删除本地的挂单信息
     *
     * @param guadanId
     * @return
     */
    Observable<Boolean> deleteGuadan(@NonNull String guadanId);

    /**
     * 获取订单编号
     * @return
     */
    Observable<SettleBean> getOrderNumber();



    /**
     * 提交要结算的订单数据
     * @param orderData
     * @return
     */
    Observable<HTTPResult<ResultOrderSubmit>> submitOrder(String orderData);
    /**
     * Takes no arguments and returns an untyped HTTPResult, whereas submitOrder returns one typed
     * with ResultOrderSubmit.
     */
    Observable<HTTPResult> stockingCommodity();
}
