package dat.sdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int first = 2131952174;
        public static final int second = 2131952784;
        public static final int app_name = 2131951685;
    }

    public static final class layout {
        private layout() {}

        public static final int fragment_yandex_instream =
                2131558764;
    }

    public static final class id {
        private id() {}

        public static final int first_container = 2131362417;
        public static final int second_container = 2131363509;
        public static final int stub_container = 2131363629;
        public static final int video_container = 2131363827;
    }
}
