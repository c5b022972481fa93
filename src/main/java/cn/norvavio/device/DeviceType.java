/*
 * Categories that DeviceDetector.detectType returns; OTHER covers missing or unmatched agents.
 */
package cn.norvavio.device;

public enum DeviceType {
	PC,
	MAC,
	ANDROID,
	IPHONE,
	IPAD,
	OTHER		
}
