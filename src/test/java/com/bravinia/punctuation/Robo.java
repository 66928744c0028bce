/*
 * Base for the Robolectric tests. start drives MainActivity through its full start-up with a given
 * intent, finds MainFragment in fragmentContainer and runs pending main-thread work. The other
 * helpers act on the screen as a user does. Work the app posts to the main looper runs only when
 * idle is called, so every action ends with idle, and background answers are awaited by polling
 * with until. The fields hold the current controller, activity and fragment, and they are replaced
 * on every start or rotation.
 */
package com.bravinia.punctuation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

// Starts MainActivity as Android does and drives it as a user would.
@RunWith(RobolectricTestRunner.class)
public abstract class Robo {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MainFragment fragment;

    void start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the menu and the fragment
        // exist on return.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        idle();
    }

    void start() {
        start(new Intent(Intent.ACTION_MAIN));
    }

    EditText text() {
        // Read through the fragment each time, so it follows the new fragment after a start or
        // rotation.
        return fragment.mFragmentMainBinding.text;
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    // a check from the menu, waited for until its answer is shown
    void check(int item) throws InterruptedException {
        menu(item);
        // The progress bar disappearing marks the end of a check, whether it succeeded or failed.
        until(() -> fragment.mFragmentMainBinding.progress.getVisibility() == View.GONE);
    }

    AlertDialog dialog(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no dialog with that tag is showing, which lets tests assert that a dialog is
        // absent.
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until the app's background work is done
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for up to 60 seconds. Each round runs the main looper, so answers
        // posted from background threads are delivered.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            idle();
        }
    }

    // the checker stand-in that the build starts opens its port once LanguageTool is ready
    static void waitForChecker() throws InterruptedException {
        URI server = URI.create(MainFragment.SERVER);
        // Retries a plain TCP connect every 200 ms for up to five minutes. Any successful connect
        // counts as ready, and the socket is closed at once.
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try (Socket socket = new Socket(server.getHost(), server.getPort())) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw new AssertionError("no checker at " + server);
                Thread.sleep(200);
            }
        }
    }

    // waits for the checker stand-in to print the hit of an app page for a user
    static void waitForHit(String page, String user) throws InterruptedException {
        // Matches one whole log line: the app page address with page appended, a screen size as
        // digits x digits, and the user id. Quoting keeps the address and the id from being read
        // as regex.
        String hit = Pattern.quote("hit url=https://checker.example/androidApp/punctuation" + page)
                + " res=\\d+x\\d+ _id=" + Pattern.quote(user);
        until(() -> {
            try {
                // The log path comes from the checker.log system property. A missing or unreadable
                // file counts as no hit yet, so polling goes on.
                return Files.readAllLines(Paths.get(System.getProperty("checker.log"))).stream().anyMatch(l -> l.matches(hit));
            } catch (IOException e) {
                return false;
            }
        });
    }
}
