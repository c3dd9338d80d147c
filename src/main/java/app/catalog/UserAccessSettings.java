/*
 * Holds the settings that control user access: the access mode, users, device id, codes, general
 * settings, texts and a store of style items. The constructor creates defaults, seeds a few
 * settings and runs applyRules, which uses ruleTable to keep the style store in step with the
 * access mode. setAccessMode reruns applyRules on every change, and getCode creates a four-digit
 * code on first use.
 */
package app.catalog;

import app.settings.SettingItem;
import app.settings.SettingsStore;
import remote.RemoteConfig;
import users.UserDetailList;
import util.StringUtils;

public class UserAccessSettings {
  /**
   * Starts as ANY_DEVICE and changes only through setAccessMode, which also rebuilds the style
   * items.
   */
  private AccessMode accessMode;
  private UserList users;
  private String deviceId;
  private String accessCode;
  /**
   * Filled lazily by getCode with a random four-digit number when blank. accessCode, by contrast,
   * is only ever set from outside.
   */
  private String code;
  private String title;
  private AppSettings settings;
  private LanguageCatalog sections;
  /**
   * Holds the style items that ruleTable produces; an item stays across mode changes until a rule
   * removes it.
   */
  private SettingsStore store;
  private RemoteConfig remoteConfig;
  private final UserDetailList userDetails = new UserDetailList();

  // Each row: access modes it applies to (C = code required, R = register), selector, title, default style
  private static final String[][] ruleTable = {
    {"C-", "body.user-access", "Body for User Access", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
    {"CR", "body.user-add", "Body for Add User", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
    {"-R", "body.user-registered", "Body for User Registered", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},
    {"C-", "body.user-list", "Body for Users List", "font-family: sans-serif;"},
    {"CR", "div.image-block", "Image block", "text-align: center;"},
    {"CR", "img.top-image", "Top image", "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;"},
    {"CR", "div.title", "Title", "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; text-align: center;"},
    {"CR", "div.message-top", "Message (top)", "padding-top: 0.0em; padding-bottom: 0.0em;"},
    {"CR", "div.message-bottom", "Message (bottom)", "padding-top: 0.9em; padding-bottom: 0.2em;"},
    {"CR", "div.text-line", "Line with text", "padding-top: 0.4em;"},
    {"CR", "div.blank-line", "Blank line", "padding-top: 0;"},
    {"C-", "span.device-id", "Device ID", "font-size: 120%; font-weight: bold;"},
    {"C-", "span.access-code", "Access Code", "font-size: 130%; font-weight: bold;"},
    {"CR", "div.input-form", "Input Form", "padding-top: 0; padding-bottom: 20em;"},
    {"CR", "div.user-detail-title", "User Detail Title", "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;"},
    {"CR", "div.user-detail-description", "User Detail Description", "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;"},
    {"CR", "input.user-detail-input", "User Detail Input", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
    {"CR", "input.user-detail-input:focus", "User Detail Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
    {"CR", "select.user-detail-list", "User Detail List", "width: 100%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
    {"CR", "select.user-detail-list:focus", "User Detail List Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
    {"CR", "span.input-field", "Input Field Span", "display: block; overflow: hidden;"},
    {"C-", "#input-device-id", "Device ID Input", "width: 90%; padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; border:none; border-bottom: 2px solid #D0D0D0;"},
    {"C-", "#input-device-id:focus", "Device ID Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
    {"C-", "#input-access-code", "Access Code Input", "width: 90%; margin-top: 0.3em; font-size: 140%; padding-left: 0.5em; padding-right: 0.5em; border:none; border-bottom: 2px solid #D0D0D0;"},
    {"C-", "#input-access-code:focus", "Access Code Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},
    {"-R", "div.button-block-center", "Button block (center)", "margin-top: 1em; text-align: center;"},
    {"CR", "#submit-button", "Submit button", "margin-top: 1.2em; margin-left: 0.3em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},
    {"CR", "#submit-button:focus", "Submit button (focused)", "outline: 0;"},
    {"-R", "#skip-button", "Skip button", "margin-top: 1.2em; margin-left: 0.3em; color: #000; background-color: #eee; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},
    {"-R", "#skip-button:focus", "Skip button (focused)", "outline: 0;"},
    {"-R", "#start-button", "Start button", "margin-top: 2em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},
    {"CR", ".button1", "Button (one on line)", "width: 90%;"},
    {"-R", ".button2", "Button (two on line)", "width: 45%;"},
    {"C-", "div.user-block", "Users List Block", "background-color: AnnotationItemBackgroundColor; box-shadow: 0 1px 2px rgba(0,0,0,0.2); border-radius: 2px; border-bottom: 1px hidden #fff; margin: 0 0 10px 0; padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px"},
    {"C-", "div.user-date", "Users List Date", "width: 100%; text-align: right; font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;"},
    {"C-", "div.app-version", "App Version", "text-align: center; font-weight:normal; font-size: 90%; color: gray; margin-top: 2em;"}
  };

  public UserAccessSettings() {
    // initDefaults must run first, because it creates the settings object that the following puts
    // write to.
    initDefaults();
    // The length is stored as the text "8" and read back as a number by getAccessCodeLength.
    settings.putString("access-code-length", Integer.toString(8));
    settings.putString("access-code-algorithm", "D");
    settings.putBoolean("require-internet", false);
    settings.putString("calc-code", "");
    // With the default ANY_DEVICE mode no row applies, so this call adds nothing to the fresh
    // store.
    applyRules();
  }

  private void initDefaults() {
    accessMode = AccessMode.ANY_DEVICE;
    users = new UserList();
    settings = new AppSettings();
    sections = new LanguageCatalog();
    store = new SettingsStore();
    remoteConfig = new RemoteConfig();
  }

  /**
   * Only CODE_REQUIRED and REGISTER match rows, by looking for "C" or "R" in the row's code. Every
   * other mode, RESTRICTED_DEVICES included, matches none.
   */
  private boolean isActiveFor(String codes) {
    switch (getAccessMode()) {
      case CODE_REQUIRED:
        return codes.contains("C");
      case REGISTER:
        return codes.contains("R");
      default:
        return false;
    }
  }

  /**
   * Brings the store in line with the current mode. A row that applies adds its item with the
   * default style only when the item is missing, so an existing item keeps its edited value. A row
   * that does not apply removes its item. Under REGISTER the "-R" and "CR" rows are present, while
   * the "C-" rows, such as the device id input styles, are removed.
   */
  public void applyRules() {
    for (String[] entry : ruleTable) {
      String presentWhen = entry[0];
      String identifier = entry[1];
      String title = entry[2];
      String defaultValue = entry[3];

      if (StringUtils.hasText(identifier)) {
        SettingItem item = getStore().getItem(identifier);
        if (isActiveFor(presentWhen)) {
          if (item == null) {
            // The new item is enabled as it is added.
            getStore().addItem(identifier, title, defaultValue, "").setEnabled(true);
          }
        } else {
          if (item != null) {
            getStore().removeItem(item);
          }
        }
      } else {
        // A row with a blank selector stands for a section heading named by its title. Every row
        // in ruleTable has a selector, so with this table this branch is not taken.
        getStore().addSection(title);
      }
    }
  }

  public int getAccessCodeLength() {
    return getSettings().getInt("access-code-length");
  }

  public String getCalcCode() {
    return getSettings().getString("calc-code");
  }

  public UserList getUsers() {
    return users;
  }

  public AppSettings getSettings() {
    return settings;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getAccessCode() {
    return accessCode;
  }

  public LanguageCatalog getSections() {
    return sections;
  }

  public AccessMode getAccessMode() {
    return accessMode;
  }

  public String getCode() {
    // The code is generated on the first call that finds it blank and is then kept until setCode
    // replaces it.
    if (!this.hasCode()) {
      this.code = generateCode();
    }
    return code;
  }

  public String getTitle() {
    return title;
  }

  public String generateCode() {
    // Math.random gives a value in [0, 1), so the product truncates to 0–8999 and the result is
    // 1000–9999. For example, 0.5 gives 4500 + 1000 = 5500.
    int value = ((int) (Math.random() * 9000)) + 1000;
    return String.valueOf(value);
  }

  public SettingsStore getStore() {
    return store;
  }

  public RemoteConfig getRemoteConfig() {
    return remoteConfig;
  }

  public ScopeType getDatabaseLocation() {
    AppSettings settings = getSettings();
    // The stored text defaults to APP_SPECIFIC's value, and any text that names no scope also
    // falls back to APP_SPECIFIC.
    String text = settings.getString("users-database-path", ScopeType.APP_SPECIFIC.getValue());
    ScopeType result = ScopeType.fromValue(text);
    if (result == null) result = ScopeType.APP_SPECIFIC;
    return result;
  }

  public boolean hasDeviceId() {
    return StringUtils.hasText(deviceId);
  }

  public boolean hasCode() {
    return StringUtils.hasText(code);
  }

  public boolean isAccessRestricted() {
    // RESTRICTED_DEVICES and CODE_REQUIRED restrict access; ANY_DEVICE, REGISTER and any other
    // mode do not.
    switch (accessMode) {
      case RESTRICTED_DEVICES:
      case CODE_REQUIRED:
        return true;
      default:
        return false;
    }
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setAccessCode(String accessCode) {
    this.accessCode = accessCode;
  }

  public void setAccessMode(AccessMode accessMode) {
    this.accessMode = accessMode;
    // Rerunning the rules keeps the style store matched to the new mode. Switching from REGISTER
    // to CODE_REQUIRED drops the items of the "-R" rows and adds those of the "C-" rows.
    applyRules();
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /** The details a registering user is asked for. */
  public UserDetailList getUserDetails() {
    return userDetails;
  }

  /** The security texts (translation mappings under security). */
  public LanguageCatalog getTranslations() {
    // Returns the same catalog object as getSections.
    return sections;
  }

  /** The modes that check device ids need the permission to read them. */
  public boolean isPermissionRequired() {
    // Gives the same answer as isAccessRestricted: true only for RESTRICTED_DEVICES and
    // CODE_REQUIRED.
    return isAccessRestricted();
  }
}
