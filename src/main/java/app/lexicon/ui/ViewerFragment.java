/*
 * Pages through lexical or index entries in a ViewPager, with a themed title bar and previous/next
 * buttons. The event name in the arguments decides the title colour key and the language the pages
 * use. The selection comes from setSelection, if it was called before the view is built, or else
 * from storage. It sets the opening page. Page changes update the title and the button visibility.
 * applyTheme and applyFontSize touch only the current page and its direct neighbours.
 */
package app.lexicon.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.ThemeHelper;
import app.main.IdResources;
import app.main.LayoutResources;
import app.language.Language;
import util.StringUtils;
import adapter.ViewerPagerAdapter;
import viewer.ViewerEvent;
import viewer.ViewerSelection;

/** Displays details about lexical and index entries. */
public class ViewerFragment extends BaseFragment {
  /**
   * Static, so shared by all instances. Button taps animate the move, while the first page is set
   * without animation.
   */
  private static boolean smoothScroll = true;
  private static boolean initialSmoothScroll = false;

  private ViewerEvent viewerEvent;
  private ViewerSelection selection;
  private ViewerPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private ImageButton previousButton;
  private ImageButton nextButton;
  private TextView titleView;

  /**
   * Only a resumed page fragment gets its colours reapplied.
   */
  private void refreshPage(int pageNumber) {
    ReaderFragment entryFragment = (ReaderFragment) pagerAdapter.instantiateItem(viewPager, pageNumber);
    if (entryFragment.isResumed())
      entryFragment.applyColorRules(); }

  /**
   * A null title leaves the previous text in place.
   */
  private void updateTitle(int pageNumber) {
    CharSequence title = pagerAdapter.getPageTitle(pageNumber);
    if (title!=null)
      titleView.setText(title); }

  private void applyTitleTheme() { applyTitleThemeToView(getView()); }
  /**
   * Takes the view as a parameter because getView() is still null while onCreateView runs. The
   * progress bar shares the title background, and a blank title colour falls back to the config's
   * default colour.
   */
  private void applyTitleThemeToView(View view) {
    View progressBar = view.findViewById(IdResources.progressBar);
    String titleKey = getTitleKey();
    int titleBackgroundColor = Color.parseColor(getDictionary().getConfig().getValue(titleKey, "background-color"));
    progressBar.setBackgroundColor(titleBackgroundColor);
    titleView.setBackgroundColor(titleBackgroundColor);

    String titleColor = getDictionary().getConfig().getValue(titleKey, "color");
    int titleTextColor = Color.parseColor((StringUtils.isBlank(titleColor)) ? getDictionary().getConfig().getDefaultColor() : titleColor);
    titleView.setTextColor(titleTextColor); }

  private void setPageTextSize(int pageNumber, int textSize) {
    ReaderFragment entryFragment = (ReaderFragment) pagerAdapter.instantiateItem(viewPager, pageNumber);
    if (entryFragment.isResumed())
      entryFragment.setFontSize(textSize); }

  /** Returns the color key for this Fragment. */
  private String getTitleKey() {
    // A single entry uses the primary field's code, and an index item uses the selected index's
    // language code; for a code "xx" that gives "ui.viewer-title-xx". Any other event uses
    // "ui.search-title".
    switch (viewerEvent) {
      case VIEWER_SINGLE_ENTRY:
        return "ui.viewer-title-" + getDictionary().getPrimaryField().getCode();
      case VIEWER_INDEX_ITEM:
        return "ui.viewer-title-" + selection.getSelectedIndex().getLanguage().getCode(); }
    return "ui.search-title"; }

  /** Returns the language of the entries this fragment shows. */
  private Language getViewerLanguage() {
    switch (viewerEvent) {
      case VIEWER_INDEX_ITEM:
        return selection.getSelectedIndex().getLanguage(); }
    return getDictionary().getPrimaryField(); }

  /**
   * The event travels as its name, and onCreateView turns it back into a ViewerEvent with
   * fromName.
   */
  public static ViewerFragment newInstance(ViewerEvent event) {
    ViewerFragment f = new ViewerFragment();
    Bundle args = new Bundle();
    args.putString("event", event.getName());
    f.setArguments(args);
    return f; }

// Override implementations -------------------------------------------------------------------------------

  public int getScreenId() { return 101; }

  /** A method to specifically cause this fragment to apply theme elements. */
  public void applyTheme() {
    int backgroundColor = Color.parseColor(getStyle().getBackgroundColor());
    View parentView = getView();

    if (parentView!=null) {
      parentView.setBackgroundColor(backgroundColor);
      viewPager.setBackgroundColor(backgroundColor);
      applyTitleTheme();

      // Neighbouring pages are refreshed too. With 5 pages and page 4 current, pages 4 and 3 are
      // refreshed, and the upper bound check skips page 5.
      int pageNumber = viewPager.getCurrentItem();
      refreshPage(pageNumber);
      if (pageNumber>0)
        refreshPage(pageNumber - 1);
      if (pageNumber<pagerAdapter.getCount() - 1)
        refreshPage(pageNumber + 1); } }

  /**
   * Uses the same current-plus-neighbours pattern as applyTheme, with the same bound checks.
   */
  public void applyFontSize() {
    int textSize = getStyle().getFontSize();
    int pageNumber = viewPager.getCurrentItem();
    setPageTextSize(pageNumber, textSize);
    if (pageNumber>0)
      setPageTextSize(pageNumber - 1, textSize);
    if (pageNumber<pagerAdapter.getCount() - 1)
      setPageTextSize(pageNumber + 1, textSize); }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This must come first, since getTitleKey and getViewerLanguage below both switch on
    // viewerEvent.
    viewerEvent = ViewerEvent.fromName(getArguments().getString("event"));

  // Inflate fragment layout
    View view = inflater.inflate(LayoutResources.fragmentViewer, container, false);
    applyWindowInsetsPadding(view);

    viewPager = view.findViewById(IdResources.pager);

    // If no selection was given, load the stored one
    if(selection == null) {
      // A selection passed through setSelection before this point takes precedence over the stored
      // one.
      selection = getStorage().loadSelection(); }

    // Title
    titleView = view.findViewById(IdResources.toolbarTitle);

    //Set colors
    String titleKey = getTitleKey();
    ThemeHelper themeHelper = ThemeHelper.INSTANCE;
    themeHelper.styleTextView(getDictionary(), this.titleView, titleKey, getActivity());
    applyTitleThemeToView(view);

    pagerAdapter = new ViewerPagerAdapter(getChildFragmentManager(), getActivity(), getViewerLanguage());
    pagerAdapter.setDictionary(getDictionary());
    pagerAdapter.setSelection(selection);

    viewPager.setAdapter(pagerAdapter);
    // The opening page is the adapter's position for the selected entry id. The title is set by
    // hand because the page-change listener is only attached below.
    int currentPage = pagerAdapter.indexOf(selection.getEntryId());
    viewPager.setCurrentItem(currentPage, initialSmoothScroll);
    updateTitle(currentPage);

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) { }
        @Override public void onPageScrollStateChanged(int state) { }
        @Override public void onPageSelected(int position) {
          updateTitle(position); updateNavButtons(); } });

    // Hook up click listeners for the navigation buttons
    previousButton = view.findViewById(IdResources.previousButton);
    previousButton.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          // This clamps at 0, so a tap on the first page stays put.
          int previousEntry = Math.max(viewPager.getCurrentItem() - 1, 0);
          viewPager.setCurrentItem(previousEntry, smoothScroll); } });

    nextButton = view.findViewById(IdResources.nextButton);
    nextButton.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(View view) {
          // This clamps at the last page.
          int nextEntry = Math.min(viewPager.getCurrentItem() + 1, pagerAdapter.getCount()-1);
          viewPager.setCurrentItem(nextEntry, smoothScroll); } });
    // Both buttons must already be found here, because updateNavButtons changes their visibility.
    updateNavButtons();

    return view; }

  public void setSelection(ViewerSelection selection) { this.selection = selection; }

  /** Shows each navigation button only when there is a page to move to. */
  public void updateNavButtons() {

    // Set visibility for previous page button
    if (pagerAdapter.getCount()<2 || viewPager.getCurrentItem()==0)
      previousButton.setVisibility(View.GONE);
    else
      previousButton.setVisibility(View.VISIBLE);

    // Set visibility for next page button
    if (pagerAdapter.getCount()<2 || viewPager.getCurrentItem()==pagerAdapter.getCount()-1)
      nextButton.setVisibility(View.GONE);
    else
      nextButton.setVisibility(View.VISIBLE); }}
