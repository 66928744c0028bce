/*
 * Keeps the Pro subscription state by asking the billing library and caching the answer in
 * MainFragment's preferences file. The constructor connects once. When setup succeeds it asks for
 * owned subscriptions, whose answer goes through onPurchasesUpdated just like the answer to a
 * purchase. It also asks for the details of the product "pro", which are kept for the price and
 * for buying. getPodpiska reads only the cached flag, so it answers from the last stored answer
 * until the store replies. getFormattedPrice and buySku need the details to have arrived; before
 * that they return an empty string or only log.
 */
package com.bravinia.punctuation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

// Подписка Pro через Google Play: узнаём у магазина, есть ли у пользователя подписка, и покупаем её.
public class Podpiska implements PurchasesUpdatedListener {

    public static final String SKU_PRO = "pro"; // подписка в магазине
    public static final String APP_PREFERENCES_PODPISKA = "Podpiska"; // последний ответ магазина

    private final Activity mActivity;
    /**
     * Same file as MainFragment.APP_PREFERENCES, so the flag written here outlives the activity
     * and is read again at the next start.
     */
    private final SharedPreferences mSettings;
    private final BillingClient mBillingClient;
    private ProductDetails mProductDetails; // подписка, как её описал магазин

    public Podpiska(Activity activity) {
        mActivity = activity;
        mSettings = activity.getSharedPreferences(MainFragment.APP_PREFERENCES, Context.MODE_PRIVATE);
        // This object is the purchases listener, so the outcome of every buySku purchase is
        // reported to onPurchasesUpdated. Pending one-time purchases are allowed; a pending
        // purchase is not PURCHASED, so it never counts as active.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // On a failed setup nothing is queried: mProductDetails stays null and the cached
                // flag keeps whatever an earlier run stored.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i(MainFragment.TAG, "Магазин недоступен: " + billingResult.getResponseCode());
                    return;
                }
                // покупки пользователя
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS).build(), Podpiska.this::onPurchasesUpdated);
                // подписка и её цена
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_PRO).setProductType(BillingClient.ProductType.SUBS).build();
                mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(product)).build(), (result, list) -> {
                    // Only the first product is kept. With an empty list mProductDetails stays
                    // null and buySku keeps refusing.
                    if (!list.isEmpty()) mProductDetails = list.get(0);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    // есть ли активная подписка: так ответил магазин
    public boolean getPodpiska() {
        // False when nothing has been written yet, as on a first start before the store replies.
        return mSettings.getBoolean(APP_PREFERENCES_PODPISKA, false);
    }

    // предложение подписки от магазина, null пока магазин его не прислал
    private ProductDetails.SubscriptionOfferDetails offer() {
        // Covers both the time before the details arrive and details without subscription offers.
        // Otherwise the first offer serves both the price and the purchase.
        if (mProductDetails == null || mProductDetails.getSubscriptionOfferDetails() == null) return null;
        return mProductDetails.getSubscriptionOfferDetails().get(0);
    }

    // цена подписки так, как её пишет магазин
    public String getFormattedPrice() {
        ProductDetails.SubscriptionOfferDetails offer = offer();
        // The price is the first pricing phase of that offer, and callers get an empty string
        // rather than null before the store replies.
        return offer == null ? "" : offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    // покупка подписки
    public void buySku() {
        ProductDetails.SubscriptionOfferDetails offer = offer();
        // With no store this branch is what runs; ProTest looks for the log line starting with
        // "Подписка недоступна".
        if (offer == null) {
            Log.i(MainFragment.TAG, "Подписка недоступна: магазин не ответил");
            return;
        }
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(mProductDetails)
                .setOfferToken(offer.getOfferToken())
                .build();
        // The purchase result comes back later through onPurchasesUpdated, not from this call.
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    // ответ магазина о покупках: подписка активна, если одна из них оплачена
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK answer, such as a cancelled purchase, leaves the cached flag unchanged. Only an
        // OK answer that carries a list rewrites it.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        // An OK answer with an empty list stores false, so the flag drops once the store stops
        // listing the subscription.
        boolean active = false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                active = true;
                // The acknowledgement result is ignored. A purchase that is still unacknowledged
                // is simply acknowledged again the next time it is reported.
                if (!purchase.isAcknowledged()) {
                    mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
                }
            }
        }
        // apply writes to disk in the background, but getPodpiska sees the new value at once
        // because SharedPreferences updates its memory copy first.
        mSettings.edit().putBoolean(APP_PREFERENCES_PODPISKA, active).apply();
    }
}
