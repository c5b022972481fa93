/*
 * Logger with empty bodies: every level method discards its input, and isEnabled returns false.
 */
package cn.norvavio.logging;

public class LogWriter {

	public void info(String string) {
		
	}

	public void error(String message, Throwable error) {
		
	}

	public boolean isEnabled() {
		return false;
	}

	public void debug(String string) {
		
	}

	public void warn(String string, Throwable e) {
		
	}

	public void verbose(String string) {
		
	}

	public void trace(String string) {
		
	}

}
