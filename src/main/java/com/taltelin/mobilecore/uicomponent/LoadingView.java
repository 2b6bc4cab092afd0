/*
 * Inflates the loading_view layout into itself, keeps its progress text view for setLabel, and
 * handles touches with a TouchHandler.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.TouchHandler;

public class LoadingView extends RelativeLayout {
    public TextView label;
    public final TouchHandler touchListener = new TouchHandler(1, this);

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors, so both build the same child views.
     */
    public final void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.loading_view, this, true);

        label = (TextView) findViewById(ViewIds.lbl_progress);
        ProgressBar pb = (ProgressBar) findViewById(ViewIds.progressBar);
        setOnTouchListener(touchListener);
    }

    public void setLabel(String text) {
        // A null text, or a layout without lbl_progress, leaves the label unchanged.
        if (label != null && text != null) label.setText(text);
    }
}
