/*
 * Marker interface that types the conversion provider as a CloudProvider, with no methods of its
 * own.
 */
package cn.norvavio.conversion;

import cn.norvavio.cloud.CloudProvider;

public interface ConversionService extends CloudProvider {

}
