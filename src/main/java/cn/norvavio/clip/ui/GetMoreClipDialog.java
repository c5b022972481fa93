/*
 * The "get more clips" purchase dialog. It opens on a tips panel and syncs the billing rules in
 * the background (InitThread). Confirming the tips loads the product list for this language's way
 * of paying (FetchReserveThread) and shows it through PriceAdapter. Picking a product pays for it
 * (AlipayRuleThread): in Chinese on the web pay page in a PayWebDialog, otherwise through the
 * store with the app's PurchaseVerifier. Closing the pay page closes this dialog and refreshes the
 * clips-left count.
 * Messages to messageHandler (PayMessageHandler): 0 the product fetch failed, 1 no products,
 * 2 pay through the store, 3 the pay page has loaded, 4 open the pay page (obj: its address),
 * 5 not signed in, 7 products loaded.
 */
package cn.norvavio.clip.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.norvavio.clip.ClipApp;
import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.AppSettings;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.util.NetworkUtil;
import cn.norvavio.language.UILanguage;
import cn.norvavio.model.ProductInfo;
import cn.norvavio.util.Logger;

import com.norvavio.clip.billing.PriceAdapter;
import com.norvavio.clip.billing.PurchaseVerifier;

public class GetMoreClipDialog extends Dialog implements AdapterView.OnItemClickListener,
        PayBackListener {
    static final String TAG = null;
    /**
     * Ways of paying, sent as the products' reserve type and the pay page's rule type.
     */
    static final String RULE_ALIPAY = "rule_alipay";
    static final String RULE_GOOGLE_PLAY = "rule_google_play";

    Context context;
    Handler messageHandler;
    View tipsBody;
    View progressView;
    /**
     * Written by FetchReserveThread before it sends message 7.
     */
    ProductInfo[] products;
    /**
     * The product picked from the list, the one a pay request is for.
     */
    ProductInfo selected;
    private ListView priceList;
    private PayWebDialog payDialog;
    /**
     * The main screen whose clips-left count is refreshed after paying; may be null.
     */
    private CloudClipMain main;

    public GetMoreClipDialog(Activity context, CloudClipMain main) {
        super(context, R.style.Dialog_Fullscreen_StatusBar);
        this.context = context;
        this.main = main;
        messageHandler = new PayMessageHandler(this);
        initViews();
        new InitThread(this).start();
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.get_more_clip_layout, null);
        setContentView(dialogView);
        tipsBody = dialogView.findViewById(R.id.tips_body);
        dialogView.findViewById(R.id.get_more_clips).setOnClickListener(new HideTipsClickListener(this));
        progressView = dialogView.findViewById(R.id.progressbar);
        priceList = (ListView) dialogView.findViewById(R.id.price_list);
        priceList.setOnItemClickListener(this);
        // Back first hides a visible progress view, then closes the dialog.
        setOnKeyListener(new BackKeyDismissListener(this));
    }

    /**
     * Loads the product list in the background; the result comes back as message 0, 1 or 7.
     */
    void load() {
        progressView.setVisibility(View.VISIBLE);
        String reserveType = AppSettings.uiLanguage == UILanguage.UILanguage_chinese ? RULE_ALIPAY
                : RULE_GOOGLE_PLAY;
        new FetchReserveThread(this, reserveType).start();
    }

    final void showProducts() {
        progressView.setVisibility(View.GONE);
        priceList.setAdapter(new PriceAdapter(context, products));
        priceList.setVisibility(View.VISIBLE);
    }

    /**
     * A failed fetch reads as no network when offline; otherwise, like an empty list, as no
     * products.
     */
    final void showLoadFailure(boolean failed) {
        progressView.setVisibility(View.GONE);
        if (failed && !NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.no_products, Toast.LENGTH_SHORT).show();
        }
    }

    final void showSignInNeeded() {
        progressView.setVisibility(View.GONE);
        Toast.makeText(context, R.string.login_should_signin, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = products[position];
        progressView.setVisibility(View.VISIBLE);
        new AlipayRuleThread(this).start();
    }

    /**
     * Called off the UI thread. Builds the address of the clip server's pay page for the picked
     * product, the signed-in session and the given rule type, and sends it as message 4; without
     * a session there is no account to pay for (message 5).
     */
    void startPayRequest(String ruleId) {
        String sessionId = CloudConnection.getInstance().getConnection().getSessionId();
        if (selected == null || sessionId == null) {
            messageHandler.sendEmptyMessage(5);
            return;
        }
        String url = Uri.parse(CloudConnection.getInstance().getBaseUrl()
                + "/office-service/rest/clip/alipay").buildUpon()
                .appendQueryParameter("sessionId", sessionId)
                .appendQueryParameter("productId", selected.getId())
                .appendQueryParameter("ruleType", ruleId)
                .appendQueryParameter("channel", ClipApp.getInstance().getChannel())
                .appendQueryParameter("package", context.getPackageName())
                .build().toString();
        messageHandler.obtainMessage(4, url).sendToTarget();
    }

    final void showPayPage(String url) {
        if (payDialog == null) {
            payDialog = new PayWebDialog(context, R.style.Dialog_Fullscreen_StatusBar, this);
        }
        payDialog.loadPayPage(url, new PayPageLoadedRunnable(this));
        payDialog.show();
    }

    /**
     * Pays for the picked product through the store. The purchase result goes to the verifier's
     * own listener.
     */
    final void launchPurchase() {
        progressView.setVisibility(View.GONE);
        PurchaseVerifier verifier = ClipApp.getInstance().getListener();
        if (verifier == null) {
            Logger.info(TAG, "no purchase verifier");
            return;
        }
        verifier.launchPurchase(selected.getId());
    }

    /**
     * The pay page was closed: the count may have changed, so it is reloaded.
     */
    @Override
    public void onBack() {
        progressView.setVisibility(View.GONE);
        dismiss();
        if (main != null) {
            main.refreshClipsLeftTips();
        }
    }
}
