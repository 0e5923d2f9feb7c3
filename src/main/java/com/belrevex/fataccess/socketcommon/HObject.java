package com.belrevex.fataccess.socketcommon;

/**
 * 一帧消息：命令 id 和它的值
 */
public class HObject {

	private int commondId;
	/**
	 * On write, any object fastjson can serialize. On read, the value as fastjson parsed it
	 * (JSONObject, String, number...), converted later to the handler's parameter type.
	 */
	private Object value;

	public int getCommondId() {
		return commondId;
	}

	public void setCommondId(int commondId) {
		this.commondId = commondId;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
