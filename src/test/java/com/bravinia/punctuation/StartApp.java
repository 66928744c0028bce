/*
 * Launches MainActivity with the launcher intent, then prints to standard output, in order, the
 * action bar title, the text field's contents, every options-menu item title and the consent
 * dialog's message.
 */
package com.bravinia.punctuation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;

// The README's start: MainActivity launched as Android launches it, printing what the main
// screen shows. Run by `mvn -Pstart test` through JUnitCore, outside the test run; it asserts nothing.
public class StartApp extends Robo {

    @Test
    public void show() throws Exception {
        waitForChecker();
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Text field: \"" + text().getText() + "\"");
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        // findViewById gives null when the dialog has no android.R.id.message view, and getText on
        // the next line would then throw.
        TextView consent = dialog(MainFragment.DIALOG_SOGLASH).findViewById(android.R.id.message);
        System.out.println("Dialog: " + consent.getText());
        Thread.sleep(1000);
        idle();
    }
}
