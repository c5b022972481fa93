/*
 * Shows three login-provider slots, each a button with an icon, inside one inflated grid layout.
 * applyLayoutMode must run first: it looks up the slot views, attaches the shared click listener
 * and fills the slots according to the mode. bindProvider styles a slot and tags its button with
 * an OpenIdProviders entry, and providerFromName maps a name back using the same index order. The
 * other methods later narrow the view to one provider or adjust margins for phones.
 */
package cn.norvavio.clip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.clip.OpenIdProvider;
import cn.norvavio.clip.OpenIdProviders;
import cn.norvavio.clip.R;

public class ProvidersLayout extends FrameLayout {
	private Context context;

	ProviderCallback listener;

	private View firstItem;
	private View secondItem;
	private View thirdItem;

	private ImageView firstIcon;
	private Button firstButton;
	private ImageView secondIcon;
	private Button secondButton;
	private ImageView thirdIcon;
	private Button thirdButton;

	/**
	 * This one listener instance is attached to all three buttons in applyLayoutMode.
	 */
	View.OnClickListener clickListener = new ProviderClickListener(this);

	public ProvidersLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Because the layout is inflated with a null root, its XML root's layout_* attributes are
		// ignored and addView gives it default frame params.
		addView(LayoutInflater.from(context).inflate(
				R.layout.providers_gridview, null));
		setFocusable(false);
	}

	/**
	 * Sets the text, background and icon for a provider and tags the button with the
	 * OpenIdProviders entry at a fixed index, 0 to 5 in the order of the cases. That is the same
	 * order providerFromName reads, so the list needs at least six entries. A provider with no
	 * case here leaves the slot unchanged.
	 */
	private void bindProvider(Button button, ImageView icon,
			LoginProvider provider) {
		switch (provider) {
		case Google:
			button.setText(R.string.google);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_google_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_google);
			button.setTag(OpenIdProviders.providers.get(0));
			break;
		case Aol:
			button.setText(R.string.aol);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_aol_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_aol);
			button.setTag(OpenIdProviders.providers.get(1));
			break;
		case Twitter:
			button.setText(R.string.twitter);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_twitter_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_twitter);
			button.setTag(OpenIdProviders.providers.get(2));
			break;
		case QQ:
			button.setText(R.string.qq);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_qq_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_qq);
			button.setTag(OpenIdProviders.providers.get(3));
			break;
		case Sina:
			button.setText(R.string.sina);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_sina_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_sina);
			button.setTag(OpenIdProviders.providers.get(4));
			break;
		case Facebook:
			button.setText(R.string.facebook);
			button
					.setBackgroundResource(R.drawable.shape_rectangle_facebook_btn_bg_selector);
			icon.setImageResource(R.drawable.openid_facebook);
			button.setTag(OpenIdProviders.providers.get(5));
			break;
		}
	}

	/**
	 * This must run before setSingleProvider, setPhoneMargin or setProviderItemView, since they
	 * use the views looked up here. Each language's normal and more modes together cover all six
	 * indices: En_Normal uses 0, 5, 2 and En_More uses 1, 3, 4, while Cn_Normal uses 3, 4, 0 and
	 * Cn_More uses 5, 2, 1.
	 */
	public void applyLayoutMode(ClipLayoutMode mode) {
		this.firstItem = findViewById(R.id.providers_first);
		this.secondItem = findViewById(R.id.providers_second);
		this.thirdItem = findViewById(R.id.providers_third);
		this.firstButton = (Button) this.firstItem
				.findViewById(R.id.provider_first_text_view);
		this.secondButton = (Button) this.secondItem
				.findViewById(R.id.provider_second_text_view);
		this.thirdButton = (Button) this.thirdItem
				.findViewById(R.id.provider_third_text_view);
		this.firstIcon = (ImageView) this.firstItem
				.findViewById(R.id.provider_first_icon);
		this.secondIcon = (ImageView) this.secondItem
				.findViewById(R.id.provider_second_icon);
		this.thirdIcon = (ImageView) this.thirdItem
				.findViewById(R.id.provider_third_icon);
		this.firstButton.setOnClickListener(this.clickListener);
		this.secondButton.setOnClickListener(this.clickListener);
		this.thirdButton.setOnClickListener(this.clickListener);
		switch (mode) {
			case En_Normal:
				bindProvider(this.firstButton, this.firstIcon,
						LoginProvider.Google);
				bindProvider(this.secondButton, this.secondIcon,
						LoginProvider.Facebook);
				bindProvider(this.thirdButton, this.thirdIcon,
						LoginProvider.Twitter);
				break;
			case En_More:
				bindProvider(this.firstButton, this.firstIcon,
						LoginProvider.Aol);
				bindProvider(this.secondButton, this.secondIcon,
						LoginProvider.QQ);
				bindProvider(this.thirdButton, this.thirdIcon,
						LoginProvider.Sina);
				break;
			case Cn_Normal:
				bindProvider(this.firstButton, this.firstIcon,
						LoginProvider.QQ);
				bindProvider(this.secondButton, this.secondIcon,
						LoginProvider.Sina);
				bindProvider(this.thirdButton, this.thirdIcon,
						LoginProvider.Google);
				break;
			case Cn_More:
				bindProvider(this.firstButton, this.firstIcon,
						LoginProvider.Facebook);
				bindProvider(this.secondButton, this.secondIcon,
						LoginProvider.Twitter);
				bindProvider(this.thirdButton, this.thirdIcon,
						LoginProvider.Aol);
				break;
		}
	}

	/**
	 * Rebinds only the first slot and makes it unclickable. Hiding the other two slots is left to
	 * setProviderItemView(true).
	 */
	public void setSingleProvider(LoginProvider provider) {
		this.firstButton.setClickable(false);
		bindProvider(this.firstButton, this.firstIcon, provider);
	}

	/**
	 * Any earlier callback is replaced, and passing null clears it.
	 */
	public void setListener(ProviderCallback callback) {
		if (this.listener != null) {
			this.listener = null;
		}
		this.listener = callback;
	}

	/**
	 * Compares the name with iconResName of the first six OpenIdProviders entries in index order.
	 * A null or unmatched name falls back to the index 0 provider.
	 */
	public static LoginProvider providerFromName(String name) {
		if (((OpenIdProvider) OpenIdProviders.providers.get(0)).iconResName.equals(name)) {
			return LoginProvider.Google;
		}
		if (((OpenIdProvider) OpenIdProviders.providers.get(1)).iconResName.equals(name)) {
			return LoginProvider.Aol;
		}
		if (((OpenIdProvider) OpenIdProviders.providers.get(2)).iconResName.equals(name)) {
			return LoginProvider.Twitter;
		}
		if (((OpenIdProvider) OpenIdProviders.providers.get(3)).iconResName.equals(name)) {
			return LoginProvider.QQ;
		}
		if (((OpenIdProvider) OpenIdProviders.providers.get(4)).iconResName.equals(name)) {
			return LoginProvider.Sina;
		}
		if (((OpenIdProvider) OpenIdProviders.providers.get(5)).iconResName.equals(name)) {
			return LoginProvider.Facebook;
		}
		return LoginProvider.Google;
	}

	// For phone layout
	public void setPhoneMargin() {
		// Adds the spacing above the first item and above and below the third. The casts require
		// both items to sit in a LinearLayout.
		int spacing = (int) context.getResources().getDimension(
				R.dimen.opneid_item_verticalSpacing);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) firstItem
				.getLayoutParams();
		lp.setMargins(0, spacing, 0, 0);
		lp = (LinearLayout.LayoutParams) thirdItem.getLayoutParams();
		lp.setMargins(0, spacing, 0, spacing);
	}

	// Shows only the first provider item when singleProvider is true
	public void setProviderItemView(boolean singleProvider) {
		// First item always shown
		firstItem.setVisibility(View.VISIBLE);
		// With singleProvider true, the lone visible first item is also unclickable, as in
		// setSingleProvider. With false, all three slots are visible and clickable.
		firstButton.setClickable(!singleProvider);

		secondItem.setVisibility(singleProvider ? View.GONE : View.VISIBLE);
		secondButton.setClickable(!singleProvider);
		thirdItem.setVisibility(!singleProvider ? View.VISIBLE : View.GONE);
		thirdButton.setClickable(!singleProvider);
	}

}
