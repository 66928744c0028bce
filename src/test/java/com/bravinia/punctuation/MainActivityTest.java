/*
 * Covers the main screen as a user meets it: the options menu, the restored text, text shared from
 * another app, and the soglash question. It also covers text statistics, copy, share and clear,
 * the hits sent to the statistics server, and the interstitial shown before a check. Tests that
 * need the server wait for it first. They then store a fresh user id, so waitForHit can find this
 * run's hit in the server log among hits from other runs.
 */
package com.bravinia.punctuation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class MainActivityTest extends Robo {

    /**
     * The same preferences file that MainFragment and Podpiska use, read and written directly by
     * the tests.
     */
    static SharedPreferences settings() {
        return context().getSharedPreferences(MainFragment.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    // a user id of the test's own, so that its hits can be told apart in the checker's log
    static String newUser() {
        String id = UUID.randomUUID().toString();
        // Written before start() runs, so the hits of this start carry this id.
        settings().edit().putString(MainFragment.APP_PREFERENCES_IDUSER, id).commit();
        return id;
    }

    @Test
    public void startShowsTheFragmentAndMenuAndRestoresTheSavedText() {
        start();
        assertNotNull(fragment);
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int id : new int[]{R.id.pro, R.id.statistics, R.id.settings, R.id.bufer, R.id.knopka,
                R.id.knopka_spell, R.id.clear, R.id.share}) {
            assertNotNull(menu.findItem(id));
        }
        text().setText("  Первая строка\nвторая  ");
        // The text is saved when the screen goes away. On the next start the outer spaces are gone
        // and the line break has become a space.
        controller.pause().stop().destroy();

        start();
        assertEquals("Первая строка вторая", text().getText().toString());
    }

    @Test
    public void sharedTextLandsInTheField() {
        // An ACTION_SEND intent of type text/plain puts EXTRA_TEXT straight into the field.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Текст из письма"));
        assertEquals("Текст из письма", text().getText().toString());
    }

    @Test
    public void consentIsAskedUntilAccepted() {
        start();
        // No leaves the flag unset, so the question is shown again after a pause and resume.
        dialog(MainFragment.DIALOG_SOGLASH).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings().getBoolean(MainFragment.APP_PREFERENCES_SOGLASH, false));

        controller.pause().resume();
        idle();
        dialog(MainFragment.DIALOG_SOGLASH).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings().getBoolean(MainFragment.APP_PREFERENCES_SOGLASH, false));

        controller.pause().stop().destroy();
        start();
        // Once accepted, a fresh start shows no DIALOG_SOGLASH dialog at all.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainFragment.DIALOG_SOGLASH));
    }

    @Test
    public void statisticsCountTheText() {
        start();
        text().setText("Привет, мир 2024!");
        menu(R.id.statistics);
        TextView message = dialog(MainFragment.DIALOG_STATISTICS).findViewById(android.R.id.message);
        // Worked counts for this text with four digits. It has 17 characters, and 15 without its
        // two spaces. It has 2 words, since the digit group is not counted as one. It has 9
        // letters (6 plus 3), 2 signs (comma and exclamation mark) and 4 digits.
        assertEquals("Символов: 17\nСимволов без пробелов: 15\nСлов: 2\nБукв: 9\nЗнаков: 2\nЦифр: 4",
                message.getText().toString());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        start();
        text().setText("Скопируй меня");
        menu(R.id.bufer);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Скопируй меня", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.bufer_yes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheText() {
        start();
        text().setText("Поделись мной");
        menu(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Поделись мной", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearEmptiesTextAndResult() {
        start();
        text().setText("Лишний текст");
        menu(R.id.clear);
        assertEquals("", text().getText().toString());
        // Clearing also loads an empty page into the result WebView.
        assertEquals("", shadowOf(fragment.mFragmentMainBinding.result).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void startSendsTheStartHit() throws Exception {
        // The server must be up before the start so that the start hit is received.
        waitForChecker();
        String user = newUser();
        start();
        // An empty page name matches the hit for the app's main page.
        waitForHit("", user);
    }

    @Test
    public void firstStartAsksForAReviewAndTheStoreIsAbsent() throws Exception {
        waitForChecker();
        String user = newUser();
        start();
        // The first start stores the view counter as 0. The ReviewProblem hit shows the review
        // request failed because no store is present.
        assertEquals(0, settings().getInt(MainFragment.APP_PREFERENCES_COUNT_VIEW, -1));
        waitForHit("/ReviewProblem", user);

        // the store's answer that comes after the screen is closed is dropped
        settings().edit().putInt(MainFragment.APP_PREFERENCES_COUNT_VIEW, 1).commit();
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        idle();
    }

    @Test
    public void interstitialShowsBeforeACheckForUsersWithoutSubscription() throws Exception {
        waitForChecker();
        start();
        text().setText("Текст");
        check(R.id.knopka_spell);
        // Without a subscription the first InterstitialAd log line starts with "shown"; ProTest
        // checks that a subscriber gets none.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("shown"));
    }
}
