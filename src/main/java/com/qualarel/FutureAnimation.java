/*
 * Empty subclass of Animation that adds nothing to the platform class.
 */
package com.qualarel;

import android.view.animation.Animation;

public class FutureAnimation extends Animation {

}
