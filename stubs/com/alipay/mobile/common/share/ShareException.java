// Stand-in for mPaaS's ShareException (outside code that can't be had): a failed share with its status code.
package com.alipay.mobile.common.share;

public class ShareException extends Exception {
    private final int statusCode;

    public ShareException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
