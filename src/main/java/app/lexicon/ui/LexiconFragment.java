package app.lexicon.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.main.MainActivityBase;
import dict.index.LexiconModel;
import dict.index.Sense;
import app.language.Language;
import adapter.EntryAdapter;

/** A fragment representing a list of Items. */
public class LexiconFragment extends LookupFragment {

  private OnEntrySelectedListener entrySelectedListener;

  private List filteredEntries;

  private void attachItemClickListener() {
    if (entryList != null) {
      entryList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          /** When a list item is clicked, show the corresponding Entry. */
          public void onItemClick(AdapterView parent, View v, int pos, long id) {
            hideKeyboard();

            if(getActivity()!=null) {
              int actualPos = pos;
              // When the list is filtered, the row index is replaced by the sense's own order
              // number, so the listener always receives a position within the full dictionary.
              if (filteredEntries.size() > 0)
                actualPos = ((Sense) filteredEntries.get(pos)).getSenseOrder();

              entrySelectedListener.onEntrySelected(actualPos); } } }); } }

  private void showResults(List items, String query) {
    MainActivityBase activity = (MainActivityBase) getActivity();
    EntryAdapter adapter = new EntryAdapter(activity, getDictionary(),
                                            getDictionary().getPrimaryField(), getSubtitleLanguage(), items, query);
    setAdapter(adapter);

    Typeface primaryFont = getTypefaceHelper().getTypeface(getActivity(), getDictionary(), getTitleStyleKey());
    Typeface subtitleFont = getTypefaceHelper().getTypeface(getActivity(), getDictionary(), getSubtitleStyleKey());
    adapter.setTitleTypeface(primaryFont);
    adapter.setSubtitleTypeface(subtitleFont);

    applyColors();

    entryList.setFastScrollEnabled(false);
    entryList.setAdapter(adapter);
    entryList.setFastScrollEnabled(true);
    entryList.setFastScrollAlwaysVisible(true);

    // Determine which side to place the scroll bar on
    final int scrollbarLocation = getDictionary().getPrimaryField().getScriptDirection().isLeftToRight()
                           ? View.SCROLLBAR_POSITION_LEFT
                           : View.SCROLLBAR_POSITION_RIGHT;
    entryList.setVerticalScrollbarPosition(scrollbarLocation);

    attachItemClickListener();
    adapter.notifyDataSetChanged(); }

  /** Returns a new instance of this fragment for the given dictionary. */
  public static LexiconFragment newInstance(LexiconModel dictionary) {
    LexiconFragment fragment = new LexiconFragment();
    fragment.setDictionary(dictionary);
    return fragment; }

  protected String getLookupKey() { return "lexicon"; }
  protected Language getLookupSource() { return dictionary.getPrimaryField(); }
  /**
   * Uses the summary gloss language when the dictionary has one, otherwise the primary field.
   */
  protected Language getSubtitleLanguage() {
    Language language = getDictionary().findSummaryGloss();
    if (language==null) language = getDictionary().getPrimaryField();
    return language; }

  public void showContent() {
    if (hasDictionary()) {
      // Initialize lists for items
      filteredEntries = new ArrayList();
      loadTabs();
      onLookupChanged("");
      addLookupWatcher(); } }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      entrySelectedListener = (OnEntrySelectedListener) activity; }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnEntrySelectedListener"); } }
  
  /**
   * Text in the search field takes precedence over the lookup argument; a null lookup with no
   * search field does nothing.
   */
  protected void onLookupChanged(String lookup) {
    if(searchField != null)
      lookup = searchField.getText().toString();
    if (lookup==null)
      return;
    int size = lookup.length();

    List rootEntries = getDictionary().getRootEntries();
    filteredEntries.clear();

    // If no search text is specified show all entries
    if (size==0)
      showResults(rootEntries, "");

    // Otherwise find entries with matching headwords
    else {
      for (Sense entry : (List<Sense>) rootEntries) {
        String headword = entry.getDisplayText(getDictionary().getPrimaryField());
        String sortKey = getDictionary().getPrimaryField().getSortKey(headword);

        // Check if the beginning of the headword matches the lookup string
        if ((size <= sortKey.length()) && lookup.equalsIgnoreCase(sortKey.subSequence(0, size).toString()))
          filteredEntries.add(entry); }

      // Present the matched items
      showResults(filteredEntries, lookup); }

    // When there is a list position, scroll to it
    if (listPosition >= 0) {
      // Once laid out in its window: a list restored after a screen turn starts before it is
      // attached, and a selection set then is dropped by its first layout.
      final int position = listPosition;
      entryList.post(() -> entryList.setSelection(position));
      listPosition = -1; } }

  protected String getTabStyleKey() { return "ui.alphabet-button-" + getLookupSource().getCode(); }
    protected String getSubtitleStyleKey() { return "ui.list-item-subtitle-" + getSubtitleLanguage().getCode(); }
    protected String getTitleStyleKey() { return "ui.list-item-title-" + getLookupSource().getCode(); }


  public interface OnEntrySelectedListener {
    void onEntrySelected(int position); }}
