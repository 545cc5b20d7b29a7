/*
 * Builds RelativeLayout params from code or from a space-separated list of keywords. The string
 * constructor reads the tokens left to right and applies each one to this params object, so a
 * later token overrides an earlier one. For example, "full width:100" first sets width to
 * MATCH_PARENT and then to 100 dp converted to pixels. Tokens it does not recognise, and the empty
 * tokens left by double spaces, are skipped.
 */
package com.qualarel;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class FuturePam extends RelativeLayout.LayoutParams {

	// Parses a space separated list of layout settings, e.g. "top left width:100 marginleft:5"
	public FuturePam(Activity activity,String setting) {
		// Starts at 1x1 pixels, which stays the size for any dimension that no token sets.
		super(1, 1);
		String settings[]=setting.split(" ");
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		for (String x:settings){
			if (x.equalsIgnoreCase("top")){
				addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (x.equalsIgnoreCase("left")){
				addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (x.equalsIgnoreCase("bottom")){
				addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if (x.equalsIgnoreCase("right")){
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else if (x.equalsIgnoreCase("fullwidth")){
				width=MATCH_PARENT;
			} else if (x.equalsIgnoreCase("fullheight")){
				height=MATCH_PARENT;
			} else if (x.equalsIgnoreCase("wrapwidth")){
				width=WRAP_CONTENT;
			} else if (x.equalsIgnoreCase("wrapheight")){
				height=WRAP_CONTENT;
			} else if (x.equalsIgnoreCase("full")){
				setFull();
			} else if (x.equalsIgnoreCase("relative")){
				setRelative();
			} else if (x.startsWith("width:")){
				// Converts dp to pixels and truncates, so width:100 at density 1.5 gives 150. The
				// prefix check is case-sensitive, unlike the keyword tokens, and a non-numeric
				// value throws NumberFormatException.
				width=(int) (Integer.parseInt(x.split(":")[1])*metrics.density);
			} else if (x.startsWith("height:")){
				height=(int)  (Integer.parseInt(x.split(":")[1])*metrics.density);
			} else if (x.equalsIgnoreCase("centralvert")){
				addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (x.equalsIgnoreCase("centralhori")){
				addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (x.startsWith("rightof:")){
				// The number after the colon is used as the id of the sibling view to position
				// against.
				addRule(RelativeLayout.RIGHT_OF,Integer.parseInt(x.split(":")[1]));
			} else if (x.startsWith("leftof:")){
				addRule(RelativeLayout.LEFT_OF,Integer.parseInt(x.split(":")[1]));
			} else if (x.startsWith("above:")){
				addRule(RelativeLayout.ABOVE,Integer.parseInt(x.split(":")[1]));
			} else if (x.startsWith("below:")){
				addRule(RelativeLayout.BELOW,Integer.parseInt(x.split(":")[1]));
			} else if (x.startsWith("marginleft:")){
				int val=(int) (Integer.parseInt(x.split(":")[1])*metrics.density);
				// Only the left margin changes, and the other three sides keep their current
				// values.
				this.setMargins(val, this.topMargin, this.rightMargin, this.bottomMargin);
			} else if (x.startsWith("marginright:")){
				int val=(int) (Integer.parseInt(x.split(":")[1])*metrics.density);
				this.setMargins(this.leftMargin, this.topMargin, val, this.bottomMargin);
			}
		}
	}
	
	public FuturePam(int width,int height) {
		super(width, height);
	}

	public void setFull(){
		this.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.height=MATCH_PARENT;
		this.width=MATCH_PARENT;
	}
	public void setRelative(){
		this.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.height=WRAP_CONTENT;
		this.width=WRAP_CONTENT;
	}
	/**
	 * Applies the same margin on all four sides, converted from dp to pixels through a new Tools
	 * instance on every call.
	 */
	public void setMargin(int margin,Activity activity){
		Tools tools= new Tools(activity);
		setMargins(tools.den(margin),tools.den(margin),tools.den(margin),tools.den(margin));
	}
	

}
