/*
 * Holds the host names, path segments, query-parameter keys and template placeholders that Url
 * combines into request addresses, grouped into nested classes by service. Hosts carry no scheme
 * because the builders add https themselves. Placeholders are regular expressions rather than
 * literal text.
 */
package dat.sdk.library.configurator.net;

public final class UrlConstants {
    /**
     * The two configurator hosts are alternatives: the test host replaces the main one in
     * getMainConfigurationUrl. API_PATH and then PATH are appended as successive path segments.
     */
    public static class Configurator {
        public static final String BASE_URL = "config.vendor.example";
        public static final String BASE_TEST_URL = "config-test.vendor.example";
        public static final String API_PATH = "api/v1";
        public static final String PATH = "config";

        /**
         * Query-parameter keys whose values each Url builder supplies per request.
         */
        public static class Fields {
            public static final String BUNDLE_ID = "bundle_id";
            public static final String SID = "sid";
            public static final String STREAM_ID = "stream_id";
        }
    }

    /**
     * Pbd hosts are assembled as prefix + id + domain, so an id of abc yields the host
     * 777--abc.pbd.partner.example.
     */
    public static class Pbd {
        public static final String BASE_URL_P1_ID = "777--";
        public static final String BASE_URL_P2_DOMAIN = ".pbd.partner.example";

        public static class Fields {
            public static final String GAID = "gaid";
        }
    }

    /**
     * getDurationRequestUrl takes its host from DURATION_SERVICE_BASE_URL unless the backend.url
     * system property is set.
     */
    public static class Duration {
        public static final String DURATION_SERVICE_BASE_URL = "durations.vendor.example";
        public static final String DURATION_SERVICE_BASE_TEST_URL = "test.durations.vendor.example";
        public static final String DURATION_SERVICE_PROGRAMS_INFO_PATH = "blocks/dur";

        public static class Fields {
            public static final String STREAM_ID = "stream_id";
            public static final String BUNDLE_ID = "bundle_id";
            public static final String UPID = "upid";
            public static final String AVAIL_NUM = "avail_num";
        }
    }

    /**
     * The bare scheme goes to Uri.Builder.scheme. The form with slashes is stripped out of
     * template text in getNewPbd.
     */
    public static final String PROTOCOL_HTTPS = "https";
    public static final String PROTOCOL_HTTPS_WITH_SLASHES = "https://";

    /**
     * Key of the version parameter; the Url methods write its value inline rather than reading it
     * from here.
     */
    public static final String VERSION = "ver";

    public static final String BIG_SCREEN = "big_screen";

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    public static final String DAT_ID = "dat_id";
    public static final String PST = "pst";

    /**
     * Each placeholder is a regular expression matching a literal double-brace token, so
     * VER_PLACEHOLDER matches {{VER}}. Pass them to replaceAll or split, because String.replace
     * would search for the backslashes literally.
     */
    public static class DatPlaceholders {
        public static final String VER_PLACEHOLDER = "\\{\\{VER\\}\\}";
        public static final String BUNDLE_ID_PLACEHOLDER = "\\{\\{BUNDLEID\\}\\}";
        public static final String GAID_PLACEHOLDER = "\\{\\{GAID\\}\\}";
        public static final String ADBLOCK_UID_PLACEHOLDER = "\\{\\{ADBLOCKUID\\}\\}";
        public static final String IDFA_PLACEHOLDER = "\\{\\{IDFA\\}\\}";
        public static final String SID_PLACEHOLDER = "\\{\\{SID\\}\\}";
        public static final String BIG_SCREEN_PLACEHOLDER = "\\{\\{BIGSCREEN\\}\\}";
        public static final String SPOT_ID_AD_PLACEHOLDER = "\\{\\{SPOTID\\}\\}";
        public static final String TRACE_ID_AD_PLACEHOLDER = "\\{\\{TRACEID\\}\\}";

        public static final String LMT_PLACEHOLDER = "\\{\\{LMT\\}\\}";

        public static final String STUB_URL_PLACEHOLDER = "\\{\\{STUB_URL\\}\\}";
        public static final String STUB_ID_PLACEHOLDER = "\\{\\{STUB_ID\\}\\}";

        public static final String VAST_TAG_URL_PLACEHOLDER = "\\{\\{VAST_TAG_URL\\}\\}";
        public static final String VAST_TAG_ID_PLACEHOLDER = "\\{\\{VAST_TAG_ID\\}\\}";

        public static final String DAT_ID_PLACEHOLDER = "\\{\\{DAT_ID\\}\\}";
        public static final String STREAM_ID_PLACEHOLDER = "\\{\\{STREAMID\\}\\}";

        public static final String PLATFORM_PLACEHOLDER = "\\{\\{PLATFORM\\}\\}";
        public static final String DEVICE_PLACEHOLDER = "\\{\\{DEVICE\\}\\}";
        public static final String SPOT_TYPE_PLACEHOLDER = "\\{\\{SPOT_TYPE\\}\\}";
        public static final String CONTTHEME_PLACEHOLDER = "\\{\\{CONTTHEME\\}\\}";
        public static final String CONTCAT_PLACEHOLDER = "\\{\\{CONTCAT\\}\\}";

        public static final String AD_SYSTEM_SEQ_PLACEHOLDER = "\\{\\{AD_SYSTEM_SEQ\\}\\}";

        public static final String PST_PLACEHOLDER = "\\{\\{PST\\}\\}";
        public static final String SIMID_PLACEHOLDER = "\\{\\{SIMID\\}\\}";
        public static final String IFV_PLACEHOLDER = "\\{\\{IFV\\}\\}";
        public static final String IFA_PLACEHOLDER = "\\{\\{IFA\\}\\}";
        public static final String IFA_TYPE_PLACEHOLDER = "\\{\\{IFATYPE\\}\\}";
        public static final String HUAWEI_OAID_PLACEHOLDER = "\\{\\{HUAWEI_OAID\\}\\}";
        public static final String OMID_PLACEHOLDER = "\\{\\{OMID\\}\\}";
        public static final String EVENTTS_PLACEHOLDER = "\\{\\{EVENTTS\\}\\}";
        public static final String VPAID_PLACEHOLDER = "\\{\\{VPAID\\}\\}";

        public static final String UID_PLACEHOLDER = "\\{\\{UID\\}\\}";
        public static final String UPID_PLACEHOLDER = "\\{\\{UPID\\}\\}";

        public static final String AVAIL_NUM_PLACEHOLDER = "\\{\\{AVAIL_NUM\\}\\}";
        public static final String DURATION_PLACEHOLDER = "\\{\\{DURATION\\}\\}";
        /**
         * A separate pattern for the short token {{DUR}}, distinct from the {{DURATION}} matched
         * by DURATION_PLACEHOLDER.
         */
        public static final String DURATION_PLACEHOLDER_2 = "\\{\\{DUR\\}\\}";
        public static final String SELLER_ID_PLACEHOLDER = "\\{\\{SELLER_ID\\}\\}";
    }
}
