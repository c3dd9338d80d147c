package app.audio.ui;

import android.os.Bundle;

import ui.AudioBaseFragment;

/**
 * A news feed of a menu entry, its page shown in a web view; the feed id is the feed's address.
 */
public class FeedFragment extends AudioBaseFragment {
    public static FeedFragment newInstance(String feedId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("feed-id", feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadContent() {
        // The feed id is loaded as the address itself, with nothing added.
        getContentView().loadUrl(getArguments().getString("feed-id"));
    }
}
