/*
 * Hands out one shared LogWriter, whatever class is passed in.
 */
package cn.norvavio.logging;

public class LoggerFactory {

	static LogWriter defaultLogger = new LogWriter();
	
	public static LogWriter getLogger(Class<?> clazz) {
		return defaultLogger;
	}

}
