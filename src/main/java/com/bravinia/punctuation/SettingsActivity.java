/*
 * Opens the preference screen: a SettingsFragment built from root_preferences fills the settings
 * container. It is added only on a fresh start, so after recreation the restored fragment stays.
 * CheckTest reaches this screen through the settings menu item and finds the period switch on by
 * default.
 */
package com.bravinia.punctuation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
    }

    // настройки проверки: переключатель "period" (точка в конце текста)
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
