/*
 * Builds the CloudClipService implementation: a ClipServiceClient wired to the given cloud client
 * and cache storage settings.
 */
package cn.norvavio.clip.store;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.clipsdk.CloudCacheConfig;
import cn.norvavio.clipsdk.CloudClipService;

/**
 * 
 * @see ClipServiceClient
 */
public class ClipClientFactory {
	public static CloudClipService createClient(CloudClient cloudClient, CloudCacheConfig storage) {
		return new ClipServiceClient(cloudClient, storage);
	}
}
