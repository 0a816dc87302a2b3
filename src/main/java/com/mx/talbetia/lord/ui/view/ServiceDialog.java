package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ServiceDialog {
	/** Scales the view about its centre to the given factor and back, as a press feedback. */
	public static void ButtonClickZoomInAnimation(View view, float scale) {
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}
}
