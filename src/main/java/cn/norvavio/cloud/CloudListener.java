/*
 * Callback that receives a CloudClient together with its current session id.
 */
package cn.norvavio.cloud;

public interface CloudListener {
	public void onResult(CloudClient client, String sessionId);
}
