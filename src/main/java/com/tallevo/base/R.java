package com.tallevo.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_in_from_left = 2130837516;
        public static final int activity_in_from_right = 2130837517;
        public static final int activity_out_to_left = 2130837518;
        public static final int activity_out_to_right = 2130837519;
        private anim() {
        }
    }

    public static final class id {
        public static final int activity_base_frame = 2131296360;
        public static final int activity_base_root = 2131296361;
        public static final int des_tv = 2131296485;
        public static final int editText = 2131296522;
        public static final int img_back = 2131296614;
        public static final int title_tv = 2131296965;
        public static final int utvBottomIconView = 2131297012;
        public static final int utvLeftIconView = 2131297013;
        public static final int utvRightIconView = 2131297014;
        public static final int utvTopIconView = 2131297015;
        private id() {
        }
    }

    public static final class color {
        public static final int black = 2131099697;
        public static final int black_101010 = 2131099698;
        public static final int white = 2131100326;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_back = 2131230876;
        public static final int utils_toast_bg = 2131231041;
        private drawable() {
        }
    }

    public static final class layout {
        public static final int dialog_edit_text = 2131492954;
        public static final int theme_activity = 2131493059;
        public static final int utils_toast_view = 2131493060;
        private layout() {
        }
    }

    public static final class string {
        public static final int confirm = 2131820903;
        public static final int hint = 2131820909;
        public static final int input_hint = 2131820911;
        public static final int loading = 2131820914;
        public static final int network_error = 2131821001;
        public static final int token_error = 2131821086;

        private string() {
        }
    }

    public static final class style {
        public static final int ActivityAnimation = 2131886081;
        public static final int ActivityTranslucent = 2131886082;
        public static final int AppTheme = 2131886091;
        public static final int ActionBar_Activity = 2131886080;
        public static final int Theme_DatePicker = 2131886764;
        public static final int Theme_DatePickerDialog = 2131886765;
        public static final int titleStyle = 2131887116;

        private style() {
        }

    }

    public static final class xml {
        public static final int util_code_provider_paths = 2132017160;

        private xml() {
        }

    }
}
