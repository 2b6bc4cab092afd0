/*
 * Shows an updating overlay, made of an inflated layout with a label and a progress bar, and
 * attaches one touch listener to the whole view. Both constructors run the same initialisation,
 * and the label setters ignore null text, resource id 0 and color 0.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.TouchHandler;

public class UCUpdatingView extends RelativeLayout {

	public TextView label;

	/**
	 * Created with the field, so it already exists when initView sets it from either constructor.
	 */
	public final TouchHandler touchListener = new TouchHandler(2, this);

	public UCUpdatingView(Activity activity) {
		super(activity);

		initView(activity);
	}

	public UCUpdatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	/**
	 * label must be found after the inflate, because before it the child views do not exist.
	 */
	public final void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.uc_updating_view, this, true);
		label = findViewById(ViewIds.lbl_updateProgress);
		ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.viewProgressBar);
		this.setOnTouchListener(touchListener);
	}

	/**
	 * A resource id of 0 leaves the current text unchanged.
	 */
	public void setLabel(int resId) {
		if (label != null && resId != 0) {
			label.setText(resId);
		}
	}

	public void setLabel(String text) {
		if (label != null && text != null) {
			label.setText(text);
		}
	}

	/**
	 * A color value of 0 leaves the current color unchanged, so fully transparent cannot be set
	 * through this method.
	 */
	public void setLabelColor(int color) {
		if (label != null && color != 0) {
			label.setTextColor(color);
		}
	}
}
