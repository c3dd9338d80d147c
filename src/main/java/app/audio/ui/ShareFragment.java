/*
 * Builds a vertical screen with a line showing the text to be shared and two buttons, each of
 * which starts a send chooser. One button sends that text; the other sends a fresh copy of the
 * installed package file as a content URI. The share text is rebuilt on each send and on refresh,
 * so it follows the current session title and translations.
 */
package app.audio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.FileUtils;

/**
 * The share screen: offers other apps a link to the app on its store, with a line that
 * recommends it, or the app's installed package file.
 */
public class ShareFragment extends AudioFragment {
    private TextView titleView;

    private String getShareText() {
        // The recommend line and the session's app title come first, then, on a new line, the
        // store page address built from this app's package name.
        return translate("Share_App_Link_Recommend") + " " + getSession().getAppTitle()
                + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }

    /** A copy of the installed package file, where the app's file provider serves it. */
    private Uri getApkUri() throws IOException {
        // The copy goes to a fixed name in the cache's share folder and is overwritten on each
        // share, so only one copy is kept.
        File apk = new File(getActivity().getCacheDir(), "share/" + getActivity().getPackageName() + ".apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(getActivity().getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(apk)) {
            FileUtils.copy(in, out);
        }
        // The authority is the package name plus ".files". FileProvider accepts it only if a
        // provider is declared with that authority and a path that covers this cache folder.
        return FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".files", apk);
    }

    private void addButton(LinearLayout layout, String key, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(translate(key));
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(getActivity());
        layout.addView(titleView);
        addButton(layout, "Share_App_Link", view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            startActivity(Intent.createChooser(intent, translate("Share_App_Link_Via")));
        });
        addButton(layout, "Share_Apk_File", view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_STREAM, getApkUri());
                // Lets the receiving app read the content URI, which it could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, translate("Share_Apk_File_Via")));
            } catch (IOException e) {
                // A failed copy ends the share with the error text shown by the host, and no
                // chooser opens.
                showMessageInHost(e.getMessage());
            }
        });
        refresh();
        return layout;
    }

    /** Shows the text to be shared again (after a permission was granted, for example). */
    public void refresh() {
        // Before the view exists, or once the fragment is detached from its activity, there is
        // nothing to update.
        if (titleView != null && getActivity() != null) {
            titleView.setText(getShareText());
        }
    }
}
