/*
 * Names each element of the app config XML by its tag and turns a tag read from the XML back into
 * its constant. A map from tag to constant is filled once, when the class loads. fromValue looks a
 * tag up in that map and falls back to UNKNOWN, so callers never get null.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The elements of the app config XML.
 */
public enum ConfigElement {
    /**
     * Each constant's string is the exact tag text the XML uses; lookups compare it with case, so
     * "About" does not give ABOUT.
     */
    ABOUT("about"),
    ACCESS_METHODS("access-methods"),
    ANALYTICS("analytics"),
    ANALYTICS_PARAMETER("analytics-parameter"),
    ANALYTICS_PROVIDER("analytics-provider"),
    ANDROID_SDK("android-sdk"),
    APK_FILENAME("apk-filename"),
    APP_DEFINITION("app-definition"),
    APP_NAME("app-name"),
    APP_LABEL("app-label"),
    AUDIO_SOURCE("audio-source"),
    BORDER_IMAGE("border-image"),
    BORDER_IMAGES("border-images"),
    BRANCH("branch"),
    CHANGE("change"),
    CHANGES("changes"),
    COLOR("color"),
    COLORS("colors"),
    COLOR_MAPPING("color-mapping"),
    COLOR_SCHEME("color-scheme"),
    COLOR_THEME("color-theme"),
    COMPRESSION("compression"),
    DEEP_LINKING("deep-linking"),
    DESCRIPTION("description"),
    DEVICE("device"),
    DISPLAY_NAME("display-name"),
    DOCUMENT("document"),
    EXPIRY("expiry"),
    EXPIRY_DATE("expiry-date"),
    EXPIRY_DAYS("expiry-days"),
    FEED("feed"),
    FEATURE("feature"),
    FEATURES("features"),
    FILENAME("filename"),
    FONT("font"),
    FOREGROUND("foreground"),
    FORM("form"),
    GOOGLE_PLAY("google-play"),
    INSTALL_LOCATION("install-location"),
    IMAGE("image"),
    IMAGES("images"),
    BUILD_OPTION("build-option"),
    BUILD_TAG("build-tag"),
    BUILD_TARGET("build-target"),
    BUILD_FLAG("build-flag"),
    BUILD_NOTE("build-note"),
    INSTALL_NOTE("install-note"),
    IPA_FILENAME("ipa-filename"),
    IPA_VERSION("ipa-version"),
    INTERFACE_LANGUAGES("interface-languages"),
    KEY("key"),
    KEYBOARD("keyboard"),
    LEXICAL_MODEL("lexical-model"),
    LINK("link"),
    LINK_ID("link-id"),
    LIST_ITEM("list-item"),
    MENU_ITEM("menu-item"),
    MENU_ITEMS("menu-items"),
    META("meta"),
    MULTIPLE_APKS("multiple-apks"),
    NAME("name"),
    PLACEMENT("placement"),
    PUBLISHING("publishing"),
    PWA_BACKGROUND_COLOR("pwa-background-color"),
    PWA_DISPLAY("pwa-display"),
    PWA_MANIFEST("pwa-manifest"),
    PWA_ORIENTATION("pwa-orientation"),
    PWA_REPOSITORY("pwa-repository"),
    PWA_START_URL("pwa-start-url"),
    PWA_TEXT("pwa-text"),
    SCRIPTURE_EARTH("scripture-earth"),
    SECURITY("security"),
    SIGNING_IDENTITY("signing-identity"),
    SPACE_BAR("space-bar"),
    STYLE("style"),
    STYLES("styles"),
    STYLE_DECL("style-decl"),
    SYNC_OPTIONS("sync-options"),
    THUMBNAIL("thumbnail"),
    TITLE("title"),
    TRAIT("trait"),
    TRANSLATION("translation"),
    TRANSLATION_MAPPING("translation-mapping"),
    TRANSLATION_MAPPINGS("translation-mappings"),
    URI("uri"),
    URL("url"),
    USER_DETAIL("user-detail"),
    VERSION("version"),
    VIDEO("video"),
    VIEWER("viewer"),
    WRITING_SYSTEM("writing-system"),
    UNKNOWN(""); // 91: every name not listed above

    /**
     * The key is each constant's tag; UNKNOWN is stored under the empty string, so fromValue("")
     * also gives UNKNOWN.
     */
    private static final Map<String, ConfigElement> byValue = new HashMap<>();

    static {
        // Enum constants are created before this static block runs, so values() already holds all
        // of them when the map is filled. If two constants had the same tag, the later one would
        // replace the earlier in the map.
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
        // A null name skips the map and gives UNKNOWN. For example, "color-scheme" gives
        // COLOR_SCHEME, while "colour-scheme" or "Color" finds no entry and gives UNKNOWN.
        ConfigElement element = value != null ? byValue.get(value) : null;
        return element != null ? element : UNKNOWN;
    }
}
