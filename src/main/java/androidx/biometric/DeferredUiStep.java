package androidx.biometric;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bratalia.TradeLogCell;
import app.cache.DisplaySettings;
import app.fundamental.FundamentalFragment;
import app.settings.ui.ThemeFragment;
import app.ticket.OrderTicketFragment;
import app.types.Theme;
import app.workspace.WorkspaceFragment;

/**
 * Deferred UI steps with a value, chosen by kind and run on the object they were made for.
 */
public final class DeferredUiStep implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public DeferredUiStep(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // The display orientation changed: the root layout is laid out again.
                ((Activity) target).getWindow().getDecorView().requestLayout();
                break;
            case 4:
                // The menu model exists: the activity's menu is rebuilt from it.
                ((Activity) target).invalidateOptionsMenu();
                break;
            case 6:
                // The trade log cell redraws once; its redraw queues no other meanwhile.
                TradeLogCell.pendingRefresh = true;
                ((TradeLogCell) target).refresh();
                TradeLogCell.pendingRefresh = false;
                break;
            case 8:
                // Language change.
                ((WorkspaceFragment) target).onDataChanged(((DisplaySettings) value).language);
                break;
            case 9:
                // A remark label built off the UI thread joins the remarks container.
                ((FundamentalFragment) target).views30.contentContainer.addView((View) value);
                break;
            case 10:
                ((ThemeFragment) target).applyTheme((Theme) value);
                break;
            case 12: {
                // The focused field's cursor goes to the end of its text.
                EditText edit = (EditText) value;
                edit.setSelection(edit.getText().length());
                break;
            }
            case 14: {
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                if (fragment.views.orderTypeContainer != null) {
                    fragment.views.orderTypeContainer.addView((Button) value);
                }
                break;
            }
            case 15: {
                OrderTicketFragment fragment = (OrderTicketFragment) target;
                if (fragment.views.price3Input != null) {
                    fragment.views.price3Input.setText((String) value);
                }
                break;
            }
            default:
                break;
        }
    }
}
