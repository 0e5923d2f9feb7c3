/*
 * Marks a method as the handler of one Commands value; runtime retention lets HServices find it by
 * reflection.
 */
package com.belrevex.fataccess.socketcommon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记处理某个命令的服务方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

	Commands value();
}
