/*
 * Host names of the cloud services: the login host that serves sign-in and the account calls,
 * and one host each for the note, clip, history, shareplay and font services.
 */
package cn.norvavio.cloud;

public class HostConfig {
	private String host;
	private String noteHost;
	private String clipHost;
	private String historyHost;
	private String shareplayHost;
	private String fontHost;

	public HostConfig(String host, String noteHost, String clipHost, String historyHost,
			String shareplayHost, String fontHost) {
		this.host = host;
		this.noteHost = noteHost;
		this.clipHost = clipHost;
		this.historyHost = historyHost;
		this.shareplayHost = shareplayHost;
		this.fontHost = fontHost;
	}

	public String getHost() {
		return host;
	}

	public String getNoteHost() {
		return noteHost;
	}

	public String getClipHost() {
		return clipHost;
	}

	public String getHistoryHost() {
		return historyHost;
	}

	public String getShareplayHost() {
		return shareplayHost;
	}

	public String getFontHost() {
		return fontHost;
	}
}
