/*
 * Logging facade whose info, error and debug methods all ignore their arguments.
 */
package cn.norvavio.util;

public class Logger {

	public static void info(String tag, String message){
	}

	public static void error(String tag, String message, Throwable ex){
	}

	public static void debug(String tag, String message){
	}
}
