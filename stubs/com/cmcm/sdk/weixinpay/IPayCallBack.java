package com.cmcm.sdk.weixinpay;

/**
 * Stand-in for the pay SDK's purchase result callback.
 */
public interface IPayCallBack {
    void onPayCallBack(int status, String msg, String orderid);
}
