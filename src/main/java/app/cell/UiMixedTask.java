/*
 * Runs one of two updates, fixed by which constructor built the task. The requester form, kind 0,
 * sends quote requests for a model. The chart form, kind 1, sets a biometric label and shows or
 * hides it. The boolean field means something different in each: whether to submit the model
 * whole, or whether the label is visible.
 */
package app.cell;

import android.view.View;
import android.widget.TextView;

import app.chart.ChartFragment;
import app.login3.LoginViewHolder;
import app.model6.ModelBase;
import app.event.QuoteEvent;

import java.util.ArrayList;

public final class UiMixedTask implements Runnable {

    public final Object target;
    public final Object payload;
    public final boolean flag;
    public final int kind;

    public UiMixedTask(QuoteRequester sub, boolean live, ModelBase model) {
        this.kind = 0;
        this.target = sub;
        this.flag = live;
        this.payload = model;
    }

    public UiMixedTask(ChartFragment self, String text, boolean visible) {
        this.kind = 1;
        this.target = self;
        this.payload = text;
        this.flag = visible;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            QuoteRequester sub = (QuoteRequester) target;
            ModelBase model = (ModelBase) payload;
            // With flag true, the model goes out in one submitAll call. Otherwise, a null model or
            // an empty values list sends nothing. Each code gets its own QuoteEvent, which copies
            // the model's count, type, category and level.
            if (flag) {
                sub.submitAll(model);
            } else {
                // send one request per code of the model
                ArrayList codes = model != null ? model.values : null;
                if (codes != null && codes.size() > 0) {
                    for (int i = 0; i < codes.size(); i++) {
                        QuoteEvent request = new QuoteEvent(model.count, false);
                        request.type = model.type;
                        request.category = model.category;
                        request.level = model.level;
                        request.symbol = (String) codes.get(i);
                        request.flag = true;
                        request.data = null;
                        sub.requestQuote(request);
                    }
                }
            }
        } else { /* kind == 1 */
            ChartFragment self = (ChartFragment) target;
            String text = (String) payload;
            LoginViewHolder x = self.views27;
            // A missing holder or label ends the run. A false flag uses GONE, so the label gives
            // up its space.
            if (x == null) return;
            TextView r = x.biometricLabel;
            if (r == null) return;
            r.setText(text);
            x.biometricLabel.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }
}
