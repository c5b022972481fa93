/*
 * A Lifecycle component that exposes the CloudClient it works through.
 */
package cn.norvavio.cloud;

import cn.norvavio.lifecycle.Lifecycle;

public interface CloudProvider extends Lifecycle {
	CloudClient getClient();
}
