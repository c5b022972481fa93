/*
 * Click handler for a login provider button in ProvidersLayout. It reads the OpenIdProvider stored
 * as the view's tag, sends an analytics click event for that provider, and notifies the layout's
 * listener.
 */
package cn.norvavio.clip.ui;

import android.view.View;

import cn.norvavio.clip.OpenIdProvider;
import cn.norvavio.clip.util.AnalyticsTracker;

class ProviderClickListener implements View.OnClickListener {
	
	final ProvidersLayout owner;
	
	ProviderClickListener(ProvidersLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// With no listener set, nothing happens, not even the analytics event.
		if (owner.listener != null) {
			OpenIdProvider openIdProvider = (OpenIdProvider) view.getTag();
			// The first substring found in the provider URL picks the event, checked in this
			// order. A URL matching none sends no event but still notifies the listener.
			if (openIdProvider.url.contains("google")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "google_clicked");
			} else if (openIdProvider.url.contains("aol")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "aol_clicked");
			} else if (openIdProvider.url.contains("twitter")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "twitter_clicked");
			} else if (openIdProvider.url.contains("qq")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "qq_clicked");
			} else if (openIdProvider.url.contains("sina")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "sina_clicked");
			} else if (openIdProvider.url.contains("facebook")) {
				AnalyticsTracker.sendClickEvent(view.getContext(), "facebook_clicked");
			}
			// onProviderCancelled receives the URL first, then onProviderSelected receives the
			// icon resource name.
			owner.listener.onProviderCancelled(openIdProvider.url);
			owner.listener.onProviderSelected(openIdProvider.iconResName);
		}
	}
}
