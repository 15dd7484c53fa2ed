/*
 * Generic reply envelope for the API, with the payload in values and an optional list in dataList.
 * A nested processor turns an unsuccessful reply into an ApiException inside an RxJava chain.
 */
package com.evvonia.api;

import rx.functions.Action1;

public class HTTPResult<T>  {
    private String errmsg;
    private String msg;
    private Boolean success;
    private Boolean succeed;
    public Boolean succeeMsg;
    private String MsgTime;
    private T values;
    private T dataList;

    public String getErrmsg() {
        return errmsg;
    }

    public String getMsg() {
        return msg;
    }

    /** note: 非泛型的 json 数据需要重写此方法 */
    public Boolean isSuccess() {
        // succeed wins when it is set, then success, else false; e.g. succeed=false with
        // success=true gives false, and neither set gives false.
        return succeed != null ? succeed : success != null ? success : false;
    }

    /** note: 非泛型的 json 数据需要重写此方法 */
    public T getData() {
        return values;
    }

    public T getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "{" +
                "\"errmsg\":'" + errmsg + '\'' + "," +
                " \"succeed\":" + succeed + "," +
                " \"succeeMsg\":" + succeeMsg + "," +
                " \"MsgTime\":'" + MsgTime + '\'' + "," +
                " \"values\":" + values + "," +
                " \"success\":" + success + ", " +
                "\"msg\":'" + msg + '\'' + "," +
                " \"dataList\":" + dataList +
                "}";
    }

    /**
     * Throws an ApiException carrying the whole reply when isSuccess() is false, and does nothing
     * for a successful reply.
     */
    public static class HTTPResultProcessor<E> implements Action1<HTTPResult<E>> {
        @Override
        public void call(HTTPResult<E> rs) {
            if (!rs.isSuccess()) {
                throw new ApiException(rs);
            }
        }
    }

}
