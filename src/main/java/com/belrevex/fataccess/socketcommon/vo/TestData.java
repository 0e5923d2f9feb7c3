/*
 * Plain bean holding one text value, data.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * 心跳应答：服务器回送收到的心跳值
 */
public class TestData {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
