/*
 * Command ids carried in frames; HServices keys by getId, so login maps to 10, not to its position
 * 3.
 */
package com.belrevex.fataccess.socketcommon;

/**
 * 客户端与推送服务器之间的命令，id 即帧里的 commondId
 */
public enum Commands {

	test(1), test1(2), test2(3), login(10), login_success(11), error_message(12), nofity_client_charge_order(20);

	private int id;

	private Commands(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
