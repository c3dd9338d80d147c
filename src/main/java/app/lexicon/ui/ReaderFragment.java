/*
 * Abstract base for screens that show lexicon HTML in a ReaderWebView and play the audio it links
 * to. attachWebView creates the web view inside a given layout and wires link handling,
 * pinch-to-resize text and tap detection that is forwarded to the host activity. In-page links of
 * the form E-n select entry n through the host's entry listener, and A-code plays the audio volume
 * with that short code. playEntry releases the current player, works out whether the volume is
 * bundled, already on disk, findable or needs downloading, and plays it once the player is
 * prepared. Downloads are confirmed or run automatically depending on the saved mode, queued with
 * DownloadManager and tracked by a task that plays the file when it arrives. The host activity
 * must implement three listener interfaces, which onAttach checks.
 */
package app.lexicon.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.EnumSet;

import audio.AudioItem;
import audio.AudioPlayer;
import audio.PlayerErrorHandler;
import audio.Resolver;
import download.DownloadRequest;
import media.SourceAudioItem;
import app.audio.ui.AudioFragment;
import app.audio.ui.MessageFragment;
import app.audio.ui.MessageListener;
import app.audio.ui.MessageParams;
import base.NetworkUtils;
import app.catalog.AudioDownloadMode;
import app.catalog.DialogAction;
import catalog.ShareFragment;
import app.catalog.Source;
import app.catalog.SourceType;
import app.catalog.Volume;
import app.settings.SettingItem;
import widget.AudioSourceListener;
import widget.FontSizeListener;
import widget.LinkListener;
import widget.ReaderWebView;
import util.FileUtils;
import util.StringUtils;
import app.config.AppConfig;
import dict.index.Sense;

//
// entry view that shows content in a web viewer
//
public abstract class ReaderFragment extends BaseFragment implements GestureDetector.OnGestureListener {
    /**
     * Null until attachWebView runs; runScript and hasWebView check for this.
     */
    private ReaderWebView webView;

    private LexiconFragment.OnEntrySelectedListener entrySelectedListener = null;
    private FullScreenListener fullScreenListener = null;

    private FontSizeListener fontSizeListener = null;
    private GestureDetector gestureDetector = null;
    private ScaleGestureDetector scaleDetector;

    /**
     * Time of the last font step, used to limit pinch resizing to one step per 100 ms.
     */
    private long lastScaleTime = 0;
    /**
     * Size last pushed to the page; 0 until the first setFontSize, and repeats of the same value
     * are skipped.
     */
    private int fontSize = 0;

    private View rootView = null;

    /**
     * The scale factor is truncated to a percentage: 1.05 gives 105 and a step up, 0.98 gives 98
     * and a step down, 1.004 gives 100 and no change. The listener is still notified and the timer
     * reset in that last case.
     */
    final private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            long currentTime = System.currentTimeMillis();

            if (currentTime - lastScaleTime > 100) {
                int factor = (int) (detector.getScaleFactor() * 100);
                AppConfig config = getStyle();
                if (factor > 100) {
                    config.increaseFontSize();
                    setFontSize(config.getFontSize());
                }
                else if (factor < 100) {
                    config.decreaseFontSize();
                    setFontSize(config.getFontSize());
                }
                fontSizeListener.onFontSizeChanged();
                lastScaleTime = System.currentTimeMillis(); // reset
            }
            return true;
        }
    }

    /**
     * All gesture callbacks here report the event as unhandled; only the double-tap listener and
     * the scale detector act on touches.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Implemented by the host activity, which receives confirmed single taps and double taps on
     * the page.
     */
    public interface FullScreenListener {
        void onSingleTap();
        void onDoubleTap();
    }

    /**
     * The placeholder completion listener is replaced in playEntry by the caller's listener.
     */
    private AudioPlayer createPlayer() {
        AudioPlayer player = new AudioPlayer(getContext());
        AudioPlayer.OnCompleteListener completionListener = new AudioPlayer.OnCompleteListener() {
            @Override
            public void onComplete(AudioPlayer player) {
                // nothing
            }
        };
        player.setCompletionListener(completionListener);
        return player;
    }

    /**
     * Subclasses return false to skip creating the scale detector, which turns off pinch resizing.
     */
    protected boolean usesScaleGestures() {
        return true;
    }

    public void setFontSize(int fontSize) {
        if (fontSize != this.fontSize) {
            // A size of 18 runs a script that sets the first body element's font size to '18px'.
            String scaleValue = fontSize + "px";
            String script = "(function changeFontSize() { var el = document.getElementsByTagName('body')[0]; " +
                            "el.style.fontSize = '" + scaleValue + "'; })()";
            runScript(script);
            // Recorded even when no web view exists, so the same size is not retried later.
            this.fontSize = fontSize;
        }
    }

    private void handleLink(String url) {
        // "E-42" selects entry 42. A non-numeric tail makes parseInt throw NumberFormatException,
        // and indexes not below the entry count are ignored.
        String anchor = StringUtils.normalize(url);
        if (anchor.startsWith("E-")) {
            int entryIndex = Integer.parseInt(anchor.substring(2));
            if (entryIndex < getDictionary().getEntries().size()) {
                Sense entry = getDictionary().getEntryAt(entryIndex);
                // For an entry that wraps a value, the outer entry is marked selected and the
                // wrapped Sense's order goes to the host; otherwise the entry's own order is sent.
                if (entry.isValuePresent()) {
                    getIndexLoader().selectSense(entry);
                    entry = (Sense) entry.getValue();
                    if (entry != null) {
                        entrySelectedListener.onEntrySelected(entry.getSenseOrder());
                    }
                } else {
                    entrySelectedListener.onEntrySelected(entry.getSenseOrder());
                }
            }
        }
        else if (anchor.startsWith("A-")) {
            // The text after "A-" is used as the volume short code, with no completion listener.
            playEntry(anchor.substring(2), null);
        }
    }

    private void setupGestures() {
        ReaderWebView webView = getWebView();
        LinkListener listener = new LinkListener() {
            @Override
            public void onLink(String url) {
                handleLink(url);
            }
        };
        webView.setLinkListener(listener);
        webView.enableJavaScript();
        webView.enableZoomControls();
        webView.configureSettings();

        if (usesScaleGestures()) {
            // Pinch gestures go to ZoomListener, which changes the text size rather than zooming
            // the page.
            scaleDetector = new ScaleGestureDetector(getActivity(), new ZoomListener());
        }

        // This fragment serves as the base gesture listener, with tap handling added below.
        gestureDetector = new GestureDetector(getActivity(), this);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {

                fullScreenListener.onSingleTap();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                fullScreenListener.onDoubleTap();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        // assign view
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up a click is also performed on the view, because the touches are
                // handled here and not by the view's own click handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();          // force click because of gestures, prevent accessibility error
                }
                // The scale detector sees each event first, then the gesture detector, whose
                // result decides whether the event is consumed.
                if (scaleDetector != null) {
                    scaleDetector.onTouchEvent(event);
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Needs setRootView to have been called first, because applyBackground paints the root
        // view.
        applyBackground();
    }

    private boolean isAutoDownload() {
        // No mode or any mode other than the two automatic ones means asking first; the Wi-Fi mode
        // also requires an attached fragment.
        AudioDownloadMode mode = getStyle().getAutoDownloadMode();
        if (mode != null) {
            switch (mode) {
                case AUTOMATIC:
                    return true;
                case AUTOMATIC_IF_WIFI:
                    return isAttached() && NetworkUtils.isWifi(requireContext());
                default:
                    return false;
            }
        }
        return false;
    }

    private void startAudioDownload(final DownloadRequest audioRequest) {
        // see if currently connected
        if (isAttached() && NetworkUtils.isConnected(requireContext())) {
            if (isAutoDownload()) {
                downloadAudio(audioRequest, true);
            }
            else {
                promptDownload(audioRequest);
            }
        }
        else {
            showMessageInHost(translate("Audio_Download_Connect"));
        }
    }

    private void promptDownload(DownloadRequest audioRequest) {
        String title = translate("Audio_Download_Title");
        String message = translate("Audio_Download_Confirm");

        EnumSet<DialogAction> actions = EnumSet.of(DialogAction.YES, DialogAction.NO);

        // set up listener
        MessageListener listener = new MessageListener() {
            @Override
            public void onItemChecked(MessageFragment fragment, int optionId, boolean checked) {
                // Ticking the box saves AUTOMATIC at once, whichever button is pressed later;
                // unticking saves ALWAYS_PROMPT.
                AudioDownloadMode mode = checked
                        ? AudioDownloadMode.AUTOMATIC
                        : AudioDownloadMode.ALWAYS_PROMPT;
                saveAutoDownload(mode);
            }

            @Override
            public void onMessageButton(MessageFragment fragment, DialogAction action) {
                // Only YES starts the download, which then replays the audio; NO just closes the
                // dialog.
                if (action == DialogAction.YES) {
                    downloadAudio(audioRequest, true);
                }
            }
        };

        MessageParams params = new MessageParams(title, message);
        params.setCheckboxLabel(translate("Audio_Download_Auto"));
        params.setButtons(actions);
        params.setListener(listener);

        showDialog(params);
    }

    /**
     * Updates the in-memory config as well as the stored preference, so isAutoDownload sees the
     * change right away.
     */
    protected void saveAutoDownload(AudioDownloadMode mode) {
        // change option for item
        getStyle().setAutoDownloadMode(mode);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("audio-auto-download", mode.getValue());
        editor.apply();
    }

    private void resolveAudioSource(AudioItem audioItem, AudioSourceListener listener)
    {
        Source source = audioItem.getSource();
        // An item with no source is treated as a bundled asset and played directly.
        SourceType sourceType = (source != null) ? source.getType() : SourceType.ASSETS;
        switch (sourceType) {
            case ASSETS:
                listener.onSourcePlayable(audioItem);
                break;
            case FOLDER:
            case DOWNLOAD:
            case FCBH:
                Volume volume = audioItem.getVolume();
                // A disabled volume counts as missing even if its file exists.
                boolean fileExists = volume.isEnabled() ? FileUtils.exists(volume.getUrl()) : false;
                if (fileExists) {
                    listener.onSourcePlayable(audioItem);
                }
                else {
                    // determine if volume file exists
                    AudioFragment.FileSearchTask fileTask = new FileDownloadTask(audioItem, listener);
                    fileTask.execute(new String[0]);
                }
        }
    }

    /**
     * Search task that takes its resolver from the index loader.
     */
    protected class FileDownloadTask extends AudioFragment.FileSearchTask {
        public FileDownloadTask(AudioItem item, AudioSourceListener listener) {
            super(item, listener);
        }
        @Override
        protected Resolver getResolver()  {
            return getIndexLoader().getResolver();
        }
    }

    /**
     * Tracks the DownloadManager job whose id is stored in the config; on success it marks the
     * resolver ready and plays the file.
     */
    private class AudioDownloadTask extends AudioFragment.DownloadTask {
        AudioDownloadTask() {
            super(null);
        }

        @Override
        protected long getExpectedSize() {
            return 60;
        }
        @Override
        protected String getTitle() {
            return translate("Audio_Download_Title");
        }

        @Override
        protected String getMessage() {
            return translate("Audio_Downloading");
        }

        @Override
        protected long getDownloadId() {
            return getStyle().getDownloadId();
        }

        @Override
        protected void onDownloadSuccess() {
            // The download flag is cleared before playback is retried.
            setDownloadNeeded(false);
            getIndexLoader().getResolver().setReady(true);
            // replay after download
            playEntry(StringUtils.getFileName(getLocalPath()), null);
        }
    }
    /**
     * Holds the most recent tracking task; each replayed download replaces it.
     */
    private AudioDownloadTask downloadTask = null;
    // download audio to the device
    protected void downloadAudio(DownloadRequest audioRequest, boolean replay) {

        Volume volume = audioRequest.getVolume();
        Source source = findSourceEntry(volume);

        // Resolve url for download
        String url = buildDownloadUrl(source, volume.getName());
        // keep the url on the volume
        volume.setRemoteUrl(url);

        // A URL the app already marks as selected is not queued again; otherwise it is marked
        // before queuing.
        if (getApp().isSelected(url)) {
            return;
        }
        getApp().select(url);
        // Resolve path for storage
        String storageRoot = getIndexLoader().getResolver().resolveDirectory(source);

        String volumeName = volume.getName();
        String localPath = "file://" + storageRoot + "/" + volumeName;
        Log.i("AB-Audio", "Download audio file: " + volumeName);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The folder is created before queuing so that the destination path exists.
        FileUtils.ensureDirectory(storageRoot);
        request.setDestinationUri(Uri.parse(localPath));
        request.setTitle(translate("Audio_Downloading"));
        // The app's label is used as the download description.
        request.setDescription(getString(getActivity().getApplicationInfo().labelRes));
        long downloadId = getDownloadManager().enqueue(request);
        // record download id
        getStyle().setDownloadId(downloadId);
        // Without replay the file is only queued; nothing watches it or plays it afterwards.
        if (replay) {
            startDownloadTask(volume, storageRoot);
        }
    }

    private void startDownloadTask(Volume volume, String storageRoot) {
        String source = volume.getRemoteUrl();
        // The task receives the remote URL and the storage folder, in that order.
        String [] args = {source, storageRoot};
        downloadTask = new AudioDownloadTask();
        downloadTask.execute(args);
    }

    @Override
    public void onAttach(Activity activity) {
        // Each of the three interfaces is checked in turn, and the first one missing aborts
        // attachment with a ClassCastException.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            this.entrySelectedListener = (LexiconFragment.OnEntrySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement OnEntrySelectedListener");
        }
        try {
            this.fullScreenListener = (FullScreenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement OnFullScreenToggleListener");
        }
        try {
            this.fontSizeListener = (FontSizeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement OnFontSizeChangedListener");
        }
    }

    protected ReaderWebView getWebView() {
        return webView;
    }

    protected boolean hasWebView() {
        return getWebView() != null;
    }

    protected void attachWebView(LinearLayout bodyView) {
        int background = Color.parseColor( getStyle().getBackgroundColor());
        // The web view is created with the page background color and fills the body layout.
        webView = createDialog(background);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        bodyView.addView(webView);
        // Runs only after the view is added; it needs the root view set by the subclass.
        setupGestures();
    }

    /**
     * Does nothing, so a source reported as not found ends the play attempt without feedback.
     */
    private void onEntryChanged(String shortName) {
    }

    protected void runScript(String script) {
        if (hasWebView()) {
            // Does nothing when no web view is attached.
            getWebView().evaluate(script);
        }
    }

    public void playEntry(String shortCode, AudioPlayer.OnCompleteListener completionListener) {
        // An invalid short code or an unknown volume leaves the current player untouched.
        Volume volume = StringUtils.isValid(shortCode)
                ? getDictionary().getCatalog().findVolume(shortCode)
                : null;
        if (volume != null) {
            // The app context holds one shared player, which is stopped and released before a new
            // one is made.
            releasePlayer();

            AudioSourceListener listener = new AudioSourceListener() {
                @Override
                public void onSourceNotFound(AudioItem audioItem) {
                    onEntryChanged(audioItem.getVolume().getName());
                }

                @Override
                public void onSourceCached(AudioItem audioItem) {
                    // A cached source is played the same way as one that is already playable.
                    onSourcePlayable(audioItem);
                }

                @Override
                public void onSourceDownloadNeeded(AudioItem audioItem) {
                    DownloadRequest audioRequest = new DownloadRequest(audioItem.getVolume());
                    startAudioDownload(audioRequest);
                }

                @Override
                public void onSourcePlayable(AudioItem audioItem) {

                    AudioPlayer player = createPlayer();
                    getAppContext().setPlayer(player);

                    AudioPlayer.OnErrorListener errorListener = new AudioPlayer.OnErrorListener() {
                        @Override
                        public void onPrepared(AudioPlayer player) {
                            // Playback starts once the sound is prepared.
                            player.play();
                        }

                        @Override
                        public void onError(AudioPlayer player, int what, String reason) {
                            PlayerErrorHandler.handleError(this, player, what, reason);
                        }
                    };
                    player.setErrorListener(errorListener);
                    // Replaces the placeholder listener with the caller's, which may be null.
                    player.setCompletionListener(completionListener);
                    // Playback starts in onPrepared, not here.
                    prepareAudio(audioItem.getVolume(), player);
                }
            };
            Source source = findSourceEntry(volume);
            AudioItem audioItem = new SourceAudioItem(source, volume);
            resolveAudioSource(audioItem, listener);
        }
    }

    private void releasePlayer()
    {
        AudioPlayer player = getAppContext().getPlayer();
        if (player != null) {
            // The completion listener is detached before stopping a playing player.
            if (player.isPlaying()) {
                player.setCompletionListener(null);
                player.stop();
            }
            // Released whether or not it was playing; the app context keeps it until
            // onSourcePlayable stores a new player.
            player.release();
        }
    }

    private void applyBackground() {
        int backColor = Color.parseColor( getStyle().getBackgroundColor());
        rootView.setBackgroundColor(backColor);
        if (hasWebView()) {
            getWebView().setBackgroundColor(backColor);
        }
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }
 
    /**
     * Builds one addRule call per color property of each non-reserved setting item and runs them
     * against the page's first style sheet. An item hw with color #f00 adds "ss.addRule('hw',
     * 'color:#f00'); ".
     */
    public void applyColorRules() {
        applyBackground();
        final String colorOutput = "color:%s";
        final String backgroundColorOutput = "background-color:%s";
        StringBuilder rules = new StringBuilder();
        String selector;

        for (SettingItem item : getStyle().getSettingItems()) {
            selector = item.getKey();
            // Reserved keys are skipped, as ShareFragment defines them.
            if (!ShareFragment.isReservedKey(selector)) {
                if (item.hasProperty("color")) {
                    String color = getStyle().getStyleValue(selector, "color");
                    rules.append("ss.addRule('")
                            .append(selector)
                            .append("', '")
                            .append(String.format(colorOutput, color))
                            .append("'); ");
                }
                if (item.hasProperty("background-color")) {
                    String background = getStyle().getStyleValue(selector, "background-color");
                    rules.append("ss.addRule('")
                            .append(selector)
                            .append("', '")
                            .append(String.format(backgroundColorOutput, background))
                            .append("'); ");
                }
            }
        }
        // All rules run in one script; it does nothing when no web view is attached.
        String script = "(function changeColors() { ss = document.styleSheets[0]; " + rules + " })()";
        runScript(script);
    }

}
