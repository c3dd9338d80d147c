package main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.Translator;

/**
 * The onboarding tour's screen (found by name, "Intro"): the app's name and a button that closes
 * it. The tracker passes the insets of the system bars, which pad the screen.
 */
public class IntroActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Top padding stays 0. A missing inset extra counts as 0.
        layout.setPadding(getIntent().getIntExtra("inset-left", 0), 0,
                getIntent().getIntExtra("inset-right", 0), getIntent().getIntExtra("inset-bottom", 0));
        TextView text = new TextView(this);
        // The cast assumes this app's MainApplication; any other application class throws
        // ClassCastException.
        text.setText(((MainApplication) getApplication()).getSession().getAppTitle());
        layout.addView(text);
        Button close = new Button(this);
        // Translator gets its config in MainApplication.onCreate, before any activity starts.
        close.setText(Translator.INSTANCE.translate("Button_Close"));
        close.setOnClickListener(view -> finish());
        layout.addView(close);
        setContentView(layout);
    }
}
