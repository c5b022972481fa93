/*
 * Shows no content view: it hands the launching intent to ShareHelper.handleIntent and finishes
 * immediately.
 */
package cn.norvavio.clip;

import android.os.Bundle;
import android.util.Log;

import cn.norvavio.clip.service.ShareHelper;

public class PreStartActivity extends ActivityController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Test", "onCreate");
        ShareHelper.getInstance().handleIntent(this, getIntent());
        finish();
    }
}
