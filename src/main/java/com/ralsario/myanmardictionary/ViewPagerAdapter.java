/*
 * Supplies a ViewPager with a fixed number of tab pages. The first two pages are fragments owned
 * by MainEntrer, and every later position gets a new UI_ABOUT. Titles and icons come from parallel
 * arrays indexed by position.
 */
package com.ralsario.myanmardictionary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	 
	CharSequence Titles[];
	int NumbOfTabs;
	MainEntrer context;
	int[] iconresource;
    /**
     * Titles and iconres need at least mNumbOfTabs entries, because getCount reports that many
     * pages.
     */
    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[],int[] iconres, int mNumbOfTabs,MainEntrer context) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.context=context;
        this.iconresource=iconres;
    }
    @Override
    public Fragment getItem(int position) {
    	// Positions 0 and 1 return the same fragment objects held in context on every call, not
    	// new ones.
    	if(position==0){
    		return context.uiactivity;
    	}else if(position==1){
    		return context.uifavorite;
    	}else{
    		return new UI_ABOUT();
    	}
    }
	public int getIcon(int index){return this.iconresource[index];}
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
