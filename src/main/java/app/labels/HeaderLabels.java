package app.labels;

import android.widget.TextView;

import androidx.fragment.app.ChangeActions;

/**
 * Plain holder of view references for ContractHeaderHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class HeaderLabels {
    public TextView contract;
    public TextView exPrice;

    public HeaderLabels(ChangeActions unused) {
    }
}
