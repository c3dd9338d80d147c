/*
 * Abstract screen that shows a list of lexicon entries under a row of tab chips for the lookup
 * language, with subclasses supplying the language, the style keys, a preference key and the list
 * content through showContent. onCreateView hides the search field and drops its reference, so
 * every branch that tests searchField is skipped and a tab click scrolls the list to the first
 * item with that prefix. Search text and the list's first visible position are written to shared
 * preferences under keys suffixed with getLookupKey in onSaveInstanceState and onStop. onStart
 * reads them back into listPosition before showContent runs. loadTabs rebuilds the chips, in
 * reverse for right-to-left languages, and applyTheme recolors the page, list and chips from the
 * lexicon's style config.
 */
package app.lexicon.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.base.ThemeHelper;
import main.R;
import widget.ChipView;
import adapter.LookupAdapter;
import app.language.Language;
import util.StringUtils;

public abstract class LookupFragment extends BaseFragment {
    /**
     * -1 means no saved position; onStart sets it from preferences before calling showContent, so
     * subclasses can use it there.
     */
    protected int listPosition = -1;

    protected ListView entryList;
    /**
     * Null once onCreateView has run, which turns off text restore, text saving, the lookup
     * watcher and the search typeface.
     */
    protected EditText searchField;
    /**
     * Set by subclasses through setAdapter; applyColors does nothing while it is null.
     */
    private LookupAdapter adapter = null;
    private HorizontalScrollView tabScroll;
    protected LinearLayout tabLayout;

    /**
     * Called by the watcher from addLookupWatcher with the field's full text after every change.
     */
    protected abstract void onLookupChanged(String text);
    protected abstract Language getLookupSource();
    protected abstract String getTabStyleKey();
    /**
     * Suffix that keeps each subclass's saved text and position apart, e.g. key k gives
     * "lookup-text-k" and "list-position-k".
     */
    protected abstract String getLookupKey();

    private void bindTabListener(ChipView tabItem) {
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chip label is the prefix to look up.
                String text = ((ChipView) view).getText().toString();
                // With no search field the list is scrolled directly; otherwise setting the text
                // fires the lookup watcher and the cursor moves to the end.
                if (searchField == null) {
                    selectEntry(text);
                }
                else {
                    searchField.setText(text);
                    searchField.setSelection(text.length());
                }
            }
        };
        tabItem.setOnClickListener(tabClickListener);
    }

    private void styleTab(TextView tabItem, String styleKey, Typeface typeface) {
        // The theme helper sets font and text style first, then the colors are applied over it.
        ThemeHelper.INSTANCE.styleTextView(getDictionary(), tabItem, styleKey, typeface);
        applyTabColors(tabItem, styleKey);
    }

    private void applyTabColors(TextView tabItem, String styleKey) {
        // Each color falls back to its default when the style gives none; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        String textColor = getDictionary().getConfig().getStyleValue(styleKey, "color");
        if (StringUtils.isEmpty(textColor)) {
           textColor = "#616161"; // gray
        }
        tabItem.setTextColor(Color.parseColor(textColor));

        String backColor = getDictionary().getConfig().getStyleValue(styleKey, "background-color");
        if (StringUtils.isEmpty(backColor)) {
            backColor = "#f5f5f5"; // gray
        }
        int backgroundColor = Color.parseColor(backColor);

        // Fill and the 1 px stroke use the same color, so no border shows against the fill; the
        // corner radius is in pixels.
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(5);
        background.setStroke(1, backgroundColor);
        tabItem.setBackground(background);
    }

    protected LookupAdapter getAdapter() {
        return adapter;
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        // No-op when detached or when there is no search field, which is the case after
        // onCreateView.
        if (activity != null && searchField != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // hide keyboard
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        }
    }

    // scroll the list to the first item matching the prefix
    protected void selectEntry(String prefix) {
        // Uses the list's own adapter, which must be a LookupAdapter, not the adapter field; a
        // negative position means no match and leaves the list where it is.
        int itemIndex = ((LookupAdapter) entryList.getAdapter()).findPosition(prefix);
        if (itemIndex >= 0) {
            entryList.setSelection(itemIndex);
        }
    }

    protected void setAdapter(LookupAdapter adapter) {
        this.adapter = adapter;
    }

    public void refreshView() {
        View view = getView();
        // getView is null before onCreateView, and applyTheme then does nothing.
        applyTheme(view);
    }

    public void applyTheme(View view) {
        if (view != null) {
            int backgroundColor = Color.parseColor(getStyle().getBackgroundColor());
            view.setBackgroundColor(backgroundColor);
            // Row colors go to the adapter before invalidateViews, so redrawn rows pick them up.
            applyColors();

            ListView listView = view.findViewById(R.id.listView);
            if (listView != null) {
                listView.setBackgroundColor(backgroundColor);
                listView.invalidateViews();
            }
            // Looked up again in the given view, shadowing the field.
            LinearLayout tabLayout = view.findViewById(R.id.tabLayout);
            if (tabLayout != null) {
                tabLayout.setBackgroundColor(backgroundColor);
                String styleKey = getTabStyleKey();
                for (int i = 0; i < tabLayout.getChildCount(); ++i) {
                    // Every child must be a ChipView, as loadTabs adds; only colors are reapplied,
                    // not fonts or sizes.
                    ChipView tabItem = (ChipView) tabLayout.getChildAt(i);
                    applyTabColors(tabItem, styleKey);
                }
            }
        }
    }

    protected abstract String getTitleStyleKey();
    protected abstract String getSubtitleStyleKey();

    protected void applyColors() {
        LookupAdapter adapter = getAdapter();
        if (adapter != null) {
            // Title and subtitle each read the color property of their own style key.
            String textColorName = getDictionary().getConfig().getStyleValue(getTitleStyleKey(), "color");
            if (StringUtils.isEmpty(textColorName)) {
                // Title and subtitle fall back to the same default color when their styles give
                // none.
                textColorName = getDictionary().getConfig().getDefaultColor();
            }
            int textColor = Color.parseColor(textColorName);
            adapter.setTextColor(textColor);

            String subtitleColorName = getDictionary().getConfig().getStyleValue(getSubtitleStyleKey(), "color");
            if (StringUtils.isEmpty(subtitleColorName)) {
                subtitleColorName = getDictionary().getConfig().getDefaultColor();
            }
            int subtitleColor = Color.parseColor(subtitleColorName);
            adapter.setSubtitleColor(subtitleColor);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lookup, container, false);
        applyWindowInsetsPadding(view);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabScroll = view.findViewById(R.id.tabScroll);
        searchField = view.findViewById(R.id.searchField);
        // Hidden and then dereferenced, so the search UI stays off for the life of this view.
        searchField.setVisibility(View.GONE);
        searchField = null;

        entryList = view.findViewById(R.id.listView);
        // The bottom inset is given to the list itself, in addition to the padding applied to the
        // whole view.
        applyBottomInsetsToList(entryList);

        // Runs before any subclass content exists; if no adapter is set yet, list colors wait for
        // a later applyTheme or refreshView.
        applyTheme(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Activity activity = getActivity();
        // Requires an attached activity.
        SharedPreferences preferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (searchField != null) {
            editor.putString("lookup-text-" + getLookupKey(), searchField.getText().toString());
        }
        if (entryList != null) {
            // Only the first visible row is kept, not its pixel offset within the list.
            editor.putInt("list-position-" + getLookupKey(), entryList.getFirstVisiblePosition());
        }
        // apply writes the preferences in the background without blocking.
        editor.apply();
    }

    /**
     * Leaving the list for another screen (the viewer) saves no instance state, so the scroll
     * position is stored here too, for onStart to restore on the way back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (entryList != null) {
            // Writes the same key as onSaveInstanceState, so onStart finds a position whichever of
            // the two ran last.
            getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()
                    .putInt("list-position-" + getLookupKey(), entryList.getFirstVisiblePosition()).apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Activity activity = getActivity();
        SharedPreferences preferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Defaults are an empty text and position -1 when nothing was saved for this lookup key.
        String searchText = preferences.getString("lookup-text-" + getLookupKey(), "");
        listPosition = preferences.getInt("list-position-" + getLookupKey(), -1);
        if (searchField != null) {
            searchField.setText(searchText);
        }
        // Runs after listPosition is restored, so subclasses can scroll to it while filling the
        // list.
        showContent();

        hideSoftKeyboard();
    }

    protected void addLookupWatcher() {
        if (searchField != null) {
            // Only installed when a search field exists; the before and after hooks do nothing.
            TextWatcher actionWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {
                    onLookupChanged(searchField.getText().toString());
                }
            };
            searchField.addTextChangedListener(actionWatcher);
        }
    }

    protected void loadTabs() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Language source = getLookupSource();
            // Null tab names leave the existing chips in place and add none.
            List<String> tabList = source.getTabNames();
            boolean rtl = source.getDirection().isRightToLeft();

            String styleKey = getTabStyleKey();
            // Loaded even when there are no tabs, because the search field uses the same typeface.
            Typeface typeface = ThemeHelper.INSTANCE.loadTypeface(activity, getDictionary(), styleKey);

            if (tabList != null && tabLayout != null) {
                // Sizes come from dp: each chip is 30 by 35 dp with a 3 dp margin on every side,
                // so it takes 36 dp of row width.
                int spacing = dpToPx(3);
                int padding = dpToPx(0);
                int cellWidth = dpToPx(30);
                int cellHeight = dpToPx(35);
                // Chips made by an earlier showContent are replaced, not added to.
                tabLayout.removeAllViews();
                for (int i = 0; i < tabList.size(); ++i) {
                    ChipView tabItem = new ChipView(activity);
                    // The id is the index in the tab list, even where right-to-left order puts the
                    // chip elsewhere in the row.
                    tabItem.setId(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                cellWidth,
                                cellHeight
                    );
                    layoutParams.setMargins(spacing, spacing, spacing, spacing);
                    tabItem.setLayoutParams(layoutParams);

                    tabItem.setPadding(padding, padding, padding, padding);
                    tabItem.setSingleLine();
                    tabItem.setGravity(Gravity.CENTER);

                    styleTab(tabItem, styleKey, typeface);
                    tabItem.setText(tabList.get(i));

                    if (rtl) {
                        // reverse processing adds at 0
                        tabLayout.addView(tabItem, 0);
                    }
                    else {
                        tabLayout.addView(tabItem);
                    }
                    // Each chip gets its own listener, which reads the clicked chip's label.
                    bindTabListener(tabItem);
                }
            }
            if (typeface != null && searchField != null) {
                searchField.setTypeface(typeface);
            }

            if (rtl) {
                // Posted so the scroll runs after layout, when the row width is known;
                // right-to-left rows then open at their right end, where the first tab is.
                tabScroll.post(new Runnable() {
                    public void run() {
                        tabScroll.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }
    }
}
