/*
 * Static factory that creates a CloudClient by passing its three arguments to
 * SessionClient.create.
 */
package cn.norvavio.cloud;

import cn.norvavio.http.SessionClient;

public class CloudClientFactory {
	public static CloudClient createClient(String qrc, HostConfig config,
			int version) {
		return SessionClient.create(qrc, config, version);
	}

}
