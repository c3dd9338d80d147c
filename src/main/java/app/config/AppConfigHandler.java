/*
 * Reads an app configuration XML document through start and end element callbacks and writes what
 * it finds into the project held by a SessionHolder and its AppConfig. startElement reads
 * attributes and opens the object that nested elements work on, such as a style, font, audio
 * source, image, change, menu item or writing system, and keeps it in a field. endElement takes
 * the element's text, writes it into whichever of those objects is open, and clears the field when
 * its element closes, so nesting in the document decides where each value goes. startDocument
 * creates the feature code list, and endDocument applies fixes that need the whole document read:
 * a minimum SDK floor, disabling one analytics provider type, rewriting some translations and
 * access strings, and merging old color properties. setProject must be called before parsing,
 * because almost every path reads through project, and subclasses supply createWritingSystem and
 * may override the lookup hooks.
 */
package app.config;

import app.config.AppConfig;
import app.config.DictionaryType;
import app.session.SessionHolder;

import app.theme.ThemeProperty;
import app.theme.ThemeSettings;
import app.theme.ThemeMode;

import deeplink.DeepLinking;
import deeplink.UriType;

import documents.Document;

import feeds.Feed;

import font.Font;

import keyboards.InputResource;
import keyboards.LexicalModel;
import keyboards.SpaceBarType;

import menus.Menu;
import app.menu.MenuEntry;
import app.navigation.NavigationKind;

import app.catalog.TransferMode;
import app.catalog.ProviderEntry;
import app.catalog.AnalyticsProvider;
import app.catalog.Source;
import app.catalog.SourceType;
import app.catalog.Anchor;
import app.catalog.Edge;
import model.BuildOption;
import model.Change;
import model.ChangeList;
import app.catalog.ScopeType;
import app.catalog.User;
import model.ExpiryType;
import model.ImageInfo;
import model.ImageList;
import app.catalog.StoragePolicy;
import app.catalog.LanguageList;
import model.Metadata;
import model.PublishingInfo;
import model.PublishingMode;
import model.ResigningInfo;
import model.ResizingType;
import app.catalog.UserAccessSettings;
import app.catalog.AccessMode;
import model.SigningKeys;
import model.SyncOption;
import app.catalog.TextDirection;
import app.catalog.LanguageCatalog;
import app.catalog.Translations;
import app.catalog.Translation;
import model.ZoomType;

import app.settings.SettingItem;
import app.settings.SettingsStore;
import styling.StyleType;

import users.UserDetail;

import common.AnalyticsConfig;
import util.DateUtils;
import util.StringUtils;

import app.catalog.Placement;
import videos.Video;

import app.language.GlossType;
import app.language.Language;

import xml.XmlHandlerBase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * Abstract because createWritingSystem has no body here; the lookup hooks getImages, findImages,
 * listOfChanges, getStyles, getMetadata and getColors have defaults that a subclass can replace.
 */
public abstract class AppConfigHandler extends XmlHandlerBase {
    /**
     * Target of every write; stays null until setProject, and every handler that reaches
     * getAppConfig or project would fail before that.
     */
    private SessionHolder project;
    /**
     * Stays empty until an app-definition element carries a program-version; parseStyleDeclaration
     * compares against it to decide whether a declaration is in range.
     */
    private String appVersion = "";
    /**
     * These fields each hold the object opened by a start tag so that child elements and the
     * closing text know where to write; most are reset to null by the matching case in endElement.
     */
    private Source audioSource = null;
    /**
     * Only set by a border-image start and never cleared in endElement, so filename text under a
     * border-image goes to the most recently added placement.
     */
    private Placement borderImage = null;
    private Change change = null;
    private ChangeList changes = null;
    private ThemeSettings colors = null;
    private ThemeProperty color = null;
    private User device = null;
    private Document document = null;
    private Feed feed = null;

    private Font font = null;
    private ImageInfo imageLayer = null;
    private ImageList images = null;
    private InputResource keyboard = null;
    private LexicalModel lexicalModel = null;
    private MenuEntry menuItem = null;
    private Menu menu = null;
    private SettingItem style = null;
    private SettingsStore styles = null;
    private Video video = null;
    private app.catalog.Language translationMapping = null;
    private UserDetail userDetail = null;
    /**
     * Captured from a filename element inside a font and applied together with the filename text
     * in applyElementText.
     */
    private String format = null;

    /**
     * Translation waiting for its text: opened by an app-name or translation start, filled and
     * cleared when that element ends.
     */
    protected Translation currentTranslation = null;
    /**
     * Container that nested translation elements add to; set by title, description, link, link-id
     * and list-item starts and cleared when a link, link-id or title ends.
     */
    protected Translations text = null;
    protected Language writingSystem = null;
    protected ProviderEntry analytics = null;
    /**
     * lang attribute of the last name or form element, read when the text of that element or of
     * its sibling arrives in endElement.
     */
    protected String language = "";
    /**
     * Created fresh in startDocument, so it is null until parsing starts; addFeature appends every
     * named code to it.
     */
    private List featureCodes;
    /**
     * type attribute of the enclosing features element, empty outside one; addFeature uses it to
     * pick where each feature value is stored.
     */
    private String featureType = "";
    /**
     * True from a security start to its end; while set, styles, features and translation mappings
     * go into the access settings instead of the main config.
     */
    private boolean securityEnabled = false;
    protected boolean inInterfaceLanguages = false;
    /**
     * Next insert position in the interface language list; reset to 0 at each interface-languages
     * start and advanced by obtainWritingSystem.
     */
    private int writingSystemIndex;
    private boolean obfuscated = false;

    /**
     * Matches up to three numeric groups separated by optional dots, each of which may be empty;
     * for example "10.2" gives the groups "10", "2" and "".
     */
    private final Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    /**
     * Called by parseWritingSystem with the code attribute and the gloss types found in the type
     * attribute; the result is dereferenced right away, so it must not be null.
     */
    protected abstract Language createWritingSystem(String code, EnumSet glossType);

    /**
     * Run once from endDocument, after all translation mappings have been read.
     */
    protected void applyDefaultTranslations() {
        AppConfig config = project.getAppConfig();

        // If the translations catalog holds a "custom" entry, the interface language list gets
        // "custom" too, once, without creating a duplicate.
        if (config.getTranslations().containsKey("custom")) {
            if (!getAppConfig().getInterfaceLanguages().hasLanguage("custom")) {
                getAppConfig().addInterfaceLanguage("custom");
            }
        }

        // Same catalog as config.getTranslations(); the two removals below drop entries by key
        // whether or not they were present.
        LanguageCatalog languages = config.getTranslations();
        languages.removeLanguage("Language_hin");

        languages.removeLanguage("Looking_For_File_On_Device");

        // replace account error messages that still mention the internet
        replaceTextIfContains(languages, "Account_Message_Sign_In_Error", "en", "internet", "Sorry, we were unable to sign you in.");
        replaceTextIfContains(languages, "Account_Message_Sign_In_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous connecter.");
        replaceTextIfContains(languages, "Account_Message_Sign_Up_Error", "en", "internet", "Sorry, we were unable to sign you up.");
        replaceTextIfContains(languages, "Account_Message_Sign_Up_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous inscrire.");
        replaceTextIfContains(languages, "Account_Message_Change_Profile_Error", "en", "internet", "Sorry, we were unable to change your profile.");
        replaceTextIfContains(languages, "Account_Message_Change_Profile_Error", "fr", "Internet", "Désolé, nous n'avons pas pu modifier votre profil.");
        replaceTextIfContains(languages, "Account_Message_Delete_Account_Error", "en", "internet", "Sorry, we were unable to delete your account.");
        replaceTextIfContains(languages, "Account_Message_Delete_Account_Error", "fr", "Internet", "Désolé, nous n'avons pas pu supprimer votre compte.");
    }

    /**
     * Overwrites a stored translation only when it exists and contains oldText; contains is case
     * sensitive, which is why the French calls above look for "Internet" with a capital letter.
     * Example: an English sign-in error text that mentions "internet" is replaced by the new
     * sentence, while a text already without that word is left as it is.
     */
    private void replaceTextIfContains(LanguageCatalog languages, String key, String language, String oldText, String newText) {
        String text = languages.getText(key, language);
        if (text != null) {
            if (text.contains(oldText)) {
                languages.putTranslation(language, key, newText);
            }
        }
    }

    public SessionHolder getProject() {
        return project;
    }

    public void setProject(SessionHolder project) {
        this.project = project;
    }

    /**
     * Inside an open menu item the item's own list wins and location is ignored; otherwise the
     * images element's type attribute picks a list, and with no type there is no list, so
     * getCurrentImage falls back to the parent element.
     */
    protected ImageList getImages(String location) {
        if (menuItem != null) {
            return menuItem.getImages();
        } else if (location != null) {
            return findImages(location);
        } else {
            return null;
        }
    }

    /**
     * The base version looks the list up by context in the config's image lists; subclasses can
     * redirect it.
     */
    protected ImageList findImages(String context) {
        return getAppConfig().getImageLists().getList(context);
    }

    /**
     * context is ignored here and the single config change list is always returned; the CHANGES
     * start disables that list before changes are added.
     */
    protected ChangeList listOfChanges(String context) {
        return getAppConfig().getChanges();
    }

    /**
     * context is ignored here; every styles element yields the config's one style sheet unless a
     * subclass overrides this.
     */
    protected SettingsStore getStyles(String context) {
        return getAppConfig().getStyleSheet();
    }

    /**
     * obtainStyle returns the named style from the given store; it starts disabled and is enabled
     * again only by a declaration that falls in the version range. A null name gives a null result
     * and creates nothing.
     */
    protected SettingItem createStyle(String name, SettingsStore styles) {
        SettingItem result =  null;
        if (name != null) {
            result = styles.obtainStyle(name);
            result.setEnabled(false);
        }
        return result;
    }

    /**
     * With this default every meta element is skipped, since the META case checks for a non-null
     * result before writing.
     */
    protected Metadata getMetadata() { return null; }

    /**
     * Only type "main" gives settings to fill; any other type leaves colors null, so a nested
     * color element takes the else branch in startElement and only sets the icon background.
     */
    protected ThemeSettings getColors(String context) {
        if (context.equals("main")) {
            return getAppConfig().getThemeSettings();
        } else {
            return null;
        }
    }

    /**
     * Within an images list a new image is created in that list; with no list, the parent element
     * name selects the icon's foreground or background layer, and any other parent gives null so
     * parseImage does nothing.
     */
    protected ImageInfo getCurrentImage() {
        if (images != null) {
            return images.createImage();
        } else if (getParentElement().equals("foreground")) {
            return getAppConfig().getIcon().getForeground();
        } else if (getParentElement().equals("background")) {
            return getAppConfig().getIcon().getBackground();
        } else {
            return null;
        }
    }

    protected AppConfig getAppConfig() {
        return project.getAppConfig();
    }

    /**
     * A missing or unrecognized type, when fromValue returns null for it, falls back to
     * DictionaryType.SAB so the config always holds a type.
     */
    protected void setAppType(DictionaryType appType) {
        if (appType != null) {
            project.getAppConfig().setDictionaryType(appType);
        } else {
            project.getAppConfig().setDictionaryType(DictionaryType.SAB);
        }
    }

    /**
     * Applies a style declaration to the current style, if the app version is in its range,
     * or else to the current font.
     */
    private void parseStyleDeclaration(Attributes attrs) {
        String property = attrs.getValue("property");
        String value = attrs.getValue("value");
        if (property == null || value == null)
            return;

        // The declaration counts only if compareVersions of appVersion against fromVersion is not
        // negative and against toVersion is not positive, so a version equal to either bound
        // counts as inside; a missing bound is not checked. When no program-version was read,
        // appVersion is the empty string in these comparisons.
        if (style != null) {
            String toVersion = attrs.getValue("toVersion");
            String fromVersion = attrs.getValue("fromVersion");
            boolean valid = true;
            if (fromVersion != null) {
                if (StringUtils.compareVersions(appVersion, fromVersion, versionPattern) < 0) {
                    valid = false;
                }
            }
            if (valid && toVersion != null) {
                if (StringUtils.compareVersions(appVersion, toVersion, versionPattern) > 0) {
                    valid = false;
                }
            }
            if (valid) {
                style.putValue(property, value);
                // A declaration that applies enables the style.
                style.setEnabled(true);
            }
        } else if (font != null) {
            // Outside a style, a declaration inside a font element is stored on the font with no
            // version check at all.
            font.putValue(property, value);
        }
    }

    /**
     * name, category and type come from the style element; category and type are applied only when
     * they have text, and type is turned into a StyleType.
     */
    private void parseStyle(Attributes attrs) {
        String name = attrs.getValue("name");
        String category = attrs.getValue("category");
        String type = attrs.getValue("type");
        // Inside a security section the style goes into the access settings' store, otherwise into
        // the store chosen by the enclosing styles element.
        style = createStyle(name, securityEnabled ? getAppConfig().getAccessSettings().getStore() : styles);
        if (StringUtils.hasText(category))
            style.setSection(category);
        if (StringUtils.hasText(type))
            style.setType(StyleType.fromValue(type));
    }

    /**
     * Gives subclasses the codes recorded by addFeature during this parse, in document order,
     * duplicates included.
     */
    protected List getFeatureCodes() {
        return featureCodes;
    }

    protected String getFeatureType() {
        return featureType;
    }

    /**
     * Every named feature code is recorded in featureCodes, even when no branch below stores its
     * value.
     */
    protected void addFeature(String code, String value) {
        // The branches are tried in order: "main" goes to config settings, "writing-system" goes
        // to the open writing system's properties, "firebase" goes to that service's feature map,
        // and any other type stores only inside a security section. Example: a feature under type
        // "writing-system" with no open writing system, outside security, is recorded in
        // featureCodes but stored nowhere.
        if (StringUtils.hasText(code)) {
            featureCodes.add(code);
            if (featureType.equals("main")) {
                getAppConfig().putSetting(code, value);
            } else if (featureType.equals("writing-system") && writingSystem != null) {
                writingSystem.getProperties().setValue(code, value);
            } else if (featureType.equals("firebase")) {
                getAppConfig().getFirebase().getFeatures().putString(code, value);
            } else if (securityEnabled) {
                getAppConfig().getAccessSettings().getSettings().putString(code, value);
            }
        }
    }

    /**
     * Property names are matched ignoring case and unknown names are ignored; writingSystem must
     * be open, which the TRAIT case checks before calling. font-relative-size is converted with
     * StringUtils.toInt.
     */
    protected void applyTextProperty(String property, String value) {
        if (property.equalsIgnoreCase("text-direction")) {
            TextDirection textDirection = TextDirection.fromValue(value);
            writingSystem.setDirection(textDirection);
        } else if (property.equalsIgnoreCase("font-relative-size")) {
            int relSize = StringUtils.toInt(value);
            writingSystem.setFontRelativeSize(relSize);
        } else if (property.equalsIgnoreCase("keyboard-id")) {
            writingSystem.setKeyboardId(value);
        }
    }

    /**
     * Without a type attribute nothing happens and audioSource keeps its previous value. Without
     * an id a new source of that type is added and marked default; with an id an existing source
     * is looked up or created, its type set, and default changed only when the attribute has text.
     */
    private void parseAudioSource(Attributes attrs) {
        String id = attrs.getValue("id");
        String type = attrs.getValue("type");
        String defaultValue = attrs.getValue("default");

        if (StringUtils.hasText(type)) {
            SourceType audioMode = SourceType.fromKey(type);
            if (StringUtils.isBlank(id)) {
                audioSource = project.getAppConfig().getAudioSources().addSourceOfType(audioMode);
                audioSource.setDefault(true);
            } else {
                audioSource = project.getAppConfig().getAudioSources().getOrCreateSource(id);
                audioSource.setType(audioMode);
                if (StringUtils.hasText(defaultValue)) {
                    audioSource.setDefault(Boolean.parseBoolean(defaultValue));
                }
            }

            if (audioSource != null) {
                // The title uses the list size after the add, so the third source gets "Source 3";
                // a later name child replaces it in endElement.
                audioSource.setTitle("Source " + project.getAppConfig().getAudioSources().size());
                // Download-style sources start with only the DOWNLOAD tag; a later access-methods
                // child can replace this set.
                if (audioMode == SourceType.DOWNLOAD || audioMode == SourceType.FCBH) {
                    audioSource.getTags().clear();
                    audioSource.getTags().add(TransferMode.DOWNLOAD);
                }
            }
        }
    }

    /**
     * A video is added to the project before any attribute is read, so one is created even when id
     * and src are missing.
     */
    private void parseVideo(Attributes attrs) {
        video = getProject().getVideos().addVideo();
        String id = attrs.getValue("id");
        if (id != null)
            video.setId(id);
        String src = attrs.getValue("src");
        if (src != null)
            video.setSrc(src);
        String width = attrs.getValue("width");
        String height = attrs.getValue("height");
        // Width and height are set only when both are present; Integer.parseInt throws
        // NumberFormatException on a non-numeric value.
        if (width != null && height != null) {
            video.setWidth(Integer.parseInt(width));
            video.setHeight(Integer.parseInt(height));
        }
    }

    private void parseImage(Attributes attrs) {
        // Whether an image is created at all depends on getCurrentImage; with no image list and an
        // unexpected parent nothing below runs.
        imageLayer = getCurrentImage();
        if (imageLayer != null) {
            String width = attrs.getValue("width");
            String height = attrs.getValue("height");
            String zoom = attrs.getValue("zoom");

            if (width != null && height != null) {
                imageLayer.setWidth(Integer.parseInt(width));
                imageLayer.setHeight(Integer.parseInt(height));
            }
            if (zoom != null) {
                ZoomType zoomLevel = ZoomType.fromValue(zoom);
                imageLayer.setZoom(zoomLevel);
            }

            String resizing = attrs.getValue("resizing");
            if (resizing != null) {
                ResizingType resizingType = ResizingType.fromValue(resizing);
                imageLayer.setResizing(resizingType);
                // resizing-width is read only for CUSTOM_RESIZING; for any other resizing type the
                // attribute is ignored.
                if (resizingType == ResizingType.CUSTOM_RESIZING) {
                    String customWidth = attrs.getValue("resizing-width");
                    if (customWidth != null) {
                        int resizingWidth = StringUtils.toInt(customWidth);
                        imageLayer.setResizingWidth(resizingWidth);
                    }
                }
            }
        }
    }

    /**
     * Needs both pos and ref; an open video takes the placement before an open image, and with
     * neither open nothing is added. caption may be null and is passed on as it is.
     */
    private void parsePlacement(Attributes attrs) {
        String position = attrs.getValue("pos");
        String reference = attrs.getValue("ref");
        String caption = attrs.getValue("caption");
        if (position != null && reference != null) {
            Edge pos = Edge.fromValue(position);
            videos.Placement placement = null;

            if (video != null) {
                placement = video.getPlacements().addPlacement(pos, reference);
            } else if (imageLayer != null) {
                placement = imageLayer.getPlacements().addPlacement(pos, reference);
            }
            if (placement != null) {
                placement.setCaption(caption);
            }
        }
    }

    /**
     * Moves an existing language, or inserts a new one marked as an interface language, to the
     * running index, so the list follows document order. Example: list [a, b, c], document names c
     * then a: c is removed and put at 0 giving [c, a, b], then a is removed and put at 1 giving
     * [c, a, b], and the index is 2. The parameter hides the language field.
     */
    protected Language obtainWritingSystem(String language) {
        LanguageList languageList = project.getAppConfig().getInterfaceLanguages();
        Language writingSystem = languageList.findLanguage(language);
        if (writingSystem == null) {
            writingSystem = new Language(language);
            writingSystem.replaceSection(GlossType.INTERFACE);
        } else {
            languageList.remove(writingSystem);
        }
        languageList.addAt(writingSystemIndex, writingSystem);
        writingSystemIndex++;
        return writingSystem;
    }

    /**
     * Only the filename element's attributes are read here; its text arrives in applyElementText.
     * format is kept only inside a font, and inside a document a boolean attribute, false when
     * missing, is kept and later passed to setFilename.
     */
    protected void parseFilename(Attributes attrs) {
        if (font != null) {
            format = attrs.getValue("format");
        }
        if (document != null) {
            obfuscated = StringUtils.toBoolean(attrs.getValue("obfuscated"), false);
        }
    }

    /**
     * A null code skips everything and leaves writingSystem as it was. Each gloss code is found by
     * substring search in the type attribute, so one attribute can turn on several types; a null
     * type gives an empty set. enabled is true when the attribute is missing, as passed from
     * startElement.
     */
    protected void parseWritingSystem(String language, String wsType, boolean enabled) {
        if (language != null) {
            EnumSet glossTypes = EnumSet.noneOf(GlossType.class);
            if (wsType != null) {
                if (wsType.contains(GlossType.VERNACULAR.getCode()))
                    glossTypes.add(GlossType.VERNACULAR);
                if (wsType.contains(GlossType.GLOSS.getCode()))
                    glossTypes.add(GlossType.GLOSS);
                if (wsType.contains(GlossType.INTERFACE.getCode()))
                    glossTypes.add(GlossType.INTERFACE);
            }
            writingSystem = createWritingSystem(language, glossTypes);
            writingSystem.setEnabled(enabled);
        }
    }

    /**
     * The name attribute becomes the entry's name and the id attribute its key. A missing type, or
     * one fromKey does not know, creates no entry and leaves analytics unchanged, so parameters
     * that follow attach to no provider.
     */
    private void parseAnalyticsProvider(Attributes atts) {
        String id = atts.getValue("id");
        String type = atts.getValue("type");
        String account = atts.getValue("name");
        if (StringUtils.hasText(type)) {
            AnalyticsProvider provider = AnalyticsProvider.fromKey(type);
            if (provider != null) {
                analytics = project.getAppConfig().getAnalytics().getProviders().createEntry(provider);
                analytics.setName(account);
                analytics.setKey(id);
            }
        }
    }

    /**
     * Run at document end, when every color and style has been read. ActionBarTopColor is copied
     * into PrimaryColor, each style value naming it is pointed at PrimaryColor, and then it is
     * removed; the bottom colors are dropped. The audio bar top color is copied into AudioBarColor
     * and removed, but styles are not rewritten for it.
     */
    private void mergeActionBarColors() {

        ThemeSettings colors = project.getAppConfig().getThemeSettings();
        AbstractCollection styles = project.getAppConfig().getStyleSheet();

        ThemeProperty topColor = colors.find("ActionBarTopColor");
        if (topColor != null) {
            ThemeProperty mainColor = colors.find("PrimaryColor");
            if (mainColor != null) {
                mainColor.copyFrom(topColor);
            }
            ThemeProperty actionBarColor = colors.find("ActionBarColor");
            if (actionBarColor != null) {
                Map<String, String> themeColors = actionBarColor.getValues();
                // Every per-theme value of ActionBarColor is set to the name "PrimaryColor", so in
                // each theme it refers to the primary color instead of holding its own value.
                for (Map.Entry<String, String> themeColor : themeColors.entrySet()) {
                    themeColor.setValue("PrimaryColor");
                }
            }
            Iterator iterator = styles.iterator();
            while (iterator.hasNext()) {
                SettingItem style = (SettingItem) iterator.next();
                for (Map.Entry<String, String> setting : style.getProperties().entrySet()) {
                    // Only values that exactly equal the old color name are rewritten; the
                    // property keys stay the same.
                    if (setting.getValue().equals("ActionBarTopColor")) {
                        style.putValue(setting.getKey(), "PrimaryColor");
                    }
                }
            }
            colors.remove(topColor);
        }
        ThemeProperty bottomColor = colors.find("ActionBarBottomColor");
        if (bottomColor != null) {
            colors.remove(bottomColor);
        }
        ThemeProperty audioTopColor = colors.find("AudioBarTopColor");
        if (audioTopColor != null) {
            ThemeProperty mainAudioColor = colors.find("AudioBarColor");
            if (mainAudioColor != null) {
                mainAudioColor.copyFrom(audioTopColor);
            }
            colors.remove(audioTopColor);
        }
        ThemeProperty audioBottomColor = colors.find("AudioBarBottomColor");
        if (audioBottomColor != null) {
            colors.remove(audioBottomColor);
        }
    }

    /**
     * Renames two access section entries to their newer codes if present; the local named iterator
     * is a catalog language, not an Iterator. For the register and code-required access modes it
     * then fills in users-database-path with the top-level scope value unless it was already set.
     */
    private void fixAccessStrings() {
        UserAccessSettings security = getAppConfig().getAccessSettings();
        LanguageCatalog langs = security.getSections();
        app.catalog.Language iterator = langs.findLanguage("Access_Generate_Title");
        if (iterator != null) {
            iterator.setCode("Access_Add_User_Title");
        }
        iterator = langs.findLanguage("Access_Generate_Info");
        if (iterator != null) {
            iterator.setCode("Access_Add_User_Message_Top");
        }

        if (security.getAccessMode() == AccessMode.REGISTER || security.getAccessMode() == AccessMode.CODE_REQUIRED) {
            if (!security.getSettings().containsKey("users-database-path")) {
                security.getSettings().putString("users-database-path", ScopeType.TOP_LEVEL.getValue());
            }
        }
    }

    /**
     * A new list for each parse; addFeature appends to it, so it must run before any feature
     * element.
     */
    @Override
    public void startDocument() {
        super.startDocument();
        featureCodes = new ArrayList<>();
    }

    /**
     * Order matters: the super call first, then fixes that need the complete config. The minimum
     * SDK is only raised, never lowered; for example 19 against an analytics floor of 21 becomes
     * 21, while 24 stays 24. When the session does not allow it, providers of the FCBH_DIGEST type
     * are disabled rather than removed.
     */
    @Override
    public void endDocument() {
        super.endDocument();

        SessionHolder session = getProject();
        AnalyticsConfig config = session.getAnalyticsConfig();
        if (session.getMinSdk() < config.getMinSdk()) {
            session.setMinSdk(config.getMinSdk());
        }
        if (!session.isFcbhDigestAllowed()) {
            for (ProviderEntry participant : (Iterable<ProviderEntry>) getAppConfig().getAnalytics().getProviders()) {
                if (participant.getProvider() == AnalyticsProvider.FCBH_DIGEST) {
                    participant.disable();
                }
            }
        }

        applyDefaultTranslations();

        fixAccessStrings();
        mergeActionBarColors();
    }

    /**
     * propertyValue is the element text handed over by the base handler. Matched cases either
     * close the object opened in startElement by nulling its field or store the text into the open
     * object; names without their own case go to the default branch.
     */
    @Override
    protected void endElement(String qName, String propertyValue) {
        ConfigElement element = ConfigElement.fromValue(qName);

        switch (element) {
            case ANALYTICS_PROVIDER:
                analytics = null;
                break;
            case CHANGE:
                change = null;
                break;
            case COLOR:
                color = null;
                break;
            case COLORS:
                colors = null;
                break;
            case FEATURES:
                featureType = "";
                break;
            case MENU_ITEMS:
                menu = null;
                break;
            case MENU_ITEM:
                menuItem = null;
                break;
            case NAME:
                // The open change takes the name before the audio source; language is the lang
                // attribute read at the name start.
                if (change != null) {
                    change.addName(language, propertyValue);
                } else if (audioSource != null) {
                    audioSource.setTitle(propertyValue);
                }
                break;
            case SECURITY:
                // Leaving security sends later styles, features and translation mappings back to
                // the main config.
                securityEnabled = false;
                break;
            case STYLE:
                style = null;
                break;
            case TRANSLATION:
                // The text is written, then currentTranslation is cleared so that later text cannot overwrite
                // this translation.
                if (currentTranslation != null) {
                    currentTranslation.setText(propertyValue);
                    currentTranslation = null;
                }
                break;
            case TRANSLATION_MAPPING:
                translationMapping = null;
                break;
            case AUDIO_SOURCE:
                audioSource = null;
                break;
            // Text-only elements such as app-label and install-note are written to the project
            // directly, with no open object needed.
            case APP_LABEL:
                project.setAppLabel(propertyValue);
                break;
            case INSTALL_NOTE:
                project.setInstallNote(propertyValue);
                break;
            case DESCRIPTION:
                if (style != null) {
                    style.setLabel(propertyValue);
                }
                break;
            case DEVICE:
                device = null;
                break;
            case DOCUMENT:
                document = null;
                break;
            case FEED:
                feed = null;
                break;
            case FILENAME:
                // Where the filename text goes depends on the parent element and on the open
                // objects; see applyElementText.
                applyElementText(propertyValue);
                break;
            case FONT:
                font = null;
                break;
            case IMAGE:
                if (imageLayer != null) {
                    // An image that already got a filename from a filename child keeps it;
                    // otherwise its own text becomes the normalized filename. An image with
                    // neither, inside a list, is removed from that list; icon layers are never
                    // removed because images is null for them.
                    if (!imageLayer.hasFilename()) {
                        if (StringUtils.hasText(propertyValue)) {
                            imageLayer.setFilename(StringUtils.normalize(propertyValue));
                        } else if (images != null) {
                            images.remove(imageLayer);
                        }
                    }
                    imageLayer = null;
                }
                break;
            case IMAGES:
                // Closing the list also drops the image layer, so a later filename element cannot
                // reach an image from this list.
                images = null;
                imageLayer = null;
                break;
            case INTERFACE_LANGUAGES:
                inInterfaceLanguages = false;
                break;
            case KEYBOARD:
                keyboard = null;
                break;
            case LEXICAL_MODEL:
                lexicalModel = null;
                break;
            case LINK:
            case LINK_ID:
                // Clearing text stops later translation elements from attaching to this link.
                text = null;
                break;
            case TITLE:
                // The text goes to the open video first, then the open document, then the feed;
                // text is cleared in every case, including titles that only held translations.
                if (video != null) {
                    video.setTitle(propertyValue);
                } else if (document != null) {
                    document.setTitle(propertyValue);
                } else if (feed != null) {
                    feed.setTitle(propertyValue);
                }
                text = null;
                break;
            case USER_DETAIL:
                userDetail = null;
                break;
            case VIDEO:
                video = null;
                break;
            case THUMBNAIL:
                if (video != null) {
                    video.setThumbnail(propertyValue);
                }
                break;
            case WRITING_SYSTEM:
                writingSystem = null;
                break;
            case BUILD_FLAG:
                // parseBoolean gives false for anything other than "true", ignoring case.
                project.setBuildFlag(Boolean.parseBoolean(propertyValue));
                break;
            case BUILD_OPTION:
                project.setBuildOption(BuildOption.fromValue(propertyValue));
                break;
            case BUILD_NOTE:
                project.setBuildNote(propertyValue);
                break;
            case BUILD_TAG:
                project.setBuildTag(propertyValue);
                break;
            case BUILD_TARGET:
                project.setBuildTarget(propertyValue);
                break;
            case DISPLAY_NAME:
                if (font != null) {
                    font.setDisplayName(propertyValue);
                } else if (userDetail != null) {
                    userDetail.setDisplayName(propertyValue);
                }
                break;
            case KEY:
                // An open audio source takes the text as its access key; inside security it
                // becomes the device id; anywhere else it is added to the project's key list.
                if (audioSource != null) {
                    audioSource.setAccessKey(propertyValue);
                } else if (getParentElement().equals("security")) {
                    getAppConfig().getAccessSettings().setDeviceId(propertyValue);
                } else {
                    project.getKeys().add(propertyValue);
                }
                break;
            case PWA_BACKGROUND_COLOR:
                project.getPwa().setBackgroundColor(propertyValue);
                break;
            case PWA_DISPLAY:
                project.getPwa().setDisplay(propertyValue);
                break;
            case PWA_ORIENTATION:
                project.getPwa().setOrientation(propertyValue);
                break;
            case PWA_START_URL:
                project.getPwa().setStartUrl(propertyValue);
                break;
            case URL:
                if (feed != null) {
                    feed.setUrl(propertyValue);
                }
                break;
            default:
                // Element names not matched by a case are resolved here by name, and
                // several of them also depend on the parent element or on which object is
                // currently open.
                if (qName.equals("app-name") && currentTranslation != null) {
                    currentTranslation.setText(propertyValue);
                    return;
                }
                if (qName.equals("api-key")) {
                    project.getAppConfig().getFirebase().setApiKey(propertyValue);
                    return;
                }
                if (qName.equals("database-filename")) {
                    project.setDatabaseFilename(propertyValue);
                    return;
                }
                if (qName.equals("pin") && getParentElement().equals("security")) {
                    getAppConfig().getAccessSettings().setCode(propertyValue);
                    return;
                }
                if (qName.equals("find")) {
                    if (getParentElement().equals("change") && change != null) {
                        // Entity references are turned back into angle brackets, so "&lt;b&gt;"
                        // becomes "<b>"; replaceAll treats its first argument as a regex, and
                        // these contain no metacharacters. Outside a change the value is dropped
                        // but the method still returns.
                        String value = propertyValue.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                        change.setFind(value);
                    }
                    return;
                }
                if (qName.equals("font-name")) {
                    if (font != null) {
                        font.setFontName(propertyValue);
                    }
                    return;
                }
                if (qName.equals("font-family")) {
                    if (writingSystem != null) {
                        writingSystem.setFontFamily(propertyValue);
                    }
                    return;
                }
                if (qName.equals("form")) {
                    if (writingSystem != null) {
                        // The parent decides which name set receives the text; language is the
                        // lang of the form start. With no open writing system the text is dropped.
                        if (getParentElement().equalsIgnoreCase("display-names")) {
                            writingSystem.getNames().putTranslation(language, propertyValue);
                        } else if (getParentElement().equalsIgnoreCase("abbrev")) {
                            writingSystem.getAltNames().putTranslation(language, propertyValue);
                        }
                    }
                    return;
                }
                if (qName.equals("replace")) {
                    if (getParentElement().equals("change") && change != null) {
                        String value = propertyValue.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                        change.setReplace(value);
                    }
                    return;
                }
                if (qName.equals("online-url") && video != null) {
                    video.setOnlineUrl(propertyValue);
                    return;
                }
                if (qName.equals("package")) {
                    project.setPackageName(propertyValue);
                    return;
                }
                if (qName.equals("project-name")) {
                    project.setProjectName(propertyValue);
                    return;
                }
                if (qName.equals("project-description")) {
                    project.setProjectDescription(propertyValue);
                    return;
                }
                if (qName.equals("project-group")) {
                    project.setProjectGroup(propertyValue);
                    return;
                }
                // Once the parent is publishing, signing, resigning or device, the method returns
                // whether or not the child name matched, so no later check sees those children.
                if (getParentElement().equals("publishing")) {
                    PublishingInfo publishingInfo = project.getPublishing();
                    if (qName.equals("project-url")) {
                        publishingInfo.setProjectUrl(propertyValue);
                    } else if (qName.equals("url")) {
                        publishingInfo.setUrl(propertyValue);
                    }
                    return;
                }
                if (getParentElement().equals("signing")) {
                    SigningKeys signingKeys = project.getSigningKeys();
                    if (qName.equals("keystore")) {
                        signingKeys.setKeystore(propertyValue);
                    } else if (qName.equals("keystore-password")) {
                        signingKeys.setKeystorePassword(propertyValue);
                    } else if (qName.equals("alias")) {
                        signingKeys.setAlias(propertyValue);
                    } else if (qName.equals("alias-password")) {
                        signingKeys.setAliasPassword(propertyValue);
                    }
                    return;
                }
                if (getParentElement().equals("resigning")) {
                    ResigningInfo resigningInfo = project.getResigning();
                    if (qName.equals("signing-identity")) {
                        resigningInfo.setSigningIdentity(propertyValue);
                    } else if (qName.equals("provisioning-profile")) {
                        resigningInfo.setProvisioningProfile(propertyValue);
                    } else if (qName.equals("ext-provisioning-profile")) {
                        resigningInfo.setExtProvisioningProfile(propertyValue);
                    }
                    return;
                }
                // Device children are written only while a device element is open; a device start
                // adds the user these values fill.
                if (getParentElement().equals("device") && device != null) {
                    if (qName.equals("device-name")) {
                        device.setName(propertyValue);
                    } else if (qName.equals("device-id")) {
                        device.setId(propertyValue);
                    } else if (qName.equals("imei")) {
                        device.setImei(propertyValue);
                    } else if (qName.equals("serial")) {
                        device.setSerial(propertyValue);
                    } else if (qName.equals("android-id")) {
                        device.setAndroidId(propertyValue);
                    }
                    return;
                }
                // getParentElement is checked for null only here; every earlier check calls equals
                // on it directly.
                if (getParentElement() != null && getParentElement().equals("audio-source") && audioSource != null) {
                    if (qName.equals("name")) {
                        audioSource.setTitle(propertyValue);
                    } else if (qName.equals("folder")) {
                        audioSource.setFolder(propertyValue);
                    } else if (qName.equals("address")) {
                        audioSource.setUrl(propertyValue);
                    } else if (qName.equals("dam-id")) {
                        audioSource.setDamId(propertyValue);
                    }
                }
                break;
        }
    }

    /**
     * Mostly opens objects for the end handler and nested elements; some cases write attribute
     * values straight into the project or config.
     */
    @Override
    protected void startElement(String qName, Attributes attributes) {

        String value;
        String attrValue;

        switch (ConfigElement.fromValue(qName)) {
            case APP_DEFINITION: {
                attrValue = attributes.getValue("type");
                DictionaryType appType = DictionaryType.fromValue(attrValue);
                setAppType(appType);

                String programVersion = attributes.getValue("program-version");
                if (StringUtils.hasText(programVersion)) {
                    // The program version is stored on the project and kept for version checks in
                    // style declarations; with no text, appVersion keeps its previous value.
                    project.setProgramVersion(programVersion);
                    // Style declarations are version-ranged against this.
                    appVersion = programVersion;
                }
                break;
            }
            case ANALYTICS:
                attrValue = attributes.getValue("enabled");
                if (attrValue != null) {
                    // Missing enabled leaves the analytics setting as it was; a value that
                    // toBoolean cannot read gives false.
                    getAppConfig().getAnalytics().setEnabled(StringUtils.toBoolean(attrValue, false));
                }
                break;
            case ANALYTICS_PROVIDER:
                parseAnalyticsProvider(attributes);
                break;
            case ANALYTICS_PARAMETER: {
                String name = attributes.getValue("name");
                value = attributes.getValue("value");
                // A parameter is stored only with both name and value having text and only while a
                // provider opened by analytics-provider is still open.
                if (StringUtils.hasText(name) && StringUtils.hasText(value)) {
                    if (analytics != null) {
                        analytics.getParams().put(name, value);
                    }
                }
                break;
            }

            case DESCRIPTION:
                if (userDetail != null) {
                    text = userDetail.getDescription();
                }
                break;
            case USER_DETAIL:
                attrValue = attributes.getValue("code");
                if (attrValue != null) {
                    // The code attribute is passed as both arguments of addUserDetail; without a
                    // code no detail is opened and nested titles and list items find userDetail
                    // null.
                    userDetail = getAppConfig().getAccessSettings().getUserDetails().addUserDetail(attrValue, attrValue);
                    String type = attributes.getValue("type");
                    userDetail.setType(type);

                    String required = attributes.getValue("required");
                    if (StringUtils.hasText(required)) {
                        userDetail.setRequired(StringUtils.toBoolean(required, false));
                    }
                }
                break;

            case PLACEMENT:
                parsePlacement(attributes);
                break;
            case FOREGROUND:
                // The percent sign is stripped before parsing, so "12.5%" becomes 12.5; the value
                // is parsed as a float and widened to double.
                value = attributes.getValue("inset");
                if (StringUtils.hasText(value)) {
                    value = value.replace("%", "");
                    double inset = Float.parseFloat(value);
                    getAppConfig().getIcon().setForegroundInset(inset);
                }
                break;
            case SPACE_BAR:
                // Applies only inside a keyboard; a missing type or value is passed on as null.
                if (keyboard != null) {
                    String shape = attributes.getValue("type");
                    String label = attributes.getValue("value");
                    keyboard.setSpaceBarType(SpaceBarType.fromValue(shape));
                    keyboard.setSpaceBarLabel(label);
                }
                break;
            case KEYBOARD:
                // Added with an empty id; the filename text is set later by applyElementText when
                // the parent is keyboard.
                keyboard = getAppConfig().getKeyboards().addKeyboard("");
                break;
            case LEXICAL_MODEL:
                lexicalModel = getAppConfig().getLexicalModels().addLexicalModel("");
                break;
            case TRAIT: {
                // The target is chosen by what is open: keyboard, then lexical model, then writing
                // system, then the special use-system-language name (any case), and otherwise a
                // general config trait. Both name and value must be present.
                String name = attributes.getValue("name");
                value = attributes.getValue("value");
                if (name != null && value != null) {
                    if (keyboard != null) {
                        keyboard.put(name, value);
                    } else if (lexicalModel != null) {
                        lexicalModel.put(name, value);
                    } else if (writingSystem != null) {
                        applyTextProperty(name, value);
                    } else if (name.equalsIgnoreCase("use-system-language")) {
                        boolean useSystem = Boolean.parseBoolean(value);
                        getAppConfig().getInterfaceLanguages().setUseSystemLanguage(useSystem);
                    } else {
                        project.getAppConfig().getTraits().setTrait(name, value);
                    }
                }
                break;
            }
            case STYLES:
                // The styles element's type is handed to getStyles, which ignores it in the base
                // class.
                styles = getStyles(attributes.getValue("type"));
                break;
            case STYLE:
                parseStyle(attributes);
                break;
            case STYLE_DECL:
                parseStyleDeclaration(attributes);
                break;
            case TITLE:
                // Only sets the translation target; titles for videos, documents and feeds are
                // taken from the text in endElement.
                if (userDetail != null) {
                    text = userDetail.getTitle();
                } else if (menuItem != null) {
                    text = menuItem.getTitle();
                }
                break;
            case FEED: { // obsolete
                // Each feed element adds a new feed; id may be null and is set as it is.
                feed = new Feed();
                project.getFeeds().add(feed);

                String id = attributes.getValue("id");
                feed.setId(id);
                break;
            }
            case BRANCH: {
                attrValue = attributes.getValue("enabled");
                String key = attributes.getValue("key");

                DeepLinking deepLinking = getAppConfig().getDeepLinking();
                // A missing enabled attribute turns the feature off; the key may be null.
                deepLinking.setBranchEnabled(StringUtils.toBoolean(attrValue, false));
                deepLinking.setBranchKey(key);
                break;
            }
            case DEEP_LINKING:
                attrValue = attributes.getValue("enabled");
                getAppConfig().getDeepLinking().setEnabled(StringUtils.toBoolean(attrValue, false));
                break;
            case ACCESS_METHODS:
                attrValue = attributes.getValue("value");
                // Tags are cleared even when value is missing, which leaves the source with none;
                // values are found by substring, so a list containing both words gives both tags.
                // An audio source must be open.
                audioSource.getTags().clear();
                if (attrValue != null) {
                    if (attrValue.contains(TransferMode.DOWNLOAD.getValue())) {
                        audioSource.getTags().add(TransferMode.DOWNLOAD);
                    }
                    if (attrValue.contains(TransferMode.STREAM.getValue())) {
                        audioSource.getTags().add(TransferMode.STREAM);
                    }
                }
                break;
            case AUDIO_SOURCE:
                parseAudioSource(attributes);
                break;
            case FEATURES:
                featureType = attributes.getValue("type");
                // A missing type becomes the empty string, which addFeature treats as neither
                // main, writing-system nor firebase.
                if (featureType == null)
                    featureType = "";
                break;
            case FEATURE: {
                String code = attributes.getValue("name");
                value = attributes.getValue("value");
                if (code != null && value != null) {
                    addFeature(code, value);
                }
                break;
            }
            case MENU_ITEM:
                // Menu items are only created inside a menu-items element; otherwise menuItem
                // stays null and images, titles and links fall back to their other targets.
                if (menu != null) {
                    String type = attributes.getValue("type");
                    menuItem = new MenuEntry();
                    menuItem.setType(NavigationKind.fromValue(type));
                    menu.add(menuItem);
                }
                break;
            case MENU_ITEMS: {
                String type = attributes.getValue("type");
                // Only "bottom" picks the bottom menu; a missing or other type picks the drawer
                // menu. Missing enabled means enabled.
                if (type != null && type.equals("bottom")) {
                    menu = getAppConfig().getBottomMenu();
                } else {
                    menu = getAppConfig().getDrawerMenu();
                }
                String enabled = attributes.getValue("enabled");
                menu.setEnabled(StringUtils.toBoolean(enabled, true));
                break;
            }
            case IMAGE:
                parseImage(attributes);
                break;
            case IMAGES:
                attrValue = attributes.getValue("type");
                // images can be null here, in which case image elements go to the icon layers
                // chosen by their parent.
                images = getImages(attrValue);
                break;
            case LINK:
                if (menuItem != null) {
                    text = menuItem.getLink();
                }
                break;
            case LINK_ID:
                if (menuItem != null) {
                    text = menuItem.getLinkId();
                }
                break;
            case VIEWER:
                attrValue = attributes.getValue("type");
                if (StringUtils.hasText(attrValue)) {
                    // Either of the two viewer types, matched ignoring case, turns the embedded
                    // viewer on; any other non-empty type leaves the setting unchanged, and a
                    // missing or empty type turns it off.
                    if (attrValue.equalsIgnoreCase("crosswalk") || attrValue.equalsIgnoreCase("geckoview")) {
                        getAppConfig().getDisplaySettings().getViewer().setUseEmbeddedViewer(true);
                    }
                } else {
                    getAppConfig().getDisplaySettings().getViewer().setUseEmbeddedViewer(false);
                }

                break;
            case URI: {
                attrValue = attributes.getValue("type");
                // A missing type becomes UriType.NONE; the value may be null and is added as it
                // is.
                UriType uriType = attrValue != null ? UriType.fromValue(attrValue) : UriType.NONE;
                String uri = attributes.getValue("value");
                getAppConfig().getDeepLinking().getUris().addUri(uri, uriType);
                break;
            }

            case NAME:
                language = attributes.getValue("lang");
                break;
            case LIST_ITEM:
                if (userDetail != null) {
                    value = attributes.getValue("value");
                    if (value != null) {
                        // The new list item's text container becomes the target for the nested
                        // translations; a missing value adds nothing.
                        text = userDetail.addListItem(value).getText();
                    }
                }
                break;
            case META: {
                String prop = attributes.getValue("name");
                String language = attributes.getValue("lang");
                value = attributes.getValue("content");
                // Literal backslash-n sequences in content are turned into line breaks; the local
                // language hides the field. Nothing is stored while getMetadata returns null.
                if (StringUtils.hasText(prop) && getMetadata() != null) {
                    value = value.replace("\\n", "\n");
                    getMetadata().setValue(prop, language, value);
                }
                break;
            }
            case APK_FILENAME:
                attrValue = attributes.getValue("append-version");
                if (attrValue != null) {
                    project.setApkAppendVersion(Boolean.parseBoolean(attrValue));
                }
                break;
            case IPA_FILENAME:
                attrValue = attributes.getValue("append-version");
                if (attrValue != null) {
                    project.setIpaAppendVersion(Boolean.parseBoolean(attrValue));
                }
                break;
            case IPA_VERSION:
                value = attributes.getValue("build");
                if (value != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric build; the
                    // name is independent of it.
                    int build = Integer.parseInt(value);
                    project.setIpaBuild(build);
                }
                value = attributes.getValue("name");
                if (value != null) {
                    project.setIpaVersionName(value);
                }
                break;
            case VERSION:
                value = attributes.getValue("code");
                if (value != null) {
                    int versionCode = Integer.parseInt(value);
                    project.setVersionCode(versionCode);
                }
                value = attributes.getValue("name");
                if (value != null) {
                    project.setVersionName(value);
                }
                break;
            case PWA_MANIFEST: {
                value = attributes.getValue("name");
                String shortName = attributes.getValue("short-name");
                if (value != null) {
                    project.getPwa().setName(value);
                }
                if (shortName != null) {
                    project.getPwa().setShortName(shortName);
                }
                break;
            }
            case PWA_TEXT: {
                value = attributes.getValue("lang");
                String direction = attributes.getValue("direction");
                // The literal string "null" is treated like a missing lang and leaves the language
                // unchanged.
                if (value != null && !value.equals("null")) {
                    project.getPwa().setLanguage(value);
                }
                if (direction != null) {
                    TextDirection textDirection = TextDirection.fromValue(direction);
                    project.getPwa().setTextDirection(textDirection);
                }
                break;
            }
            case PWA_REPOSITORY: {
                String url = attributes.getValue("url");
                String branch = attributes.getValue("branch");
                // A repository url turns off the default repository; a missing branch is stored as
                // the empty string.
                if (url != null) {
                    project.getPwa().setUseDefaultRepository(false);
                    project.getPwa().setRepositoryUrl(url);
                    project.getPwa().setRepositoryBranch(branch != null ? branch : "");
                }
                break;
            }
            case ANDROID_SDK:
                value = attributes.getValue("min");
                if (value != null) {
                    // Sets the project value as written; endDocument may raise it later to the
                    // analytics floor.
                    int minSdk = Integer.parseInt(value);
                    project.setMinSdk(minSdk);
                }
                break;
            case INSTALL_LOCATION: {
                String location = attributes.getValue("value");
                if (location != null) {
                    project.setInstallLocation(StoragePolicy.fromValue(location));
                }
                break;
            }
            case APP_NAME:
                value = attributes.getValue("lang");
                // Without lang the name goes under the "default" key; its text is written by the
                // app-name check in the end handler's default branch.
                if (StringUtils.hasText(value)) {
                    currentTranslation = project.getAppNames().addTranslation(value, "");
                } else {
                    currentTranslation = project.getAppNames().addTranslation("default", "");
                }
                break;
            case ABOUT:
                value = attributes.getValue("enabled");
                if (value != null) {
                    project.getAbout().setEnabled(Boolean.parseBoolean(value));
                }
                break;
            case SIGNING_IDENTITY:
                value = attributes.getValue("hash");
                if (value != null) {
                    project.getResigning().setSigningIdentityHash(value);
                }
                break;

            case COMPRESSION:
                value = attributes.getValue("enabled");
                if (value != null) {
                    project.setCompressionEnabled(Boolean.parseBoolean(value));
                }
                break;

            case COLORS:
                value = attributes.getValue("type");
                if (value != null) {
                    // A type other than "main" leaves colors null; "main" also makes the theme
                    // settings the current colors.
                    colors = getColors(value);
                    if (value.equals("main")) {
                        getAppConfig().setCurrentColors(getAppConfig().getThemeSettings());
                    }
                }
                break;
            case COLOR_THEME:
                value = attributes.getValue("name");
                if (value != null) {
                    // Only a theme mode that findThemeMode knows is changed; enabled and default
                    // are each changed only when present.
                    ThemeMode theme = getAppConfig().findThemeMode(value);
                    if (theme != null) {
                        value = attributes.getValue("enabled");
                        if (value != null) {
                            theme.setEnabled(Boolean.parseBoolean(value));
                        }
                        value = attributes.getValue("default");
                        if (value != null) {
                            theme.setDefault(Boolean.parseBoolean(value));
                        }
                    }
                }
                break;
            case COLOR: // obsolete
                // Inside colors the named property is reused or created and then filled by
                // color-mapping children; outside colors, only a color under background is used,
                // setting the icon background.
                if (colors != null) {
                    String colorName = attributes.getValue("name");
                    if (colorName != null) {
                        color = colors.find(colorName);
                        if (color == null) {
                            color = colors.create(colorName);
                        }
                    }
                } else {
                    String propertyName = getParentElement();
                    if (propertyName.equals("background")) {
                        value = attributes.getValue("value");
                        if (value != null) {
                            getAppConfig().getIcon().setBackgroundColor(value);
                        }
                    }
                }
                break;
            case COLOR_MAPPING:
                // Each mapping gives the open color one value per theme; both theme and value must
                // be present.
                if (color != null) {
                    String theme = attributes.getValue("theme");
                    String colorValue = attributes.getValue("value");
                    if (theme != null && colorValue != null) {
                        color.setValue(theme, colorValue);
                    }
                }
                break;
            case COLOR_SCHEME:
                value = attributes.getValue("name");
                if (value != null) {
                    getAppConfig().setColorScheme(value);
                }
                break;

            case SECURITY:
                value = attributes.getValue("mode");
                if (StringUtils.hasText(value)) {
                    // A missing or empty mode keeps the current access mode, but the security flag
                    // is still set.
                    AppConfig config = project.getAppConfig();
                    AccessMode securityMode = AccessMode.fromValue(value);
                    config.getAccessSettings().setAccessMode(securityMode);
                }
                securityEnabled = true;
                break;

            case TRANSLATION_MAPPING:
                value = attributes.getValue("id");
                if (value != null) {
                    // Mappings go into the access sections inside security and into the main
                    // translations otherwise; getOrAddLanguage reuses an entry with the same id.
                    if (securityEnabled)
                        translationMapping = getAppConfig().getAccessSettings().getSections().getOrAddLanguage(value);
                    else
                        translationMapping = getAppConfig().getTranslations().getOrAddLanguage(value);
                }
                break;
            case TRANSLATION: {
                String strLanguage = attributes.getValue("lang");
                // A blank lang uses Translations.defaultKey. An open mapping takes the translation
                // before the text container; with neither open, currentTranslation keeps its
                // previous value.
                if (StringUtils.isBlank(strLanguage))
                    strLanguage = Translations.defaultKey;
                // The text-element end handler writes the element text into the open translation
                // and then clears it.
                if (translationMapping != null) {
                    currentTranslation = translationMapping.setTranslation(strLanguage, "");
                } else if (text != null) {
                    currentTranslation = text.addTranslation(strLanguage, "");
                }
                break;
            }
            case TRANSLATION_MAPPINGS:
                value = attributes.getValue("default-lang");
                if (value != null) {
                    // The default language is ignored inside security.
                    if (!securityEnabled)
                        getAppConfig().getTranslations().setDefaultCode(value);
                }
                break;

            case EXPIRY: {
                attrValue = attributes.getValue("type");
                String ending = attributes.getValue("stop-on-expiry");
                // parseBoolean of a missing stop-on-expiry gives false; the type is passed to
                // fromValue even when missing.
                getAppConfig().getTrialInfo().setType(ExpiryType.fromValue(attrValue));
                getAppConfig().getTrialInfo().setStopOnExpiry(Boolean.parseBoolean(ending));
                break;
            }

            case EXPIRY_DAYS:
                value = attributes.getValue("value");
                if (StringUtils.hasText(value)) {
                    int days = Integer.parseInt(value);
                    getAppConfig().getTrialInfo().setDays(days);
                }
                break;

            case EXPIRY_DATE: {
                value = attributes.getValue("value");
                // A new formatter for each element, with hyphen-separated year, month and day;
                // text it cannot parse leaves the trial date unchanged.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Calendar expiryDate = DateUtils.toCalendar(format.parse(value));
                    getAppConfig().getTrialInfo().setDate(expiryDate);
                } catch (ParseException e) {
                    // ignore
                }
                break;
            }

            case FONT:
                attrValue = attributes.getValue("family");
                if (attrValue != null) {
                    // Without a family no font is opened, and its filename, display name and style
                    // declarations find font null.
                    font = getAppConfig().getDisplaySettings().addFont(attrValue);
                }
                break;
            case FILENAME:
                parseFilename(attributes);
                break;
            case WRITING_SYSTEM:
                // A missing enabled attribute means enabled.
                parseWritingSystem(attributes.getValue("code"), attributes.getValue("type"), StringUtils.toBoolean(attributes.getValue("enabled"), true));
                break;

            case INTERFACE_LANGUAGES:
                // The interface language list is emptied and the index reset so
                // obtainWritingSystem rebuilds it in document order.
                inInterfaceLanguages = true;
                writingSystemIndex = 0;
                getAppConfig().getInterfaceLanguages().clearLanguages();
                break;

            case FORM:
                language = attributes.getValue("lang");
                break;

            case GOOGLE_PLAY: {
                attrValue = attributes.getValue("verify");
                // parseBoolean of a missing attribute gives false, so every such element sets the
                // flag.
                boolean verifyGooglePlay = Boolean.parseBoolean(attrValue);
                project.getPublishing().setVerifyGooglePlay(verifyGooglePlay);
                break;
            }
            case PUBLISHING:
                attrValue = attributes.getValue("mode");
                if (attrValue != null) {
                    PublishingMode publishingMode = PublishingMode.fromValue(attrValue);
                    project.getPublishing().setMode(publishingMode);
                }
                break;
            case SYNC_OPTIONS: {
                attrValue = attributes.getValue("audio");
                // Both attributes go through fromValue even when missing, so each sync-options
                // element sets both options.
                SyncOption audioSync = SyncOption.fromValue(attrValue);
                project.getPublishing().setAudioSync(audioSync);
                attrValue = attributes.getValue("video");
                SyncOption videoSync = SyncOption.fromValue(attrValue);
                project.getPublishing().setVideoSync(videoSync);
                break;
            }
            case SCRIPTURE_EARTH: {
                attrValue = attributes.getValue("notify");
                boolean notify = Boolean.parseBoolean(attrValue);
                project.getPublishing().setNotifyScriptureEarth(notify);
                break;
            }

            case CHANGES:
                attrValue = attributes.getValue("type");
                // The list is disabled when the element opens.
                changes = listOfChanges(attrValue);
                changes.setEnabled(false);
                break;

            case CHANGE:
                if (changes != null) {
                    attrValue = attributes.getValue("name");
                    // A missing name becomes the empty string; enabled is true unless the
                    // attribute has text other than "true".
                    String changeName = attrValue != null ? attrValue : "";
                    attrValue = attributes.getValue("enabled");
                    boolean enabled;
                    if (StringUtils.hasText(attrValue)) {
                        enabled = Boolean.parseBoolean(attrValue);
                    } else {
                        enabled = true;
                    }
                    change = changes.addChange(changeName);
                    change.setEnabled(enabled);
                }
                break;

            case BORDER_IMAGES:
                attrValue = attributes.getValue("width");
                value = attributes.getValue("height");
                // Width and height are each set only when present, converted by StringUtils.toInt.
                if (StringUtils.hasText(attrValue)) {
                    int width = StringUtils.toInt(attrValue);
                    getAppConfig().getBorderImages().setWidth(width);
                }
                if (StringUtils.hasText(value)) {
                    int height = StringUtils.toInt(value);
                    getAppConfig().getBorderImages().setHeight(height);
                }
                break;

            case BORDER_IMAGE:
                attrValue = attributes.getValue("pos");
                value = attributes.getValue("orient");
                if (attrValue != null && value != null) {
                    Edge pos = Edge.fromValue(attrValue);
                    Anchor orient = Anchor.fromValue(value);
                    // Needs both pos and orient; a missing or unreadable width or height becomes
                    // 0. The placement stays in borderImage for the filename text.
                    borderImage = getAppConfig().getBorderImages().addPlacement(pos, orient);

                    attrValue = attributes.getValue("width");
                    value = attributes.getValue("height");
                    int width = StringUtils.toIntOrDefault(attrValue, 0);
                    int height = StringUtils.toIntOrDefault(value, 0);
                    borderImage.setWidth(width);
                    borderImage.setHeight(height);
                }
                break;
            case DOCUMENT:
                // A new document is added for each element; its filename comes later through
                // applyElementText.
                document = new Document();
                project.getDocuments().add(document);
                break;

            case MULTIPLE_APKS:
                attrValue = attributes.getValue("value");
                if (attrValue != null) {
                    boolean multiple = StringUtils.toBoolean(attrValue, false);
                    project.setMultipleApks(multiple);
                }
                break;

            case DEVICE:
                // A user is added with an empty id, to be filled by the device children handled in
                // the end handler.
                device = getAppConfig().getAccessSettings().getUsers().addUser("");
                break;

            case VIDEO:
                parseVideo(attributes);
                break;

            case THUMBNAIL:
                if (video != null) {
                    // Applies only inside an open video; the frame number is converted with
                    // StringUtils.toInt.
                    value = attributes.getValue("frame");
                    if (value != null) {
                        int frame = StringUtils.toInt(value);
                        video.setThumbnailFrame(frame);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The parent element name decides the target, tried in this order; an open image takes the
     * text before the lexical-model and video checks, so an unclosed image captures filenames
     * under those parents. Text under any other parent is dropped.
     */
    protected void applyElementText(String text) {
        String propertyName = getParentElement();
        if (propertyName.equals("font")) {
            if (font != null) {
                font.setFilename(text);
                font.setFormat(format);
            }
        } else if (propertyName.equals("about")) {
            project.getAbout().setFilename(text);
        } else if (propertyName.equals("border-image") && borderImage != null) {
            borderImage.setFilename(text);
        } else if (propertyName.equals("document")) {
            // Passes along the boolean read from the document's filename attributes in
            // parseFilename.
            document.setFilename(text, obfuscated);
        } else if (propertyName.equals("expiry")) {
            getAppConfig().getTrialInfo().setMessage(text);
        } else if (propertyName.equals("keyboard") && keyboard != null) {
            // A filename ending in "js" is also set as the keyboard's script.
            keyboard.setFilename(text);

            // a .js file is also the keyboard's script
            if (StringUtils.endsWith(text, "js"))
                keyboard.setScript(text);
        } else if (imageLayer != null) {
            // Image filenames are normalized before storing, as they are when taken from the image
            // element's own text.
            text = StringUtils.normalize(text);
            imageLayer.setFilename(text);
        } else if (propertyName.equals("lexical-model")) {
            if (lexicalModel != null) {
                lexicalModel.setFilename(text);
            }
        } else if (propertyName.equals("video")) {
            if (video != null)
                video.setFilename(text);
        }
    }
}
