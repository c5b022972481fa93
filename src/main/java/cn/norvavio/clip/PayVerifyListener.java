/*
 * Outcome of a store purchase started from the purchase dialog: success shows the new clips left,
 * failure tells the user the purchase did not go through.
 */
package cn.norvavio.clip;

import android.widget.Toast;

import com.norvavio.clip.billing.VerifyListener;

class PayVerifyListener implements VerifyListener {
    final ClipPayController controller;

    PayVerifyListener(ClipPayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        controller.mainView.refreshClipsLeftTips();
    }

    @Override
    public void onFailure() {
        Toast.makeText(controller.activity, R.string.pay_failed, Toast.LENGTH_SHORT).show();
    }
}
