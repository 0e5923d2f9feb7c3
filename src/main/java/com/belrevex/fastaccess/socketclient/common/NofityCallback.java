/*
 * Single-method interface that receives a ChargeOrder object.
 */
package com.belrevex.fastaccess.socketclient.common;

import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;

/**
 * 收到服务器推送的充值订单时回调
 */
public interface NofityCallback {

	void callback(ChargeOrder order);
}
