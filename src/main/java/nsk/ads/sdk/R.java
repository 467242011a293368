package nsk.ads.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int instream_ad_view = 2131362558;
        public static final int player_view_instream = 2131363402;
        public static final int progress_bar = 2131363429;
        public static final int video_container = 2131363827;
        public static final int first_container;
        public static final int second_container;
        public static final int stub_container;

        static {
            first_container = 2131362417;
            second_container = 2131363509;
            stub_container = 2131363629;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int fragment_yandex_instream = 2131558764;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131951685;
        public static final int first;
        public static final int second;

        static {
            first = 2131952174;
            second = 2131952784;
        }
    }
}
