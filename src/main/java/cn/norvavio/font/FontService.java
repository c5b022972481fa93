/*
 * Marker interface typing the font provider as a CloudProvider, with no extra methods.
 */
package cn.norvavio.font;

import cn.norvavio.cloud.CloudProvider;

public interface FontService extends CloudProvider {

}
