/*
 * Maps each command id to an annotated public method and the object that method is called on.
 * addService fills both maps and BusinessHandler reads them for every frame. Both maps are keyed
 * by Commands.getId(), not by the enum's position.
 */
package com.belrevex.fastaccess.socketclient.common;

import com.belrevex.fataccess.socketcommon.Command;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按命令 id 登记服务对象里带 @Command 的方法
 */
public class HServices {

	private Map<Integer, Method> methods = new HashMap<Integer, Method>();
	private Map<Integer, Object> services = new HashMap<Integer, Object>();

	public void addService(Object service) {
		// getMethods also returns inherited public methods. A later method with the same command
		// id replaces the earlier entry in both maps, so each method stays paired with its own
		// service.
		for (Method method : service.getClass().getMethods()) {
			Command command = method.getAnnotation(Command.class);
			if (command != null) {
				methods.put(command.value().getId(), method);
				services.put(command.value().getId(), service);
			}
		}
	}

	/**
	 * Null when no service handles the command.
	 */
	public Method getMethod(int commondId) {
		return methods.get(commondId);
	}

	public Object getService(int commondId) {
		return services.get(commondId);
	}
}
