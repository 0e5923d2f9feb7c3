/* Stand-in for the GP SDK's GPSDKGamePayment (com.flamingo.sdk.access): one purchase request. */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public Activity mCurrentActivity;
    public String mItemName;
    public String mPaymentDes;
    public String mItemId;
    public int mItemCount;
    /** Prices in yuan, e.g. 1.0 is one yuan. */
    public float mItemOrigPrice;
    public float mItemPrice;
    public String mReserved;
    public String mSerialNumber;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
}
