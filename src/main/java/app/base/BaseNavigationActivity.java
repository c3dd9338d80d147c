/*
 * Runs the shared lifecycle, entry gating and screen switching for activities built around a
 * navigation drawer. Entry starts in checkAccess(), which picks a path from the configured access
 * mode and reports the result to a stored PermissionCallback. A permission request that arrives
 * while the activity is paused is held in the application state until onResume() replays it. The
 * code, calculator and registration paths finish in onCodeAccepted(), directly or through
 * resetFragments(). replaceFragment() gives each back-stack entry a name from a running counter
 * and keeps a screen id in currentScreen. Most configuration is read through the SessionHolder, so
 * setSession() must run before any method that dereferences getAppConfig() or getSessionHolder().
 */
package app.base;

import app.common.CustomTypefaceSpan;
import app.common.DialogCallback;
import app.common.ExitListener;
import app.common.LoadingDialog;
import app.common.PermissionCallback;

import app.audio.ui.AccessCodeFragment;
import app.audio.ui.AddUserFragment;
import app.audio.ui.AudioFragment;
import app.audio.ui.CalculatorFragment;
import app.audio.ui.DocumentFragment;
import app.audio.ui.FeedFragment;
import app.audio.ui.MessageFragment;
import app.audio.ui.MessageListener;
import app.audio.ui.MessageListenerDefaults;
import app.audio.ui.MessageParams;
import app.audio.ui.PinEntryFragment;
import app.audio.ui.SettingsFragment;
import app.audio.ui.SettingsListFragment;
import app.audio.ui.ShareFragment;
import app.audio.ui.TimeSettingsFragment;
import app.audio.ui.UsersListFragment;

import app.config.AppConfig;
import app.session.SessionHolder;

import app.catalog.AccessMode;
import app.catalog.DialogAction;
import app.catalog.Passage;
import app.catalog.PromptPolicy;
import app.catalog.Settings;
import app.catalog.TextDirection;
import app.catalog.TrialInfo;
import app.catalog.Translations;
import app.catalog.User;
import app.catalog.UserAccessSettings;

import app.language.Language;
import main.R;
import app.menu.MenuEntry;
import app.navigation.NavigationMenu;
import app.onboarding.Tracker;
import app.settings.Setting;
import app.support.Hmac;
import app.support.ResourceUtils;
import util.DateUtils;
import util.StringUtils;
import app.common.Translator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base activity for navigation-drawer screens. It gates entry by the configured access mode (any
 * device, listed devices, access code, registration, calculator) and then hosts fragments in the
 * container from getContainerId(). Subclasses supply the content view, preferences and session
 * timer.
 */
public abstract class BaseNavigationActivity extends AppCompatActivity
        implements ExitListener, NavigationMenu.Listener,
        PinEntryFragment.Listener, CalculatorFragment.Listener {

    /**
     * Set by initDrawer(). applyDrawerColors() and applyDrawerFonts() use it through
     * getNavigationView() without a null check, so they must run after the drawer is initialised.
     */
    private NavigationView navigationView;
    /**
     * Null until initDrawer() runs; every open, close and lock method checks for null and does
     * nothing before then.
     */
    private DrawerLayout drawerLayout;
    /**
     * Null until initDrawer() runs. updateHomeIndicator() and the indicator toggles skip their
     * work while it is null, which is why initDrawer() calls updateHomeIndicator() only after it
     * creates the toggle.
     */
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    /**
     * Created by createLoadingDialog(), which resetFragments() calls. dismissLoadingDialog() does
     * nothing while it is null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept by checkAccess() so the same callback can be used again when handlePermissionGranted()
     * reruns the check after the access permission is granted.
     */
    private PermissionCallback permissionCallback;
    /**
     * Stays null until setSession() is called. Config getters that go through getAppConfig()
     * then return null, while getAccessSettings(), getSettingsStore() and similar methods dereference it
     * and would throw.
     */
    private SessionHolder sessionHolder = null;
    private boolean actionBarShown = true;
    /**
     * Counts fragment replacements. replaceFragment() increments it before naming its back-stack
     * entry, so the first entry is tr-1.
     */
    private int transactionCounter = 0;
    /**
     * Id of the screen now shown; 0 means no screen is known. It is set by the show methods and by
     * updateCurrentScreen() and syncCurrentScreen().
     */
    private int currentScreen = 0;
    /**
     * Guards ensureContentView() so the content view is set at most once.
     */
    private boolean layoutInflated = false;


    // ================================================================
    // Lifecycle
    // ================================================================

    @Override
    protected void onResume() {
        super.onResume();

        // The application's resumed flag is set while this activity is resumed and cleared in
        // onPause(). Permission results and message dialogs check it to decide whether
        // they may act now.
        MainApplication state = getAppState();
        state.setResumed();

        // A grant that arrived while the activity was paused is replayed here. The code is reset
        // before it is handled, so each grant is handled at most once.
        if (state.hasPendingGrant()) {
            int code = state.getPendingGrantCode();
            state.resetPendingGrantCode();
            handlePermissionGranted(code);
        }

        // Denials are replayed after grants. Both can be pending when two requests finished while
        // the activity was paused, and each runs once.
        if (state.hasPendingDenial()) {
            int code = state.getPendingDenialCode();
            state.resetPendingDenialCode();
            onPermissionDenied(code);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the flag cleared, later permission results wait in the application state and
        // showMessageDialog() drops its dialog.
        getAppState().clearResumed();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and an empty result array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The grant is handled at once only while resumed.
            if (getAppState().isResumed()) {
                handlePermissionGranted(requestCode);
                return;
            }
            // Deliver the result once the activity is resumed
            getAppState().setPendingGrantCode(requestCode);
            return;
        }
        if (getAppState().isResumed()) {
            onPermissionDenied(requestCode);
            return;
        }
        // Deferred denial; onResume() picks it up through hasPendingDenial().
        getAppState().setPendingDenialCode(requestCode);
    }

    // ================================================================
    // Initialization
    // ================================================================

    protected void ensureContentView() {
        // createContentView() returns null in this class, so a subclass must override it before
        // this call can set a real layout. Later calls do nothing.
        if (!layoutInflated) {
            setContentView(createContentView());
            layoutInflated = true;
        }
    }

    protected void initDrawer(int drawerId, int navId) {
        // Each lookup calls createContentView() again, so the drawer is found only if that method
        // returns the hierarchy that holds these ids.
        drawerLayout = createContentView().findViewById(drawerId);
        navigationView = createContentView().findViewById(navId);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // The toggle's arrow is tinted white and the custom home indicator is set before the
        // toggle is registered as a drawer listener.
        drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        updateHomeIndicator();
        drawerLayout.addDrawerListener(drawerToggle);
        // Transparent so the edge-to-edge content set up in setupToolbar() shows behind the status
        // bar.
        drawerLayout.setStatusBarBackgroundColor(Color.TRANSPARENT);
        setupDrawerInsets(drawerLayout, navigationView);
    }

    private void setupDrawerInsets(DrawerLayout layout, NavigationView view) {
        // On each inset change the drawer's horizontal padding is computed again from the larger
        // of the system-bar inset and the display cutout's safe inset. For example, a bar inset of
        // 0 px and a cutout inset of 80 px give 80 px.
        ViewCompat.setOnApplyWindowInsetsListener(view, (drawerView, insetsCompat) -> {
            Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            DisplayCutoutCompat displayCutout = insetsCompat.getDisplayCutout();
            int cutoutLeft = displayCutout != null ? displayCutout.getSafeInsetLeft() : 0;
            int cutoutRight = displayCutout != null ? displayCutout.getSafeInsetRight() : 0;
            int paddingStart = Math.max(insets.left, cutoutLeft);
            int paddingEnd = Math.max(insets.right, cutoutRight);

            // Only pad the side of the drawer that faces the screen edge
            if ((GravityCompat.getAbsoluteGravity(((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity,
                    drawerView.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT) {
                // For a drawer anchored on the left only the start padding takes the inset and the
                // end keeps its current value. For a right-hand drawer it is the other way round.
                paddingEnd = drawerView.getPaddingEnd();
            } else {
                paddingStart = drawerView.getPaddingStart();
            }
            drawerView.setPaddingRelative(paddingStart, drawerView.getPaddingTop(), paddingEnd, drawerView.getPaddingBottom());
            // The insets are returned without being consumed, so child views still receive them.
            return insetsCompat;
        });
        // Requests an inset pass so the listener runs at least once, even if insets were
        // dispatched before it was installed.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * checkTrial() stops this timer when the trial has expired.
     */
    protected abstract SessionTimer getSessionTimer();

    /**
     * Holds the registered user id, the registration skip date, the saved access code and the
     * trial start date.
     */
    protected abstract SharedPreferences getPrefs();

    /**
     * Id of the view that hosts fragments. It is 0 here, so a subclass that uses replaceFragment()
     * or the calculator and registration screens must override it.
     */
    protected int getContainerId() {
        return 0;
    }

    public View createContentView() {
        return null;
    }

    protected void applyLayoutDirection() {
        // getLayoutDirection() also writes the result into the settings. updateHomeIndicator()
        // reads the direction again through isRtl() to pick the icon.
        int layoutDirection = getLayoutDirection();
        getWindow().getDecorView().setLayoutDirection(layoutDirection);
        updateHomeIndicator();
    }

    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    protected void setupToolbar(Toolbar toolbar) {
        Window window = getWindow();

        // Enable edge-to-edge mode
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Below API 35 the bars are made transparent here. From API 35 on, edge-to-edge is
        // enforced and these setters have no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        if (toolbar != null) {
            // A luminance above 0.5 counts as a light bar and switches the status-bar icons to
            // dark. White, with luminance 1.0, gives dark icons; black, with 0, gives light ones.
            boolean isLightBackground = ColorUtils.calculateLuminance(getActionBarColor()) > 0.5;
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), toolbar);
            controller.setAppearanceLightStatusBars(isLightBackground);

            // The toolbar is padded by the system-bar insets on the top and both sides so its
            // content sits below the transparent status bar. Its bottom padding is kept.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(statusBars.left, statusBars.top, statusBars.right, v.getPaddingBottom());
                return insets;
            });
        }
    }

    protected void setSecureFlag() {
        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    // ================================================================
    // Configuration
    // ================================================================

    protected Language getInterfaceLanguage() {
        // Returns null while no session is set. showAccessDenied(), addDrawerMenuItems() and
        // handleMenuItemClick() call getCode() on the result without checking it.
        AppConfig config = getAppConfig();
        if (config != null) {
            return config.getLanguage();
        } else {
            return null;
        }
    }

    protected UserAccessSettings getAccessSettings() {
        return getAppConfig().getAccessSettings();
    }

    protected String getActionBarColorString() {
        // Reads the background-color property of the ui.bar.action style. getActionBarColor()
        // parses it and falls back to black.
        return getAppConfig().getStyleValue("ui.bar.action", "background-color");
    }

    protected boolean hasSettings() {
        // True once a session that carries a config has been set.
        return getAppConfig() != null;
    }

    protected int getDefaultLayoutDirection() {
        // Used by getLayoutDirection() for the FROM_TEXT setting; a subclass can override it.
        return View.LAYOUT_DIRECTION_LTR;
    }

    protected Settings getSettingsStore() {
        return getSessionHolder().getConfig().getSettings();
    }

    // ================================================================
    // Fragment
    // ================================================================

    /**
     * Replace the fragment in the container and add it to the back stack.
     *
     * @param fragment Fragment
     * @param tag      String
     */
    protected void replaceFragment(final Fragment fragment, String tag) {
        // Each call adds a back-stack entry with a new name of the form tr-N, so a recorded name,
        // such as the one showPinEntryScreen() stores, identifies exactly one entry.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContainerId(), fragment, tag);
        transaction.addToBackStack(nextTransactionTag());
        // commit() runs later and throws if the activity state has already been saved. The screen
        // id is updated right away, before the fragment is attached.
        transaction.commit();
        updateCurrentScreen(fragment);
    }

    protected boolean hasFragment(String tag) {
        // The lookup finds only fragments whose transactions have already run, so a fragment just
        // passed to replaceFragment() may not be found yet.
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Hook called after the calculator or registration fragment is added; it does nothing here.
     */
    protected void onFragmentReady() {
    }

    protected int syncCurrentScreen() {
        // Reads the fragment now in the container. Anything that is not an AudioFragment resets
        // the screen to 0, while updateCurrentScreen() leaves the id as it was in that case.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        int screen = 0;
        if (fragment != null && fragment instanceof AudioFragment) {
            screen = ((AudioFragment) fragment).getScreenId();
        }
        setCurrentScreen(screen);
        return screen;
    }

    /**
     * Update current screen identifier to match the fragment.
     *
     * @param fragment Fragment
     */
    protected void updateCurrentScreen(Fragment fragment) {
        if (fragment instanceof AudioFragment) {
            int current = ((AudioFragment) fragment).getScreenId();
            // A screen id of 0 leaves currentScreen unchanged, so a fragment without an id does
            // not overwrite a value set elsewhere.
            if (current != 0) {
                setCurrentScreen(current);
            }
        }
    }

    protected void showPinEntryScreen(int mode) {
        // showPinSetupFragment() passes mode 1 and showPinChangeFragment() passes mode 2.
        replaceFragment(PinEntryFragment.newInstance(mode), "Fragment-PIN-Entry");
        // This runs after replaceFragment(), so currentTransactionTag() is the tag of the PIN
        // screen's own back-stack entry, and hasTransactionPin() later finds that tag in the
        // settings. It needs a session, because getAppConfig() is dereferenced.
        getAppConfig().getSettings().putString("transaction-pin", currentTransactionTag());
    }

    // ================================================================
    // Access control
    // ================================================================

    private boolean isUserRegistered() {
        // Any non-empty registered-user-id counts as registered; the value itself is not checked.
        SharedPreferences pref = getPrefs();

        String registeredID = pref.getString("registered-user-id", "");

        if (StringUtils.hasText(registeredID)) {
            Log.i("AB-Register", "User already registered");
            return true;
        } else {
            return false;
        }
    }

    protected boolean isCodeRequired() {
        // True only when the mode is CODE_REQUIRED and one of the device's ids is a listed user.
        // applyRestrictedDevice() runs only in that mode, and a true result also selects the
        // matching user in the navigator. With no session the result is false.
        AppConfig configHolder = getAppConfig();
        if (configHolder != null) {
            UserAccessSettings config = configHolder.getAccessSettings();
            return (config.getAccessMode() == AccessMode.CODE_REQUIRED) && applyRestrictedDevice(config);
        } else {
            return false;
        }
    }

    private boolean applyRestrictedDevice(UserAccessSettings config) {
        // Checks the device ids in order and stops at the first one found among the configured
        // users. For ids [a, b] where only b is listed, b's user is selected and the result is
        // true. A null or empty id list gives false and selects no one.
        boolean restrictedDevice = false;

        List<String> userIDs = this.getUserSession().getDeviceIds();
        if (userIDs != null && !userIDs.isEmpty()) {
            User user = null;
            for (String userID : userIDs) {
                user = config.getUsers().findUser(userID);
                if (user != null) {
                    restrictedDevice = true;
                    break;
                }
            }

            // user still holds the last lookup, so it is non-null only when the loop stopped on a
            // match.
            if (user != null) {
                this.getAppState().getNavigator().select(user.getUserId());
            }
        }

        return restrictedDevice;
    }

    private String getShortDeviceId() {
        // Short form of the first device id, used in the access-denied message. It is empty when
        // the session lists no ids.
        List<String> userIDs = this.getUserSession().getDeviceIds();
        if (userIDs != null && !userIDs.isEmpty()) {
            return StringUtils.takeFirst(userIDs.get(0), 2);
        } else {
            return "";
        }
    }

    private String getStoredAccessCode() {
        // Gives an empty string when no code has been saved, and isAccessCodeValid() rejects an
        // empty code.
        return getPrefs().getString("access-code", "");
    }

    private void saveAccessCode(String accessCode) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // apply() writes to disk in the background, but the in-memory preferences return the new
        // code at once.
        editor.putString("access-code", accessCode);
        editor.apply();
    }

    protected String computeAccessCode(String deviceID) {
        // Trimming lets an id with stray whitespace give the same code as the bare id.
        deviceID = deviceID.trim();
        UserAccessSettings config = getAccessSettings();

        // When the config has no device id, a fixed value is written into the shared config. Every
        // algorithm below then uses it as the key, and it stays set for later calls.
        if (!config.hasDeviceId()) {
            config.setDeviceId("KEY_PLACEHOLDER");
        }

        Settings settings = config.getSettings();
        String code = settings.readString("access-code-algorithm");

        // The algorithm name picks one of four derivations. C builds on BB, and BB builds on A;
        // any other value falls through to HMAC-SHA256.
        if (code.equals("A")) {
            return computeDigitsCode(deviceID, config);
        } else if (code.equals("BB")) {
            return computeSwapCode(deviceID, config);
        } else if (code.equals("C")) {
            return computeSumCode(deviceID, config);
        } else {
            return computeHmacCode(deviceID, config);
        }
    }

    private String computeDigitsCode(String deviceID, UserAccessSettings config) {
        // The hash is read from its last character to its first, and each character adds its code
        // point modulo 10, so code point 97 adds 7. After the loop, value holds the code point of
        // the first character.
        String hash = new Hmac(config.getDeviceId()).hash(deviceID);
        StringBuilder reverseHash = new StringBuilder();
        int value = 0;
        for (int i = hash.length() - 1; i >= 0; i--) {
            reverseHash.append(hash.codePointAt(i) % 10);
            value = hash.codePointAt(i);
        }

        // StringUtils.digest() reduces the reversed digit string, and the result is cut to the
        // configured length. Each remaining character must be a decimal digit, because
        // Integer.parseInt() throws on anything else.
        String digest = StringUtils.digest(reverseHash.toString(), config.getAccessCodeLength());
        digest = digest.substring(0, config.getAccessCodeLength());
        reverseHash.setLength(0);

        int shift = 0;
        // Each output digit is (value + digest digit) mod 10, with the same value at every
        // position. For value 97 and digest digit 5 the output digit is 2. The result has one
        // digit per digest digit.
        for (int j = 0; j < digest.length(); j++) {
            shift = Integer.parseInt(digest.substring(j, j + 1));
            reverseHash.append(Integer.toString((value + shift) % 10));
        }

        return reverseHash.toString();
    }

    private String computeSwapCode(String deviceID, UserAccessSettings config) {
        String codeString = computeDigitsCode(deviceID, config);

        // Swap digits and shift the result digits
        StringBuilder buffer = new StringBuilder();

        // Codes of four digits or fewer are returned unchanged. Longer codes are rearranged as
        // last, third from last, the middle from index 2, second, second from last, then first,
        // which keeps the length: 123456 becomes 643251.
        if (config.getAccessCodeLength() > 4) {
            buffer.append(codeString.charAt(codeString.length() - 1));
            buffer.append(codeString.charAt(codeString.length() - 3));
            buffer.append(codeString.substring(2, codeString.length() - 3));
            buffer.append(codeString.charAt(1));
            buffer.append(codeString.charAt(codeString.length() - 2));
            buffer.append(codeString.charAt(0));
            codeString = buffer.toString();
            // The product of the first two rearranged digits is a shift that also grows with the
            // position. For 643251 the product is 6 × 4 = 24, digit j becomes (24 + j + digit) mod
            // 10, and the result is 099930.
            int result = Integer.parseInt(codeString.substring(0, 1)) * Integer.parseInt(codeString.substring(1, 2));
            buffer.setLength(0);

            for (int j = 0; j < codeString.length(); j++) {
                buffer.append(Integer.toString((result + j + Integer.parseInt(codeString.substring(j, j + 1))) % 10));
            }
        } else {
            buffer.append(codeString);
        }

        return buffer.toString();
    }

    private String computeSumCode(String deviceID, UserAccessSettings config) {
        String codeString = computeSwapCode(deviceID, config);

        // The code's digit sum is added to 12347 times the sum of the device id's hex digits. For
        // device id a1 the hex sum is 10 + 1 = 11, which gives 135817 plus the digit sum. Any
        // character that is not a hex digit makes Integer.parseInt() throw.
        int valueFromCode = StringUtils.digitSum(codeString);

        int valueFromDeviceID = 0;
        for (int i = 0; i < deviceID.length(); i++) {
            valueFromDeviceID += Integer.parseInt(deviceID.substring(i, i + 1), 16);
        }

        codeString = StringUtils.toFixedLength((valueFromCode + (valueFromDeviceID * 12347)), config.getAccessCodeLength());

        // When the fixed-length result is longer than the configured length, only its leading
        // digits are kept.
        if (codeString.length() > config.getAccessCodeLength()) {
            codeString = codeString.substring(0, config.getAccessCodeLength());
        }

        return codeString;
    }

    private String computeHmacCode(String deviceID, UserAccessSettings config) {
        // The code length must be at least 1, because BigInteger.pow() throws for the negative
        // exponent length - 1.
        int codeLength = config.getAccessCodeLength();

        try {
            javax.crypto.Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(config.getDeviceId().getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(secretKey);

            byte[] hash = mac.doFinal(deviceID.getBytes(StandardCharsets.UTF_8));

            // Convert to BigInteger (unsigned) to get number 0 to 2^256-1
            BigInteger value = new BigInteger(1, hash);

            // Scale down to a number with codeLength digits
            // (10^n - 10^(n-1), so min + the rest stays below 10^n)
            BigInteger modulus = BigInteger.TEN.pow(codeLength).subtract(BigInteger.TEN.pow(codeLength - 1));
            // For length 6 the modulus is 900000 and min is 100000, so the code lies in 100000 to
            // 999999 and never starts with 0. For length 1 it lies in 1 to 9.
            BigInteger min = BigInteger.TEN.pow(codeLength - 1);
            BigInteger code = value.mod(modulus).add(min);

            return String.format("%0" + codeLength + "d", code);

        } catch (GeneralSecurityException e) {
            // HmacSHA256 is one of the algorithms every Java platform must provide, so this
            // failure is treated as impossible and raised as an AssertionError.
            throw new AssertionError("HmacSHA256 not available", e);
        }
    }

    private boolean isAccessCodeValid(String accessCode) {
        // Spaces are removed from the entered code, which is then compared with the code computed
        // for each device id in turn; a match on any id is enough. So 123 456 matches a device
        // whose code is 123456. Empty input, or a session without device ids, is always invalid.
        UserSession userSession = getUserSession();
        boolean validCode = false;

        if (StringUtils.hasText(accessCode) && userSession.hasDeviceId()) {
            for (String device : userSession.getDeviceIds()) {
                String expectedCode = computeAccessCode(device);

                validCode = accessCode.replace(" ", "").equals(expectedCode);
                if (validCode) {
                    break;
                }
            }
        }

        return validCode;
    }

    protected int getCurrentScreen() {
        return currentScreen;
    }

    protected void setCurrentScreen(int screen) {
        currentScreen = screen;
    }

    private String currentTransactionTag() {
        // Tag of the most recent replaceFragment() entry; it is tr-0 before any replacement.
        return "tr-" + transactionCounter;
    }

    private String nextTransactionTag() {
        // The counter is increased before the tag is built, so each back-stack entry gets a name
        // not used before in this activity instance.
        transactionCounter++;
        return currentTransactionTag();
    }

    private void resetFragments() {
        // Shared end of the calculator and registration paths. A loading dialog is created, both
        // gate fragments are removed in one transaction, the drawer is unlocked and
        // onCodeAccepted() lets the subclass go on. commitAllowingStateLoss() lets this run from
        // the delayed calculator callback even after the state was saved.
        createLoadingDialog();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.commitAllowingStateLoss();
        unlockDrawer();
        onCodeAccepted();
    }

    protected void onCodeAccepted() {
    }

    private boolean shouldShowRegistration() {
        // Checks run in order. A registered user never sees the form, and without a saved skip
        // date the form is shown. Otherwise the register-skip-action setting decides, with
        // EVERY_TIME as the default, and an unknown policy value shows the form.
        final int REGISTER_SKIP_DAYS = 3;
        final String REGISTER_SKIP_ACTION = "register-skip-action";
        final String REGISTER_SKIP_DAYS_KEY = "register-skip-days";

        // No registration needed if the user is already registered
        if (isUserRegistered()) {
            return false;
        }

        // Check if the user has previously skipped registration
        SharedPreferences pref = getPrefs();
        String skipDate = pref.getString("registration-skip-date", "");

        if (!StringUtils.hasText(skipDate)) {
            // User has not yet skipped registration, always show the dialog
            return true;
        }

        // Check app settings for registration skip policy
        String skipPolicy = getAccessSettings().getSettings().readStringOrDefault(REGISTER_SKIP_ACTION, PromptPolicy.EVERY_TIME.getValue());
        if (!StringUtils.hasText(skipPolicy)) {
            // No specific policy defined, always show the dialog
            return true;
        }

        PromptPolicy policy = PromptPolicy.fromValue(skipPolicy);
        if (policy == null) {
            return true;
        }

        // NEVER_AGAIN hides the form for good once it has been skipped. AFTER_DAYS shows it again
        // once the days since the skip reach the limit. Every other policy, and a skip date that
        // cannot be parsed, reach the final return and show the form.
        switch (policy) {
            case NEVER_AGAIN: {
                return false;
            }
            case AFTER_DAYS: {
                try {
                    String pattern = "yyyy-MM-dd";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

                    Date skipDateObj = dateFormat.parse(skipDate);
                    if (skipDateObj != null) {
                        Date today = DateUtils.now();

                        long diff = DateUtils.diff(skipDateObj, today, TimeUnit.DAYS);
                        // With the default limit of 3, a diff of 2 keeps the form hidden and a
                        // diff of 3 shows it.
                        int days = getAccessSettings().getSettings().readIntOrDefault(REGISTER_SKIP_DAYS_KEY, REGISTER_SKIP_DAYS);

                        return diff >= days;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    private UserSession getUserSession() {
        // The session that holds device ids and permission state comes from the application
        // object.
        return getAppState().getHelper();
    }

    /**
     * A new helper is built for each check and each request.
     */
    private PermissionHelper newPermissionHelper() {
        return new PermissionHelper(this);
    }

    protected void checkAccess(PermissionCallback callback) {
        AppConfig config = getAppConfig();
        // The callback is stored before any early return, so the permission path can call
        // checkAccess() with it again later. While no session is set nothing happens at all, and
        // the callback is not called either.
        this.permissionCallback = callback;
        if (config != null) {
            UserAccessSettings accessSettings = config.getAccessSettings();
            AccessMode accessMode = accessSettings.getAccessMode();
            UserSession userSession = getUserSession();
            PermissionHelper helper = newPermissionHelper();
            boolean permissionRequired = accessSettings.isPermissionRequired();
            boolean granted = false;

            // Explain the permission first, then request it
            if (permissionRequired && userSession.needsPermission() && !userSession.hasPermission(helper)) {
                // The callback is not called on this path. When the user confirms, the permission
                // is requested, and a grant with AppHelper.PERMISSION_REQUEST_ACCESS reruns this
                // check through handlePermissionGranted().
                DialogCallback explainCallback = new DialogCallback() {
                    @Override
                    public void onConfirmed() {
                        getUserSession().requestPermission(newPermissionHelper());
                    }
                };
                String message = accessSettings.getTranslations().getText("Access_Explain_Permission");
                showDialogMessage(getSessionHolder().getAppTitle(), message, explainCallback, false);
                return;
            }

            switch (accessMode) {
                case ANY_DEVICE:
                    granted = true;
                    break;
                case RESTRICTED_DEVICES:
                    // Only listed devices get in. Any other device sees the access-denied message,
                    // whose OK button finishes the activity.
                    granted = applyRestrictedDevice(accessSettings);
                    if (!granted) {
                        showAccessDenied();
                    }
                    break;
                case CODE_REQUIRED:
                    // True when the device is already a listed user. Otherwise a missing device id
                    // ends in an error and exit, and a saved code that still matches grants entry.
                    // In every other case the code dialog opens and the callback is told false.
                    granted = isCodeRequired();
                    if (!granted) {
                        if (!userSession.hasDeviceId()) {
                            showErrorAndExit("Device ID not found");
                        } else {
                            if (isAccessCodeValid(getStoredAccessCode())) {
                                granted = true;
                                break;
                            }
                            showAccessCodeDialog();
                        }
                    }
                    break;
                case REGISTER:
                    // Registration is shown as a fragment and the callback is told false;
                    // finishing or skipping the form runs resetFragments().
                    if (shouldShowRegistration()) {
                        showRegisterFragment();
                        break;
                    }
                    granted = true;
                    break;
                case CALCULATOR:
                    // The calculator always leaves granted false. Entry happens only when
                    // onCodeEntered() receives the matching code.
                    showCalculatorFragment();
                    break;
                default:
                    break;
            }

            // Called at once for every mode that did not return early. A later entry through the
            // code dialog, the calculator or registration does not call the callback again; it
            // goes through onCodeAccepted() instead.
            if (callback != null) {
                callback.onAccessChecked(granted);
            }
        }
    }

    private void showAccessDenied() {
        // Uses the Access_Permission_Denied text in the interface language and replaces
        // %device-id% with the short device id. Without that text a fixed English message is
        // shown.
        Translations translation = getAccessSettings().getTranslations().find("Access_Permission_Denied");
        showErrorAndExit((translation != null ? translation.get(getInterfaceLanguage().getCode()) : "Error: message missing for access denied")
                .replaceAll("%device-id%", getShortDeviceId()));
    }

    private void showAccessCodeDialog() {
        // Any earlier code dialog is removed in the same transaction that shows the new one, so
        // only one is open at a time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        AccessCodeFragment accessCodeFragment = AccessCodeFragment.newInstance(getStatusBarHeight());
        // The listener links the dialog back to this activity. It supplies the first device id,
        // checks codes with isAccessCodeValid(), and saves the entered code so the next
        // checkAccess() finds it through getStoredAccessCode(). Cancelling closes the activity.
        accessCodeFragment.setListener(new AccessCodeFragment.Listener() {
            @Override
            public String getDeviceId() {
                List<String> userIDs = getUserSession().getDeviceIds();
                if (userIDs != null && !userIDs.isEmpty()) {
                    return userIDs.get(0);
                }
                return "";
            }

            @Override
            public void onCodeEntered(String accessCode) {
                saveAccessCode(accessCode);
                onCodeAccepted();
            }

            @Override
            public boolean isCodeValid(String accessCode) {
                return isAccessCodeValid(accessCode);
            }

            @Override
            public void onCancelled() {
                finish();
            }
        });
        accessCodeFragment.show(transaction, "Fragment-Users-Input-Access-Code");
    }

    /**
     * Check the trial period and inform the user when it has expired.
     */
    protected void checkTrial() {
        // Without a session, or when the trial is not active, nothing happens.
        AppConfig config = getAppConfig();
        TrialInfo trialInfo;
        if (config != null) {
            trialInfo = config.getTrialInfo();
        } else {
            trialInfo = null;
        }

        if (trialInfo != null && trialInfo.isActive()) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(Calendar.HOUR, 0);
            SharedPreferences preferences = getPrefs();
            // On the first run today's date is stored as the trial start; later runs parse it
            // back. A stored date that cannot be parsed leaves the start at today for that run.
            String storedDate = preferences.getString("start-date", "");
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            if (StringUtils.hasText(storedDate)) {
                try {
                    Date date = format.parse(storedDate);
                    if (date != null) {
                        startDate.setTime(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("start-date", format.format(startDate.getTime()));
                editor.apply();
            }

            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR, 0);

            // Everything below runs only when isExpired() reports that the span from start to
            // today has run out.
            if (trialInfo.isExpired(startDate, today)) {
                // Stops the session timer on expiry, before the message is shown.
                getSessionTimer().stop();
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onConfirmed() {
                        // The trial info is read again when the user confirms, so the session must
                        // still be set at that point.
                        if (getAppConfig().getTrialInfo().isExitOnExpiry()) {
                            finish();
                        }
                    }
                };

                // Show the message only once, afterwards exit directly if required
                if (!config.isTrialMessageShown()) {
                    // The flag is set before the dialog is shown, so later checks with the same
                    // config show the message only once.
                    config.setTrialMessageShown(true);
                    showDialogMessage("", trialInfo.getMessage(), callback, false);
                } else if (trialInfo.isExitOnExpiry()) {
                    finish();
                }
            }
        }
    }

    // ================================================================
    // Links
    // ================================================================

    private void openFacebookLink(MenuEntry menu) {

        // The page id and the fallback link are both looked up for the interface language. When
        // there is a page id, the app scheme link is tried first, and the plain link is used only
        // if no activity handles it.
        String fallBackLink = menu.getLink(getInterfaceLanguage().getCode());
        String graphId = menu.getPageId(getInterfaceLanguage().getCode());

        if (StringUtils.hasText(graphId)) {
            String facebookLink = "fb://page/" + graphId;

            // Open in the Facebook app, else fall back to the link
            if (!launchIntentView(facebookLink)) {
                launchIntentView(fallBackLink);
            }
        } else {
            launchIntentView(fallBackLink);
        }
    }

    private void openMarketPage() {
        // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store page in its own task, and it
        // is not kept in the history.
        Uri uri = Uri.parse("market://details?id=" + getSessionHolder().getPackageId());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // No store app installed, open the store web page instead
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getSessionHolder().getPackageId())));
        }
    }

    protected boolean launchIntentView(String url) {
        // True when some activity accepted the link.
        return launchIntent(url, Intent.ACTION_VIEW);
    }

    private boolean launchIntent(String link, String action) {
        // Launch intent using specified action from URL
        boolean success = true;
        // Only ActivityNotFoundException is caught. Uri.parse() does not check that the link is
        // well formed.
        try {
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            success = false;
        }

        return success;
    }

    // ================================================================
    // Session
    // ================================================================

    protected SessionHolder getSessionHolder() {
        return sessionHolder;
    }

    protected void setSession(SessionHolder session) {
        sessionHolder = session;
    }

    protected AppConfig getAppConfig() {
        if (sessionHolder != null) {
            return sessionHolder.getConfig();
        } else {
            return null;
        }
    }

    public int getActionBarHeight() {
        // Return height of the action bar, falling back to the theme attribute
        int actionBarHeight = getSupportActionBar().getHeight();
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }

        return actionBarHeight;
    }

    protected void setActionBarShown(boolean shown) {
        actionBarShown = shown;
    }

    protected void enableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    protected void disableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            // With the drawer indicator off, the toggle shows the home-as-up icon, so the icon is
            // set again to match the current layout direction.
            updateHomeIndicator();
        }
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The flag is updated even when there is no action bar.
        setActionBarShown(false);
    }

    protected int resolveIconSize(int iconSizeDp) {
        return ResourceUtils.resolveDimen(this, iconSizeDp);
    }

    protected Drawable getDrawable(int resId, int color) {
        return ResourceUtils.loadDrawable(this, resId, color);
    }

    protected Class getImageViewerClass() {
        return getActivityClass("ImageViewer");
    }

    protected Class getIntroClass() {
        return getActivityClass("Intro");
    }

    protected Class getMainActivityClass() {
        // Activity classes come from the application object; getActivityClass() looks them up by
        // name.
        return getAppState().getMainActivityClass();
    }

    private Class getActivityClass(String activity) {
        MainApplication state = getAppState();
        return state.findActivityClass(activity);
    }

    /**
     * Hook for denied requests, called at once or later from onResume(); it does nothing here.
     */
    protected void onPermissionDenied(int requestCode) {

    }

    protected void handlePermissionGranted(int requestCode) {
        // The access request reruns checkAccess() with the callback stored by the last check.
        // Request code 203 refreshes an open share fragment, and other codes are ignored.
        if (requestCode == AppHelper.PERMISSION_REQUEST_ACCESS) {
            checkAccess(permissionCallback);
        } else if (requestCode == 203) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Share");
            if (fragment != null) {
                ((ShareFragment) fragment).refresh();
            }
        }
    }

    protected ThemeHelper getFontManager() {
        // Shared singleton that loads the drawer typefaces.
        return ThemeHelper.INSTANCE;
    }

    // ================================================================
    // User interface
    // ================================================================

    protected void lockScreen() {
    }

    public void showInfoMessage(String message) {
        // Shows an untitled message that has only an OK button and no callback.
        showDialogMessage("", message, null, false);
    }

    public void showMessage(String title, String message) {
        showDialogMessage(title, message, null, true);
    }

    public void showDialogMessage(String title, String message, final DialogCallback callback, boolean outside) {
        // Each dialog built here has a single OK button, and a button press runs the callback when
        // there is one.
        MessageParams params = new MessageParams(title, message);
        params.setButtons(EnumSet.of(DialogAction.OK));
        params.setListener(new MessageListener() {
            @Override
            public void onItemChecked(MessageFragment fragment, int index, boolean checked) {
                // Check events go to the shared default handling.
                MessageListenerDefaults.onItemChecked(this, fragment, index, checked);
            }

            @Override
            public void onMessageButton(MessageFragment fragment, DialogAction buttonIndex) {
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        });

        showMessageDialog(params);
    }

    public void showMessageDialog(final MessageParams params) {
        MainApplication state = getAppState();
        // While the activity is paused the dialog is dropped, not queued, so a message raised in
        // the background never appears.
        if (!state.isResumed()) {
            return;
        }

        // A loggable message is written to the log on one line, with the title first when there is
        // one.
        if (params.isLoggable()) {
            String message = params.getMessage();
            message = message.replace('\n', ' ');

            String text;
            if (params.hasTitle()) {
                text = params.getTitle() + ": " + message;
            } else {
                text = message;
            }

            Log.i("AB-Message", text);
        }

        MessageFragment existingFragment = getMessageFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // An open message dialog is removed in the same transaction that shows the new one, so
        // only the latest message is visible.
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        MessageFragment fragment = MessageFragment.newInstance(params);
        fragment.show(transaction, "Fragment-Message");
    }

    public void updateMessage(final int progress) {
        final MessageFragment dialog = getMessageFragment();
        if (dialog != null) {
            // The progress update is posted to the UI thread, which is the thread the dialog's
            // views require.
            runOnUiThread(() -> dialog.setProgress(progress));
        }
    }

    public void dismissMessageFragment() {
        if (!isActivityDestroyed()) {
            // Pending transactions run first, so a dialog whose show() is still queued is found
            // and dismissed. A destroyed activity is skipped, because its fragment manager can no
            // longer run them.
            getSupportFragmentManager().executePendingTransactions();
            DialogFragment dialog = getMessageFragment();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    private void showErrorAndExit(String message) {
        // Confirming the error finishes the activity. The title needs a session.
        DialogCallback callback = new DialogCallback() {
            @Override
            public void onConfirmed() {
                finish();
            }
        };

        showDialogMessage(getSessionHolder().getAppTitle(), message, callback, false);
    }

    protected Typeface getDrawerTypeface(String property) {
        return getFontManager().loadTypeface(getSessionHolder(), property, this);
    }

    protected void setMenuTitle(MenuItem item, String title, Typeface typeface) {
        if (item != null) {
            // The title is translated first. With a typeface it is wrapped in one span over its
            // full length, and the plain text is kept as the condensed title. A null translation
            // with a typeface gives an empty title.
            title = translateText(title);
            if (typeface != null) {
                if (title != null) {
                    SpannableString spannableString = new SpannableString(title);
                    spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, spannableString.length(), 0);
                    item.setTitle(spannableString);
                    item.setTitleCondensed(title);
                } else {
                    item.setTitle("");
                }
            } else {
                item.setTitle(title);
            }
        }
    }

    private void applyMenuItemFont(MenuItem item, Typeface typeface, float textSize) {
        // With no typeface and no positive size, the title is set again unchanged. Otherwise one
        // span covers the whole title, and it is inclusive at both ends so text added at either
        // end takes the same style.
        if (typeface == null && !(textSize > 0.0F)) {
            item.setTitle(item.getTitle());
            return;
        }
        SpannableString spannableString = new SpannableString(item.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan(typeface, this, textSize), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    protected String translateText(String text) {
        // Passes the text to the shared Translator singleton.
        return Translator.INSTANCE.translate(text);
    }

    protected MessageFragment getMessageFragment() {
        // Casts whatever fragment holds the Fragment-Message tag, so only MessageFragment
        // instances may be shown under it, as showMessageDialog() does.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        if (fragment != null) {
            return (MessageFragment) fragment;
        } else {
            return null;
        }
    }


    // ================================================================
    // Transaction PIN
    // ================================================================

    protected boolean hasTransactionPin() {
        // True once showPinEntryScreen() has stored a tag and clearTransactionPin() has not
        // removed it.
        return StringUtils.hasText(getTransactionPin());
    }

    protected String getTransactionPin() {
        // Needs a session, while clearTransactionPin() checks for one first.
        Settings settings = getAppConfig().getSettings();
        return settings.getString("transaction-pin", "");
    }

    protected void clearTransactionPin() {
        AppConfig config = getAppConfig();
        if (config != null) {
            config.getSettings().remove("transaction-pin");
        }
    }

    protected void showPinSetupFragment() {
        // PIN setup is offered only to a listed device in CODE_REQUIRED mode, and isCodeRequired()
        // also selects that device's user.
        if (isCodeRequired()) {
            showPinEntryScreen(1);
            onScreenChanged();
        }
    }

    protected void showPinChangeFragment() {
        showPinEntryScreen(2);
        onScreenChanged();
    }

    protected void onScreenChanged() {

    }

    public boolean hasMessageFragment() {
        return getMessageFragment() != null;
    }

    public void displayMessage(MessageParams params) {
        showMessageDialog(params);
    }

    protected MainApplication getAppState() {
        // The application object must be a MainApplication, or the cast throws.
        return (MainApplication) getApplicationContext();
    }

    protected void createLoadingDialog() {
        // Each call creates a new dialog and replaces the stored reference.
        loadingDialog = LoadingDialog.create(this);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isRtl() {
        // Computed again on each call through getLayoutDirection(), which also stores the value in
        // the settings.
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    protected void applyDrawerColors() {
        AppConfig config = getAppConfig();
        if (config != null) {
            NavigationView view = getNavigationView();
            // The background falls back to white, and the text and icons fall back to black.
            view.setBackgroundColor(ResourceUtils.parseColor(config.getStyleValue("ui.drawer", "background-color"), Color.WHITE));

            // The unchecked state, the checked state and the empty catch-all state all map to the
            // same color, so a checked item looks the same as the others.
            int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}, new int[0]};

            int textColor = ResourceUtils.parseColor(config.getStyleValue("ui.drawer.item.text", "color"), Color.BLACK);
            int[] textColors = {textColor, textColor, textColor};

            int iconColor = ResourceUtils.parseColor(config.getStyleValue("ui.drawer.item.icon", "color"), Color.BLACK);
            int[] iconColors = {iconColor, iconColor, iconColor};

            view.setItemTextColor(new ColorStateList(states, textColors));
            view.setItemIconTintList(new ColorStateList(states, iconColors));
            // Fonts are applied again as part of every color update.
            applyDrawerFonts();
        }
    }

    protected void applyDrawerFonts() {
        AppConfig config = getAppConfig();
        if (config != null) {
            Typeface typeface = getDrawerTypeface("ui.drawer.item.text");
            Language language = config.getLanguage();

            // Scale the default 14sp text size by the language's percentage
            float textSize;
            // The font scale is a percentage of the 14sp base, so 120 gives 16.8sp. A scale of
            // 100, or no language, gives 0, which applyMenuItemFont() treats as leaving the size
            // alone.
            if (language != null && language.getFontScale() != 100) {
                textSize = (float) (language.getFontScale() * 14 / 100.0);
            } else {
                textSize = 0.0F;
            }

            Menu menu = getNavigationView().getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Menu subMenu = item.getSubMenu();
                // Submenu items are styled before their parent, and the parent is styled as well
                // even when it has a submenu.
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        applyMenuItemFont(subMenu.getItem(j), typeface, textSize);
                    }
                }
                applyMenuItemFont(item, typeface, textSize);
            }
        }
    }

    protected int getActionBarColor() {
        return ResourceUtils.parseColor(getActionBarColorString(), Color.BLACK);
    }

    protected int getLayoutDirection() {
        // Left-to-right is the default. RIGHT_TO_LEFT forces RTL, FROM_INTERFACE_LANGUAGE follows
        // the language's direction info, and FROM_TEXT uses getDefaultLayoutDirection(). A missing
        // setting or language keeps LTR.
        int direction = View.LAYOUT_DIRECTION_LTR;

        AppConfig config = getAppConfig();

        if (config != null) {
            TextDirection setting = config.getTextDirection();
            if (setting != null) {
                switch (setting) {
                    case RIGHT_TO_LEFT:
                        direction = View.LAYOUT_DIRECTION_RTL;
                        break;
                    case FROM_INTERFACE_LANGUAGE:
                        Language language = config.getLanguage();
                        if (language != null && language.getDirectionInfo().isRightToLeft()) {
                            direction = View.LAYOUT_DIRECTION_RTL;
                        }
                        break;
                    case FROM_TEXT:
                        direction = getDefaultLayoutDirection();
                        break;
                    default:
                        break;
                }
            }

            // Store preference
            config.getSettings().putInt("layout-direction", direction);
        }

        return direction;
    }

    /**
     * Hooks reached from onItemSelected() and onMenuItemSelected(); both do nothing here.
     */
    protected void onItemSelectedHook(int id) {

    }

    protected void onMenuHook(int id) {

    }

    /**
     * Request close current activity.
     */
    @Override
    public void onExitRequested() {
        finish();
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            // All drawer operations use the START edge, so they follow the layout direction.
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    protected void lockDrawer() {
        if (drawerLayout != null) {
            // Locked closed, the drawer cannot be opened by a swipe. The calculator and
            // registration screens keep it this way until resetFragments() unlocks it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void enterFullscreen() {
        Window window = getWindow();
        // Sets FLAG_FULLSCREEN and lets the layout extend past the screen limits. exitFullscreen()
        // undoes both and adds FLAG_FORCE_NOT_FULLSCREEN.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void exitFullscreen() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // ================================================================
    // Settings
    // ================================================================

    private SettingsFragment getSettingsFragment() {
        // The cast assumes that only a SettingsFragment is shown with this tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        if (fragment != null) {
            return (SettingsFragment) fragment;
        }
        return null;
    }

    protected boolean hasSettingsFragment() {
        return hasFragment("Fragment-Settings");
    }

    protected void applyKeepScreenOn() {
        // Reads keep-screen-on on every call and sets or clears the window flag to match.
        boolean screenOn = getSettingsStore().getBoolean("keep-screen-on", false);

        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void openSettingsList(Setting setting, ExitListener exitListener) {
        // Any open list dialog is removed first. The index passed on is the setting's position in
        // the session's list, or -1 when it is not in the list.
        this.removeSettingsList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();

        SettingsListFragment fragment = SettingsListFragment.newInstance(getSessionHolder().getSettingsList().indexOf(setting));
        fragment.setListener(exitListener);
        fragment.show(transaction, "Fragment-Settings-List");
    }

    public void openTimeSettings(Setting setting, ExitListener exitListener) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();

        TimeSettingsFragment fragment = TimeSettingsFragment.newInstance(getSessionHolder().getSettingsList().indexOf(setting));
        fragment.setListener(exitListener);
        fragment.show(transaction, "Fragment-Settings-Time");
    }

    @Override
    public void onSettingChanged(Setting setting) {
        // Closes the list dialog, then lets the settings screen refresh the changed row. A change
        // to interface-language also calls onScreenChanged() so the subclass can redraw.
        removeSettingsList();
        SettingsFragment fragment = getSettingsFragment();
        if (fragment != null) {
            fragment.updateSetting(setting);
            String key = setting.getKey();
            if (key != null && key.equals("interface-language")) {
                onScreenChanged();
            }
        }
    }

    protected void removeSettingsList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        // The transaction is committed even when nothing was removed, and commit() throws if the
        // state has already been saved.
        transaction.commit();
    }

    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();

        // Get the visible display rectangle
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // When the window draws below the status bar, the top of the visible frame equals the
        // bar's height. A value of 0, as before layout, falls back to the platform's
        // status_bar_height dimension.
        int statusBarHeight = Math.max(rectangle.top, 0);

        if (statusBarHeight == 0) {
            // Fall back to the system dimension
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    // ================================================================
    // Drawer entries
    // ================================================================

    protected void addDrawerMenuItems(Menu menu, int groupId) {
        AppConfig config = getAppConfig();
        if (config != null) {
            // Items get id and order 1000 plus their position, so the third entry has id and order
            // 1002 and the entries keep the config order.
            int itemId = 0;
            for (MenuEntry menuEntry : config.getMenuEntries()) {
                String title = menuEntry.getLabel(getInterfaceLanguage().getCode());

                MenuItem menuItem = menu.add(groupId, itemId + 1000, itemId + 1000, title);

                if (menuEntry.hasIcon()) {
                    int iconSize = resolveIconSize(24);
                    // An icon matching the resolved 24 size is preferred; otherwise the entry's
                    // default icon is loaded from the assets.
                    Passage passage = menuEntry.getIcons().getIconFor(iconSize, iconSize);
                    if (passage == null) {
                        passage = menuEntry.getIcons().getDefaultIcon();
                    }

                    Bitmap iconImage = ResourceUtils.loadBitmap(getAssets(), passage.getPath());
                    Drawable icon = new BitmapDrawable(getResources(), iconImage);
                    menuItem.setIcon(icon);
                }

                itemId++;
            }
        }
    }

    protected boolean hasShareFragment() {
        return hasFragment("Fragment-Share");
    }

    protected boolean hasAboutFragment() {
        return hasFragment("Fragment-About");
    }

    private void showAddUserDialog() {
        // Only a listed device in code mode can add users. Screen id 22 is passed to the fragment
        // and recorded as current, and the listener gives the fragment computeAccessCode() so it
        // can derive a code for any device id.
        if (isCodeRequired()) {
            // Display dialog fragment
            AddUserFragment addUserFragment = AddUserFragment.newInstance(22);
            addUserFragment.setListener(new AddUserFragment.Listener() {

                @Override
                public void onAdded() {
                }

                @Override
                public String computeCode(String deviceID) {
                    return computeAccessCode(deviceID);
                }

                @Override
                public void onCancelled() {
                }

            });

            replaceFragment(addUserFragment, "Fragment-Users-Add");
            setCurrentScreen(22);
            onScreenChanged();
        }
    }

    protected void showUsersList() {
        // Uses the same gate as adding a user.
        if (isCodeRequired()) {
            UsersListFragment fragment = UsersListFragment.newInstance();
            replaceFragment(fragment, "Fragment-Users-List");
            onScreenChanged();
        }
    }


    // ================================================================
    // Menu entries
    // ================================================================

    private void showCalculatorFragment() {
        // The content view must exist before the fragment is added to its container.
        ensureContentView();

        // Remove any existing calculator fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        dismissLoadingDialog();

        // Show calculator fragment
        CalculatorFragment calculator = CalculatorFragment.newInstance();
        calculator.setListener(this);
        // Added without a back-stack entry, so back cannot remove it; resetFragments() does.
        // Screen id 5 is recorded and the drawer is locked.
        transaction.add(getContainerId(), calculator, "Fragment-Calculator");
        transaction.commitAllowingStateLoss();

        setCurrentScreen(5);
        onFragmentReady();
        lockDrawer();
    }

    private void showRegisterFragment() {
        ensureContentView();

        // Remove any existing registration fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        dismissLoadingDialog();

        // Show add user fragment (save user ID)
        AddUserFragment regFragment = AddUserFragment.newInstance(24);
        // Registration reuses the add-user fragment with screen id 24, and its computeCode()
        // returns null. Adding and cancelling both run resetFragments(), so skipping registration
        // still opens the app.
        regFragment.setListener(new AddUserFragment.Listener() {
            @Override
            public void onAdded() {
                resetFragments();
            }

            @Override
            public String computeCode(String deviceID) {
                return null;
            }

            @Override
            public void onCancelled() {
                resetFragments();
            }
        });

        transaction.add(getContainerId(), regFragment, "Fragment-Users-Register");
        transaction.commitAllowingStateLoss();

        setCurrentScreen(24);
        onFragmentReady();
        // The action bar is hidden and the drawer locked while the registration form is shown.
        hideActionBar();
        lockDrawer();
    }

    public void handleMenuItemClick(MenuEntry menuEntry) {
        // Document, feed and image entries use the language-neutral default link; every other type
        // uses the link for the interface language.
        switch (menuEntry.getType()) {
            case DOCUMENT: {
                String fileName = menuEntry.getLink(Translations.defaultKey);
                showDocumentFragment(fileName);
                break;
            }
            case FEED: {
                String feedId = menuEntry.getLink(Translations.defaultKey);
                showFeedFragment(feedId);
                break;
            }
            case FACEBOOK:
                openFacebookLink(menuEntry);
                break;
            case IMAGE: {
                String fileName = menuEntry.getLink(Translations.defaultKey);
                // Image names are resolved under the illustrations/ folder and opened in the image
                // viewer with fullscreen off.
                fileName = "illustrations/" + fileName;
                openImageViewer(fileName, false);
                break;
            }
            case APP_RATING:
                openMarketPage();
                break;
            default: {
                String link = menuEntry.getLink(getInterfaceLanguage().getCode());
                Log.i("AB-MenuItem", "Link: " + link);

                // Open the dialer for phone links
                if (link.toLowerCase().startsWith("tel:")) {
                    // The check ignores case, so TEL: links open the dialer too. ACTION_DIAL only
                    // opens the dialer; it does not place a call.
                    launchIntent(link, Intent.ACTION_DIAL);
                } else {
                    openLink(link);
                }
            }
        }
    }

    protected void openImageViewer(String fileName, boolean fullscreen) {
        // Empty names are ignored. The name and the fullscreen flag are passed as the
        // image-filename and fullscreen extras.
        if (StringUtils.hasText(fileName)) {
            Class activity = getImageViewerClass();
            Intent intent = new Intent(this, activity);
            Bundle bundle = new Bundle();
            bundle.putString("image-filename", fileName);
            bundle.putBoolean("fullscreen", fullscreen);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected void showFeedFragment(String feedId) {
        FeedFragment fragment = FeedFragment.newInstance(feedId);

        // The feed id is stored in the settings before the fragment is shown; screen id 9 is
        // recorded.
        Settings settings = getSettingsStore();
        settings.putString("current-feed-id", feedId);

        replaceFragment(fragment, "Fragment-Feed");
        setCurrentScreen(9);
        onScreenChanged();
    }

    protected void showDocumentFragment(String fileName) {
        DocumentFragment fragment = DocumentFragment.newInstance(fileName);

        Settings settings = getSettingsStore();
        // The file name is stored in the settings before the fragment is shown; screen id 8 is
        // recorded.
        settings.putString("current-document-filename", fileName);

        replaceFragment(fragment, "Fragment-Document");
        setCurrentScreen(8);
        onScreenChanged();
    }

    protected void showShareFragment() {
        // Screen id 4 is recorded. A later grant for request code 203 refreshes this fragment
        // through handlePermissionGranted().
        ShareFragment fragment = new ShareFragment();
        replaceFragment(fragment, "Fragment-Share");
        setCurrentScreen(4);
        onScreenChanged();
    }


    // ================================================================
    // Onboarding
    // ================================================================

    protected void showOnboarding() {
        AppConfig config = getAppConfig();
        // The tracker is attached to this activity and session before show() is called.
        if (config != null && config.isOnboardingEnabled()) {
            Tracker tracker = getAppState().getDatabase();
            tracker.attach(this, getSessionHolder());
            tracker.show();
        }
    }

    protected void setHeaderImage(int headerId, int resImage) {
        NavigationView navigationView = getNavigationView();
        // Only the first header view is searched.
        if (navigationView != null && navigationView.getHeaderCount() > 0) {
            View headerView = navigationView.getHeaderView(0);
            ImageView headerImage = headerView.findViewById(headerId);
            if (headerImage != null) {
                headerImage.setImageResource(resImage);
            }
        }
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }

    // ================================================================
    // Drawer management
    // ================================================================

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    protected void openLink(String link) {
        // Empty links are ignored.
        if (StringUtils.hasText(link)) {
            // Links without a scheme are opened as web addresses
            launchIntentView(!link.contains(":") ? "http://" + link : link);
        }
    }

    protected void onUnhandledUrl(String url) {

    }

    protected void updateHomeIndicator() {
        if (drawerToggle != null) {
            final int MENU_ICON = R.drawable.ic_menu;
            final int BACK_ARROW_ICON = R.drawable.ic_arrow_back;

            // Right-to-left layouts get the back-arrow icon and left-to-right layouts get the menu
            // icon, both tinted white.
            int resIcon = isRtl() ? BACK_ARROW_ICON : MENU_ICON;
            Drawable icon = getDrawable(resIcon, Color.WHITE);

            drawerToggle.setHomeAsUpIndicator(icon);
        }
    }

    @Override
    public void onNavigate(int id) {
        // Navigation id 1 opens the add-user screen and id 2 opens the users list; other ids are
        // ignored.
        switch (id) {
            case 1: {
                showAddUserDialog();
                break;
            }
            case 2: {
                showUsersList();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onItemSelected(int id) {
        onItemSelectedHook(id);
    }

    @Override
    public void onMenuItemSelected(int id) {
        onMenuHook(id);
    }

    @Override
    public void onCodeEntered(String code) {
        // Only an exact match with the configured calculator code opens the app. Any other input
        // is ignored and the calculator stays. On a match the reset is posted to the main looper
        // 400 ms later.
        UserAccessSettings config = getAccessSettings();
        final int DELAY = 400;

        if (config != null && config.getCalcCode().equals(code)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetFragments();
                }
            }, DELAY);
        }
    }

    @Override
    public void onLockRequested() {
        // Calls lockScreen(), which does nothing here.
        lockScreen();
    }

}
