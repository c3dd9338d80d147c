package app.lexicon.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.base.ThemeHelper;
import app.main.IndexLoader;
import app.common.LoadingDialog;
import app.main.MainActivityBase;
import dict.index.IndexBuilder;
import dict.index.IndexEntry;
import app.language.Language;
import adapter.IndexAdapter;

/**
 * Displays the list of entries in an Index.
 */
public class IndexListFragment extends LookupFragment {

  public interface OnIndexSelectedListener {
    void onIndexSelected(IndexBuilder index, int position); }

  private OnIndexSelectedListener indexSelectedListener;
  private List allItems;
  private List filteredItems;
  private LoadingDialog dialog;

  private void attachItemClickListener() {
    if (entryList != null) {
      entryList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          /**
           * When a list item is clicked, show the corresponding Entry.
           */
          public void onItemClick(AdapterView parent, View v, int pos, long id) {
            hideKeyboard();
            IndexBuilder index = dictionary.getGlossAt(getIndexPosition());
            if (index!=null) {

              // Find the item in the list of all Items
              int actualPos = pos;
              // A filter with no matches shows nothing to click, so an empty filtered list here
              // means the unfiltered list is on screen and pos already indexes allItems.
              if (!filteredItems.isEmpty())
                actualPos = allItems.indexOf(filteredItems.get(pos));

              // Reports the position within the full entry list, not within the filtered list the
              // user clicked.
              indexSelectedListener.onIndexSelected(index, actualPos); } } }); } }

  private void dismissDialogAndReload() {
    if (dialog!=null)
      dialog.dismiss();
    // Reloads the tabs before the list, because onLookupChanged reads the current index and fills
    // the list.
    loadTabs();
    onLookupChanged(""); }

  private IndexBuilder getCurrentIndex() {
    return dictionary==null? null : dictionary.getGlossAt(getIndexPosition()); }

//============================================================
// Class: IndexBuildTask
//============================================================

/**
 * An asynchronous task to load an Index.
 */
  private class IndexBuildTask extends AsyncTask<IndexBuilder, Void, Void> {

    @Override
    protected Void doInBackground(IndexBuilder... indices) {
      return buildIndex(indices); }

    /**
     * Runs on the background thread: it loads the index through the shared IndexLoader and touches
     * no views.
     */
    protected Void buildIndex(IndexBuilder... indices) {

      // Only the first index passed to execute is loaded; any others are ignored.
      IndexBuilder index = indices[0];
      IndexLoader indexLoader = getIndexLoader();
      indexLoader.setDictionary(getDictionary());
      indexLoader.load(index);
      return null; }

    /** Called when the task is complete. */
    @Override
    protected void onPostExecute(Void result) {
      // Runs on the UI thread, so dismissing the dialog and rebuilding the list is allowed here.
      super.onPostExecute(result);

      dismissDialogAndReload(); } }

  private void showResults(List items, String query) {
    MainActivityBase activity = (MainActivityBase) getActivity();
    IndexAdapter adapter = new IndexAdapter(activity, getDictionary(), getCurrentIndex(), items, query);
    setAdapter(adapter);

    ThemeHelper themeHelper = ThemeHelper.INSTANCE;
    Typeface primaryFont = themeHelper.getTypeface(getActivity(), getDictionary(), getTitleStyleKey());
    Typeface subtitleFont = themeHelper.getTypeface(getActivity(), getDictionary(), getSubtitleStyleKey());
    adapter.setTitleTypeface(primaryFont);
    adapter.setSubtitleTypeface(subtitleFont);
    applyColors();

    // Fast scroll is turned off while the adapter is swapped so that its section index is rebuilt
    // for the new items, then turned back on.
    entryList.setFastScrollEnabled(false);
    entryList.setAdapter(adapter);
    entryList.setFastScrollEnabled(true);
    entryList.setFastScrollAlwaysVisible(true);

    // The scroll bar goes on the side where lines start: left for left-to-right scripts, right
    // otherwise.
    final int scrollbarLocation = getCurrentIndex().getLanguage().getScriptDirection().isLeftToRight()
                           ? View.SCROLLBAR_POSITION_LEFT
                           : View.SCROLLBAR_POSITION_RIGHT;
    entryList.setVerticalScrollbarPosition(scrollbarLocation);
    attachItemClickListener();

    adapter.notifyDataSetChanged(); }

  /** Returns a new instance of this fragment for the index at the given position. */
  public static IndexListFragment newInstance(int indexPosition) {
    IndexListFragment fragment = new IndexListFragment();
    Bundle args = new Bundle();
    args.putInt("index-position", indexPosition);
    fragment.setArguments(args);
    return fragment; }

  protected String getLookupKey() { return "index" + getIndexPosition(); }
  protected Language getLookupSource() {
    IndexBuilder index = getCurrentIndex();
    return index == null ? getDictionary().getPrimaryField() : index.getLanguage(); }

  /**
   * The position defaults to 0 when the fragment was created without newInstance arguments.
   */
  public int getIndexPosition() { return getArguments().getInt("index-position", 0); }

  public void showContent() {
    // Initialize the list of filtered items
    filteredItems = new ArrayList();

    if (hasDictionary()) {
      addLookupWatcher();
      IndexBuilder index = getCurrentIndex();

      // A missing index leaves the list empty. One that uses letter groups is shown at once. Any
      // other index is first built on a background task, and the list is filled when that task
      // finishes.
      if (index==null)
        return;
      if (index.isUsingLetterGroups())
        dismissDialogAndReload();

      // If we are building the index...
      else {
        dialog = null;
        IndexBuildTask task = new IndexBuildTask();
        task.execute(index); } } }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rethrows with a message that names the activity, since this fragment needs its host to
    // receive index selections.
    try {
      indexSelectedListener = (OnIndexSelectedListener) activity; }
    catch (ClassCastException e) {
      throw new ClassCastException(activity + " must implement OnIndexSelectedListener"); } }
  
  /**
   * Text in the search field takes precedence over the lookup argument; the argument is used only
   * when there is no search field.
   */
  protected void onLookupChanged(String lookup) {
    if(searchField != null)
      lookup = searchField.getText().toString();
    if (lookup==null)
      return;
    int size = lookup.length();

    IndexBuilder index = getCurrentIndex();
    filteredItems.clear();
      
    List allItems = index.getEntries();
    // Kept in a field so the click listener can map a filtered row back to its place in the full
    // list.
    this.allItems = allItems; //used by click listener

    // If no search text is specified show all entries
    if (size==0)
      showResults(allItems, "");


    // Otherwise find entries with matching headwords
    else {
      for (IndexEntry entry: (List<IndexEntry>) allItems) {
        String headword = entry.getHeadword();
        String sortKey = index.getLanguage().getSortKey(headword);

        // Check if the beginning of the headword matches the lookup string
        if ((size <= sortKey.length()) && lookup.equalsIgnoreCase(sortKey.subSequence(0, size).toString()))
          filteredItems.add(entry); }

      // Present the matched items
      showResults(filteredItems, lookup); }

    // When there is a list position, scroll to it
    if (listPosition >= 0) {
      entryList.setSelection(listPosition);
      listPosition = -1; } }

  protected String getTabStyleKey() { return "ui.alphabet-button-" + getLookupSource().getCode(); }
    protected String getSubtitleStyleKey() { return "ui.list-item-subtitle-" + getDictionary().getPrimaryField().getCode(); }
    protected String getTitleStyleKey() { return "ui.list-item-title-" + getLookupSource().getCode(); }}
