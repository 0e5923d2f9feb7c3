package com.ralrevia.luaext;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event bus between the game's scripts and Java. Handlers are registered by event name and
 * run at once, on the caller's thread, when the event is triggered. Parameters travel in call
 * tokens, each a row of slots; one value register moves values in and out of the slots. While a
 * handler runs, token 0 holds the parameters of the event being handled and token 1 is where it
 * leaves its answer; after TrigEvent returns, token 1 holds the answer for the caller.
 */
public class EventPlugin {
	public static Activity mainActivity;

	private static final Map<String, Map<Integer, Runnable>> handlers = new HashMap<String, Map<Integer, Runnable>>();
	private static final Map<Integer, Object[]> tokens = new HashMap<Integer, Object[]>();
	private static int nextHandle = 1;
	private static int nextToken = 2;
	private static Object value;
	private static boolean loaded;

	/**
	 * Loads the plug-ins once: DistributePlugin registers the SDK_* handlers, and the share
	 * plug-in with it.
	 */
	public static synchronized void Load() {
		if (loaded) {
			return;
		}
		loaded = true;
		DistributePlugin.Load();
		DistributePlugin.Init();
	}

	/**
	 * Returns the handle that UnregHandler takes; never 0.
	 */
	public static synchronized int RegHandler(String name, Runnable handler) {
		Map<Integer, Runnable> named = handlers.get(name);
		if (named == null) {
			named = new LinkedHashMap<Integer, Runnable>();
			handlers.put(name, named);
		}
		int handle = nextHandle++;
		named.put(handle, handler);
		return handle;
	}

	public static synchronized void UnregHandler(String name, int handle) {
		Map<Integer, Runnable> named = handlers.get(name);
		if (named != null) {
			named.remove(handle);
		}
	}

	/**
	 * Runs every handler of the event with the token's parameters in token 0 and a fresh answer
	 * in token 1. Token 0 is given back to the outer event afterwards, and the token is spent.
	 */
	public static synchronized void TrigEvent(String name, int token) {
		Object[] outerParams = tokens.get(0);
		Object[] params = tokens.get(token);
		tokens.put(0, params == null ? new Object[0] : params);
		tokens.put(1, new Object[0]);
		Map<Integer, Runnable> named = handlers.get(name);
		List<Runnable> toRun = named == null ? new ArrayList<Runnable>() : new ArrayList<Runnable>(named.values());
		try {
			for (Runnable handler : toRun) {
				handler.run();
			}
		} finally {
			tokens.put(0, outerParams);
			if (token > 1) {
				tokens.remove(token);
			}
		}
	}

	public static synchronized int NewCallToken() {
		int token = nextToken++;
		tokens.put(token, new Object[0]);
		return token;
	}

	public static synchronized void SetParamCount(int token, int count) {
		tokens.put(token, new Object[count]);
	}

	public static synchronized void SetParam(int token, int index) {
		tokens.get(token)[index] = value;
	}

	/**
	 * A slot that does not exist loads null.
	 */
	public static synchronized void GetParam(int token, int index) {
		Object[] slots = tokens.get(token);
		value = slots != null && index < slots.length ? slots[index] : null;
	}

	public static synchronized void SetValBool(boolean b) {
		value = b;
	}

	public static synchronized void SetValStr(String s) {
		value = s;
	}

	public static synchronized void SetValNum(double d) {
		value = d;
	}

	/**
	 * A whole number reads in its plain form: 12, not 12.0.
	 */
	public static synchronized String GetValStr() {
		if (value instanceof Double) {
			double d = (Double) value;
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * A string reads as the number it spells, a boolean as 1 or 0.
	 */
	public static synchronized double GetValNum() {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return Double.parseDouble(String.valueOf(value));
	}

	public static synchronized boolean GetValBool() {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		return Boolean.parseBoolean(String.valueOf(value));
	}
}
