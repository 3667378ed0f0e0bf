package com.cmcm.sdk.weixinpay;

/**
 * Stand-in for the pay SDK's product query callback.
 */
public interface IProductCallBack {
    void onProductCallBack(int status, String msg);
}
