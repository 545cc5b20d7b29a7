/*
 * RelativeLayout that gives itself top-left anchored, wrap-content layout params when it is
 * constructed. setFullScreen swaps these for match-parent params with the same anchoring. Each
 * call builds a fresh params object, so rules added to the old one are not kept.
 */
package com.qualarel;

import android.content.Context;
import android.widget.RelativeLayout;

public class FutureRelative extends RelativeLayout{
	public FutureRelative(Context context) {
		super(context);
		setWrapContent();
	}
	public void setWrapContent(){
		LayoutParams pam=new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		setLayoutParams(pam);
	}
	public void setFullScreen(){
		LayoutParams pam=new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		setLayoutParams(pam);
	}

}
