package app.labels;

import android.widget.TextView;

import androidx.fragment.app.c2_2;

/**
 * Plain holder of view references for ContractHeaderHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class HeaderLabels {
    public TextView contract;
    public TextView exPrice;

    public HeaderLabels(c2_2 unused) {
    }
}
