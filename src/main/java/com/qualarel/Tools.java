/*
 * Helpers for an Activity-based UI: dp-to-pixel conversion, layout params, file and asset copying,
 * screen size, child animations and toasts. The constructor caches the display density and a
 * default wrap-content params object, and the instance den methods rely on that cached density.
 * copyAssets records the path of the target file in assetPath for the caller to read afterwards.
 */
package com.qualarel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Tools {
	Activity activity;
	public float density;
	public RelativeLayout.LayoutParams pam;
	public static volatile int threadindex=0;
	public String assetPath="";
	public Tools(Activity activity) {
		this.activity=activity;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		density = metrics.density;
		pam=makeRelativePam();
	}

    /**
     * Static form of den that reads the density on each call instead of using a cached value.
     */
    public static int den(Context context,int x){
    		return (int) (x*context.getResources().getDisplayMetrics().density);
    			
    	}
	
	/**
	 * Wraps each line of a UTF-8 file in a paragraph tag inside an html body and inserts the line
	 * text unchanged. Any exception, such as a missing file, returns an empty string instead of
	 * partial output.
	 */
	public String readFileToHTML(String filePath){
		StringBuilder storedString= new StringBuilder();
		storedString.append("<html><body>");
		try {
			InputStreamReader sm = new InputStreamReader(
					new FileInputStream(filePath),
					"utf8");
			BufferedReader br = new BufferedReader(sm); 
			String strLine;
			//Read File Line By Line
			while ((strLine = br.readLine()) != null){   
				storedString.append("<p>"+strLine+"</p>");
			}
			storedString.append("</body></html>");
			br.close();
			sm.close();
		} catch (Exception e){
			return "";
		}
		
		return storedString.toString();
	}

    /**
     * Copies an asset to folder on external storage, creating the folder if needed. It returns
     * false without touching the file when the target already exists, and in that case assetPath
     * still names the existing file.
     */
    public boolean copyAssets(String filename,String folder) {

        AssetManager assetManager = activity.getAssets();

        try {
            assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                // The path is built from the external storage root plus folder, and filename is
                // reused as the name of the output file.
                String folderPath=Environment.getExternalStorageDirectory()+"/"+folder;
                File folderDir=new File(folderPath);
                folderDir.mkdirs();
                File outFile = new File(folderPath, filename);
                assetPath=outFile.getAbsolutePath();
                if (outFile.exists()){
                    return false;
                } else {
                    out = new FileOutputStream(assetPath);
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch(IOException e) {
                }
            }

        return true;
    }
    /**
     * Moves the data in 1024-byte chunks until read returns -1. It leaves both streams open for
     * the caller to close.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
	/**
	 * Replaces pam with a new object, so changes made to the old params do not carry over to later
	 * views.
	 */
	public void remakePam(){
		pam=makeRelativePam();
	}
	public SharedPreferences getPref(){
	    return PreferenceManager
	        .getDefaultSharedPreferences(activity);
	}
	/**
	 * Truncates toward zero, so at density 1.5 an input of 3 gives 4, not 5.
	 */
	public int den(int x){
		return (int) (density*x);
			
	}
	public int den(double x){
		return (int) (density*x);
			
	}
	public static TextView textView(View view, int id){
  	  return view.findViewById(id);
	}
	/**
	 * Uses the deprecated Display width and height getters to read the default display size in
	 * pixels.
	 */
	public Point getScreen(){
	  @SuppressWarnings("deprecation")
	Display display = activity.getWindowManager().getDefaultDisplay(); 
	  Point point =new Point();
	  point.x=display.getWidth();
	  point.y=display.getHeight();
	  return point;
	}
	public RelativeLayout.LayoutParams makeRelativePam(){
		RelativeLayout.LayoutParams pam  = new RelativeLayout.LayoutParams(
				  		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        pam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        pam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				        return pam;
	}
	public RelativeLayout.LayoutParams makeFullPam(){
		RelativeLayout.LayoutParams pam  = new RelativeLayout.LayoutParams(
				  		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				        pam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        pam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				        return pam;
	}

	/**
	 * Slides every child that is not INVISIBLE vertically over 300 ms. Children at even indexes
	 * start 30 dp above their place and those at odd indexes start 30 dp below, and the horizontal
	 * offset stays at 1 pixel.
	 */
	public void playAnimation(RelativeLayout vw){
		int num=vw.getChildCount();
		View v;
		TranslateAnimation animation;
		for (int i=0;i<num;i++){
			v=vw.getChildAt(i);
			if (!(v.getVisibility()==View.INVISIBLE)){
			if (i%2==0){
				 animation = new TranslateAnimation(1, 1,
						den(-30.0),1);
				animation.setDuration(300);
				v.startAnimation(animation);
			} else {
			 animation = new TranslateAnimation(1, 1,
					den(30.0),1);
			animation.setDuration(300);
			v.startAnimation(animation);
			}
			}
		}
	}
	/**
	 * Centres a rect of rec's size inside a width x height area, shrinking it first if it is
	 * larger than the area. For example, a 100x50 rect in a 200x100 area gives left 50, right 150,
	 * top 25 and bottom 75, while a 300-wide rect in the same area is clamped to run from 0 to
	 * 200.
	 */
	public Rect centerRect(Rect rec,int width,int height){
		Rect fin=new Rect();
		int realwidth=rec.right-rec.left;
		realwidth=realwidth>width ?width:realwidth;
		fin.left=(width-realwidth)/2;
		fin.right=((width-realwidth)/2)+realwidth;
		int realheight=rec.bottom-rec.top;
		realheight=realheight>height ? height:realheight;
		fin.top=(height-realheight)/2;
		fin.bottom=((height-realheight)/2)+realheight;
		return fin;
	}


	/**
	 * Posts the toast to the UI thread, so this method can be called from a background thread.
	 */
	public void alert(final String msg){
        Runnable runnable = new Runnable() {
            public void run() {
                Toast toast=Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        };

        activity.runOnUiThread(runnable);
	}
}
