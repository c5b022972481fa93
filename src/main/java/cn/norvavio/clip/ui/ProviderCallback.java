/*
 * Listener for provider choices made in the provider layout; each method receives a provider
 * string.
 */
package cn.norvavio.clip.ui;

public interface ProviderCallback {

	/**
	 * 从provider布局获取的选中的提供者
	 * 
	 * @param provider 提供者的名称
	 */
	void onProviderSelected(String provider);
	
	/**
	 * 从provider布局获取的取消选中的提供者
	 * 
	 * @param provider 提供者的名称
	 */
	void onProviderCancelled(String provider);
}
