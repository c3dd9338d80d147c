package widget;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view that shows an entry's HTML. Pages are loaded with the assets folder as their base,
 * so the stylesheet and pictures named in the HTML come from the app's assets; a link followed in
 * the page goes to the {@link LinkListener} instead of loading a page.
 */
public class ReaderWebView extends WebView {
    /**
     * Must match the base passed in loadContent. Otherwise followLink stops stripping it and
     * listeners get full file urls.
     */
    public static final String BASE_URL = "file:///android_asset/";

    private LinkListener linkListener = null;

    public ReaderWebView(Context context) {
        super(context);
    }

    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    public void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void enableZoomControls() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
    }

    public void configureSettings() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        // Only the String overload is overridden. The request overload's default passes the url
        // string here, so both paths reach followLink.
        setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return followLink(url);
            }
        });
    }

    /**
     * Hands a followed link to the listener: the part after the page's base, decoded
     * ("file:///android_asset/A-a%20b.mp3" becomes "A-a b.mp3").
     */
    public boolean followLink(String url) {
        // Returning false lets the web view load the url itself, so without a listener links
        // navigate normally.
        if (linkListener == null || url == null) {
            return false;
        }
        // Urls outside the asset base, such as http links, are passed on whole.
        String target = url.startsWith(BASE_URL) ? url.substring(BASE_URL.length()) : url;
        linkListener.onLink(Uri.decode(target));
        return true;
    }

    public void evaluate(String script) {
        // No result callback, so any value the script returns is dropped.
        evaluateJavascript(script, null);
    }

    public void loadContent(String html) {
        loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }
}
