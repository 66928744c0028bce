/*
 * Checks both sides of the Pro subscription without a real store. With no store, Yes in the Pro
 * dialog only logs that the subscription is unavailable, and the app stays unpaid. After a
 * purchase is fed straight into onPurchasesUpdated, the next start disables the Pro item and hides
 * the ad container. It also accepts a 240-word text and shows no interstitial.
 */
package com.bravinia.punctuation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class ProTest extends Robo {

    @Test
    public void proItemOpensTheDialogAndTheAbsentStoreLeavesTheAppUnpaid() {
        start();
        menu(R.id.pro);
        dialog(MainFragment.DIALOG_PRO).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag(MainFragment.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("Подписка недоступна")));
        assertFalse(fragment.mPodpiska.getPodpiska());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.pro).isEnabled());
    }

    @Test
    public void subscriberGetsNoAdsAndLongerTexts() throws Exception {
        waitForChecker();
        start();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The purchase JSON holds only a token. The flag it writes survives the destroy because it
        // lives in shared preferences.
        fragment.mPodpiska.onPurchasesUpdated(ok, List.of(new Purchase("{\"purchaseToken\":\"t\"}", "")));
        controller.pause().stop().destroy();

        start();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.pro).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container_rek).getVisibility());
        // "слово " repeated 240 times is 1440 characters, well above the 1001 that CheckTest sees
        // refused without a subscription.
        text().setText("слово ".repeat(240));
        menu(R.id.knopka_spell);
        assertEquals(View.VISIBLE, fragment.mFragmentMainBinding.progress.getVisibility());
        until(() -> fragment.mFragmentMainBinding.progress.getVisibility() == View.GONE);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
