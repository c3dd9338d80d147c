/*
 * A base page that builds a vertical layout holding a single configured web view that fills it,
 * and has the subclass load its document each time the page starts; onCreateView must create the
 * view before onStart calls loadContent.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.base.MainApplication;
import app.session.SessionHolder;
import widget.ReaderWebView;

/**
 * A page that shows one HTML document in a web view filling the screen; subclasses load the
 * document into {@link #getContentView()} when the page starts.
 */
public abstract class AudioBaseFragment extends Fragment {
    private ReaderWebView contentView;

    protected abstract void loadContent();

    protected SessionHolder getSession() {
        // Null when the fragment has no activity; otherwise the session comes from the application
        // context, which must be a MainApplication for the cast to succeed.
        return getActivity() != null ? ((MainApplication) getActivity().getApplicationContext()).getSession() : null;
    }

    protected ReaderWebView getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = new ReaderWebView(getActivity());
        contentView.configureSettings();
        layout.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the document is loaded again whenever the page returns to view.
        loadContent();
    }
}
