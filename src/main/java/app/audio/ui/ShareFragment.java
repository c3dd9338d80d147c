package app.audio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share screen: the app's name and a button that offers the app's store link to other apps.
 */
public class ShareFragment extends AudioFragment {
    private TextView titleView;

    private String getShareText() {
        String name = getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString();
        return name + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(getActivity());
        layout.addView(titleView);
        Button shareButton = new Button(getActivity());
        shareButton.setText(translate("Share_App"));
        shareButton.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            startActivity(Intent.createChooser(intent, null));
        });
        layout.addView(shareButton);
        refresh();
        return layout;
    }

    /** Shows the text to be shared again (after a permission was granted, for example). */
    public void refresh() {
        if (titleView != null && getActivity() != null) {
            titleView.setText(getShareText());
        }
    }
}
