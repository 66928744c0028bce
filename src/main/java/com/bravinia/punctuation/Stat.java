/*
 * Sends page views to the statistics server through one Retrofit ApiStat client built once per
 * process. Size, page and user id are static, so setting them on any Stat changes them for every
 * later FetchItem. Each FetchItem sends once, on a background thread.
 */
package com.bravinia.punctuation;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Аналитика: просмотры страниц уходят на сервер статистики (ApiStat).
// Значения общие: их задают на одном экземпляре, а отправляет новый FetchItem.
public class Stat {
    private static String mSize = "";
    private static String mPage = "";
    private static String mUser_id = "";
    // один клиент на все отправки
    private static final ApiStat apiStat = new Retrofit.Builder()
            .baseUrl(MainFragment.SERVER)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiStat.class);

    public void setSize(String size) {
        mSize = size;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setUser_id(String user_id) {
        mUser_id = user_id;
    }

    // отправляет один просмотр в фоне, со значениями на момент создания
    public static class FetchItem extends AsyncTask<Void, Void, Void> {
        /**
         * Field initializers run when the task is constructed, so later setter calls do not reach
         * a task that already exists.
         */
        private final String size = mSize;
        private final String page = mPage;
        private final String user_id = mUser_id;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The call blocks on the background thread. Each send adds a new random number in
                // 0..999999, and the response is not read.
                apiStat.getStat(size, page, new Random().nextInt(1000000), user_id).execute();
            } catch (IOException e) {
                Log.e(MainFragment.TAG, "Ошибка отправки статистики: ", e);
            }
            return null;
        }
    }
}
