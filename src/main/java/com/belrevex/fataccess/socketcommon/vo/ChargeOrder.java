/*
 * Plain bean for a charge order with an order id, a user id and an amount.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * 推送给客户端的充值订单
 */
public class ChargeOrder {

	private String orderId;
	/**
	 * uid is a Long and may be null; amount is an int and stays 0 when never set.
	 */
	private Long uid;
	private int amount;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
