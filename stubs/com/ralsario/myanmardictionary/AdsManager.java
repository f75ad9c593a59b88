package com.ralsario.myanmardictionary;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ad service, which is not rebuilt here: it takes the calls that MainActivity
 * makes and serves no ad.
 */
public class AdsManager {
	public AdsManager(Activity activity){
	}
	public void getAdNotify(ImageView imggif,AdView adView,LinearLayout layoutads,boolean show,int type){
	}
	public void loadInterstitialAd(){
	}
	public void showCachedAds(){
	}
	public void close(){
	}
}
