package com.bravinia.punctuation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravinia.punctuation.databinding.FragmentMainBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  class MainFragment extends Fragment  {

    private static final String KEY_TEXT = "text_save";
    private static final String KEY_TEXT_PUNCT = "text_save_punctuation";
    private static final String KEY_URL = "url_save";
    private static final String KEY_STATUS_PROGRESS = "progress_save";

    Stat mStat;
    public boolean mProsessProverka = false;
    public boolean mSoglash;
    private  SharedPreferences mSettings;

    public static final String TAG = "main";

    // Константы для сохранения настроечных параметров
    public static final String APP_PREFERENCES = "mysettings"; // Имя файла настроечных параметров

    // Ключи для хранения настроечных параметров, каждый вид настроек - свой уникальный ключ
    public static final String APP_PREFERENCES_IDUSER = "IdUser"; // уникальный пользователь
    public static final String APP_PREFERENCES_STATUSPROCESS = "StatusProcess"; // идет проверка Текста
    public static final String APP_PREFERENCES_URLRESULT = "ResultUrl"; // ссылка на проверку Текста
    public static final String APP_PREFERENCES_COUNT_VIEW = "CountView"; // количество вызовов дисалога отзыва
    public static final String APP_PREFERENCES_SOGLASH = "Soglash"; // Согласие пользователя

    // Диалог соглашения пользователя
    public static final String DIALOG_SOGLASH = "DialogSoglash";
    public static final String REQUEST_SOGLASH = "requestKeySoglash";

    private String UrlProverka;
    private static Boolean statusProgress = false;

    private ProgressBar progressBar; // вращалка ожидание результатов
    private String TextString; // набранные символы для проверки.
    private String TextPunctuation; // Результат проверки
    private EditText TextProverka; // окно просмотра Текста
    int mCountView;
    Podpiska mPodpiska; // Подписка

    private ResultJson unicResult;

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_KEY_SPELL = "YOUR_SPELL_API_KEY";
    // адрес сервера проверки (настройка checker.server)
    public static final String SERVER = System.getProperty("checker.server", "https://checker.example/");

    // отслеживание результата
    AsyncTask getApiName;

    // реклама
    private InterstitialAd mInterstitialAd;
    FrameLayout mFrameLayoutReklama;

// занчение key
public static String getKey(String text){
    text=text.replaceAll("[^0-9a-zA-Zа-яА-Я]", "");
    return md5(text + API_KEY);
}

//// преобразованеи результата в html
public static String getHtml(String punctuation){
    return "<!DOCTYPE html>\n" +
            "<html>\n" +
            "    <head>\n" +
            "        <title></title>\n" +
            "        <meta charset=\"UTF-8\">\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
            "        <style> mark {background: #ffec82;padding: 0 3px;border: 1px dashed #333;cursor: pointer;} </style>" +
            "    </head>\n" +
            "    <body>" +punctuation+"</body>\n" + "</html>";
}

    public static MainFragment newInstatnce(){
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mSettings = requireActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // Включить поддержку меню для данного фрагмента
        setHasOptionsMenu(true);
        // фрагмент переживает поворот экрана, и идущая проверка показывает результат на новом экране
        setRetainInstance(true);
        // в новом фрагменте проверка еще не идет: флаг мог остаться от закрытого процесса
        mSettings.edit().putBoolean(APP_PREFERENCES_STATUSPROCESS, false).apply();

        // проверяем старое состояние, если процесс был закрыт (при повороте фрагмент сохраняется сам)
        if (savedInstanceState != null) {
            UrlProverka = savedInstanceState.getString(KEY_URL);
            statusProgress = savedInstanceState.getBoolean(KEY_STATUS_PROGRESS);
            TextString = savedInstanceState.getString(KEY_TEXT);
             TextPunctuation = savedInstanceState.getString(KEY_TEXT_PUNCT);
            mSlova= savedInstanceState.getString(KEY_SLOVA);
        }


        // запускаем статистику аналитикс
        if (isAdded()){
            Point displaySize = new Point();
            requireActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
            /////аналитика//////////////////////////////////
            mStat=new Stat();
            mStat.setSize(displaySize.x+"x"+displaySize.y);
            mStat.setPage("https://checker.example/androidApp/punctuation");
            mStat.setUser_id(getIdUser());
            Stat.FetchItem fetchItem = new Stat.FetchItem();
            fetchItem.execute();}

        // заружаем рекламу межстраничную
        if ( isAdded()){
            // инициализируем SDK
            MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) { }});
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(requireActivity(),"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd=interstitialAd;
                    Log.i(TAG,"onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG,loadAdError.getMessage());
                    mInterstitialAd=null;
                }
            });
        }

    }

    private String APP_PREFERENCES_TextString = "APP_PREFERENCES_TextString"; // проверяемый текст



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // создаем экземпляр класса
        mFragmentMainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        // привязываем созданное елемент к переменной
        TextProverka=mFragmentMainBinding.text;

        // слушатель на клик
        TextProverka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = TextProverka.getSelectionStart();
                if (mSlova!=null){
                SpellArray[] mesSpellArray = SlovaToArray(mSlova);
                for (int i = 0; i < mesSpellArray.length; i++) {
                    if (mesSpellArray[i]!=null) {
                        if (position >= mesSpellArray[i].offset && position <= (mesSpellArray[i].offset + mesSpellArray[i].length)) {
                            if (isAdded()) {
                                dialogSpell(position, mesSpellArray, i);
                            }
                        }
                    }
                }}
            }
        });

        // правка текста сдвигает найденные ошибки после нее и снимает те, которых она коснулась
        TextProverka.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSlova == null || s.toString().equals(TextString)) return;
                SpellArray[] mesSpellArray = SlovaToArray(mSlova);
                for (int t = 0; t < mesSpellArray.length; t++) {
                    if (mesSpellArray[t] != null && mesSpellArray[t].offset >= start + before) {
                        mesSpellArray[t].offset += count - before;
                    } else if (mesSpellArray[t] != null && mesSpellArray[t].offset + mesSpellArray[t].length > start) {
                        mesSpellArray[t] = null;
                    }
                }
                mSlova = new GsonBuilder().create().toJson(mesSpellArray);
                TextString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        progressBar = mFragmentMainBinding.progress; // привязываем созданное элемент к переменной
        progressBar.setVisibility(View.GONE); // окно пока не видно
        // выдергиваем текст сохраненный
        if ((TextString == null || TextString.equals("")) && mSettings.contains(APP_PREFERENCES_TextString)) { // Проверяем, есть ли сохраненный элемент в настройках
            TextString = mSettings.getString(APP_PREFERENCES_TextString, ""); // Извлекаем сохраненный текст
            TextProverka.setText(TextString);// присваиваем значение проверяемого текста
        }

        // Пришел Интент - если перед этим отмечали текст в другом приложении
        Intent intentStart =requireActivity().getIntent();
        String action = intentStart.getAction();
        String type = intentStart.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intentStart); // Обрабатываем текст
            }
        }

        // простаем подпписку
        if (mPodpiska==null && isAdded()) {
            mPodpiska = new Podpiska(getActivity());
        }

        if (isAdded()){
                mFrameLayoutReklama = requireActivity().findViewById(R.id.fragment_container_rek);}
        if (mPodpiska!=null &&mFrameLayoutReklama!=null&& mPodpiska.getPodpiska()) {
            mFrameLayoutReklama.setVisibility(View.GONE);
        }

        // Если загрузка еще идет, по крайней мере сделаем видимым progressBar
        if (mSettings.contains(APP_PREFERENCES_STATUSPROCESS) && mSettings.getBoolean(APP_PREFERENCES_STATUSPROCESS, false) == true) {
            progressBar.setVisibility(View.VISIBLE);
            if (isAdded()) {
                Toast.makeText(requireActivity(), R.string.jdite, Toast.LENGTH_LONG).show();
            }
        }

        // если  нужно отобразить результат заполняем окна
        if (TextPunctuation != null) {
            WebView myWebView = mFragmentMainBinding.result;
            myWebView.loadDataWithBaseURL(null, getHtml(TextPunctuation), "text/html", "UTF-8", null);
        }

        // отчет для отзыва
        if (mSettings.contains(APP_PREFERENCES_COUNT_VIEW)) {
            mCountView = 1 + mSettings.getInt(APP_PREFERENCES_COUNT_VIEW, 0);// Извлекаем количество вызовов
        } else {
            mCountView = 0;  // значения нет, пока что нет отзывов
        }
        // Сохраняем  число отзывов
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(APP_PREFERENCES_COUNT_VIEW, mCountView);
        editor.apply();

        // показываем диалог с отзывом
        if ( (mCountView==2||mCountView==5||mCountView%10==0)&&isAdded()){
            ReviewManager manager = ReviewManagerFactory.create(requireActivity());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (!isAdded()) return; // экран уже закрыт
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(requireActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (!isAdded()) return; // экран уже закрыт
                    /////аналитика//////////////////////////////////
                    Point displaySizeDialog = new Point();
                    requireActivity().getWindowManager().getDefaultDisplay().getSize(displaySizeDialog);
                    Stat statReviewSuccessful=new Stat();
                    statReviewSuccessful.setSize(displaySizeDialog.x+"x"+displaySizeDialog.y);
                    statReviewSuccessful.setPage("https://checker.example/androidApp/punctuation/ReviewSuccessful");
                    Stat.FetchItem fetchReviewSuccessful = new Stat.FetchItem();
                    fetchReviewSuccessful.execute();});
                } else {
                    // There was some problem, log or handle the error code.
                    Point displaySizeDialog = new Point();
                    requireActivity().getWindowManager().getDefaultDisplay().getSize(displaySizeDialog);
                    Stat statReviewProblem=new Stat();
                    statReviewProblem.setSize(displaySizeDialog.x+"x"+displaySizeDialog.y);
                    statReviewProblem.setPage("https://checker.example/androidApp/punctuation/ReviewProblem");
                    Stat.FetchItem fetchReviewProblem = new Stat.FetchItem();
                    fetchReviewProblem.execute();
                }
            });}

        return mFragmentMainBinding.getRoot();
    }

    // Передать объект меню определенного ресурсом в MenuInflater
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_main, menu);

        // если есть подпиcка уираем предложение купить
        if (mPodpiska!=null &&mPodpiska.getPodpiska()){
            MenuItem mi = menu.findItem(R.id.pro);
            mi.setEnabled(false);
        }
    }

    // Реакция на выбор пункта меню
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pro) {
                if (isAdded()) {
                    dialogPro();
                }
                return true;
        } else if (id == R.id.statistics) {
                if (isAdded()) {
                    dialogStatistics();
                }
                return true;
        } else if (id == R.id.settings) {
                if (isAdded()) {
                    Intent intentInfo = new Intent(requireActivity(), SettingsActivity.class);
                    startActivity(intentInfo);}
                return true;

        } else if (id == R.id.bufer) {
                if (isAdded()){
                    // передаем текст в буфер обмена
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("", TextProverka.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(requireActivity(), R.string.bufer_yes, Toast.LENGTH_LONG).show();}
                return true;

            // нажатие кнопки проверка
        } else if (id == R.id.knopka) {
                // проверяем интернет
                if (isAdded()&&!isOnline(requireActivity())) {
                    Toast.makeText(requireActivity(), R.string.no_internet , Toast.LENGTH_LONG).show();
                    return true;
                }else{
                    // берем текст
                    TextProverka=mFragmentMainBinding.text;
                    TextProverka(TextProverka.getText().toString());
                }
                return true;

            // нажатие кнопки проверка орфограыы
        } else if (id == R.id.knopka_spell) {
                // проверяем интернет
                if (isAdded()&&!isOnline(requireActivity())) {
                    Toast.makeText(requireActivity(), R.string.no_internet , Toast.LENGTH_LONG).show();
                    return true;
                }else{
                    // берем текст
                    TextProverka=mFragmentMainBinding.text;
                    TextProverkaSpell(TextProverka.getText().toString());
                }
                return true;

        } else if (id == R.id.clear) {
                TextProverka.setText("");
                WebView myWebView = mFragmentMainBinding.result;
                myWebView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
                TextPunctuation = "";
                return true;

        } else if (id == R.id.share) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, TextProverka.getText().toString());
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(share);
                return true;

        } else {
                return super.onOptionsItemSelected(item);
        }
    }

    // проверка на наличае интернет соединения
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    public void TextProverka(String Text){

        int long_text=1000;
        int long_text_message=R.string.textMax;
        if (mPodpiska!=null &&mPodpiska.getPodpiska()) {
            long_text=1500;
            long_text_message=R.string.textMax2;
        }

//////определяем провреку
        // проверяем длину строки
        TextString = Text;
        TextString=TextString.replaceAll("[^\\u0000-\\uFFFF]", "\uFFFD");
        TextString=TextString.trim();//обрезаем пробелы в начале и в конце
      if (TextString.length() < 1) {
            // ругаемся, на ошибку.
          if (isAdded()) {
              Toast.makeText(requireActivity(), R.string.textMin, Toast.LENGTH_LONG).show();
          }
        }else if( TextString.length() > long_text) {
            // ругаемся, на ошибку.
            if (isAdded()){
                Toast.makeText(requireActivity(), long_text_message, Toast.LENGTH_LONG).show();
        }}else{
            // есдалем проверку получем идентификатор заданя
            if (mPodpiska!=null) {
                getApiName = new GetApiName().execute(mPodpiska.getPodpiska());
            }
            //  показываем рекламу если нет подписки
            if (isAdded() && mInterstitialAd!= null && mPodpiska!=null && !mPodpiska.getPodpiska()) {
                mInterstitialAd.show(requireActivity());
            }
        }
    }
    // преобразуем строку в md5
    public static String md5(String password){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte[] hash = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                String hex=Integer.toHexString(hash[i] & 0xFF);
                while (hex.length() < 2) hex = "0" +hex;
                hexString.append(hex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_URL, UrlProverka);
        outState.putBoolean(KEY_STATUS_PROGRESS, statusProgress);
        outState.putString(KEY_TEXT, TextString);
        outState.putString(KEY_TEXT_PUNCT, TextPunctuation);
        outState.putString(KEY_SLOVA, mSlova);
    }

    // конструктор  разметки
    FragmentMainBinding mFragmentMainBinding;

    //Отображении пользовательского интерфейса фрагмента
    @Override
    public void onResume() {
        super.onResume();
        // проверяем согласие пользователя
        mSoglash=false;
        if (mSettings.contains(APP_PREFERENCES_SOGLASH)) {
            mSoglash = mSettings.getBoolean(APP_PREFERENCES_SOGLASH, false);
        }
        if (mSoglash==false && isAdded()) {

            // Диалог с запросом соглашения с пользователем - если еще не давали согласия
            FragmentManager managerSoglash = getParentFragmentManager();
            SoglashDialogFragment dialogSoglash = new SoglashDialogFragment();
            managerSoglash.setFragmentResultListener(DIALOG_SOGLASH, this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(String requestKey, Bundle result) {
                    int response = result.getInt(REQUEST_SOGLASH);
                    if (response == DialogInterface.BUTTON_POSITIVE){
                        // если нажата кнопка да то согласие проставляем
                        mSoglash=true;
                        SharedPreferences.Editor editor = mSettings.edit();
                        editor.putBoolean(APP_PREFERENCES_SOGLASH, mSoglash);
                        editor.apply();
                    }
                };
            });
            dialogSoglash.show(managerSoglash, DIALOG_SOGLASH);
        }
        //  Обновление  Купила да ли ест подписка
        if (isAdded()){
            mPodpiska = new Podpiska(getActivity());}

    }

    // запускаем покупку подписки
    public void purchaseProduct() throws Exception {
        if (mPodpiska!= null)
            mPodpiska.buySku();
    }

    @Override
    public void onPause() {

        super.onPause();
        //сохранение данных в настройках
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(APP_PREFERENCES_TextString, text_clear(TextProverka.getText().toString()));
        editor.apply();
    }


    // Действие при получении интен с выделеным текстом в другом приложении

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            // Записываем полученный текст в TextView
            TextProverka.setText(sharedText);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // вытягиваем или создаем уникальный номер устройства
    public String getIdUser() {
        String idUser=null;
        if (mSettings.contains(APP_PREFERENCES_IDUSER)) {
            idUser=mSettings.getString(APP_PREFERENCES_IDUSER, null);
        }else{
            if (isAdded()) {
                idUser = android.provider.Settings.Secure.getString(requireActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putString(APP_PREFERENCES_IDUSER, idUser);
                editor.apply();
            }
        }
        if (idUser==null){
            Random random = new Random();
            int newNumber = random.nextInt(1000000);
            long currentTimeMillis = System.currentTimeMillis();
            idUser= md5(String.valueOf(newNumber)+String.valueOf(currentTimeMillis));
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString(APP_PREFERENCES_IDUSER, idUser);
            editor.apply();
        }

        return idUser;
    }

    // версия приложения для запросов
    int getVersionCode() {
        try {
            return requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    //отправляем на сервер задание и получаем код
    private class GetApiName extends AsyncTask<Boolean,
            Void,
            ResultJson> {
        HttpURLConnection conn;
        @Override
        protected ResultJson doInBackground(Boolean... params) {
            boolean paidBoolean = params[0];
            Gson gson = new GsonBuilder().create();
            ResultJson returnResult = gson.fromJson("{}", ResultJson.class);
            TextJson request;
            boolean period;

            try {
                //отправляем запрос на проверку текста. Получаем ключ проверки
                request = new TextJson(TextString, getKey(TextString), getIdUser(), paidBoolean ? 1 : 0, "ru", getVersionCode(), "", "", "", "");
                // получаем период проверки
                if (isAdded()) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                    period = preferences.getBoolean("period", true);
                }else period = true;
                // преобразуем в json
                final String json = gson.toJson(request);

                // формируем запрос
                URL url = new URL(SERVER + "api/punctuation/mobile/add_text");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestMethod("POST");
                conn.setAllowUserInteraction(true);
                conn.connect();
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(json);
                writer.flush();
                writer.close();

                // читаем ответ
                String result;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, read);}
                baos.close();
                result = new String(baos.toByteArray());
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(conn.getResponseMessage());}
                conn.disconnect();
                // преобразуем из json
                returnResult = gson.fromJson(result, ResultJson.class);
                UrlProverka = returnResult.getHash();
                int statusProverka = returnResult.getStatus();
                Log.i(TAG,"Статус "+statusProverka);
                if (statusProverka <= 0) {
                    return returnResult;
                }
                // в цикле пытаемся получить результат, пока проверка не завершена, но не больше 20 раз
                int time = 15000;
                int polls = 20;
                while (true) {
                    statusProverka = returnResult.getStatus();
                    if (statusProverka == 2) {
                        break;
                    } else if (statusProverka <= 0 || polls-- == 0) {
                        // ошибка проверки или запроса, или проверка так и не завершилась
                        return gson.fromJson("{}", ResultJson.class);
                    } else {
                        try {
                            //пауза между запросами в 15 секунд.
                            Thread.sleep(time);
                        }catch (Exception ex ){ex.printStackTrace();};
                        returnResult = getResult(UrlProverka, period);
                        statusProverka = returnResult.getStatus();

                    }

                }

            } catch (IOException e) {
                Log.e(TAG, "Ошибка отправки задания: ", e);
            }
            return returnResult;
        }
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            mProsessProverka = true;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(APP_PREFERENCES_STATUSPROCESS, true);
            editor.apply();
            if (isAdded()) {
                Toast.makeText(requireActivity(), R.string.jdite, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPostExecute(ResultJson returnResult) {
            progressBar.setVisibility(View.GONE);
            mProsessProverka = false;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(APP_PREFERENCES_STATUSPROCESS, false);
            editor.apply();

            String page = "https://checker.example/androidApp/punctuation/";
            /**
             * Отображаем окно по результатам выполнения
             */
            //если результат get запроса не null,то все ок
            if (returnResult.getHash() != null&&isAdded()) {
                // если результат не пустой, заносим в WebView
                WebView myWebView = mFragmentMainBinding.result;
                myWebView.loadDataWithBaseURL(null, getHtml(returnResult.getPunctuation()), "text/html", "UTF-8", null);
                TextPunctuation = returnResult.getPunctuation();
                // ну и уберем  маркер
                String resultText=returnResult.getPunctuation();
                // убируем маркер перед знаком препинания
                resultText = resultText.replaceAll("([-.,!?;:]) ?<mark[^>]*>[-.,!?;:]</mark>", "$1");
                // убираем  маркер между знаками препинания
                resultText = resultText.replaceAll("<mark[^>]*>([-.,!?;:])</mark>", "$1");
                TextProverka.setText(resultText.trim());
                page += "result/"+returnResult.getHash();
                //  ОТПРАВЛЯЕМ В СТАТИСТИКУ
                mStat.setPage(page);
                Stat.FetchItem fetchItem = new Stat.FetchItem();
                fetchItem.execute();
            }else {
                if (UrlProverka == null) {
                    mStat.setPage(page + "errorNullProverka");
                    Stat.FetchItem fetchItem = new Stat.FetchItem();
                    fetchItem.execute();
                }
                if (!isAdded() && UrlProverka != null) {
                    mStat.setPage(page + "saveisAdded");
                    Stat.FetchItem fetchItem = new Stat.FetchItem();
                    fetchItem.execute();
                    SharedPreferences.Editor editor1 = mSettings.edit();
                    editor1.putString(APP_PREFERENCES_URLRESULT,UrlProverka);
                    editor1.apply();
                }
            }
        }

        // отправляем запрос на сервер теперь уже по проверке данных и получаем результаты.
        private ResultJson getResult(String hash,boolean period){
            Log.i(TAG, "Получение результата");
            Gson gson = new GsonBuilder().create();
            ResultJson returnResult = gson.fromJson("{}", ResultJson.class);
            String result;

            try {
                String apiKey = md5(hash+API_KEY);
                String adress = SERVER + "api/punctuation/mobile/status?hash="+hash+"&api_key="+apiKey;
                if (period){adress += "&period=1";}else{adress += "&period=0";}
                UrlGet urlGet = new UrlGet();
                result = urlGet.getUrlString(adress);
                returnResult = gson.fromJson(result, ResultJson.class);

            } catch (IOException e) {
                Log.e(TAG, "Ошибка загрузки  результата: ", e);
            }
            // возвращаем результат проверки
            return returnResult;
        }


    }

    // очистка текста от переносов и лишних пробелов
    String text_clear(String text){
        text=text.replaceAll("[^\\u0000-\\uFFFF]", "\uFFFD");
        text=text.trim();
        text=text.replaceAll("\\n"," ");
        text=text.replaceAll("\\r"," ");
        text=text.replaceAll("\\s+"," ");
        text=text.trim();
        return text;
    }

    // диалоги статистика
    public static final String DIALOG_STATISTICS = "DialogStatistics";
    public void dialogStatistics(){

            // Show the Dialog
            FragmentManager manager = getParentFragmentManager();
            StatisticsDialogFragment dialog = new StatisticsDialogFragment();
            Bundle bundle = new Bundle();
            // count characters выбрасываем лишние пробелы
        String text=TextProverka.getText().toString();
        int charactersFull = text.replaceAll("\\s+"," ").length();
        bundle.putInt("charactersFull",charactersFull);
        // count characters
        int characters = text.replaceAll("\\s+","").length();
        bundle.putInt("characters",characters);
        // count letters
        int letters = text.replaceAll("[^\u0430-\u044f\u0410-\u042f\u0451\u0401a-zA-Z\u0107\u00e7\u00e1\u0407\u0103\u00cc\u00ef\u00c5\u0102\u00c6\u00fa\u00ec\u00cf\u0178\u0179\u0406\u015a\u00cb\u00c2\u015b\u00ee\u00e4\u045e\u00d1\u00e9\u00ce\u00f1\u00fc\u00f6\u1e9e\u00dc\u00f2\u00ff\u00f9\u0142\u00d3\u00f4\u00ea\u00fb\u00e8\u0152\u00c8\u00d2\u0141\u00d4\u00e5\u017a\u0456\u0491\u00f3\u00ed\u0118\u00db\u00c0\u0454\u0106\u00c1\u0490\u0143\u0105\u0219\u00c9\u040e\u00d9\u00e6\u0104\u0153\u00f8\u0218\u017c\u00e0\u00ca\u021a\u0404\u0144\u00df\u021b\u0457\u00c7\u00da\u0119\u00eb\u00c4\u00cd\u00e2\u00d8\u017b\u00d6]", "").length();
        bundle.putInt("letters",letters);
        // count signs
        int signs = text.replaceAll("[^.,\\/#!$%\\^&\\*;:{}=\\-_`~()+]", "").length();
        bundle.putInt("sign",signs);
        // count numbers
        int numbers = text.replaceAll("[^0-9]", "").length();
        bundle.putInt("numbers",numbers);
        // count words
        text=text.replaceAll("[^\u0430-\u044f\u0410-\u042f\u0451\u0401a-zA-Z\u0107\u00e7\u00e1\u0407\u0103\u00cc\u00ef\u00c5\u0102\u00c6\u00fa\u00ec\u00cf\u0178\u0179\u0406\u015a\u00cb\u00c2\u015b\u00ee\u00e4\u045e\u00d1\u00e9\u00ce\u00f1\u00fc\u00f6\u1e9e\u00dc\u00f2\u00ff\u00f9\u0142\u00d3\u00f4\u00ea\u00fb\u00e8\u0152\u00c8\u00d2\u0141\u00d4\u00e5\u017a\u0456\u0491\u00f3\u00ed\u0118\u00db\u00c0\u0454\u0106\u00c1\u0490\u0143\u0105\u0219\u00c9\u040e\u00d9\u00e6\u0104\u0153\u00f8\u0218\u017c\u00e0\u00ca\u021a\u0404\u0144\u00df\u021b\u0457\u00c7\u00da\u0119\u00eb\u00c4\u00cd\u00e2\u00d8\u017b\u00d6 ]", "").trim();
        Pattern WORD_PATTERN = Pattern.compile("[^\\s]+");
        Matcher matcher = WORD_PATTERN.matcher(text);
        int words = 0;
        while (matcher.find()) {
            ++words;
        }
        bundle.putInt("words",words);

        dialog.setArguments(bundle);
        dialog.show(manager,DIALOG_STATISTICS);
    }

    // диалог подписки
    public static final String DIALOG_PRO = "DialogPro";
    public void dialogPro(){
        FragmentManager manager = getParentFragmentManager();
        ProDialogFragment dialog = new ProDialogFragment();
        manager.setFragmentResultListener("requestKeyPro", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                if ("positiveProClicked".equals(result.getString("result"))) {
                    try {
                        purchaseProduct();
                    }
                    catch (Exception e){
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("subEnable", mPodpiska != null && mPodpiska.getPodpiska());
        bundle.putString("formattedPrice", mPodpiska != null ? mPodpiska.getFormattedPrice() : null);
        dialog.setArguments(bundle);
        dialog.show(manager, DIALOG_PRO);
    }

    // проверка орфографии
    public static final String DIALOG_SPELL = "DialogSpell";

    public static final String REQUEST_SPELL = "requestKeySpell";

    private String mSlova;

    private static String KEY_SLOVA = "text_slova";


    public SpellArray[] SlovaToArray(String spellArray){
    Gson gson = new GsonBuilder().create();
    SpellArray[] mSpellArray = gson.fromJson(spellArray, SpellArray[].class);
    return mSpellArray;
}

    public void dialogSpell(int position, SpellArray[] mesSpellArray,int i){
        String mes=mesSpellArray[i].mes;
        String[] reps=mesSpellArray[i].rep;
            // Show the Dialog
            FragmentManager manager = getParentFragmentManager();
            SpellDialogFragment dialog = new SpellDialogFragment();
            manager.setFragmentResultListener(DIALOG_SPELL, this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(String requestKey, Bundle result) {
                    int response=result.getInt(REQUEST_SPELL);
                    int cursor=0;
                    if (response>-1) {
                        String newString = mesSpellArray[i].rep[response];
                        String newText = TextString.substring(0, mesSpellArray[i].offset);
                        newText +=  newString;
                        int shift=newString.length()-mesSpellArray[i].length;
                        newText +=TextString.substring(mesSpellArray[i].offset +  mesSpellArray[i].length);
                        // preparing the array for the new received indices
                        for (int t = (i + 1); t < mesSpellArray.length; t++) {
                            if (mesSpellArray[t]!=null) {
                                mesSpellArray[t].offset = mesSpellArray[t].offset + shift;
                            }
                        }
                        TextString=newText;
                        cursor=mesSpellArray[i].offset+newString.length();
                    }else {
                        cursor=mesSpellArray[i].offset+mesSpellArray[i].length;
                }
                    mesSpellArray[i] = null;
                    Gson gson = new GsonBuilder()
                            .create();
                    mSlova = gson.toJson(mesSpellArray);
                    highlighting_errors();
                    TextProverka.setSelection(cursor);

                };
            });

            Bundle bundle = new Bundle();
            bundle.putString("mes",mes);
            bundle.putStringArray("rep",reps);
            dialog.setArguments(bundle);
            dialog.show(manager,DIALOG_SPELL);
    }

    public void highlighting_errors(){
        SpellArray[] mesSpellArray = SlovaToArray(mSlova);
        String data="";
        int intex=0;
                for (int q=0;q<mesSpellArray.length;q++){
                if (mesSpellArray[q]!=null) {
                    if (intex<mesSpellArray[q].offset) {
                        data += TextUtils.htmlEncode(TextString.substring(intex, mesSpellArray[q].offset));
                    }
                    intex = mesSpellArray[q].offset + mesSpellArray[q].length;
                    data += "<font color='red'>" + TextUtils.htmlEncode(TextString.substring(mesSpellArray[q].offset, intex)) + "</font>";
                }
                }
                data += TextUtils.htmlEncode(TextString.substring(intex));
        TextProverka.setText(fromHtml(data));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    // проверка правописания получаем длину строки
    public void TextProverkaSpell(String Text){

        int long_text=1000;
        int long_text_message=R.string.textMax;
        if (mPodpiska!=null &&mPodpiska.getPodpiska()) {
            long_text=1500;
            long_text_message=R.string.textMax2;
        }

//////определяем провреку
        // проверяем длину строки
        TextString=text_clear(Text);

        if (TextString.length() < 1) {
            // ругаемся, на ошибку.
            if (isAdded()) {
                Toast.makeText(requireActivity(), R.string.textMin, Toast.LENGTH_LONG).show();
            }
        }else if( TextString.length() > long_text) {
            // ругаемся, на ошибку.
            if (isAdded()){
                Toast.makeText(requireActivity(), long_text_message, Toast.LENGTH_LONG).show();
            }}else{
            // есдалем проверку получем идентификатор заданя
            getApiName = new GetApiNameSpell().execute();
            //  показываем рекламу если нет подписки
            if (mPodpiska!=null && !mPodpiska.getPodpiska() && mInterstitialAd!= null && isAdded()) {
                mInterstitialAd.show(requireActivity());
            }
        }
    }

    //отправляем на сервер задание и получаем код
    private class GetApiNameSpell extends AsyncTask<Void,
            Void,
            String[]> {
        HttpURLConnection conn;

        @Override
        protected String[] doInBackground(Void... params) {
            String[] returnResult=new String[2];

            try {
                //отправляем запрос на проверку текста. Получаем ключ проверки
                int pay = mPodpiska != null && mPodpiska.getPodpiska() ? 1 : 0;
                TextJson request = new TextJson(TextString, md5(getIdUser()+API_KEY_SPELL), getIdUser(), pay, "ru", getVersionCode(), "", "", "", "");


                // преобразуем в json
                Gson gson = new GsonBuilder().create();
                final String json = gson.toJson(request);

                // формируем запрос
                URL url = new URL(SERVER + "api/spell/mobile");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true); // Включает исходящие для http
                conn.setDoInput(true); // Включить возвращаемые данные в http
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestMethod("POST");
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setAllowUserInteraction(true);

                conn.connect();
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(json);
                writer.flush();
                writer.close();

                // читаем ответ
                String result;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, read);}
                baos.close();
                result = new String(baos.toByteArray());
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(conn.getResponseMessage());}
                conn.disconnect();
                // преобразуем из json
                ResultSpelling resultSpelling = gson.fromJson(result, ResultSpelling.class);
                returnResult[0] = resultSpelling.getResult() != null ? resultSpelling.getResult().toString() : null;
                returnResult[1] = resultSpelling.getText();
                // Состояние ответа
                String page="https://checker.example/androidApp/punctuation/";
                if (resultSpelling.getStatus() < 1){
                    page=page+resultSpelling.getInfo();
                    mStat.setPage(page);
                }

            } catch (IOException e) {
                Log.e(TAG, "Ошибка загрузки: ", e);
            }
            // возвращаем найденные ошибки и проверенный текст
            return returnResult;
        }
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String[] returnResult) {
            progressBar.setVisibility(View.GONE);

            String pageBase = "https://checker.example/androidApp/punctuation/";
            String page;
            /**
             * Отображаем окно по результатам выполнения
             */
            //если результат get запроса не null,то все ок
            mSlova=returnResult[0];
            TextString=returnResult[1];

            if (returnResult[0]!= null&&isAdded()) {
                // подсвечиваем найденные ошибки
                highlighting_errors();
                SpellArray[] result = SlovaToArray(returnResult[0]);
                if (result.length == 0&&isAdded()) {
                    Toast.makeText(requireActivity(), R.string.error_no, Toast.LENGTH_LONG).show();
                } else if (result.length > 0&&isAdded()) {
                    Toast.makeText(requireActivity(), getString(R.string.error_yes, result.length), Toast.LENGTH_LONG).show();
                } else if (result == null&&isAdded()) {
                    Toast.makeText(requireActivity(), getString(R.string.error), Toast.LENGTH_LONG).show();
                }
                page = pageBase + "proverkaSpell";
            }else {
                page = pageBase + "nullErrorSpell";}
            if (!isAdded()){page = pageBase + "fragmentErrorSpell";}
                if (returnResult[0] == null && isAdded()){
                    Toast.makeText(requireActivity(), getString(R.string.error2), Toast.LENGTH_LONG).show();
                    page = pageBase + "errorNullResultatSpell";
                }

            //  ОТПРАВЛЯЕМ В СТАТИСТИКУ
            mStat.setPage(page);
            Stat.FetchItem fetchItem = new Stat.FetchItem();
            fetchItem.execute();
        }
    }

}
