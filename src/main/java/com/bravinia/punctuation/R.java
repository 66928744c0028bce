package com.bravinia.punctuation;

public final class R {

    public static final class array {
        public static int languages_entries = 0x7f030000;
        public static int languages_values = 0x7f030001;
        public static int reply_entries = 0x7f030002;
        public static int reply_values = 0x7f030003;

        private array() {}
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f060374;
        public static int purple_500 = 0x7f060375;
        public static int purple_700 = 0x7f060376;
        public static int teal_200 = 0x7f060384;
        public static int teal_700 = 0x7f060385;
        public static int white = 0x7f060388;

        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 0x7f0700e5;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_action_clear = 0x7f0800ae;
        public static int ic_action_find = 0x7f0800af;
        public static int ic_action_pro = 0x7f0800b0;
        public static int ic_action_punctuation = 0x7f0800b1;
        public static int ic_action_settings = 0x7f0800b2;
        public static int ic_action_spelling = 0x7f0800b3;
        public static int ic_action_statistics = 0x7f0800b4;
        public static int ic_launcher_background = 0x7f0800c0;
        public static int ic_launcher_foreground = 0x7f0800c1;
        public static int ic_menu_bufer = 0x7f0800c5;
        public static int ic_menu_share = 0x7f0800c6;

        private drawable() {}
    }

    public static final class id {
        public static int action_settings = 0x7f0b004d;
        public static int adView = 0x7f0b0052;
        public static int bannerYa = 0x7f0b0072;
        public static int bufer = 0x7f0b0094;
        public static int charactersPro = 0x7f0b00a6;
        public static int clear = 0x7f0b00ab;
        public static int editText = 0x7f0b0116;
        public static int fragmentContainer = 0x7f0b013b;
        public static int fragment_container_rek = 0x7f0b013c;
        public static int knopka = 0x7f0b0180;
        public static int knopka_spell = 0x7f0b0181;
        public static int message = 0x7f0b01f7;
        public static int pro = 0x7f0b0266;
        public static int pro2 = 0x7f0b0267;
        public static int progress = 0x7f0b0268;
        public static int punctuation = 0x7f0b026b;
        public static int result = 0x7f0b0280;
        public static int settings = 0x7f0b02a0;
        public static int share = 0x7f0b02a3;
        public static int spelling = 0x7f0b02b7;
        public static int statistics = 0x7f0b02cd;
        public static int text = 0x7f0b02e0;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0e001d;
        public static int fragment_main = 0x7f0e003a;
        public static int fragment_statistics_dialog = 0x7f0e003b;
        public static int fragment_text = 0x7f0e003c;
        public static int settings_activity = 0x7f0e00ef;

        private layout() {}
    }

    public static final class menu {
        public static int fragment_main = 0x7f100001;
        public static int menu_fragment = 0x7f100000;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f110000;
        public static int ic_launcher_foreground = 0x7f110001;
        public static int ic_launcher_round = 0x7f110002;

        private mipmap() {}
    }

    public static final class string {
        public static int add = 0x7f14001c;
        public static int app_name = 0x7f140022;
        public static int balance = 0x7f140027;
        public static int bufer = 0x7f14002e;
        public static int bufer_yes = 0x7f14002f;
        public static int cancel = 0x7f140037;
        public static int charactersPro = 0x7f14003b;
        public static int clear = 0x7f14003c;
        public static int close = 0x7f14003e;
        public static int error = 0x7f14005b;
        public static int error2 = 0x7f14005c;
        public static int errorNet = 0x7f14005d;
        public static int error_no = 0x7f14005e;
        public static int error_yes = 0x7f14005f;
        public static int fewCharacters = 0x7f140068;
        public static int find = 0x7f140069;
        public static int gcm_defaultSenderId = 0x7f14006a;
        public static int google_api_key = 0x7f14006b;
        public static int google_app_id = 0x7f14006c;
        public static int google_crash_reporting_api_key = 0x7f14006d;
        public static int google_storage_bucket = 0x7f14006e;
        public static int hello_blank_fragment = 0x7f140071;
        public static int jdite = 0x7f140075;
        public static int language = 0x7f140079;
        public static int mesCharactersPro = 0x7f1400c8;
        public static int mesStatistics = 0x7f1400c9;
        public static int no = 0x7f1400e1;
        public static int no_internet = 0x7f1400e0;
        public static int pro = 0x7f140141;
        public static int pro2 = 0x7f140142;
        public static int proMessage = 0x7f140143;
        public static int project_id = 0x7f140144;
        public static int punctuation = 0x7f140146;
        public static int savetext = 0x7f14014e;
        public static int settings = 0x7f140156;
        public static int share = 0x7f140157;
        public static int soglash = 0x7f140158;
        public static int sources = 0x7f14015a;
        public static int spelling = 0x7f14015b;
        public static int statistics = 0x7f14015c;
        public static int statisticsPunctuation = 0x7f14015d;
        public static int statisticsSpelling = 0x7f14015e;
        public static int subscribe = 0x7f140160;
        public static int subscription_center = 0x7f140161;
        public static int textMax = 0x7f140165;
        public static int textMax2 = 0x7f140169;
        public static int textMin = 0x7f140166;
        public static int title_activity_settings = 0x7f140167;
        public static int tryagain = 0x7f140168;
        public static int yes = 0x7f14016a;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Punctuation = 0x7f150079;
        public static int Theme_Punctuation = 0x7f1502ec;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f180000;
        public static int data_extraction_rules = 0x7f180002;
        public static int root_preferences = 0x7f180007;

        private xml() {}
    }

    private R() {
    }
}
