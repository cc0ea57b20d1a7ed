// Stand-in for the in-app billing library's BillingProcessor. No store is reached and nothing is
// ever paid: it gets ready, answers that no product is owned, and a purchase fails as unavailable.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void s_();

        void onBillingError(int errorCode, Throwable error);

        void b();
    }

    private final IBillingHandler handler;
    private boolean released;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        // The context and license key are ignored; the library uses them to reach the store and
        // check purchases.
        this.handler = handler;
    }

    // Initialises: the handler hears b() once the (absent) service is connected.
    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    handler.b();
                }
            }
        });
    }

    // Is the product owned: never here.
    public boolean a(String productId) {
        return false;
    }

    // The product's purchase details: none.
    public TransactionDetails c(String productId) {
        return null;
    }

    // A purchase cannot be paid here: it is reported as an error.
    public boolean a(Activity activity, String productId) {
        handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    /**
     * Always false, where the library returns true for results of its own purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void c() {
        released = true;
    }
}
