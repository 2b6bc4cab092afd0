/*
 * An alert dialog with a message and up to two buttons. Callers set the text fields and listeners
 * before the dialog is created; onCreate finds the views and copies those values into them. Values
 * changed afterwards are not shown, except the title through setTitle. A click on either button
 * calls its listener, if any, with the matching DialogInterface button code, and then always
 * dismisses.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import resources.ViewIds;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public Button negativeButton;
    public DialogInterface.OnClickListener negativeListener;
    public TextView messageView;
    public View separatorView;
    public ImageView iconView;
    public Button positiveButton;
    public DialogInterface.OnClickListener positiveListener;
    public TextView titleView;
    public String titleText = "";
    public String messageText = "";
    public String positiveText = "";
    public String negativeText = "";

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener listener;
        int i2 = view.getId();
        // The positive button reports -1 and the negative reports -2, the values of
        // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Dismissal follows on any click,
        // with or without a listener.
        if (i2 == ViewIds.btn_Positive) {
            listener = this.positiveListener;
            if (listener != null) {
                listener.onClick(this, -1);
            }
        } else if (i2 == ViewIds.btn_Negative && (listener = this.negativeListener) != null) {
            listener.onClick(this, -2);
        }
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 gives the window a transparent background, so only the layout's own shapes
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(LayoutRes.cust_dialog);
        this.iconView = (ImageView) findViewById(ViewIds.imgView_Icon);
        this.titleView = (TextView) findViewById(ViewIds.lblVal_Title);
        this.messageView = (TextView) findViewById(ViewIds.lblVal_Message);
        this.positiveButton = (Button) findViewById(ViewIds.btn_Positive);
        this.negativeButton = (Button) findViewById(ViewIds.btn_Negative);
        this.separatorView = findViewById(ViewIds.view_VSep);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.messageView.setText(this.messageText);
        this.positiveButton.setText(this.positiveText);
        // The positive button is rounded only on the right when a negative listener is set;
        // otherwise it is rounded on both sides. The choice depends on the listener, not on
        // negativeText.
        this.positiveButton.setBackgroundResource(this.negativeListener != null ? DrawableIds.btn_alertmsg_round_right : DrawableIds.btn_alertmsg_round);
        // The icon is always hidden.
        this.iconView.setVisibility(View.GONE);
        String str = this.titleText;
        // A null or empty title hides the title view entirely.
        if (str == null || str.length() <= 0) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.titleText);
            this.titleView.setVisibility(View.VISIBLE);
        }
        String str2 = this.negativeText;
        // The negative button and separator appear only for non-empty negativeText. The early
        // return skips the left-rounded background.
        if (str2 == null || str2.length() <= 0) {
            this.negativeButton.setVisibility(View.GONE);
            this.separatorView.setVisibility(View.GONE);
            return;
        }
        this.negativeButton.setText(this.negativeText);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.separatorView.setVisibility(View.VISIBLE);
        this.negativeButton.setBackgroundResource(DrawableIds.btn_alertmsg_round_left);
    }

    public MessageDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void setTitle(CharSequence value) {
        // A null title is stored as "".
        String str = value != null ? value.toString() : "";
        this.titleText = str;
        // Before onCreate titleView is still null, so the text is only stored and is applied when
        // onCreate runs.
        if (str == null || this.titleView == null) {
            return;
        }
        this.titleView.setText(value);
    }
}
