package cn.norvavio.util;

public class Logger {

	public static void info(String tag, String irInfo){
	}

	public static void error(String tag, String irInfo, Throwable ex){
	}

	public static void debug(String tag, String irInfo){
	}
}
