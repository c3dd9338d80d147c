package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The elements of the app config XML. AppConfigHandler.endElement switches on the ordinals with bare
 * numbers, so the order of the constants is fixed: do not insert, remove or reorder any of them.
 */
public enum ConfigElement {
    ABOUT("about"), // 0
    ACCESS_METHODS("access-methods"), // 1
    ANALYTICS("analytics"), // 2
    ANALYTICS_PARAMETER("analytics-parameter"), // 3
    ANALYTICS_PROVIDER("analytics-provider"), // 4
    ANDROID_SDK("android-sdk"), // 5
    APK_FILENAME("apk-filename"), // 6
    APP_DEFINITION("app-definition"), // 7
    APP_NAME("app-name"), // 8
    APP_LABEL("app-label"), // 9
    AUDIO_SOURCE("audio-source"), // 10
    BORDER_IMAGE("border-image"), // 11
    BORDER_IMAGES("border-images"), // 12
    BRANCH("branch"), // 13
    CHANGE("change"), // 14
    CHANGES("changes"), // 15
    COLOR("color"), // 16
    COLORS("colors"), // 17
    COLOR_MAPPING("color-mapping"), // 18
    COLOR_SCHEME("color-scheme"), // 19
    COLOR_THEME("color-theme"), // 20
    COMPRESSION("compression"), // 21
    DEEP_LINKING("deep-linking"), // 22
    DESCRIPTION("description"), // 23
    DEVICE("device"), // 24
    DISPLAY_NAME("display-name"), // 25
    DOCUMENT("document"), // 26
    EXPIRY("expiry"), // 27
    EXPIRY_DATE("expiry-date"), // 28
    EXPIRY_DAYS("expiry-days"), // 29
    FEED("feed"), // 30
    FEATURE("feature"), // 31
    FEATURES("features"), // 32
    FILENAME("filename"), // 33
    FONT("font"), // 34
    FOREGROUND("foreground"), // 35
    FORM("form"), // 36
    GOOGLE_PLAY("google-play"), // 37
    INSTALL_LOCATION("install-location"), // 38
    IMAGE("image"), // 39
    IMAGES("images"), // 40
    BUILD_OPTION("build-option"), // 41
    BUILD_TAG("build-tag"), // 42
    BUILD_TARGET("build-target"), // 43
    BUILD_FLAG("build-flag"), // 44
    BUILD_NOTE("build-note"), // 45
    INSTALL_NOTE("install-note"), // 46
    IPA_FILENAME("ipa-filename"), // 47
    IPA_VERSION("ipa-version"), // 48
    INTERFACE_LANGUAGES("interface-languages"), // 49
    KEY("key"), // 50
    KEYBOARD("keyboard"), // 51
    LEXICAL_MODEL("lexical-model"), // 52
    LINK("link"), // 53
    LINK_ID("link-id"), // 54
    LIST_ITEM("list-item"), // 55
    MENU_ITEM("menu-item"), // 56
    MENU_ITEMS("menu-items"), // 57
    META("meta"), // 58
    MULTIPLE_APKS("multiple-apks"), // 59
    NAME("name"), // 60
    PLACEMENT("placement"), // 61
    PUBLISHING("publishing"), // 62
    PWA_BACKGROUND_COLOR("pwa-background-color"), // 63
    PWA_DISPLAY("pwa-display"), // 64
    PWA_MANIFEST("pwa-manifest"), // 65
    PWA_ORIENTATION("pwa-orientation"), // 66
    PWA_REPOSITORY("pwa-repository"), // 67
    PWA_START_URL("pwa-start-url"), // 68
    PWA_TEXT("pwa-text"), // 69
    SCRIPTURE_EARTH("scripture-earth"), // 70
    SECURITY("security"), // 71
    SIGNING_IDENTITY("signing-identity"), // 72
    SPACE_BAR("space-bar"), // 73
    STYLE("style"), // 74
    STYLES("styles"), // 75
    STYLE_DECL("style-decl"), // 76
    SYNC_OPTIONS("sync-options"), // 77
    THUMBNAIL("thumbnail"), // 78
    TITLE("title"), // 79
    TRAIT("trait"), // 80
    TRANSLATION("translation"), // 81
    TRANSLATION_MAPPING("translation-mapping"), // 82
    TRANSLATION_MAPPINGS("translation-mappings"), // 83
    URI("uri"), // 84
    URL("url"), // 85
    USER_DETAIL("user-detail"), // 86
    VERSION("version"), // 87
    VIDEO("video"), // 88
    VIEWER("viewer"), // 89
    WRITING_SYSTEM("writing-system"), // 90
    UNKNOWN(""); // 91: every name not listed above

    private static final Map<String, ConfigElement> byValue = new HashMap<>();

    static {
        for (ConfigElement element : values()) {
            byValue.put(element.getValue(), element);
        }
    }

    private final String value;

    ConfigElement(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never null: an element name that is not listed gives UNKNOWN, which both switches of
     * AppConfigHandler leave to their default branch.
     */
    public static ConfigElement fromValue(String value) {
        ConfigElement element = value != null ? byValue.get(value) : null;
        return element != null ? element : UNKNOWN;
    }
}
