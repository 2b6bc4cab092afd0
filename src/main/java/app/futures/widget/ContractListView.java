package app.futures.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.model4.QuadKey;
import app.model4.TradeCfg;
import app.types.Theme;

/**
 * The contract picker shown in the futures screen's popup: one row per contract code, labelled
 * with the contract's name. Tapping a row hands that contract's configuration to the listener.
 */
public final class ContractListView extends ListView implements AdapterView.OnItemClickListener {
    public ContractSelectionListener listener = null;
    public final ArrayList<QuadKey> contracts = new ArrayList<>();
    public final ArrayList<String> labels = new ArrayList<>();
    public final SessionState sessionState = SessionState.getInstance();
    public final ArrayAdapter<String> adapter;
    /** The contract the screen currently shows; null when none is selected. */
    public QuadKey selectedKey = null;

    public ContractListView(Context context) {
        super(context);
        this.adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
                return row;
            }
        };
        setAdapter(this.adapter);
        setOnItemClickListener(this);
    }

    /**
     * Replaces the listed codes (a list of QuadKey) and redraws the rows.
     */
    public final void setContracts(ArrayList codes) {
        synchronized (this.contracts) {
            this.contracts.clear();
            if (codes != null) {
                for (Object code : codes) {
                    this.contracts.add((QuadKey) code);
                }
            }
        }
        refresh();
    }

    /**
     * Rebuilds the row labels from the current contract configurations; a code without one shows
     * blank.
     */
    public final void refresh() {
        this.labels.clear();
        synchronized (this.contracts) {
            for (QuadKey code : this.contracts) {
                TradeCfg cfg = this.sessionState.findTradeCfg(code, false);
                this.labels.add(cfg != null && cfg.name != null ? cfg.name : "");
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Remembers the screen's current contract and scrolls its row into view when it is listed.
     */
    public final void setKey(QuadKey key) {
        this.selectedKey = key;
        int index;
        synchronized (this.contracts) {
            index = key != null ? this.contracts.indexOf(key) : -1;
        }
        if (index >= 0) {
            setSelection(index);
        }
    }

    public final void applyTheme(Theme theme) {
        setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        setDivider(null);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener == null) {
            return;
        }
        this.listener.onContractUpdated(this.sessionState.findTradeCfg(this.contracts.get(position), false));
    }
}
