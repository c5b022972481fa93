/*
 * Callback that receives a CloudClient together with a member string as a result.
 */
package cn.norvavio.cloud;

public interface CloudListener {
	public void onResult(CloudClient client, String member);
}
