package app.audio.ui;

import android.os.Bundle;

import ui.AudioBaseFragment;
import widget.ReaderWebView;

/**
 * A document of the app's assets (a menu entry's HTML page), shown in a web view.
 */
public class DocumentFragment extends AudioBaseFragment {
    public static DocumentFragment newInstance(String fileName) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("document-filename", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadContent() {
        // The file name is appended to the reader's base address, so it is relative to that base.
        getContentView().loadUrl(ReaderWebView.BASE_URL + getArguments().getString("document-filename"));
    }
}
