/*
 * Builds the about page in code as one padded TextView holding the about string, with no layout
 * file.
 */
package com.ralsario.myanmardictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * About page: the app's name and what it does.
 */
public class UI_ABOUT extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView about=new TextView(getActivity());
		// setPadding takes pixels, not dp, so the margin looks smaller on denser screens.
		about.setPadding(24, 24, 24, 24);
		about.setText(R.string.about);
		return about;
	}
}
