/*
 * Runs a two-way dictionary screen as a fragment. Once two characters are typed, a worker thread
 * reads one of two tab-separated asset files, chosen by whether the first character is an ASCII
 * letter or digit. It collects the block of entries starting with that prefix into the shared
 * words array, and a Handler binds that array to the list. Later characters only move the list
 * selection. Enter or the find icon looks the word up in words, falling back to a full-file scan
 * on another worker, and the result goes to one reused dialog with favourite, speech and ad
 * controls. Fields such as words, key, resultWord, loading and searching pass results from worker
 * threads to the Handlers, whose no-argument constructors bind them to the looper of the thread
 * that built the fragment.
 */
package com.ralsario.myanmardictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimerTask;
import java.util.Vector;

public class MainActivity extends Fragment  implements OnClickListener, OnItemClickListener, OnKeyListener {

	/**
	 * A key whose first character is in this set counts as English and is looked up in
	 * enmymean.txt; any other first character, such as a Burmese letter, uses myenmean.txt. For
	 * example "ab" starts with 'a', so it is English.
	 */
	public static final String ENGLISH_CHAR = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	public static final String NOTI_AD = "MyNotiAd";
	public static final String NOTI_AD_DAY = "MyNotiAdDay";

  	String appcode="";
	String thisappcode="myenglish1";
	boolean initState=false;
	int width,height;
	boolean needInstallTTS=false;
	
	/**
	 * Request code passed with the TTS data-check intent in speakOut and matched again in
	 * onActivityResult.
	 */
	int MY_DATA_CHECK_CODE=102;
	int MY_DATA_INSTALL_CODE=103;
	public static final int LOADCODE=101;
	LinearLayout layoutResult=null;
	
	AutoCompleteTextView txtkey=null;
	
	ImageView cmdFind=null,imgclear=null;
	
	myUserData util=null;
	
	ListView listword=null;
	
	/**
	 * Holds the entries of the current prefix block, in file order. It is null while fewer than
	 * two characters are typed, and findPosition and Search scan it linearly.
	 */
	Word words[]=null;
	
    int myProgress=0;
    int step=1;
    
    boolean loadfinish=false;
    
	/**
	 * Spinner that search() shows while a lookup runs in the background; myHandle dismisses it,
	 * and so does myHandleKeyTwo when searching is set.
	 */
	private  ProgressDialog dialog=null;
	
	/**
	 * Set at the start of LoadTwo and cleared in myHandleKeyTwo; search() checks it so it does not
	 * start a full-file scan while a prefix load is still running.
	 */
	boolean loading=false;
	
	Typeface font=null;
	
	private static final int CLEAR = 1;
    private static final int EXIT = 2;
    
    
    boolean isloadAd=false;
	
    public 	static int activebanner2=0;
    
    boolean isshowfirst=false;
	
	/**
	 * Set when the back key closes the activity from the search box.
	 */
	boolean isback=false;
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// Every asset read, system service, dialog and thread callback below uses this Activity.
		context=getActivity();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
			wm.getDefaultDisplay().getWidth();
			wm.getDefaultDisplay().getHeight();	
		}else{
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			int width = size.x;
			int height = size.y;			
		}	
		
		
		
    	dialog=new ProgressDialog(context);
		dialog.setMessage("Search...");
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMax(100);		
		
    	util=new myUserData(context);
    	
		// The starting prefix comes from a string resource and must be assigned before the thread
		// below starts, because the Runnable reads keytwo only when it runs.
		keytwo=getString(R.string.korkai);
        
        // The same Burmese-capable typeface goes on the input box, every list row and both result
        // labels, so it must exist before myHandleKeyTwo builds the adapter.
        font=Typeface.createFromAsset(context.getAssets(), "ZawgyiOneBurmese.ttf");
        
        
        
        // txtkey is already bound here because the fragment lifecycle calls onCreateView before
        // onActivityCreated.
        txtkey.setTypeface(font);
        
        // load the initial word list in the background
        new Thread(myThreadKeyTwo).start();
    	
    	checkConnection(context);
    	
    	try{
        	if(tts==null){
        		// The listener refers to the tts field rather than a local, so the field must be
        		// assigned before initialisation finishes; onInit then switches the engine to US
        		// English.
        		tts=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
    	       		@Override
    	       		public void onInit(int i) {
    	       			tts.setLanguage(Locale.US);
    	       		}
    	       	});
        	}  
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	// A failure here is caught and printed, so the rest of the screen still comes up.
    	try{
    		adsmanager=new AdsManager(context);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflates the layout and binds the views; this fragment handles their clicks, item taps
		// and key events itself.
		View rootView=inflater.inflate(R.layout.activity_e_dict, container, false);
		
		cmdFind=(ImageView)rootView.findViewById(R.id.imgfind);
		
		imgclear=(ImageView)rootView.findViewById(R.id.imgclear);
		
		txtkey=(AutoCompleteTextView)rootView.findViewById(R.id.txtkey);
		
		listword=(ListView)rootView.findViewById(R.id.listViewWord);
		
		
		try{
			// Falls back to the view's context when onActivityCreated has not yet set context; the
			// cast assumes that context is an Activity.
			if(context==null) context=(Activity) rootView.getContext();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		listword.setOnItemClickListener(this);
		
		cmdFind.setOnClickListener(this);
		
		imgclear.setOnClickListener(this);
		
		txtkey.setOnKeyListener(this);
		
    	txtkey.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank input, meaning empty, one or two spaces or the text null, changes nothing,
				// so clearing the box keeps the current list.
				if(isempty(txtkey.getText().toString())) return ;
				String st=txtkey.getText().toString();
				// The length is measured before trimming. Typing "h", "he", "hel" empties words at
				// "h", reloads the block for "he", and at "hel" only selects the first key
				// starting with "hel".
				if(st.length()==2){
					// two characters typed: reload the word list for this prefix
					keytwo=txtkey.getText().toString();
				    keytwo=keytwo.trim();
					new Thread(myThreadKeyTwo).start();
				}else if(st.length()<2){
						if(words!=null) words=null;
				}else if(st.length()>2){
					findPosition(st);
				}
			}
		});
    	
		
		return rootView;
	}
	
	
	
	/**
	 * Builds the result dialog on the first call and keeps it in dialogresult; later calls only
	 * refresh the favourite icon and the two labels. The inner listeners read fields such as
	 * resultWord, isEnglish and txtkey when clicked, so they always act on the latest result.
	 */
	public void showResultDialog(String word,String mean,Context content){
		if(content==null) return ;
		if(dialogresult==null){
			dialogresult=new Dialog(content,R.style.DialogTheme);

			dialogresult.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
			dialogresult.setContentView(R.layout.result);
			
			LinearLayout fr=new LinearLayout(content);
			TableLayout.LayoutParams params=new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT);
			fr.setLayoutParams(params);
			fr.setOrientation(LinearLayout.VERTICAL);
			
			
	
			lblkey= (TextView) dialogresult.findViewById(R.id.lblkey);	
			lblmean=(TextView)dialogresult.findViewById(R.id.lblmean);
			
			lblkey.setTextColor(Color.BLACK);
			lblmean.setTextColor(Color.BLACK);
			
			lblmean.setTypeface(font);
			lblkey.setTypeface(font);

			Button btndialog=(Button)dialogresult.findViewById(R.id.btnbackdialog);
			// Closing the result dialog also asks the ads manager to load an interstitial and show
			// any cached one.
			btndialog.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("dismiss click");
					dialogresult.dismiss();
				    
					adsmanager.loadInterstitialAd();
					adsmanager.showCachedAds();
				}
			});
			
			ImageView imgsound=(ImageView)dialogresult.findViewById(R.id.imgsound);
			imgsound.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					try{
						// isEnglish reflects the file chosen by the last load. For an English
						// lookup the engine speaks the typed word; otherwise it speaks the meaning
						// label, since the engine is set to US English.
						if(isEnglish){
							String word=MainActivity.this.txtkey.getText().toString().trim();
							if(word.length()>0){
								speakOut(word);
							}
						}else{
							String word=MainActivity.this.lblmean.getText().toString().trim();
							if(word.length()>0){
								speakOut(word);
							}							
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			
			
			LinearLayout layoutads=(LinearLayout) dialogresult.findViewById(R.id.layoutads);
			AdView adView = (AdView) dialogresult.findViewById(R.id.adView);
			
			ImageView imggif=(ImageView) dialogresult.findViewById(R.id.imggif);
			
			imgfavorite=(ImageView) dialogresult.findViewById(R.id.imgfavorite);
			
			// Toggles the stored favourite for whichever word is current at click time, and swaps
			// the star between yellow and grey to match.
			imgfavorite.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(resultWord!=null){
						if(util==null){
							util=new myUserData(context);
						}
						if(!util.isFavorite(resultWord)){
							util.addFavorite(resultWord);
							imgfavorite.setImageResource(R.drawable.favoriteyellow48);	
						}else{
							util.deleteFavorite(resultWord,context);
							imgfavorite.setImageResource(R.drawable.favoritesglay);
						}
					}
				}
			});
			
			imggif.setOnClickListener(this);			
			adsmanager.getAdNotify(imggif,adView,layoutads, true,1);			
		}
		
		// util can be null again if an earlier step released it, so it is recreated before the
		// favourite check.
		if(util==null) util=new myUserData(context);
		// The icon follows resultWord; in the not-found case there is none and the star stays grey.
		boolean isfav=resultWord!=null&&util.isFavorite(resultWord);
		System.out.println("isfav="+isfav);
		if(!isfav){
			imgfavorite.setImageResource(R.drawable.favoritesglay);	
		}else{
			imgfavorite.setImageResource(R.drawable.favoriteyellow48);		
		}
		
		 System.out.println("key="+word);
		 System.out.println("mean="+mean);
		 
        lblkey.setText(word);
        
        lblmean.setText(mean);
        
        
        dialogresult.show();
	}
	
	/**
	 * Returns the day of the month, 1 to 31, from the current time; on the fifth of any month it
	 * returns 5.
	 */
	public static int getSystemDay() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int dy = c.get(Calendar.DATE);
		return dy;
	}
	
	/**
	 * Closes the ad manager, releases the loaded entries and shuts down the speech engine before
	 * the fragment is destroyed.
	 */
	@Override
	public void onDestroy(){
		if(adsmanager!=null){
			adsmanager.close();
		}
		
		if(words!=null){
			// Clearing each slot lets the entries be collected even while some other reference
			// still holds the array; resultWord is cleared only when an array was loaded.
			for(int i=0;i<words.length;i++){
				words[i]=null;
			}
			resultWord=null;
		}
		
		listword=null;
		
		if(tts!=null) tts.shutdown();
		
		super.onDestroy();
	}
	
	Dialog dialogresult=null;	
	
	TextView lblkey=null,lblmean=null;
	ImageView imgfavorite=null;
	
	String keytwo="";
	/**
	 * Reads keytwo when it runs rather than when the thread is created, so it loads whichever
	 * prefix is current at that moment.
	 */
	private Runnable myThreadKeyTwo = new Runnable() {
		public void run() {
			LoadTwo(keytwo);
		}
    };
    
    /**
     * True while a search started from the find icon or Enter is pending, so myHandleKeyTwo knows
     * to close the spinner that search() opened.
     */
    boolean searching=false;
    /**
     * Runs after LoadTwo publishes a new words array: it binds the array to the list, scrolls to
     * the typed text and tries an exact match.
     */
    Handler myHandleKeyTwo = new Handler() {
        public void handleMessage(Message msg) {
        	
        	loading=false;
        	
        	if(searching){
        		dialog.dismiss();
        		searching=false;
        	}
        	
        	// listword is null once onDestroy has run, and a load that ends after it is dropped.
        	if(words!=null&&listword!=null){
        		System.out.println("words size="+words.length);
        		ArrayAdapter<Word> adapter=new ArrayAdapter<Word>(context,R.layout.list_item,words){
        			
        			
        			@Override
        			public View getView(int position, View convertView,
        					ViewGroup parent) {        				
        				TextView v=(TextView)super.getView(position, convertView, parent);
        				// A recycled row already carries the typeface, so only newly inflated rows
        				// need it set.
        				if(convertView==null){
        					v.setTypeface(font);
        				}
        				return v;
        			}
        		};
        		listword.setAdapter(adapter);
        		// Matching against the box text right after binding keeps resultWord in step with
        		// what is typed. The match is only stored here; no dialog is opened.
        		String skey=txtkey.getText().toString();
				if(skey!=null){
					findPosition(skey);
					try{
						resultWord=Search(skey);
						if(resultWord!=null){
							
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
        	}
        	
        }
    };
   
	
	/**
	 * Selects the first entry whose key starts with the given text, compared with case, and
	 * records that full key in this.key. With words ["hello", "help"] and "hel", row 0 is selected
	 * and key becomes "hello". Because the file is sorted, the first hit is the top of the
	 * matching block.
	 */
	public void findPosition(String key){
		if(this.words==null) return ;
		for(int i=0;i<words.length;i++){
			if(words[i]!=null&&words[i].key!=null&&words[i].key.startsWith(key)){
				listword.setSelection(i);
				this.key=words[i].key;
				break;
			}
		}
	}
	
	String key="";
	
	boolean isEnglish=false;
	
	boolean found=false;
	
	@Override
	public void onClick(View arg0) {
		if(arg0==this.cmdFind){
			// Hiding the keyboard goes through the focused view's window token, so some view must
			// hold focus when the icon is tapped.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
			if(isempty(txtkey.getText().toString())) return ;
			key=txtkey.getText().toString();
		    key=key.trim();
			searching=true;
			search(key);
		}else if(arg0==this.imgclear){
        	// Setting empty text fires onTextChanged, which returns at once because the text is
        	// blank.
        	txtkey.setText("");
		}
	}
	
	
	
	Word resultWord=null;
	
	/**
	 * Finds the exact key ignoring case, so "Hello" matches "hello", and selects that row as a
	 * side effect. It returns null when no array is loaded or the loop runs to the end without a
	 * break. It assumes every entry has a key, which LoadTwo ensures by building keys from
	 * substrings.
	 */
	public Word Search(String word){
		if(this.words==null) return null;
		Word rs=null;
		int i=0;
		for(i=0;i<words.length;i++){
			if(words[i].key.equalsIgnoreCase(word)){
				break;
			}
		}
		if(i>=words.length) return rs;
		listword.setSelection(i);
		rs=words[i];
		return rs;
	}
	
	/**
	 * There are three paths. With no entries loaded, it shows the spinner and starts a full-file
	 * scan unless a prefix load is running. If the word is in the loaded block, it opens the
	 * result at once. Otherwise it shows the spinner and scans the whole file. The scan thread
	 * reads the field key, so callers set key before calling.
	 */
	public void search(String word){
		    	 if(words==null||words.length==0){
		    		dialog.show();
		    		if(!loading)
		    			new Thread(myThread).start();
		    			
		    	}else{
		    		try{
		    			resultWord=Search(word);
		    			if(resultWord!=null){
		                    showResultDialog(resultWord.key,resultWord.mean,context);
		    			}else{
		    				dialog.show();
		    				new Thread(myThread).start();
		    			}
		    		}catch(Exception ex){
		    			ex.printStackTrace();
		    		}		    				    		
		    	}
	}

    class LoadAdTask extends TimerTask{

		@Override
		public void run() {
		    myHandleAd.sendMessage(myHandleAd.obtainMessage());			
		}    	
    }
    
    
	
	/**
	 * Treats null, "", one space, two spaces and the word null in any case as empty. Three spaces
	 * return false.
	 */
	public static boolean isempty(String value){
		if(value==null||value.equals("")||value.equals(" ")||value.equals("  ")||value.equalsIgnoreCase("null")){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long arg3) {
	
		
		// The tapped entry becomes resultWord, and its key becomes the current key.
		resultWord=(Word) listword.getItemAtPosition(pos);
		if(resultWord!=null){
			String word_key=resultWord.key;
			this.key=word_key;
			
			System.out.println("click ="+word_key);
			String key=txtkey.getText().toString();
			// Writing the key back into the box fires onTextChanged. A key longer than two
			// characters only moves the selection, but a two-character key starts a fresh load of
			// that prefix.
			if(!key.equals(word_key)){				
				txtkey.setText(word_key);
			}
			try{
				if(resultWord!=null){
                   
					showResultDialog(resultWord.key,resultWord.mean,context);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
	}
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter runs the same search as the find icon and consumes the event, so the text box does
		// not handle it.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
			
			
			if(isempty(txtkey.getText().toString())) return true;
			key=txtkey.getText().toString();
		    key=key.trim();
			searching=true;
			search(key);
			return true;
		}    	
		
		// Back closes the whole host activity; returning false still lets the view handle the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           isback=true;
           context.finish();
		}
		return false;
	}

	// loads all dictionary entries whose key starts with the given prefix; loads run one at a time
	public synchronized void LoadTwo(String keys){
		   loading=true;
	
		   found=false;
		   
		   System.gc();
		   
	  	   InputStream instream=null;
	  	   InputStreamReader streamReader=null;
	  	   BufferedReader reader=null;	
		    
		   Vector<Word> vwords=new Vector<Word>();
		
		   
		   try {  
			   
			    System.out.println("key="+keys);
			    
			    String strCh=String.valueOf(keys.charAt(0));
			    
			    System.out.println("strCh="+strCh);
				if(ENGLISH_CHAR.indexOf(strCh)!=-1){
					 System.out.println("isenglish=true");
					 isEnglish=true;
				     instream = context.getAssets().open("enmymean.txt");
				     System.out.println("open en");
				}else{
					 System.out.println("isenglish=false");
					 isEnglish=false;
				     instream = context.getAssets().open("myenmean.txt");
				     System.out.println("open th");
				}  
				

	    		streamReader=new InputStreamReader(instream,"UTF-8");
	    	
	    		reader=new BufferedReader(streamReader);
	    		
	    		if (instream != null) {  
	                String readLine = null;                                  
	        
	                while ((readLine = reader.readLine()) != null) {
	                	if(readLine.length()<3) continue;
	                	try{  	                	    	                	   
	                					// keys is overwritten with its lower-case form here, which
	                					// is why the later check against keytwo has to ignore
	                					// case.
	                					keys=isEnglish?keys.toLowerCase():keys;
	                					String read=isEnglish?readLine.toLowerCase():readLine;
	                					
			                			if(read.startsWith(keys)){	                				
			                				found=true;			      
			                				int pos=readLine.indexOf("\t");
			                				if(pos>0){
			                					String word=readLine.substring(0, pos).trim();
			                					String mean=readLine.substring(pos+1);
			                					if(!isEmpty(mean))
			                					   vwords.add(new Word(word, mean));
			                				}                			
			                			}else{
			                				// entries are sorted, so the matching block has ended
			                				if(found){
			                					found=false;
			                					break;
			                				}
			                			}
	                				
	                			}catch(Exception e){
	                			    	e.printStackTrace();
	                			}
	                		}
	                		
	            	}else{
	            		System.out.println("is = null");
	            	}
	            	
	         		reader.close();
	        		streamReader.close();
	        		instream.close();
	        		
	            	// The user-data database is closed after each load.
	            	util.closeDatabase();
	    	}catch(Exception ex){
	    		System.err.println("err="+ex.toString());
	    		ex.printStackTrace();
	    	}       
			
			// words is replaced only after the whole file has been read, so the main thread never
			// sees a half-filled array, and only while keys is still the last prefix typed.
			if(!keys.equalsIgnoreCase(keytwo)) return;
			words=null;
			System.gc();
			words=new Word[vwords.size()];
			vwords.copyInto(words);
			
			vwords.clear();
			System.gc();
			myHandleKeyTwo.sendMessage(myHandleKeyTwo.obtainMessage());
	}
	
	// looks up the exact word in the dictionary file
	public void SearchText(String keys){
		   System.gc();
		   
		   resultWord=null;
		   
		   Vector<Word> vwords=new Vector<Word>();
		   
		   try {
			    InputStream instream=null;
				if(ENGLISH_CHAR.indexOf(String.valueOf(keys.charAt(0)))!=-1){
					 isEnglish=true;
				     instream = context.getAssets().open("enmymean.txt");
				}else{
					 isEnglish=false;
				     instream = context.getAssets().open("myenmean.txt");
				}
				
	    		InputStreamReader streamReader=new InputStreamReader(instream,"UTF-8");
	    	
	    		BufferedReader reader=new BufferedReader(streamReader);
	    		
	    		// Lines shorter than three characters, and lines with no tab or a tab at index 0,
	    		// are skipped, the same as in LoadTwo.
	    		if (instream != null) {  
	                String readLine = null;                                  
	        
	                while ((readLine = reader.readLine()) != null) {
	                	if(readLine.length()<3) continue;
	                	try{
	                		int pos=readLine.indexOf("\t");
	                		if(pos>0){
	                			String word=readLine.substring(0, pos).trim();
	                			if(word.equalsIgnoreCase(keys)){
	                				String mean=readLine.substring(pos+1);
	                				if(isEmpty(mean)) continue;
	                				resultWord=new Word(word, mean);
	                				break;
	                			}
	                		}
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
	                }
	    		}
	    		
         		reader.close();
        		streamReader.close();
        		instream.close();
        		
            	util.closeDatabase();
		   }catch(Exception ex){
			   ex.printStackTrace();
		   }
		   
			words=new Word[vwords.size()];
			vwords.copyInto(words);
			
			vwords.clear();
			System.gc();
			myHandle.sendMessage(myHandle.obtainMessage());
	}
	
	/**
	 * Reads the field key when it runs, so it searches whatever key the caller set just before
	 * starting it.
	 */
	private Runnable myThread = new Runnable() {
	                public void run() {
	               	    SearchText(key);
	                }
	    };
	    
    /**
     * Closes the spinner and shows either the found entry or the typed key with the not-found
     * message.
     */
    Handler myHandle = new Handler() {
        public void handleMessage(Message msg) {
           	 
        	   dialog.dismiss();
        	   
        	   if(resultWord!=null){
                   showResultDialog(resultWord.key,resultWord.mean,context);
        	   }else{
        		   showResultDialog(key,getString(R.string.notfound),context);	
        	   }
    
	    }
	};

    boolean speecherror=false;
    
    String errtext="";
    
 
    
    /**
     * Plays the word through an online speech endpoint with MediaPlayer, using the URL-encoded
     * speechtext. An IOException is reported as a connection problem and any other failure as a
     * general playback error. In either case the handler on the fragment's thread shows the
     * message.
     */
    private Runnable myThreadSpeech = new Runnable() {
        public void run() {
        	
        	String url = "http://translate.google.com/translate_tts?tl=en&q="+enc(speechtext);
            
        	MediaPlayer mp;
            
			try {
				mp = new MediaPlayer();
				mp.setDataSource(context, Uri.parse(url));
	            mp.prepare();
	            mp.start();
	            
	            speecherror=false;
			} catch (IOException e) {
				speecherror=true;				
				errtext=getString(R.string.cannotconnectinternetforplaysound);
			}catch(Exception ex){
				speecherror=true;
				errtext="Can not play sound.";
				ex.printStackTrace();
			}
			myHandleSpeech.sendMessage(myHandleSpeech.obtainMessage());
			
        }
    };
    
    
    /**
     * Shows the stored error once and then clears the flag, so a later successful run shows
     * nothing.
     */
    Handler myHandleSpeech = new Handler() {
        public void handleMessage(Message msg) {
				if(speecherror){
					showInfoDialog(errtext,"Attention",context);
					speecherror=false;
				}
        }
    };

    /**
     * Unlike isempty, only null and the empty string count as empty here.
     */
    public static boolean isEmpty(String value) {
		if (value == null || value.equals(""))
			return true;
		return false;
	}
    
    /**
     * Applies form-style UTF-8 URL encoding, so "ice cream" becomes "ice+cream". If the charset
     * lookup fails, the text is returned unencoded.
     */
    public static String enc(String value) {
		if (value == "")
			return value;
		String urlEncoded = value;
		try {
			urlEncoded = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlEncoded;
	}
    
    /**
     * Builds a new title-and-text dialog on each call, prefixing both strings with a space; a null
     * context shows nothing.
     */
    public static void showInfoDialog(String text,String title,Context context){
    	  if(context==null) return ;
   	    final Dialog dialog=new Dialog(context,R.style.NewDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialogtitle);
		LinearLayout fr=new LinearLayout(context);
		TableLayout.LayoutParams params=new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
		fr.setLayoutParams(params);
		fr.setOrientation(LinearLayout.VERTICAL);
		TextView lblkey= (TextView) dialog.findViewById(R.id.lblkey);
		TextView lbltitle=(TextView)dialog.findViewById(R.id.lbltitle);
		
	   	 lblkey.setText(" "+text);
	   	 
	   	 Button btnresult=(Button)dialog.findViewById(R.id.btnshow);
	   	 btnresult.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					dialog.dismiss();
				}
		 });
	   	 
	   	 lbltitle.setText(" "+title);
	   	   
	   	 dialog.show();
    }
    
	String speechtext="";
	
    TextToSpeech tts=null;
    
    int ttscheck=0;
    
    /**
     * The first call launches the system check for speech data and moves ttscheck from 0 to 1, so
     * the check runs only once; onActivityResult then sets it to 2 or offers an install.
     * QUEUE_FLUSH stops any speech still playing before the new text starts.
     */
    public void speakOut(String text) {
    	if(ttscheck==0){
    		Intent checkIntent = new Intent();
             checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
             startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
             ttscheck=1;
    	}    	
    	try{
        	if(tts==null){
        		tts=new TextToSpeech(context, new TextToSpeech.OnInitListener() {
    	       		@Override
    	       		public void onInit(int i) {
    	       			tts.setLanguage(Locale.US);
    	       		}
    	       	});
        	}  
        	speechtext=text;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}	
	}  
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
            // A passing check marks speech data as present; any other result asks the user whether
            // to install it.
            if (requestCode == MY_DATA_CHECK_CODE) {  
                    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {  
                       ttscheck=2;
                    } else {  
                           showConfirmInstallTTSdata();    
                    }  
            }        
    }  
    
    public void showConfirmInstallTTSdata(){
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Install sound engine ?")
		  .setMessage(getString(R.string.needtoinstallsoundengine))
		  .setPositiveButton(getString(R.string.yes),
			new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
					 PackageManager pm = context.getPackageManager();
					 		Intent installIntent = new Intent();
					 		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					 		  // When no installed activity handles the install-data intent, the
					 		  // store page for the Google speech engine opens instead.
					 		  ResolveInfo reInfo = pm.resolveActivity(installIntent,PackageManager.MATCH_DEFAULT_ONLY);
					 	        if (reInfo == null) {
					 	        		Uri marketUri = Uri.parse( "market://details?id=com.google.android.tts");
					                    Intent marketIntent = new Intent( "android.intent.action.VIEW", marketUri );
					                    startActivity( marketIntent );
					            }else{
					                    startActivity( installIntent );
					            }
					 }
	      }).setNegativeButton(getString(R.string.no), null).show();
    }
    
    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected.
     */
    public static boolean checkConnection(Context context){
		   ConnectivityManager cm=
		     (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo netInfo=cm.getActiveNetworkInfo();
		   if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
		           return true;		    
		  return false;
    }
    
    
    
    Bitmap bmpphoto=null;
    byte bpicture[]=null;
    
    /**
     * A sample size of 2 decodes at half the width and height, so an 800x600 image becomes 400x300
     * with a quarter of the pixels; a 32 KiB scratch buffer is supplied for decoding.
     */
    public static Bitmap byteArrayToBitmap(byte[] byteArray,int samplesize) 
    { 
    BitmapFactory.Options  options = new BitmapFactory.Options(); 

    options.inDither=false;                     //Disable Dithering mode 
    options.inPurgeable = true;
    options.inInputShareable = true; 
    options.inSampleSize = samplesize; 
    options.inTempStorage=new byte[32 * 1024]; 

    Bitmap bitmap=BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length,options); 

    return bitmap; 
    }
    
    /**
     * Blocks on network reads, so it has to run off the main thread, where Android refuses network
     * access. It reads the whole reply, takes the text after the 14-character marker "[MediaUrl]
     * => " up to the next space, fetches that address and decodes it at half size. For "[MediaUrl]
     * => pic.jpg x" the extracted text is "pic.jpg", which is longer than five characters and so
     * is fetched. Success or failure is posted to myHandlePhoto.
     */
    public void searchImage(String word){
    	
  		try
  		{
  			URL updateURL = new URL("http://imagesearch.example/bingsearch/showimage.php?word="+enc(word));
  			
  			URLConnection conn = updateURL.openConnection();
  			StringBuilder sb=new StringBuilder();
  			
  			InputStream in = conn.getInputStream();
  			BufferedReader br = new BufferedReader(new InputStreamReader(in));
  			String nextLine="";
  			while ( (nextLine = br.readLine()) != null){
  			    sb.append(nextLine);
  			}
  			bpicture=null;
  			String url=null;
  			String text=sb.toString();
  			if(text!=null){
  				int pos1=text.indexOf("[MediaUrl] => ");
  				System.out.println("pos1="+pos1);
  				pos1+="[MediaUrl] => ".length();
  				System.out.println("pos1="+pos1);
  				int pos2=text.indexOf(" ", pos1);
  				System.out.println("pos2="+pos2);
  				url=text.substring(pos1,pos2);
  			}
  			 System.out.println("url="+url);
  			if(url!=null&&url.length()>5){
  				bpicture=myUserData.gethttpByte(url);
				if(bpicture!=null){
					bmpphoto=byteArrayToBitmap(bpicture,2);
					filenotfound=false;
				}else{
					filenotfound=true;	
					bmpphoto=null;
					bpicture=null;
				}
  			}
  		}catch(FileNotFoundException ex){
  			filenotfound=true;
  			bmpphoto=null;
  			bpicture=null;
  		}catch(Exception ex){
  			filenotfound=true;	
  			bmpphoto=null;
  			bpicture=null;
  			System.out.println("error load image");
  			ex.printStackTrace();
  		}
  		
   			myHandlePhoto.sendMessage(myHandlePhoto.obtainMessage());			
    }
    
    
    /**
     * Set when the image fetch fails; myHandlePhoto then discards any bitmap.
     */
    boolean filenotfound=false;
    
    /**
     * Clears bmpphoto when the last image fetch failed.
     */
    Handler myHandlePhoto = new Handler() {
        public void handleMessage(Message msg) {
        	if(filenotfound) bmpphoto=null;
        	if(bmpphoto==null){
        		
        	}else{
        		
        	}
        }
    };
    
    
    Handler myHandleAd = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    
    
    AdsManager adsmanager=null;
    
    /**
     * The host Activity, set in onActivityCreated or, as a fallback, from the root view in
     * onCreateView.
     */
    Activity context=null;
    
    

	private boolean isConnected = true; 
	
   
}
