/*
 * Logging hook whose log method ignores its message.
 */
package cn.norvavio.language.stub;

public class LogStub {

	static public void log(String aMsg) {
	}
}
