/*
 * Reads the favourite words through myUserData into a list whose rows use the dictionary page's
 * font, and reloads that list whenever the pager reports this page visible. A tap sets the
 * dictionary page's resultWord and opens its result dialog, so the star and sound buttons in that
 * dialog act on the tapped word.
 */
package com.ralsario.myanmardictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Favourites page: lists the saved words, read again each time the page is shown; a tap opens the
 * dictionary page's result dialog for that word.
 */
public class UI_FAVORITE extends Fragment implements OnItemClickListener {

	/**
	 * Null until onCreateView has run; setMenuVisibility can be called before that, which is why
	 * it checks for null.
	 */
	ListView listfavorite=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listfavorite=new ListView(getActivity());
		listfavorite.setOnItemClickListener(this);
		loadFavorite();
		return listfavorite;
	}

	// The pager marks the page it shows with setMenuVisibility(true).
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// This reload is what makes a star set or cleared on the dictionary page show up when this
		// tab is selected again.
		if(menuVisible&&listfavorite!=null) loadFavorite();
	}

	void loadFavorite(){
		// Row views read dictionary.font each time they are drawn, so a font set after this load
		// still applies.
		final MainActivity dictionary=((MainEntrer)getActivity()).uiactivity;
		// ArrayAdapter shows each Word through its toString, which gives the word itself.
		Word words[]=new myUserData(getActivity()).loadFavorite(getActivity());
		listfavorite.setAdapter(new ArrayAdapter<Word>(getActivity(),R.layout.list_item,words){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v=(TextView)super.getView(position, convertView, parent);
				v.setTypeface(dictionary.font);
				return v;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		MainActivity dictionary=((MainEntrer)getActivity()).uiactivity;
		// Stored on the dictionary page so that its star button toggles this word.
		dictionary.resultWord=(Word)listfavorite.getItemAtPosition(pos);
		dictionary.showResultDialog(dictionary.resultWord.key,dictionary.resultWord.mean,getActivity());
	}
}
