/*
 * Builds the three-page pager and its tabs, then keeps them in step both ways: a tab selection
 * moves the pager, and a swipe selects the matching tab. The page fragments are held in fields so
 * the favourites page and the tests can reach the dictionary page through uiactivity.
 */
package com.ralsario.myanmardictionary;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Launcher: a ViewPager of the dictionary, favourites and about pages, joined to action bar tabs
 * that show each page's title and icon.
 */
public class MainEntrer extends FragmentActivity implements ActionBar.TabListener {

	/**
	 * Read by UI_FAVORITE for the list font and for the result dialog.
	 */
	MainActivity uiactivity=new MainActivity();
	UI_FAVORITE uifavorite=new UI_FAVORITE();
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		pager=(ViewPager)findViewById(R.id.pager);
		// titles and icons are indexed alike, and titles.length sets the page count, so adding a
		// page means adding to both arrays.
		CharSequence titles[]={getString(R.string.tabdictionary),getString(R.string.tabfavorite),getString(R.string.tababout)};
		int icons[]={R.drawable.tabdictionary,R.drawable.tabfavorite,R.drawable.tababout};
		ViewPagerAdapter adapter=new ViewPagerAdapter(getSupportFragmentManager(),titles,icons,titles.length,this);
		pager.setAdapter(adapter);
		// every page stays alive, so the dictionary keeps its list and text while another is shown
		pager.setOffscreenPageLimit(titles.length-1);
		final ActionBar actionBar=getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in page order, so tab position equals pager position, which both
		// listeners rely on.
		for(int i=0;i<adapter.getCount();i++){
			actionBar.addTab(actionBar.newTab().setText(adapter.getPageTitle(i)).setIcon(adapter.getIcon(i)).setTabListener(this));
		}
		// A swipe selects the tab, whose listener then sets the pager to the page it is already
		// on.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	/**
	 * Nothing to undo here, because pages are never removed on a tab change.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
