/*
 * Hosts a ViewPager whose pages come from a TabPagerAdapter bound to the current dictionary, with
 * a scrollable TabLayout linked to it. Tab colours come from the style's "ui.tabs" values, both
 * when the view is built and when applyTheme runs later. applyTheme also recolours the root view
 * and the pager, then asks every page's LookupFragment to refresh.
 */
package app.lexicon.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.main.IdResources;
import app.main.LayoutResources;
import adapter.TabPagerAdapter;

/**
 * A fragment that displays a TabPagerAdapter.
 */
public class TabbedFragment extends BaseFragment {

private TabPagerAdapter adapter;
private ViewPager viewPager;

  /**
   * Before the view exists, or after it is gone, getView() is null, so this returns null and
   * applyTabColors does nothing.
   */
  private TabLayout getTabLayout() {
    return findTabLayout(getView()); }

  private TabLayout findTabLayout(View view) {
    return view!=null ? view.findViewById(IdResources.searchBar) : null; }

  private void configureTabs(TabLayout tabLayout) {
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    // The indicator is 4 dp tall, converted to pixels for the device.
    tabLayout.setSelectedTabIndicatorHeight(dpToPx(4));
    applyTabColors(tabLayout); }

  private void applyTabColors(TabLayout tabLayout) {
    if (tabLayout!=null) {
      tabLayout.setBackgroundColor(Color.parseColor(getStyle().getValue("ui.tabs", "background-color")));
      int tabTextColor = Color.parseColor(getStyle().getValue("ui.tabs", "color"));
      // The same colour serves for normal and selected text, so only the indicator marks the
      // selected tab.
      tabLayout.setTabTextColors(tabTextColor, tabTextColor);
      tabLayout.setSelectedTabIndicatorColor(tabTextColor); } }

  // Override ----------------------------------------------------------

  public int getScreenId() { return 100; }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutResources.fragmentTabs, container, false);
    viewPager = view.findViewById(IdResources.pager);
    TabLayout tabLayout = findTabLayout(view);
    configureTabs(tabLayout);

    // The child fragment manager is used because the pages are fragments nested inside this one.
    adapter = new TabPagerAdapter(getChildFragmentManager());
    adapter.setDictionary(getDictionary());
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    return view; }

  public void applyTheme() {
    int backgroundColor = Color.parseColor(getStyle().getBackgroundColor());
    View view = getView();
    if (view!=null)
      view.setBackgroundColor(backgroundColor);
    if (viewPager!=null)
      viewPager.setBackgroundColor(backgroundColor);

    TabLayout tabLayout = getTabLayout();
    applyTabColors(tabLayout);

    if (adapter!=null && viewPager!=null)
      for (int i=0; i<adapter.getCount(); i++) {
        // The cast requires every page the adapter supplies to be a LookupFragment.
        LookupFragment fragment = (LookupFragment) adapter.instantiateItem(viewPager, i);
        fragment.refreshView(); } }}
