package com.cmcm.sdk.weixinpay;

import android.content.Context;

/**
 * Stand-in for the pay SDK. There is no store here: the product query fails and no order is
 * ever paid.
 */
public class WechatPay {
    private static final WechatPay sInstance = new WechatPay();
    private IPayCallBack mPayCallBack = null;
    private IProductCallBack mProductCallBack = null;

    public static WechatPay getInstance() {
        return sInstance;
    }

    public void init(boolean debug, Context context, IPayCallBack payCallBack,
            IProductCallBack productCallBack) {
        mPayCallBack = payCallBack;
        mProductCallBack = productCallBack;
        mProductCallBack.onProductCallBack(501, "no store");
    }

    public void payOrderServerRepair() {
        if (mPayCallBack != null) {
            mPayCallBack.onPayCallBack(102, "no paid order", null);
        }
    }
}
