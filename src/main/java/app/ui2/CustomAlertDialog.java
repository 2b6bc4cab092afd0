/*
 * Shows an alert with a title, a message and up to five buttons laid out from a list of
 * DialogButton entries. Callers fill buttonConfigs, title and message, then call show. The first
 * show creates the dialog, so onCreate binds the views before show assigns texts, colours and
 * click listeners by position. One touch listener on every button dismisses the dialog and fires
 * the click on release. dismiss also clears the shared DialogUtils.alertDialog while that dialog
 * is showing.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.config2.DialogUtils;
import app.delegate.LayoutRes;
import resources.ViewIds;

/**
 * Custom alert dialog ctrl class.
 */
public final class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * DialogButton entries in display order. Their count picks which buttons show uses, and entry
     * i goes to the i-th chosen button.
     */
    public final ArrayList buttonConfigs;
    public DialogUtils dialogHelper;
    public String title, message;
    public TextView titleView;
    public TextView messageView;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public View divider2;
    public View divider3;
    public View divider4;
    public View verticalDivider;

    public CustomAlertDialog(final Activity activity) {
        super(activity);

        this.buttonConfigs = new ArrayList();
        this.title = this.message = "";
    }

    @Override
    public final void dismiss() {
        if (this.dialogHelper != null) {
            final Dialog d = DialogUtils.alertDialog;
            if (d != null && d.isShowing()) {
                DialogUtils.alertDialog = null;
            }
        }
        super.dismiss();
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FEATURE_NO_TITLE must be requested before setContentView or the window throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so the window adds no background of its own around
        // the inflated layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(LayoutRes.ui_alert_controller);

        // These view fields stay null until the first show runs onCreate.
        this.titleView = (TextView) findViewById(ViewIds.lblVal_Title);
        this.messageView = (TextView) findViewById(ViewIds.lblVal_Message);
        this.button1 = (Button) findViewById(ViewIds.btn_first);
        this.button2 = (Button) findViewById(ViewIds.btn_second);
        this.button3 = (Button) findViewById(ViewIds.btn_third);
        this.button4 = (Button) findViewById(ViewIds.btn_fourth);
        this.button5 = (Button) findViewById(ViewIds.btn_fifth);
        this.divider2 = findViewById(ViewIds.view_HSep2);
        this.divider3 = findViewById(ViewIds.view_HSep3);
        this.divider4 = findViewById(ViewIds.view_HSep4);
        this.verticalDivider = findViewById(ViewIds.view_VSep1);

        // The buttons get this touch listener, not the dialog as click listener, so a release
        // inside a button dismisses the dialog and then runs the listener its DialogButton set in
        // show.
        DialogButtonTouchListener listener = new DialogButtonTouchListener(this);
        if (this.button1 != null) this.button1.setOnTouchListener(listener);
        if (this.button2 != null) this.button2.setOnTouchListener(listener);
        if (this.button3 != null) this.button3.setOnTouchListener(listener);
        if (this.button4 != null) this.button4.setOnTouchListener(listener);
        if (this.button5 != null) this.button5.setOnTouchListener(listener);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Does not call super, so the window title is not set. The text is kept for show and
        // written to the view now only if onCreate has already run.
        this.title = title != null ? title.toString() : "";
        if (this.title != null && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public final void show() {
        // super.show runs onCreate on first display, which binds the views used below; before it
        // every view field is still null.
        super.show();

        final ArrayList btnsToUse = new ArrayList();
        // Example: 4 entries fill button1, button2, button3 and button5; 3 fill button1, button2
        // and button5; 2 fill button4 and button5. Any other count, including 0, 1 or more than 4,
        // uses only button5.
        switch (this.buttonConfigs.size()) {
            case 4:
                btnsToUse.add(this.button1);
                btnsToUse.add(this.button2);
                btnsToUse.add(this.button3);
                break;
            case 3:
                btnsToUse.add(this.button1);
                btnsToUse.add(this.button2);
                break;
            case 2:
                btnsToUse.add(this.button4);
                break;
        }
        btnsToUse.add(this.button5);

        for (int i = 0; i < btnsToUse.size(); i++) {
            final Button btn = (Button)btnsToUse.get(i);
            DialogButton conf = null;
            // Chosen buttons without an entry keep their earlier text and listener. For example,
            // with no entries button5 is left untouched.
            if (i < this.buttonConfigs.size()) {
                conf = (DialogButton)this.buttonConfigs.get(i);
            }

            if (conf != null) {
                String text = conf.text;
                if (g_2.n(text)) text = "";
                btn.setText(text);

                int color = 0xFF007AFF; // 1 -> red, otherwise blue
                if (conf.color == 1) color = 0xFFFF0000;
                btn.setTextColor(color);

                final View.OnClickListener listener = conf.listener;
                if (listener != null) btn.setOnClickListener(listener);
            }
        }

        this.messageView.setText(this.message);
        if (this.title != null && this.title.length() > 0) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else {
            this.titleView.setVisibility(View.GONE);
        }

        // show or hide buttons
        boolean nullOrEmpty = g_2.n(this.button1.getText().toString());
        // Each of button1 to button4 is hidden when g_2.n is true for its current text, and its
        // paired divider follows it. button5 is never hidden here. The check reads text left from
        // earlier shows too.
        this.button1.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        this.divider2.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        nullOrEmpty = g_2.n(this.button2.getText().toString());
        this.button2.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        this.divider3.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        nullOrEmpty = g_2.n(this.button3.getText().toString());
        this.button3.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        this.divider4.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        nullOrEmpty = g_2.n(this.button4.getText().toString());
        // The vertical divider follows button4, which only the two-entry layout fills.
        this.verticalDivider.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
        this.button4.setVisibility(nullOrEmpty ? View.GONE : View.VISIBLE);
    }
}
