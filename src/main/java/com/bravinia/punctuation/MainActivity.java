/*
 * Shows activity_main and places one MainFragment, made by MainFragment.newInstatnce, in
 * fragmentContainer. Robo uses that id to find the fragment again after a start and after a
 * rotation.
 */
package com.bravinia.punctuation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // фрагмент добавляем только при первом запуске, после поворота он восстанавливается сам
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, MainFragment.newInstatnce())
                    .commit();
        }
    }
}
