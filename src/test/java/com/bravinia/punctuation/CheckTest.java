/*
 * Runs the punctuation check (knopka) and the spelling check (knopka_spell) end to end against the
 * server at MainFragment.SERVER, which must answer before each test. Each test types text, starts
 * a check from the menu, and waits until the background answer is shown. It then reads what a user
 * sees: the HTML last loaded into the result WebView and the words marked red in the text field.
 * Further steps tap those words to open the replacement dialog, change a setting, or recreate the
 * activity, and check that text, result and marks are kept.
 */
package com.bravinia.punctuation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import androidx.preference.SwitchPreferenceCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

// The checks go to the checker stand-in that the build starts.
public class CheckTest extends Robo {

    @Before
    public void checker() throws InterruptedException {
        // waitForChecker fails the test if nothing answers within five minutes.
        waitForChecker();
    }

    String result() {
        return shadowOf(fragment.mFragmentMainBinding.result).getLastLoadDataWithBaseURL().data;
    }

    String[] redWords() {
        Spanned text = text().getText();
        // Each red span becomes the text it covers, so after a replacement or a cancel the array
        // lists only the words still marked.
        return Arrays.stream(text.getSpans(0, text.length(), ForegroundColorSpan.class))
                .map(span -> text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
                .toArray(String[]::new);
    }

    // a tap in the text field at a position, as a user puts the cursor there
    void tap(int position) {
        text().setSelection(position);
        // The fragment reacts to the click with the cursor already in place; idle lets the
        // resulting dialog be shown.
        text().performClick();
        idle();
    }

    void rotate() {
        // recreate destroys and rebuilds the activity, so the old activity and fragment references
        // are stale and must be looked up again.
        activity = controller.recreate().get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        idle();
    }

    @Test
    public void punctuationCheckMarksTheCommaAndMendsTheText() throws Exception {
        start();
        text().setText("Я хотел пойти но не смог");
        // The jdite toast appears at once while the answer is fetched in the background. until
        // polls until the fragment clears mProsessProverka.
        menu(R.id.knopka);
        assertEquals(activity.getString(R.string.jdite), ShadowToast.getTextOfLatestToast());
        until(() -> !fragment.mProsessProverka);
        // For "Я хотел пойти но не смог" the server adds a comma after пойти and a final full
        // stop. Both come back wrapped in mark in the HTML and are also written into the text
        // field.
        assertTrue(result().contains("<body>Я хотел пойти<mark>,</mark> но не смог<mark>.</mark></body>"));
        assertEquals("Я хотел пойти, но не смог.", text().getText().toString());

        // a status request that fails ends the check
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(uri.getPath().endsWith("/status") ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            text().setText("Я хотел пойти но не смог");
            // check waits for the progress bar to disappear. The default selector is restored in
            // finally so later tests connect directly again.
            check(R.id.knopka);
        } finally {
            ProxySelector.setDefault(direct);
        }
        // After the failed status request the text stays unmended: neither the comma nor the full
        // stop is added.
        assertEquals("Я хотел пойти но не смог", text().getText().toString());
    }

    @Test
    public void punctuationCheckRefusesEmptyOrLongTextsAndNoNetwork() {
        start();
        // Two spaces count as empty text, so this is refused with textMin before any request is
        // made.
        text().setText("  ");
        menu(R.id.knopka);
        assertEquals(activity.getString(R.string.textMin), ShadowToast.getTextOfLatestToast());
        // 1001 characters are refused with textMax for a user without a subscription.
        text().setText("а".repeat(1001));
        menu(R.id.knopka);
        assertEquals(activity.getString(R.string.textMax), ShadowToast.getTextOfLatestToast());
        // With no active network the check stops before sending, and mProsessProverka stays false.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(R.id.knopka);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.mProsessProverka);
    }

    @Test
    public void settingsSwitchTakesTheFullStopOff() throws Exception {
        start();
        menu(R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.SettingsFragment screen =
                (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The switch starts on. Clicking the first row of the list toggles it, which relies on
        // period being the first preference.
        SwitchPreferenceCompat period = screen.findPreference("period");
        assertTrue(period.isChecked());
        screen.getListView().getChildAt(0).performClick();
        assertFalse(period.isChecked());
        // Back on the same MainFragment, the next check uses the new setting without a restart.
        settings.finish();

        text().setText("Я хотел пойти но не смог");
        check(R.id.knopka);
        // Same sentence as before: the comma is still added, only the final full stop is gone.
        assertEquals("Я хотел пойти, но не смог", text().getText().toString());
    }

    @Test
    public void spellingCheckMarksErrorsInRed() throws Exception {
        start();
        text().setText("Вчира я видил кошку.");
        check(R.id.knopka_spell);
        assertArrayEquals(new String[]{"Вчира", "видил"}, redWords());
        // error_yes is formatted with the error count, which is 2 here.
        assertEquals(activity.getString(R.string.error_yes, 2), ShadowToast.getTextOfLatestToast());

        text().setText("Мама мыла раму.");
        check(R.id.knopka_spell);
        assertEquals(0, redWords().length);
        assertEquals(activity.getString(R.string.error_no), ShadowToast.getTextOfLatestToast());

        // Angle brackets and an ampersand must come back unchanged in the field, so the text is
        // not left HTML-escaped.
        text().setText("Вчира <кошка> & пёс.");
        check(R.id.knopka_spell);
        assertEquals("Вчира <кошка> & пёс.", text().getText().toString());
    }

    @Test
    public void tapOnARedWordReplacesItOrDropsTheMark() throws Exception {
        start();
        text().setText("Вчира я видил кошку.");
        check(R.id.knopka_spell);

        // Position 2 lies inside Вчира, which covers characters 0 to 4.
        tap(2);
        ListView choices = dialog(MainFragment.DIALOG_SPELL).getListView();
        // The last suggestion is picked without knowing what the server offers, and word keeps it
        // for the expected text.
        int last = choices.getCount() - 1;
        String word = choices.getItemAtPosition(last).toString();
        shadowOf(choices).performItemClick(last);
        idle();
        assertEquals(word + " я видил кошку.", text().getText().toString());
        assertArrayEquals(new String[]{"видил"}, redWords());

        // After the replacement the text is word, a space, я and a space, so видил starts at
        // word.length() + 3 and word.length() + 4 is inside it.
        tap(word.length() + 4);
        // Cancel sends -1, which leaves the word as it is and only drops its mark.
        dialog(MainFragment.DIALOG_SPELL).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(word + " я видил кошку.", text().getText().toString());
        assertEquals(0, redWords().length);

        // an edit before a red word moves its mark and is kept
        text().setText("Вчира я видил кошку.");
        check(R.id.knopka_spell);
        // The four inserted characters shift Вчира to 4..8, so tap(6) finds it only if its mark
        // moved with the text.
        text().getText().insert(0, "Да, ");
        tap(6);
        // last is reused from the first dialog, so this expects the same number of suggestions for
        // the same word.
        shadowOf(dialog(MainFragment.DIALOG_SPELL).getListView()).performItemClick(last);
        idle();
        assertEquals("Да, " + word + " я видил кошку.", text().getText().toString());
        assertArrayEquals(new String[]{"видил"}, redWords());
    }

    @Test
    public void rotationKeepsTextResultAndMarks() throws Exception {
        start();
        text().setText("Я хотел пойти но не смог");
        menu(R.id.knopka);
        // The rotation happens while the check is still running, and the answer must still reach
        // the new fragment.
        rotate();
        until(() -> !fragment.mProsessProverka);
        assertTrue(result().contains("Я хотел пойти<mark>,</mark> но не смог"));
        assertEquals("Я хотел пойти, но не смог.", text().getText().toString());

        text().setText("Вчира я видил кошку.");
        check(R.id.knopka_spell);

        rotate();
        // After the second rotation the earlier punctuation result, both red marks and the tap
        // that opens the dialog all survive.
        assertTrue(result().contains("Я хотел пойти<mark>,</mark> но не смог"));
        assertArrayEquals(new String[]{"Вчира", "видил"}, redWords());
        tap(2);
        assertNotNull(dialog(MainFragment.DIALOG_SPELL));
    }
}
