/*
 * Plain bean pairing an int error code with a message text; code is 0 until set.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * 服务器发给客户端的错误
 */
public class ErrorMessage {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
