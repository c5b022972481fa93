/*
 * Login provider choices, with None meaning no provider.
 */
package cn.norvavio.clip.ui;

public enum LoginProvider {
	None,
	Google,
	Aol,
	Twitter,
	QQ,
	Sina,
	Facebook,
}
