/*
 * Shows one index entry as HTML in a web view. newInstance stores an index position and an item
 * position in the arguments. When the view is created, showContent uses those positions to look up
 * the index among the dictionary's glosses and the entry within it. The entry is then prepared,
 * formatted for the device language and loaded into the attached web view.
 */
package app.lexicon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.IdResources;
import app.main.LayoutResources;
import dict.index.IndexBuilder;
import dict.index.IndexEntry;

/**
 * Fragment for displaying an index entry.
 */
public class IndexItemFragment extends ReaderFragment  {

  /**
   * Nothing is loaded when the position gives no entry. prepareEntry runs on the entry's own index
   * before the formatter turns it into HTML.
   */
  private void showEntry() {
    IndexEntry indexEntry = getIndexItem();
    if (indexEntry!=null) {
      IndexBuilder index = getIndex();
      getIndexLoader().prepareEntry(index, indexEntry);
      String html = getIndexLoader().createFormatter(dictionary, getDeviceLanguage()).formatEntry(indexEntry);
      getWebView().loadContent(html); } }

  private IndexEntry getIndexItem() {
    int entryNum = getIndexItemPosition();
    IndexBuilder gloss = getIndex();
    return gloss.getEntryAt(entryNum); }

  /**
   * A missing argument yields 0, the first item. The same holds for the index position below.
   */
  private int getIndexItemPosition() { return getArguments().getInt("index-item-pos", 0); }

  private int getIndexPosition() { return getArguments().getInt("index-pos", 0); }

  /**
   * These argument keys must match the ones read by getIndexItemPosition and getIndexPosition.
   */
  public static IndexItemFragment newInstance(int indexPosition, int itemPosition) {
    IndexItemFragment fragment = new IndexItemFragment();
    Bundle args = new Bundle();
    args.putInt("index-pos", indexPosition);
    args.putInt("index-item-pos", itemPosition);
    fragment.setArguments(args);
    return fragment; }

  private void refreshEntry() { showEntry(); }

  /** Returns the index at the stored index position. **/
  public IndexBuilder getIndex() {
    int position = getIndexPosition();
    return getDictionary().getGlosses().get(position); }

  public void showContent() {
    refreshEntry(); }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutResources.fragmentIndexItem, container, false);
    setRootView(view);
    applyWindowInsetsPadding(view);
    // The web view has to be attached before showContent runs, because showEntry loads its HTML
    // into getWebView().
    attachWebView(view.findViewById(IdResources.footerView));
    showContent();
    return view; }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState); }}
