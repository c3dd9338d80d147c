/*
 * Abstract base for the app's screens: it builds a bottom navigation bar from the configuration,
 * prepares audio for a player from assets, a local file or a stream URL, and runs two background
 * tasks, one that looks for a media file and one that watches a system download, both of which
 * show and update a progress dialog through the host activity. The app, session, config and
 * settings lookups chain into each other, and each returns null once the fragment has no activity.
 * The id of the newest search is kept in the settings under "file-to-find", so older searches drop
 * their results. When the view is created, the navigation bar is built first, then colored, then
 * the insets are requested, and then the shadow strip above it is shown.
 */
package app.audio.ui;

import app.base.MainApplication;

import app.base.BaseNavigationActivity;
import app.base.FileLoader;
import app.base.ThemeHelper;
import app.catalog.DialogAction;
import app.catalog.Passage;
import app.catalog.ProgressMode;
import app.catalog.Settings;
import app.catalog.Source;
import app.catalog.SourceType;
import app.catalog.Volume;

import app.callbacks.DialogHandle;
import app.callbacks.ProgressListener;
import app.callbacks.SearchCallback;

import app.media.AudioPlayer;
import app.media.AudioResult;
import app.media.FileResolver;
import app.media.FindRequest;

import app.util.DownloadStatus;
import app.util.PathUtils;
import app.util.ViewUtils;

import app.config.AppConfig;
import app.session.SessionHolder;

import app.navigation.NavigationItem;
import app.navigation.NavigationKind;

import app.storage.StorageType;

import download.DownloadRequest;
import app.common.FileSystem;
import util.StringUtils;
import app.common.Translator;

import app.language.Language;

import main.R;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.EnumSet;

/**
 * Abstract base class for the app's fragments.
 *
 * Extends Fragment with shared functionality:
 * - Bottom navigation bar
 * - File search and download
 * - Settings access
 * - Resource and color lookup
 * - Typeface management
 * - Insets handling
 */
public abstract class AudioFragment extends Fragment implements NavigationBarView.OnItemSelectedListener {

    /**
     * Background task that searches for a media file and reports the outcome to a callback.
     */
    public abstract class FileSearchTask extends AsyncTask {
        /**
         * Its id is compared with the stored "file-to-find" id, and its source type and media kind
         * decide how a result is reported.
         */
        private final FindRequest request;
        private final SearchCallback callback;
        /**
         * Created in onPreExecute only when the source is not cached. Otherwise it stays null, so
         * the resolver gets no listener and no search dialog can appear.
         */
        private ProgressListener progressListener = null;
        /**
         * Set by the first progress update, so handleResult dismisses the dialog only when one was
         * actually shown.
         */
        private boolean progressShown = false;
        /**
         * Makes sure deliverResult reports at most once, whether it is reached through
         * cancellation or through a completed search.
         */
        private boolean finished = false;

        /**
         * When this returns null, both find methods return null and the search ends as not found.
         */
        protected abstract FileResolver getResolver();

        /**
         * The request id is stored when the task is constructed, not when it executes. So the most
         * recently constructed task is the one whose result is accepted.
         */
        public FileSearchTask(FindRequest request, SearchCallback callback) {
            this.request = request;
            this.callback = callback;
            storeFileToFind(request);
        }

        /**
         * Returns the appropriate "searching" message for the current request.
         */
        private String getSearchingMessage() {
            // VIDEO gets the video text; AUDIO and any other kind fall through to the audio text.
            switch (request.getMediaKind()) {
                case VIDEO:
                    return translate("Video_Looking_For_File");
                case AUDIO:
                default:
                    return translate("Audio_Looking_For_File");
            }
        }

        /**
         * The dialog is indeterminate and has only Cancel. Any button press calls cancel(true),
         * which later routes through onCancelled to deliverResult.
         */
        private void showSearchDialog() {
            MessageParams params = new MessageParams("", getSearchingMessage());
            params.setProgressMode(ProgressMode.INDETERMINATE);
            params.setButtons(EnumSet.of(DialogAction.CANCEL));
            params.setListener(new MessageListener() {
                @Override
                public void onMessageButton(MessageFragment dialog, DialogAction action) {
                    cancel(true);
                }
            });

            showProgress(params);
        }

        @Override
        protected String doInBackground(Object[] params) {
            // The execute arguments are passed on as strings, although searchFile decides only
            // from the request.
            return searchFile((String[]) params);
        }

        protected String searchFile(String... params) {
            String localPath = null;
            // Kinds other than AUDIO and VIDEO leave the path null, which handleResult treats as
            // not found.
            switch (request.getMediaKind()) {
                case AUDIO: {
                    Volume volume = request.getVolume();
                    // A found audio path is written into the volume and the volume is enabled.
                    // loadAudioSource then takes its local-file branch, which requires an enabled
                    // volume with a URL.
                    localPath = findLocalFile(request, progressListener);
                    if (StringUtils.isPresent(localPath)) {
                        volume.setUrl(localPath);
                        volume.setEnabled(true);
                    }
                    break;
                }
                case VIDEO: {
                    // For video, the path is only returned, and the volume is left unchanged.
                    localPath = findVideoFile(request, progressListener);
                    break;
                }
            }
            return localPath;
        }

        protected String findLocalFile(FindRequest request, ProgressListener listener) {
            String localPath = null;
            FileResolver resolver = getResolver();
            if (resolver != null) {
                localPath = resolver.findLocal(request, listener);
            }
            return localPath;
        }

        protected String findVideoFile(FindRequest request, ProgressListener listener) {
            String localPath = null;
            FileResolver resolver = getResolver();
            if (resolver != null) {
                localPath = resolver.findVideo(request, listener);
            }
            return localPath;
        }

        /**
         * The cancelled result value is ignored; reporting depends only on the source type and the
         * cache state.
         */
        protected void handleCancelled(String result) {
            deliverResult();
        }

        /**
         * Delivers the result to the callback if we have not already done so.
         */
        private void deliverResult() {
            // Download and FCBH sources always report cached or missing, even after a cancel.
            // Other source types report a missing folder file only when not cancelled. A cancelled
            // folder search therefore ends silently, because finished is still set.
            if (!finished) {
                SourceType sourceType = request.getSource().getType();
                if ((sourceType == SourceType.DOWNLOAD) || (sourceType == SourceType.FCBH)) {
                    if (getSession().isCached(request.getSource(), request.getMediaKind())) {
                        callback.onCached(request);
                    } else {
                        callback.onMissing(request);
                    }
                } else if (! isCancelled()) {
                    callback.onFolderFileMissing(request);
                }
                finished = true;
            }
        }

        protected void handleResult(String result) {
            // Dismisses only a dialog this task showed, so a cached search does not close some
            // other message.
            if (progressShown) {
                dismissProgress();
            }
            // Stale results are dropped. For example, task #3 starts, then task #4 is constructed
            // and stores 4; when #3 completes, 3 != 4, so it only logs. The default of -1 from
            // getFileToFindId never matches a stored id.
            if (request.getId() == getFileToFindId()) {
                // A non-empty path leads to onFound; an empty or null path falls back to the
                // cached, missing or folder-file-missing report.
                if (StringUtils.isPresent(result)) {
                    callback.onFound(request);
                } else {
                    deliverResult();
                }
            } else {
                Log.d(TAG, "Find file #" + request.getId() + ": Result ignored since we have launched a more recent search");
            }
        }

        @Override
        protected void onCancelled(Object result) {
            // AsyncTask calls this on the UI thread instead of onPostExecute once cancel(true) has
            // been called.
            handleCancelled((String) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Source source = request.getSource();
            // If the file is cached, then no progress dialog will be shown
            if (! getSession().isCached(source, request.getMediaKind())) {
                // The resolver calls onProgress from the worker thread. publishProgress moves the
                // call to the UI thread, where it shows the dialog; the 0 value is never read.
                progressListener = new ProgressListener() {
                    @Override
                    public void onProgress() {
                        publishProgress(new Integer[]{0});
                    }
                };
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgress((Integer[]) values);
        }

        protected void handleProgress(Integer[] values) {
            // showSearchDialog runs again on every progress call, not only the first.
            progressShown = true;
            showSearchDialog();
        }
    }

    /**
     * Polls the system DownloadManager entry for getDownloadId until it ends, then checks the file
     * on disk. The task's result is null on success, "CANCELLED" after a cancel, or a translated
     * error text.
     */
    public abstract class DownloadTask extends AsyncTask {
        private final DownloadRequest downloadRequest;

        private PowerManager.WakeLock wakeLock;
        private long startTime;
        /**
         * Ten seconds (10 * 1000 ms). Only a download still pending after this counts as timed
         * out; running or paused downloads have no limit.
         */
        private final long timeoutMillis = 10 * 1000;
        /**
         * Both are set only after the polling loop ends. localPath is left null when the download
         * was cancelled or timed out.
         */
        private String localPath, downloadKey;
        /**
         * Makes the pause reason be logged once for each run of paused polls. It is cleared as
         * soon as a running status is seen.
         */
        private boolean paused = false;

        public DownloadTask(DownloadRequest downloadRequest) {
            super();
            this.downloadRequest = downloadRequest;
        }

        protected abstract long getDownloadId();

        protected abstract String getMessage();

        protected abstract void onDownloadSuccess();

        /**
         * Resolves the download directory from the session configuration.
         */
        protected String getDownloadDir() {
            return getSession().getDownloadDirectory();
        }

        /**
         * Returns true when the given path resides in the media store.
         */
        protected boolean isMediaStore(String path) {
            // Decides whether saveDownload hands the file to the file loader.
            return getConfig().getStorageType(path) == StorageType.MEDIA_STORE;
        }

        /**
         * Returns whether the progress message is dismissed after download completion.
         */
        protected boolean shouldDismissProgress() {
            // Subclasses can return false to keep the dialog open after the task ends.
            return true;
        }

        protected abstract long getExpectedSize();

        protected abstract String getTitle();

        /**
         * The bar is determinate and fed by handleProgressStep. Cancel only sets the task's
         * cancelled flag; runDownload notices it on its next poll and removes the download.
         */
        private void showDownloadDialog() {
            MessageParams params = new MessageParams(getTitle(), getMessage());
            params.setProgressMode(ProgressMode.DETERMINATE);
            params.setButtons(EnumSet.of(DialogAction.CANCEL));
            params.setListener(new MessageListener() {
                @Override
                public void onMessageButton(MessageFragment dialog, DialogAction action) {
                    if (action == DialogAction.CANCEL) {
                        cancel(true);
                    }
                }
            });
            showProgress(params);
        }

        /**
         * Logs the reason for a paused download and marks it as paused.
         */
        private void logPaused(Cursor cursor) {
            // The reason column explains why the system paused the download; it is logged through
            // DownloadStatus.
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            Log.i(TAG, "Download paused: " + DownloadStatus.describe(reason));
            paused = true;
        }

        /**
         * Hands the downloaded file to the file loader when it is stored in the media store.
         */
        private void saveDownload(String localPath) {
            // Files outside the media store are left where the download put them.
            if (isMediaStore(localPath)) {
                getFileLoader().loadFile(localPath, getDownloadDir());
            }
        }

        /**
         * Hook called after a failed download.
         */
        protected void onFailureCleanup() { }

        /**
         * params[0] is the download key, whose last segment gives the file name, and params[1] is
         * the target directory.
         */
        protected String runDownload(String... params) {
            startTime = System.currentTimeMillis();
            String errorMsg = null;
            boolean complete = false, timeout = false;

            // Each round queries the entry by id and then sleeps 500 ms. It stops on success,
            // failure, a pending timeout or cancellation.
            while (!complete && !isCancelled()) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(getDownloadId());
                Cursor cursor = getDownloadManager().query(query);
                // An empty cursor changes nothing, so the loop simply polls again.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                        // FAILED also ends the loop. The failure then shows up in the file checks
                        // below as a missing or short file.
                        case DownloadManager.STATUS_FAILED:
                            complete = true;
                            break;
                        case DownloadManager.STATUS_PENDING:
                            if (System.currentTimeMillis() - startTime > timeoutMillis) {
                                // Measured from the start of runDownload, so a download that stays
                                // pending for more than 10 s is abandoned.
                                complete = timeout = true;
                            }
                            break;
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PAUSED:
                            int sizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int totalBytesColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            // For example, 500,000 bytes of 2,000,000 gives 25.0, which is
                            // published as 25. An unknown size of -1 publishes 0.
                            long fileSize = cursor.getInt(sizeColumn);
                            long totalBytes = cursor.getInt(totalBytesColumn);
                            double progress = (fileSize != -1) ? (totalBytes * 100.0 / fileSize) : 0.0;
                            publishProgress(new Integer[]{(int) progress});
                            // A paused download still publishes its progress; only the log line is
                            // limited to once.
                            if (status == DownloadManager.STATUS_PAUSED) {
                                if (!paused) {
                                    logPaused(cursor);
                                }
                            } else {
                                paused = false;
                            }
                            break;
                    }
                }
                // Closed on every round, since a new cursor is opened on each poll.
                cursor.close();

                // Skips the sleep once the loop is about to end, so the result follows
                // immediately.
                if (!complete && !isCancelled()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignore) { }
                }
            }

            downloadKey = params[0];
            if (isCancelled()) {
                // Removes the entry from the system download list and deselects the key. The
                // "CANCELLED" marker later suppresses any error message.
                getDownloadManager().remove(getDownloadId());
                getApp().deselect(downloadKey);
                errorMsg = "CANCELLED";
            } else if (timeout) {
                errorMsg = translate("Audio_Download_Timeout");
            } else {
                // Turns "%20" back into spaces. For example, a key ending in "Book%201.mp3"
                // becomes the file "Book 1.mp3" inside params[1].
                String fileName = StringUtils.getLastSegment(downloadKey).replaceAll("%20", " ");
                localPath = PathUtils.join(params[1], fileName);

                if (FileSystem.exists(localPath)) {
                    long fileSize = FileSystem.sizeOf(localPath);
                    // A file at least as large as expected counts as complete. A smaller one is
                    // deleted and reported as a connection problem.
                    if (fileSize >= getExpectedSize()) {
                        saveDownload(localPath);
                        publishProgress(new Integer[]{100});
                        try {
                            // After the 100 update is published, the task waits 700 ms before it
                            // returns.
                            Thread.sleep(700);
                        } catch (InterruptedException ignore) { }
                    } else {
                        errorMsg = translate("Audio_Check_Connection");
                        FileSystem.delete(localPath);
                    }
                } else {
                    errorMsg = translate("Audio_Check_Connection");
                }
            }

            // Null here is the success signal that handleDownloadResult checks.
            return errorMsg;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runDownload((String[]) params);
        }

        protected String getLocalPath() {
            return localPath;
        }


        protected void handleDownloadResult(String result) {
            // The key is deselected on every outcome, including after a cancel that already
            // deselected it.
            boolean success = (result == null);
            getApp().deselect(downloadKey);

            if (wakeLock != null) {
                wakeLock.release();
            }

            // Closes the dialog only when the host still shows one and the subclass allows it.
            if (hasMessageDialog() && shouldDismissProgress()) {
                dismissProgress();
            }

            if (success) {
                Log.i(TAG, "Download success: " + StringUtils.getFileName(localPath));
                onDownloadSuccess();
            } else if (!result.equals("CANCELLED")) {
                onFailureCleanup();
                showMessage(translate("Audio_Download_Error") + " " + result);
                Log.e(TAG, "Download failed: " + result);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDownloadResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgressStep((Integer[]) values);
        }

        protected void handleProgressStep(Integer[] progress) {
            super.onProgressUpdate(progress);
            // Only the first value is used; it is the percentage computed in runDownload.
            updateProgress(progress[0]);
        }
    }

    private static final String TAG = "AB-Audio";

    /**
     * Bottom menu ids are the item's position plus 5000. For example, the third configured item,
     * at index 2, gets id 5002. So every id is positive, and setupBottomNavigation treats a
     * selected id of 0 as meaning no match.
     */
    protected static final int bottomItemIndexOffset = 5000;

    /**
     * Built on first use by getFileLoader.
     */
    private FileLoader fileLoader = null;
    /**
     * Looked up lazily. It stays null while detached and is retried on the next call.
     */
    private DownloadManager downloadManager = null;
    private boolean navigationReady = false;

    protected BottomNavigationView bottomNavigation;
    protected View shadowView;

    /**
     * Posts to the UI thread, so it can be called from background tasks.
     */
    protected void showMessageInHost(String message) {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> host.showInfoMessage(message));
        }
    }

    public int getScreenId() {
        return 0;
    }

    /**
     * Created once, from the activity and session present at the first call.
     */
    protected FileLoader getFileLoader() {
        if (fileLoader == null) {
            fileLoader = new FileLoader(getActivity(), getSession());
        }
        return fileLoader;
    }

    protected ThemeHelper getTypefaceHelper() {
        return ThemeHelper.INSTANCE;
    }

    protected MainApplication getApp() {
        Activity activity = getActivity();
        if (activity != null) {
            return (MainApplication) activity.getApplicationContext();
        } else {
            return null;
        }
    }

    protected SharedPreferences getPreferences() {
        MainApplication app = getApp();
        if (app != null) {
            return app.getPreferences();
        } else {
            return null;
        }
    }

    protected SessionHolder getSession() {
        MainApplication app = getApp();
        if (app != null) {
            return app.getSession();
        } else {
            return null;
        }
    }

    protected AppConfig getConfig() {
        SessionHolder session = getSession();
        if (session != null) {
            return session.getConfig();
        } else {
            return null;
        }
    }

    protected Settings getAppSettings() {
        AppConfig config = getConfig();
        if (config != null) {
            return config.getSettings();
        } else {
            return null;
        }
    }

    /**
     * Uses the session without a null check, so it needs an attached fragment.
     */
    protected Source findSourceEntry(Volume volume) {
        return getSession().findSource(volume);
    }

    protected AssetManager getAssetManager() {
        AssetManager assetManager = null;
        Activity activity = getActivity();
        if (activity != null) {
            assetManager = activity.getAssets();
        }
        return assetManager;
    }

    /**
     * Resolves the asset path for the supplied audio file name.
     */
    private String resolveAudioFile(String fileName) {
        // Resolves the name against the "audio" asset folder.
        return PathUtils.resolveAudioPath(getContext(), fileName, "audio");
    }

    /**
     * The default has no content layout, which makes requestInsets do nothing.
     */
    protected LinearLayout getContentLayout() {
        return null;
    }

    protected LinearLayout getBottomContainer() {
        // The screens that have a bottom bar hold this container in their layout.
        return getView() != null ? getView().findViewById(R.id.bottomContainer) : null;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // getBottomContainer reads getView(), which is set by the time onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
        // A screen of the app's own (none of the navigation kinds) selects no item.
        setupBottomNavigation(null, null);
    }

    protected int dpToPx(int dp) {
        return ViewUtils.dpToPx(getActivity(), dp);
    }

    /**
     * Reads the default display's metrics through the activity, with no null check.
     */
    protected int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    protected int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    protected String translate(String key) {
        return Translator.INSTANCE.translate(key);
    }

    /**
     * Colors missing from the config fall back to 0, a fully transparent value.
     */
    protected int getColor(String section, String name) {
        return getColorWithDefault(section, name, 0);
    }

    protected int getColorWithDefault(String section, String name, int defaultColor) {
        String colorValue = getSession().getConfig().getValue(section, name);
        return ViewUtils.parseColorOrDefault(colorValue, defaultColor);
    }

    protected Typeface getTypeface(SessionHolder session, String section) {
        return getTypefaceHelper().getTypeface(session, section, getContext());
    }

    protected DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            Context context = getActivity();
            if (context != null) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
        }

        return downloadManager;
    }

    protected boolean isAttached() {
        return (getContext() != null);
    }

    protected boolean hasMessageDialog() {
        BaseNavigationActivity host = getHostActivity();
        return (host != null) && host.hasMessageFragment();
    }

    /**
     * With clipToPadding off, list rows can scroll into the bottom padding, which matches the
     * navigation bar height.
     */
    protected void applyBottomInsetsToList(ListView list) {
        list.setClipToPadding(false);
        ViewCompat.setOnApplyWindowInsetsListener(list, (v, windowInsets) -> {
            Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), inset.bottom);
            return windowInsets;
        });

        // Request insets immediately
        ViewCompat.requestApplyInsets(list);
    }

    /**
     * Pads the view's left and right edges, keeping its top and bottom padding.
     */
    protected void applyWindowInsetsPadding(final View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Get system window insets (status bar, navigation bar)
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Get display cutout insets for landscape mode (notches, punch-hole cameras, etc.)
                DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                // For example, a system left inset of 0 and a cutout safe inset of 80 pad the left
                // side by 80.
                int cutoutLeft = (displayCutout != null) ? displayCutout.getSafeInsetLeft() : 0;
                int cutoutRight = (displayCutout != null) ? displayCutout.getSafeInsetRight() : 0;

                // Use the maximum of system insets and display cutout insets, but ignore top
                int left = Math.max(systemInsets.left, cutoutLeft);
                int right = Math.max(systemInsets.right, cutoutRight);

                // Apply padding to the view (but NOT top)
                v.setPadding(left, v.getPaddingTop(), right, v.getPaddingBottom());
                // On every insets pass, the left, right and system bottom insets are also written
                // to the application's database object.
                getApp().getDatabase().setInsets(left, right, systemInsets.bottom);
                return insets;
            }
        });
    }

    /**
     * Subclasses can filter kinds. A rejected item still uses up its index, so later items keep
     * their index-plus-offset ids.
     */
    protected boolean acceptItem(NavigationKind kind) {
        return true;
    }

    /**
     * A square screen counts as portrait.
     */
    protected boolean isLandscape() {
        return getScreenWidth() > getScreenHeight();
    }

    protected AudioResult prepareAudio(Volume volume, AudioPlayer player) {
        // NONE means that no error was recorded, not that audio was loaded. So a null volume, or a
        // branch that loaded nothing, is judged by player.canPlay().
        AudioResult result = AudioResult.NONE;
        if (volume != null) {
            result = loadAudioSource(volume, player);
        }

        // If attempts to prepare audio still lead nowhere, then report error
        if ((result == AudioResult.NONE) &&
                !player.canPlay()) {
            showMessage("Failed to prepare audio file");
            result = player.getFailureResult();
        }

        return result;
    }

    /**
     * Posted to the UI thread so background tasks can close the dialog.
     */
    protected void dismissProgress() {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> host.dismissMessageFragment());
        }
    }

    protected void requestInsets() {
        LinearLayout layout = getContentLayout();
        if (layout != null) {
            ViewCompat.requestApplyInsets(layout);
        }
    }

    /**
     * loadAudioSource clears this flag each time it prepares a volume.
     */
    protected void setDownloadNeeded(boolean needed) {
        getAppSettings().putBoolean("audio-download-needed", needed);
    }

    /**
     * Creates the strip on first use, then makes it visible.
     */
    protected void showShadow() {
        ensureShadowView();
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    protected void showDialog(MessageParams params) {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> host.showMessageDialog(params));
        }
    }

    /**
     * Uses the host's displayMessage, while showDialog uses showMessageDialog. Both post to the UI
     * thread.
     */
    protected void showProgress(MessageParams params) {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> host.displayMessage(params));
        }
    }

    /**
     * A Toast is used when the language is unknown or right-to-left; otherwise the host's info
     * message is used. Everything runs on the UI thread.
     */
    protected void showMessage(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Language language = getSession().getConfig().getLanguage();
                    if ((language == null) ||
                        language.isRightToLeft()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        showMessageInHost(message);
                    }
                }
            });
        }
    }

    protected BaseNavigationActivity getHostActivity() {
        return (BaseNavigationActivity) getActivity();
    }

    /**
     * Hides the on-screen keyboard by setting the window's soft input mode.
     */
    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            // Sets the window's soft-input mode to always-hidden instead of dismissing the
            // keyboard directly.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Colors the bar's background, its icons and its labels from the config, then gives the shadow
     * strip the same color rules.
     */
    protected void applyNavigationColors() {
        if (bottomNavigation != null) {
            bottomNavigation.setBackgroundColor(getColor("ui.bottom-navigation", "background-color"));
            // The selected state must come first. ColorStateList uses the first matching state
            // set, and the empty set matches every state.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // State for selected item
                    new int[] { } // State for unselected item
            };
            // Unconfigured icons fall back to dark gray, or black when selected. The labels below
            // use the same defaults.
            int defaultIcon = ViewUtils.parseColorOrDefault(getConfig().getValue("ui.bottom-navigation.item.icon", "color"), Color.DKGRAY);
            int selectedIcon = ViewUtils.parseColorOrDefault(getConfig().getValue("ui.bottom-navigation.item.icon.selected", "color"), Color.BLACK);
            ColorStateList colorStateList = new ColorStateList(
                    states,
                    new int[] {
                            selectedIcon, // Color for selected state
                            defaultIcon // Color for unselected state
                    }
            );
            bottomNavigation.setItemIconTintList(colorStateList);

            int defaultText = ViewUtils.parseColorOrDefault(getConfig().getValue("ui.bottom-navigation.item.text", "color"), Color.DKGRAY);
            int selectedText = ViewUtils.parseColorOrDefault(getConfig().getValue("ui.bottom-navigation.item.text.selected", "color"), Color.BLACK);
            colorStateList = new ColorStateList(
                    states,
                    new int[] {
                            selectedText, // Color for selected state
                            defaultText // Color for unselected state
                    }
            );
            bottomNavigation.setItemTextColor(colorStateList);

            applyShadowColor();
        }
    }

    /**
     * A null request leaves the stored id unchanged.
     */
    protected void storeFileToFind(FindRequest request) {
        Settings settings;
        if (request != null) {
            settings = getAppSettings();
            settings.putInt("file-to-find", request.getId());
        }
    }

    /**
     * Returns -1 when no search id has been stored yet.
     */
    private int getFileToFindId() {
        Settings settings = getAppSettings();
        return settings.getInt("file-to-find", -1);
    }

    /**
     * Returning false keeps the tapped item from showing as selected. Subclasses override this to
     * navigate.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // By default, no item is shown as selected
        return false;
    }

    /**
     * Posts the percentage to the host's message on the UI thread.
     */
    protected void updateProgress(int progress) {
        BaseNavigationActivity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> host.updateMessage(progress));
        }
    }

    /**
     * Style a TextView according to a given configuration section.
     * This centralizes the logic for applying text style, background, color and rounding.
     *
     * @param session  The session holding the configuration
     * @param textView The TextView to style
     * @param section  The config section
     * @param typeface The Typeface to apply
     */
    protected void styleTextView(SessionHolder session, TextView textView, String section, Typeface typeface) {
        // The text style comes from the theme helper first. The color and background below come
        // from the same config section.
        getTypefaceHelper().applyTextStyle(session, textView, section, typeface);

        // Color
        String colorCode = session.getConfig().getValue(section, "color");
        // Text with no configured color falls back to gray, and a missing background falls back to
        // white.
        int textColor = ViewUtils.parseColorOrDefault(colorCode, Color.GRAY); // fallback = gray
        textView.setTextColor(textColor);

        // Background
        String bgHex = session.getConfig().getValue(section, "background-color");
        int bgColor = ViewUtils.parseColorOrDefault(bgHex, Color.WHITE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(5f); // slight rounding
        // The stroke uses the fill color, so the rounded box shows no separate border. The radius
        // is in pixels.
        gradientDrawable.setStroke(1, bgColor);
        textView.setBackground(gradientDrawable);
    }

    protected void applyShadowColor() {
        applyShadowBackground(shadowView);
    }

    /**
     * resolveColor gets the configured ui.background color and a fallback. The fallback is the
     * ToolbarShadowColor default, which itself defaults to the config's default background.
     */
    protected void applyShadowBackground(View shadow) {
        if (shadow != null) {
            int shadowColor = ViewUtils.resolveColor(
                    getConfig().getValue("ui.background","background-color"),
                    getConfig().getDefaults().getString("ToolbarShadowColor", getConfig().getDefaultBackground()));
            ViewUtils.setBackgroundColor(shadow, shadowColor);
        }
    }

    protected AudioResult loadAudioSource(Volume volume, AudioPlayer player) {
        AudioResult result = AudioResult.NONE;
        boolean prepared = false;
        // A volume with no matching source entry is treated as an ASSETS volume.
        Source source = findSourceEntry(volume);

        // The sort name is preferred as the file name, both for assets and for stream URLs.
        String fileName = volume.hasSortName() ? volume.getSortName() : volume.getName();
        setDownloadNeeded(false);

        SourceType sourceType = source != null ? source.getType() : SourceType.ASSETS;
        switch (sourceType) {
            case ASSETS: {
                // A failure to open an asset shows the player's path and takes the player's
                // failure result.
                String path = resolveAudioFile(fileName);
                prepared = player.loadAsset(getAssetManager(), path);
                if (! prepared) {
                    showMessage("Failed to open audio file: " + player.getPath());
                    result = player.getFailureResult();
                }
                break;
            }
            case FCBH:
            case FOLDER:
            case DOWNLOAD: {
                // An enabled volume with a URL loads that local file. An enabled volume without
                // one loads nothing and leaves the result NONE.
                if (volume.isEnabled()) {
                    String url = volume.getUrl();
                    if (StringUtils.isPresent(url)) {
                        prepared = player.loadFile(getContext(), url);
                        if (prepared == false) {
                            showMessage("Failed to prepare audio file");
                            result = player.getFailureResult();
                        }
                    }
                } else if (getSession().isStreamable(source)) {
                    Log.i(TAG, "Preparing audio file for streaming: "+ StringUtils.getFileName(fileName));
                    // Build the stream URL from the source's base URL
                    if (!volume.hasRemoteUrl() && source.getType() == SourceType.DOWNLOAD) {
                        String downloadUrl = buildDownloadUrl(source, fileName);
                        volume.setRemoteUrl(downloadUrl);
                    }
                    String streamUrl = volume.getRemoteUrl();
                    Log.d(TAG, "Stream URL: " + streamUrl);
                    prepared = player.loadUrl(streamUrl);
                    if (prepared == false) {
                        result = player.getFailureResult();
                    }
                } else {
                    // A disabled volume that cannot stream is reported as not found, and no
                    // message is shown.
                    result = AudioResult.FILE_NOT_FOUND;
                }
                break;
            }
            // Any other source type loads nothing and returns NONE.
            default: {
                break;
            }
        }

        if (prepared) {
            // The volume's priority is given to the player only after a successful load.
            player.setPriority(volume.getPriority());
        }

        return result;
    }

    protected void ensureShadowView() {
        if (shadowView == null) {
            // Created only once; later calls keep the existing view.
            View shadow = new View(getActivity());

            // 1. layout params (size and margins)
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(4));
            lp.setMargins(0, 0, 0, 0);
            shadow.setLayoutParams(lp);

            // 2. reset internal padding
            shadow.setPadding(0, 0, 0, 0);

            // Placed at index 0 of the bottom container, above the navigation bar that
            // setupBottomNavigation appended.
            getBottomContainer().addView(shadow, 0);
            shadowView = shadow;
            // Colored right away, since showShadow may run before applyNavigationColors.
            applyShadowBackground(shadowView);
        }
    }

    protected DialogHandle createDialog(int id) {
        MainApplication app = getApp();
        return app.createAdapter(getActivity(), id);
    }

    protected String decodeUrl(String url) {
        try {
            // URLDecoder also turns '+' into a space. UTF-8 is always supported, so the catch
            // leaves the input unchanged only in theory.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException ignore) { }
        return url;
    }

    protected String buildDownloadUrl(Source source, String fileName) {
        // The config's <address> of the source is its url (nothing sets a base url).
        String url = source.getUrl();
        // For example, "base/audio" and "Ch 1.mp3" become "base/audio/Ch%201.mp3". No slash is
        // doubled when the URL already ends with one.
        url = url + (url.endsWith("/") ? "" : "/") + fileName;
        // Encode spaces
        url = url.replaceAll(" ", "%20");
        return url;
    }

    /**
     * Does nothing unless both config switches are on and the fragment has a bottom container and
     * an activity. Each call appends a new bar to the container.
     */
    protected void setupBottomNavigation(NavigationKind selectedKind, String selectedKey) {
        if (getConfig().isBottomNavEnabled() &&
                getConfig().getNavigation().isEnabled()) {
            LinearLayout container = getBottomContainer();
            FragmentActivity activity = getActivity();
            if ((container != null) && (activity != null)) {
                BottomNavigationView navigation = new BottomNavigationView(activity);
                navigation.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                navigation.setLayoutTransition(new LayoutTransition());
                navigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
                container.addView(navigation);
                int itemIndex = 0;
                int selectedItemId = 0;
                for (NavigationItem item : getConfig().getNavigation()) {
                    // Only the first five config positions can become menu items; later items are
                    // skipped.
                    if (itemIndex < 5) {
                        if (acceptItem(item.getKind())) {
                            // The label is chosen by the configured language's code.
                            String label = item.getLabel(getConfig().getLanguage().getCode());
                            int id = itemIndex + bottomItemIndexOffset;
                            MenuItem menuItem = navigation.getMenu().add(Menu.NONE, id, Menu.NONE, label);
                            if (item.hasIcon()) {
                                // The icon set picks an icon for a 24 dp square and falls back to
                                // its default icon.
                                int size = dpToPx(24);
                                Passage iconPassage = item.getIconSet().getIconFor(size, size);
                                if (iconPassage == null) {
                                    iconPassage = item.getIconSet().getDefaultIcon();
                                }
                                Bitmap icon = ViewUtils.loadBitmap(getAssetManager(), iconPassage.getAssetPath());
                                menuItem.setIcon(new android.graphics.drawable.BitmapDrawable(getResources(), icon));
                            }

                            // Is this the selected item?
                            if ((item.getKind() == selectedKind) &&
                                    (((item.getTarget().hasKey() && (selectedKey != null) && selectedKey.equals(item.getTarget().getKey()))) ||
                                            (!StringUtils.hasText(selectedKey) && !item.getTarget().hasKey()))) {
                                // An item matches when its kind equals selectedKind and either its
                                // key equals selectedKey, or it has no key while selectedKey is
                                // empty. If several items match, the last one wins.
                                selectedItemId = id;
                            }
                        }
                    }
                    itemIndex++;
                }
                // Ids start at 5000, so 0 can only mean that no item matched.
                if (selectedItemId > 0) {
                    navigation.setSelectedItemId(selectedItemId);
                } else {
                    // Clearing is needed because the bar otherwise checks an item by default.
                    clearNavigationSelection(navigation);
                }
                navigation.setOnItemSelectedListener(this);
                bottomNavigation = navigation;

                // Colors, insets and the shadow are applied only after bottomNavigation is
                // assigned, because applyNavigationColors reads that field.
                navigationReady = true;
                applyNavigationColors();
                requestInsets();
                showShadow();
            }
        }
    }

    /**
     * Items were added to group Menu.NONE. While the group is exclusive, one item always stays
     * checked, so exclusivity is switched off to uncheck all items and then restored.
     */
    private static void clearNavigationSelection(BottomNavigationView navigation) {
        navigation.getMenu().setGroupCheckable(Menu.NONE, true, false);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            navigation.getMenu().getItem(i).setChecked(false);
        }
        navigation.getMenu().setGroupCheckable(Menu.NONE, true, true);
    }

}
