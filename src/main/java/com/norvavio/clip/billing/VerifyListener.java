/*
 * Final outcome of a purchase or verification flow: success or failure, with no further details.
 */
package com.norvavio.clip.billing;

public interface VerifyListener {
    void onSuccess();

    void onFailure();
}
