/*
 * Writes a log line to standard output with a prefix, e.g. info("x") prints "[HClient] x".
 */
package com.belrevex.fastaccess.socketclient.common;

/**
 * 推送客户端的日志
 */
public class HLog {

	public static void info(String message) {
		System.out.println("[HClient] " + message);
	}
}
