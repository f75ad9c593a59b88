/*
 * Static helpers used across the app: an HTTP GET and a form POST that read responses fully into
 * memory, bitmap decoding with power-of-two subsampling, flipping and resizing, saving a rendered
 * View as a JPEG in a public Pictures subfolder, and file-extension and MIME checks. Saving runs
 * saveViewToJpg, then loadBitmapFromView, then getPictureFolder and getFileDate for the target,
 * then writeBitmapToCache. LOCALE, REQUEST_SIZE and folderpicture are mutable statics, so a change
 * made by any caller affects every later use; getPictureFolder reads folderpicture on each call.
 * Several helpers catch their own exceptions and return null or an empty string, while
 * sendPostData and writeBitmapToCache throw to the caller.
 */
package com.ralsario.myanmardictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;

public class Utils {
	public static String LOCALE 					= "th";
	public static final String GETHOTTEXT_URL		= "http://www.appserver.example/photoframe/gethottext.php";
	public static final String SAVE_URL				= "http://www.appserver.example/photoframe/savehottext.php";
	public static final int RIGHTSIDE 				= 2;
	public static final int LEFTSIDE 				= 1;
	public static int REQUEST_SIZE 					= 800;	
	public static String	folderpicture			= "BlurPhoto";
	/**
	 * Type codes for flip; any other value makes flip return null.
	 */
	public static final int FLIP_VERTICAL 			= 1;
    public static final int FLIP_HORIZONTAL 		= 2;
	/**
	 * Opens a connection to url and reads the whole body into memory; any exception, such as a
	 * malformed URL or a network error, is printed and null is returned, so callers must check for
	 * null.
	 */
	public static byte[] gethttpByte(String url){
		byte[] result=null;
		try{
		    URL objUrl = new URL(url);
		    URLConnection connection = objUrl.openConnection();
		    ByteArrayOutputStream baf = new ByteArrayOutputStream();
		    InputStream is = connection.getInputStream();
		    byte[] row = new byte[100];
		    int offset = -1;
		    // read returns how many bytes it actually filled, which may be fewer than 100, so only
		    // that many are copied; -1 marks the end of the stream.
		    while ((offset = is.read(row)) != -1) {
		    	baf.write(row, 0, offset); 
		    }
		    baf.flush();
		    result=baf.toByteArray();
		    baf.close();
		    is.close();
		}catch(Exception  e){
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Mirrors src through a scale matrix: (1, -1) flips top to bottom and (-1, 1) flips left to
	 * right. A type other than FLIP_VERTICAL or FLIP_HORIZONTAL returns null without creating a
	 * bitmap. The result is a new bitmap of the same size, made with filtering on.
	 */
	public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        Bitmap b=null;
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
        	return null;
        }

        b=Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        return b;
    }
	/**
	 * Sends data as the raw request body with a form-urlencoded content type, so data should
	 * already be in key=value&key=value form with values passed through encode. The response body
	 * is read fully and decoded as UTF-8. Unlike gethttpByte, errors are thrown to the caller.
	 */
	public static String sendPostData(byte[] data,String url) throws IOException,Exception{  

	       URL objUrl = new URL(url);
	       URLConnection connection = objUrl.openConnection();
	       connection.setDoOutput(true);
	       connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded"); 
	       OutputStream wr = connection.getOutputStream();
	       wr.write(data);
	       wr.flush();
	       wr.close();
	       InputStream is = connection.getInputStream();
	       ByteArrayOutputStream baf = new ByteArrayOutputStream();
		   byte[] row = new byte[100];
		   int offset = -1;
		   while ((offset = is.read(row)) != -1) {
		    	baf.write(row, 0, offset); 
		   }
		   baf.flush();
		   byte[] rdata=baf.toByteArray();
		   String resdata=new String(rdata,"UTF-8");
		   baf.close();
           is.close();
           wr.close();
	       return resdata;
		}
	/**
	 * URL-encodes data as UTF-8, so "a b&c" becomes "a+b%26c"; if encoding fails, the input is
	 * returned unchanged.
	 */
	public static String encode(String data){
		try{
			data=URLEncoder.encode(data, "UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * True for null, the empty string, exactly one or two spaces, and the text null in any letter
	 * case; three spaces, or text with any other characters, count as not empty.
	 */
	public static boolean isempty(String data){
		return data==null||data.equals("")||data.equals(" ")||data.equals("  ")||data.equalsIgnoreCase("null")||data.equalsIgnoreCase("NULL");
	}
	
	/**
	 * Shows an alert titled Info with an alert icon and one OK button that dismisses it; the
	 * context must be able to host a dialog, such as an Activity.
	 */
	public static void showInfoDialog(String message,Context context){
	      new AlertDialog.Builder(context)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Info")
	        .setMessage(message)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        })
	        .show();
	}
	/**
	 * Decodes f in two passes. The first pass reads only the image bounds. The second decodes the
	 * pixels with inSampleSize set to the largest power of two that keeps both sides at least
	 * REQUIRED_SIZE. Example: 4000x3000 with 800 halves once to 2000x1500, then stops because
	 * 1500/2 is below 800, so it decodes with scale 2. A missing file returns null silently; other
	 * I/O errors are printed and also return null.
	 */
	public static Bitmap decodeAndScalesFile(File f,int REQUIRED_SIZE) {
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        FileInputStream stream1=new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1,null,o);
	        stream1.close();
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        while(true){
	            if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
	                break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        // A new stream is opened because the bounds pass has already consumed the first one.
	        FileInputStream stream2=new FileInputStream(f);
	        Bitmap bitmap=BitmapFactory.decodeStream(stream2,null, o2);
	        stream2.close();
	        return bitmap;
	    } catch (FileNotFoundException e) {
	    }catch(IOException ex){
	    	ex.printStackTrace();
	    }
	    return null;
	}
	/**
	 * Uses the same scale rule as decodeAndScalesFile, written as a test on the original size
	 * divided by the current scale, so 4000x3000 with 800 also gives scale 2. The full decode also
	 * turns off dithering, sets the purgeable and input-shareable flags and gives the decoder a 16
	 * KB temp buffer. It returns null on a missing file or any other exception.
	 */
	public static Bitmap decodeFile(File f,int REQUIRED_SIZE) {
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(new FileInputStream(f),null,o);
	        int scale = 1;
	        while (o.outWidth/scale/2 >= REQUIRED_SIZE &&o.outHeight/scale/2 >= REQUIRED_SIZE){
	           scale*=2;
	        }
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inDither=false;                     //Disable Dithering mode
	        o2.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
	        o2.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	        o2.inSampleSize=scale;
	        o2.inTempStorage=new byte[16*1024]; 
	        return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
	    } catch (FileNotFoundException e) {
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	    return null;
	}
	/**
	 * Decodes f at full size with the same decoder flags as the sized overload; there is no
	 * subsampling, so a large image is loaded at its full pixel count.
	 */
	public static Bitmap decodeFile(File f){
		try{
			 BitmapFactory.Options o2 = new BitmapFactory.Options();
		      o2.inDither=false;                     //Disable Dithering mode
		      o2.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		      o2.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		      o2.inTempStorage=new byte[16*1024]; 
		      return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		}catch(FileNotFoundException e){
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * The height that keeps the aspect ratio at preferredWidth: round(ori_height * preferredWidth /
	 * ori_width). Example: 400, 200, 100 gives 50.
	 */
	public static int caleHeightRatio(int ori_width,int ori_height,int preferredWidth){
	    float ratio = (float)ori_width/preferredWidth;
	    return Math.round(ori_height/ratio);
	}
	/**
	 * The width that keeps the aspect ratio at preferredHeight: round(ori_width * preferredHeight /
	 * ori_height). Example: 400, 200, 100 gives 200.
	 */
	public static int caleWidthRatio(int ori_width,int ori_height,int preferredHeight){
	    float ratio = (float)ori_height/preferredHeight;
	    return Math.round(ori_width/ratio);

	}

	/**
	 * Scales org to exactly width x height with separate x and y factors, so the aspect ratio is
	 * not kept: 200x100 to 100x100 uses factors 0.5 and 1.0. Filtering is off.
	 */
	public static Bitmap resizedBitmap(Bitmap org,int width,int height){
		
		 int w=org.getWidth();
		 int h=org.getHeight();
			   
		 Matrix m=new Matrix();
		 m.postScale((float)width/w,(float)height/h);
		    
		    Bitmap newBitmap=Bitmap.createBitmap(org,0,0,w,h,m,false);

		    return newBitmap;
	}
	
	public static Bitmap shineFilter(Bitmap src){
		return null;
	}
	
	/**
	 * Returns the image unchanged unless both bounds are positive. A box wider than the image's
	 * aspect ratio fixes the height, otherwise the width is fixed, and the other side follows the
	 * aspect ratio, so the image fits the box. Example: 1000x500 into 400x300 gives 400x200.
	 */
	public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
	    if (maxHeight > 0 && maxWidth > 0) {
	        int width = image.getWidth();
	        int height = image.getHeight();
	        float ratio = (float) width / (float) height;
	        if (((float) maxWidth / (float) maxHeight) > ratio){
	            // The int cast truncates, so a fractional side is rounded down.
	            width = (int) (maxHeight * ratio);
	            height = maxHeight;
	        }else {
	            width = maxWidth;
	            height = (int) (maxWidth / ratio);
	        }
	        image = Bitmap.createScaledBitmap(image, width, height,true);
	    }
	    return image;
	}
	/**
	 * Makes a mutable ARGB_8888 copy and reads its pixels row by row into an array of width*height
	 * entries, where pixel (x, y) sits at index y*width+x. Pixels exactly equal to opaque red
	 * (0xFFFF0000) become opaque yellow; every other value, including red with any other alpha, is
	 * left as it is.
	 */
	public static int[] convertBitmapToInt(Bitmap bmpOriginal){
		Bitmap bmp = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		for(int i=0;i<pixels.length;i++){
			
			if(pixels[i]==Color.RED){
				pixels[i]=Color.YELLOW;
			}
		}
		return pixels;
	}
	
	//--------------method to build bitmap from Layout----------//
	public static String saveViewToJpg(View v1) {
		String file_path="";
	     try{
	         //create a bitmap screen capture          
	    	 Bitmap bitmap=loadBitmapFromView(v1);
	         File imageFile = new File(getPictureFolder(),getFileDate());
	         writeBitmapToCache(bitmap,imageFile);	
	         file_path=imageFile.getAbsolutePath();
	     }catch(Exception e){
	    	 e.printStackTrace();
	     }
	     return file_path;
    }
	/**
	 * Uses the measured size, so the view must already have been measured; drawing onto the canvas
	 * renders the view and its children into the new ARGB_8888 bitmap.
	 */
	public static Bitmap loadBitmapFromView(View v){  
		  Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		  Canvas c = new Canvas(b);
		  v.draw(c);
		  return b;
		}
	/**
	 * Makes sure the shared Pictures directory and its folderpicture child exist, creating each
	 * with mkdir when missing, and returns the child. The parent is handled first because mkdir
	 * creates only one directory level.
	 */
	public static File getPictureFolder(){
	    File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

	    if(!sd.exists()||!sd.isDirectory()){
	         sd.mkdir();
	    }            
	          
	    File pfolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),folderpicture);
	    if(!pfolder.exists()||!pfolder.isDirectory()){
	    	pfolder.mkdir();
	    } 
	    return pfolder;
	}
	public static void writeBitmapToCache(Bitmap bitmap,File OUTImageFile) throws IOException{
	      	// createNewFile does nothing when the file already exists, and FileOutputStream then
	      	// truncates it, so an existing file is overwritten.
	      	OUTImageFile.createNewFile();
	    	try (FileOutputStream fOut = new FileOutputStream(OUTImageFile);
	    	BufferedOutputStream bos = new BufferedOutputStream(fOut, 8192)) {
	    	// The output is JPEG at quality 100. The buffered stream is flushed before closing so
	    	// no bytes stay in its buffer; a failed write throws and both streams are closed.
	    	if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) throw new IOException("JPEG not written"); // saving the Bitmap to a file as a JPEG at quality 100
	    	bos.flush();
    	}
    }
	/**
	 * Builds a name from local time: year, two-digit month (Calendar.MONTH counts from zero, hence
	 * the +1), two-digit day, then hour, minute and second without padding, plus .jpg. Example:
	 * 9:05:07 on day 3 of month 3 ends in 0303957.jpg. Two saves in the same second get the same
	 * name.
	 */
	public static String getFileDate(){
		Calendar now = Calendar.getInstance();
	    java.util.Date now_date=new java.util.Date(System.currentTimeMillis());
	    now.setTimeInMillis(now_date.getTime());
	    int month=now.get(Calendar.MONTH)+1;
	    int day=now.get(Calendar.DAY_OF_MONTH);
	    String month_data="";
	    String day_data="";
	    month_data=month<10? "0"+month:""+month;
	    day_data=day<10? "0"+day:""+day;
	    return now.get(Calendar.YEAR)+month_data+day_data+now.get(Calendar.HOUR_OF_DAY)+now.get(Calendar.MINUTE)+now.get(Calendar.SECOND)+".jpg";
	}
	/**
	 * True when the extension is jpg, jpeg, png or gif in any letter case.
	 */
	public static boolean isPicture(String data){
		String exten=getExtension(data);
		if(exten!=null){
			return exten.equalsIgnoreCase("jpg")||exten.equalsIgnoreCase("jpeg")||exten.equalsIgnoreCase("JPG")||exten.equalsIgnoreCase("JPEG")||exten.equalsIgnoreCase("PNG")||exten.equalsIgnoreCase("png")||exten.equalsIgnoreCase("gif");
		}
		return false;
	}
	/**
	 * True when the extension is mp4, 3gp or avi in any letter case.
	 */
	public static boolean isVideo(String data){
		String exten=getExtension(data);
		if(exten!=null){
			return exten.equalsIgnoreCase("mp4")||exten.equalsIgnoreCase("MP4")||exten.equalsIgnoreCase("3GP")||exten.equalsIgnoreCase("3gp")||exten.equalsIgnoreCase("avi");
		}
		return false;
	}
	/**
	 * Returns the text after the last dot, so "a.b.JPG" gives "JPG". With no dot, lastIndexOf
	 * gives -1 and the whole string comes back, so "photo" gives "photo". A null argument throws
	 * NullPointerException.
	 */
	public static String getExtension(String data){
	 	return data.substring(data.lastIndexOf(".")+1);
	}
	/**
	 * Maps an extension, ignoring case, to its MIME type, covering six video and four image types;
	 * any other extension yields an empty string.
	 */
	public static String getMIMEType(String data){
		String result="";
		String exten=getExtension(data);
		if(exten.equalsIgnoreCase("mp4")){
			result="video/mp4";
		}else if(exten.equalsIgnoreCase("3gp")){
			result="video/3gpp";
		}else if(exten.equalsIgnoreCase("avi")){
			result="video/x-msvideo";
		}else if(exten.equalsIgnoreCase("wmv")){
			result="video/x-ms-wmv";
		}else if(exten.equalsIgnoreCase("mov")){
			result="video/quicktime";
		}else if(exten.equalsIgnoreCase("flv")){
			result="video/x-flv";
		}else if(exten.equalsIgnoreCase("jpg")||exten.equalsIgnoreCase("jpeg")){
			result="image/jpeg";
		}else if(exten.equalsIgnoreCase("png")){
			result="image/png";
		}else if(exten.equalsIgnoreCase("gif")){
			result="image/gif";
		}else if(exten.equalsIgnoreCase("bmp")){
			result="image/bmp";
		}
		
		return result;
	}
		
	
}
