/*
 * Keeps a live list of symbols and a separate editing copy that can be changed and then copied
 * back, with two symbols treated as duplicates whenever MarketUtils.isSameSymbol matches them.
 * Most changes lock the list they touch and, after releasing the lock, notify listeners only when
 * something changed. The live list is announced with SymbolList and the copy with EditingList.
 * syncEditing and resetEditing move contents between the two lists while holding both locks. Lists
 * are identified by their Setting, built from the values passed to the constructor.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.api.MarketUtils;

import app.model5.Setting;

import app.types.ColumnType;

import app.text.LocalizedText;

public final class SymbolList extends ObserverRegistry {
    /**
     * Static switch shared by every instance that raises the capacity checked by isFull from 20 to
     * 40.
     */
    public static boolean isLongList = false;
    public ArrayList symbols = new ArrayList();
    public ArrayList editingSymbols = new ArrayList();
    public HashMap symbolIndex = new HashMap();
    public LocalizedText extras = new LocalizedText();
    /**
     * Decides equality and validity; symbol and mode are copied from it once at construction.
     */
    public final Setting identity;
    public final String symbol;
    public final int mode;

    @Override
    public final Object clone() {
        SymbolList list = (SymbolList) super.clone();
        list.extras = (LocalizedText) this.extras.clone();
        // Fresh lists and map make the copy independent, so changing the clone's lists leaves this
        // instance's lists untouched; the strings themselves are shared.
        list.symbols = new ArrayList(this.symbols);
        list.editingSymbols = new ArrayList(this.editingSymbols);
        list.symbolIndex = new HashMap(this.symbolIndex);
        return list;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SymbolList)) {
            return false;
        }
        SymbolList list = (SymbolList) other;
        // Equality ignores the symbols and depends on the Setting alone; another list whose
        // identity is not set never counts as equal.
        return list.identity.equals(this.identity) && list.identity.isSet();
    }

    public final void addSymbol(String symbolValue) {
        boolean changed = false;
        synchronized (this.symbols) {
            // A value for which g_2.n returns true is ignored and nothing is notified.
            if (!g_2.n(symbolValue)) {
                boolean found = Boolean.FALSE.booleanValue();
                // The scan and the add happen under the same lock, so another thread cannot add a
                // matching symbol between the check and the add.
                Iterator it = this.symbols.iterator();
                while (true) {
                    boolean found2 = found;
                    if (!it.hasNext()) {
                        found = found2;
                        break;
                    } else if (MarketUtils.isSameSymbol((String) it.next(), symbolValue)) {
                        found = Boolean.TRUE.booleanValue();
                        break;
                    } else {
                        found = found2;
                    }
                }
                if (!found) {
                    this.symbols.add(symbolValue);
                    changed = true;
                }
            }
        }
        if (changed) {
            // Notification happens after the synchronized block, so listeners are called without
            // the list's lock held.
            notifyListeners(ColumnType.SymbolList);
        }
    }

    public final void replaceSymbols(ArrayList symbolList, boolean useEditingList) {
        ArrayList target;
        boolean hasChanged = false;
        if (useEditingList) {
            target = this.editingSymbols;
        } else {
            target = this.symbols;
        }
        synchronized (target) {
            // Clearing a non-empty list counts as a change even if the new contents end up the
            // same, e.g. replacing [A, B] with [A, B] still notifies; a null or empty symbolList
            // simply leaves the target empty.
            if (target.size() > 0) {
                target.clear();
                hasChanged = true;
            }
            if (symbolList != null && symbolList.size() > 0) {
                Iterator it = symbolList.iterator();
                while (it.hasNext()) {
                    String newSymbol = (String) it.next();
                    boolean alreadyExists = Boolean.FALSE.booleanValue();
                    // Each new symbol is checked against those already added, so duplicates within
                    // symbolList are dropped and the first of them kept.
                    Iterator it2 = target.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        } else if (MarketUtils.isSameSymbol((String) it2.next(), newSymbol)) {
                            alreadyExists = Boolean.TRUE.booleanValue();
                            break;
                        }
                    }
                    if (!alreadyExists) {
                        target.add(newSymbol);
                        hasChanged = true;
                    }
                }
            }
        }
        if (hasChanged) {
            if (useEditingList) {
                notifyListeners(ColumnType.EditingList);
            } else {
                notifyListeners(ColumnType.SymbolList);
            }
        }
    }

    // Copies one list over the other when their contents differ
    public final void syncEditing(boolean updateEditing) {
        boolean hasChanged = true;
        // Both lists are locked, the live list first, as addSymbol, removeSymbol and moveSymbol lock them.
        synchronized (this.symbols) {
        synchronized (this.editingSymbols) {
            // Contents are compared in order with String.equals rather than isSameSymbol, so the
            // same symbols in a different order count as different.
            boolean sourceMatchesTarget = this.symbols.size() == this.editingSymbols.size();
            if (sourceMatchesTarget) {
                for (int i = 0; i < this.symbols.size() && sourceMatchesTarget; i++) {
                    sourceMatchesTarget &= ((String) this.symbols.get(i)).equals(this.editingSymbols.get(i));
                }
            }
            if (!sourceMatchesTarget) {
                ArrayList target;
                ArrayList source;
                // updateEditing chooses the direction: true copies the live list into the editing
                // copy, and false copies the editing copy back into the live list.
                if (updateEditing) {
                    this.editingSymbols.clear();
                    target = this.editingSymbols;
                    source = this.symbols;
                } else {
                    this.symbols.clear();
                    target = this.symbols;
                    source = this.editingSymbols;
                }
                target.addAll(source);
            }
            if (sourceMatchesTarget) {
                hasChanged = false;
            }
        }
        }
        // Only a change to the live list is announced; refreshing the editing copy sends no
        // EditingList notification.
        if (!updateEditing && hasChanged) {
            notifyListeners(ColumnType.SymbolList);
        }
    }

    public final void resetEditing() {
        synchronized (this.symbols) {
            synchronized (this.editingSymbols) {
                this.editingSymbols.clear();
                this.editingSymbols.addAll(this.symbols);
            }
        }
        // EditingList is notified every time, even when the copy already matched the live list.
        notifyListeners(ColumnType.EditingList);
    }

    public final boolean isFull() {
        // Counts only the live list: it is full at 20 symbols, or at 40 when isLongList is set.
        return this.symbols.size() >= (isLongList ? 40 : 20);
    }

    public final boolean containsSymbol(String symbolValue) {
        // Checks the live list only, never the editing copy.
        if (g_2.n(symbolValue)) {
            return false;
        }
        boolean found = Boolean.FALSE.booleanValue();
        synchronized (this.symbols) {
            Iterator it = this.symbols.iterator();
            while (true) {
                boolean found2 = found;
                if (!it.hasNext()) {
                    found = found2;
                    break;
                } else if (MarketUtils.isSameSymbol((String) it.next(), symbolValue)) {
                    found = Boolean.TRUE.booleanValue();
                    break;
                } else {
                    found = found2;
                }
            }
        }
        return found;
    }

    /** Removes each of the given symbols from the editing copy, as removeSymbol does for one. */
    public final void removeEditing(ArrayList<String> symbolValues) {
        for (String symbolValue : symbolValues) {
            // Each removal notifies EditingList separately, so listeners may be called once per
            // removed symbol.
            removeSymbol(symbolValue, true);
        }
    }

    public final boolean isValid() {
        return this.identity != null && this.identity.isSet();
    }

    public final void moveSymbol(int fromIndex, int toIndex) {
        if (fromIndex != Integer.MIN_VALUE && fromIndex >= 0 && toIndex != Integer.MIN_VALUE && toIndex >= 0 && fromIndex != toIndex) {
            boolean hasChanged = false;
            synchronized (this.editingSymbols) {
                // A fromIndex past the end leaves the list alone and notifies nothing.
                if (fromIndex < this.editingSymbols.size()) {
                    String symbolToMove = (String) this.editingSymbols.get(fromIndex);
                    this.editingSymbols.remove(fromIndex);
                    // toIndex applies after the removal, and an index at or past the new end
                    // appends: moving 0 to 2 in [A, B, C] removes A to give [B, C] and then
                    // appends it for [B, C, A], while moving 0 to 1 gives [B, A, C].
                    if (toIndex < this.editingSymbols.size()) {
                        this.editingSymbols.add(toIndex, symbolToMove);
                    } else {
                        this.editingSymbols.add(symbolToMove);
                    }
                    hasChanged = true;
                }
            }
            if (hasChanged) {
                notifyListeners(ColumnType.EditingList);
            }
        }
    }

    public final void removeSymbol(String symbolValue, boolean useEditingList) {
        if (!g_2.n(symbolValue)) {
            boolean hasChanged = false;
            ArrayList<String> target;
            if (useEditingList) {
                target = this.editingSymbols;
            } else {
                target = this.symbols;
            }
            synchronized (target) {
                // Only the first symbol matching by isSameSymbol is removed; further matches stay.
                boolean found = Boolean.FALSE.booleanValue();
                int removeIndex = -1;
                int i = 0;
                while (true) {
                    if (i >= target.size()) {
                        break;
                    } else if (MarketUtils.isSameSymbol(target.get(i), symbolValue)) {
                        found = Boolean.TRUE.booleanValue();
                        removeIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                if (found && removeIndex > -1) {
                    target.remove(removeIndex);
                    hasChanged = true;
                }
            }
            if (hasChanged) {
                if (useEditingList) {
                    notifyListeners(ColumnType.EditingList);
                } else {
                    notifyListeners(ColumnType.SymbolList);
                }
            }
        }
    }

    public SymbolList() {
        this.identity = new Setting((String) null, 1);
        // symbol and mode are copied from the Setting once here.
        this.symbol = this.identity.label;
        this.mode = this.identity.mode;
    }

    public SymbolList(String symbolValue, int exchangeValue) {
        this.identity = new Setting(symbolValue, exchangeValue);
        this.symbol = this.identity.label;
        this.mode = this.identity.mode;
    }
}
