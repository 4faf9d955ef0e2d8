/*
 * Builds a charging indicator as stacked children of a FrameLayout: a text label, a back plate, an
 * energy bar whose width follows the charge level, and a light spot that sweeps sideways in an
 * endless loop. init creates all four hidden. show and hide switch them together and attach or
 * clear the sweep, while startLightAnimation and stopLightAnimation touch only the sweep.
 * setProgress drives the label and the bar width.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sira.getjar.DisplayUtils;
import com.evrotia.goscreenlock.theme.sira.getjar.R;

public class ChargingView extends FrameLayout {
	private TextView chargeTextView = null;
	private ImageView energyBar = null;
	private ImageView chargeBackView = null;
	private ImageView lightSpot = null;
	private Context context = null;
	private Animation lightAnimation = null;
	/**
	 * Kept so setProgress can resize the bar; it is the same object the bar was given in init, so
	 * changing its width changes the bar's layout params.
	 */
	private LayoutParams energyParams = null;

	public ChargingView(Context context) {
		super(context);
		init(context);
	}

	public ChargingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		chargeTextView = new TextView(context);
		LayoutParams chargeTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP);
		// Replaces the gravity given to the constructor: the label is centred horizontally and,
		// with no vertical flag, sits at the top of the frame.
		chargeTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		chargeTextView.setLayoutParams(chargeTextParams);
		chargeTextView.setVisibility(View.GONE);
		chargeTextView.setTextColor(0xFFE4E4E4);
		addView(chargeTextView);

		chargeBackView = new ImageView(context);
		LayoutParams chargeBackParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		// The plate, energy bar and light spot all use this 17dp top margin, so they overlap in
		// one row under the label.
		chargeBackParams.topMargin = DisplayUtils.dpToPx(17f);
		chargeBackParams.gravity = Gravity.CENTER_HORIZONTAL;
		chargeBackView.setLayoutParams(chargeBackParams);
		chargeBackView.setBackgroundResource(R.drawable.charge_back);
		chargeBackView.setVisibility(View.GONE);
		addView(chargeBackView);

		energyBar = new ImageView(context);
		// Zero width keeps the bar empty until setProgress gives it one.
		energyParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT);
		energyParams.topMargin = DisplayUtils.dpToPx(17f);
		energyParams.gravity = Gravity.LEFT;
		energyBar.setLayoutParams(energyParams);
		energyBar.setBackgroundResource(R.drawable.energy);
		energyBar.setVisibility(View.GONE);
		addView(energyBar);

		lightSpot = new ImageView(context);
		LayoutParams lightSpotParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT);
		lightSpotParams.topMargin = DisplayUtils.dpToPx(17f);
		lightSpot.setLayoutParams(lightSpotParams);
		lightSpot.setImageResource(R.drawable.light_spot);
		// The spot moves from 60dp left of its place to 105dp right of it, 165dp in all, over 3
		// seconds, speeding up as it goes and jumping back to the start on each repeat.
		int lightLeft = DisplayUtils.dpToPx(-60f);
		int lightRight = DisplayUtils.dpToPx(105f);
		lightAnimation = new TranslateAnimation(lightLeft, lightRight, 0, 0);
		lightAnimation.setDuration(3000);
		lightAnimation.setRepeatCount(Animation.INFINITE);
		lightAnimation.setRepeatMode(Animation.RESTART);
		lightAnimation.setInterpolator(context,
				android.R.anim.accelerate_interpolator);
		lightSpot.setVisibility(View.GONE);
		addView(lightSpot);
	}

	public final void show() {
		if (chargeTextView != null) {
			chargeTextView.setVisibility(View.VISIBLE);
		}
		if (chargeBackView != null) {
			chargeBackView.setVisibility(View.VISIBLE);
		}
		if (energyBar != null) {
			energyBar.setVisibility(View.VISIBLE);
		}
		if (lightSpot != null) {
			lightSpot.setVisibility(View.VISIBLE);
			lightSpot.setAnimation(lightAnimation);
		}
	}

	public final void setProgress(int progress) {
		if (chargeTextView != null) {
			// Exactly 100 shows the full-charge string instead of "100%".
			if (progress == 100) {
				chargeTextView.setText(context.getString(R.string.charging_full));
			} else {
				chargeTextView.setText(progress + "%");
			}
		}
		if (energyBar != null && energyParams != null) {
			int energyMaxWidth = DisplayUtils.dpToPx(160f);
			// Scales 160dp linearly by percent: progress 50 gives 80dp and 0 gives an empty bar;
			// dividing by 100f first keeps the fraction.
			int energyWidth = (int) (energyMaxWidth / 100f * progress);
			energyParams.width = energyWidth;
		}
	}

	public final void hide() {
		if (chargeTextView != null) {
			chargeTextView.setVisibility(View.GONE);
		}
		if (chargeBackView != null) {
			chargeBackView.setVisibility(View.GONE);
		}
		if (energyBar != null) {
			energyBar.setVisibility(View.GONE);
		}
		if (lightSpot != null) {
			lightSpot.setVisibility(View.GONE);
			// Clearing the animation stops the sweep while hidden; show reattaches the same
			// animation object.
			lightSpot.clearAnimation();
		}
	}

	public final void stopLightAnimation() {
		if (lightSpot != null) {
			lightSpot.clearAnimation();
		}
	}

	public final void startLightAnimation() {
		if (lightSpot != null) {
			lightSpot.setAnimation(lightAnimation);
		}
	}

	/**
	 * Afterwards the frame has no children and every field the public methods use is null, so
	 * their null checks make them do nothing.
	 */
	public final void recycle() {
		chargeTextView = null;
		energyBar = null;
		chargeBackView = null;
		lightSpot = null;
		lightAnimation = null;
		energyParams = null;
		this.removeAllViews();
		context = null;
	}
}
