/*
 * Runtime exception wrapping any error value and building its message from that value according to
 * its type.
 */
package com.evvonia.api;

/**
 * 自定义的错误异常
 */

public class ApiException extends RuntimeException {
    protected Object errorObj;

    public ApiException(Object error){
        this.errorObj = error;
    }

    public Object getErrorObj() {
        return errorObj;
    }

    @Override
    public String getMessage() {
        // Message rules: null gives "no error message"; an HTTPResult gives its getData() as text,
        // or a fixed hint when that is null; an Exception gives its own message; anything else
        // gives toString().
        String errStr = "no error message";
        if (errorObj != null) {
            if (errorObj instanceof HTTPResult){
                //服务器errmsg
                HTTPResult result = (HTTPResult)errorObj;
                if (result.getData() != null){
                    errStr = result.getData().toString();
                }else {
                    errStr = "httpResult error,check in debug";
                }
            }else {
                if (errorObj instanceof Exception) {
                    errStr = ((Exception) errorObj).getMessage();
                } else {
                    errStr = errorObj.toString();
                }
            }
        }
        return errStr;
    }
}
