/*
 * Maps each DataObserver to the list of ColumnType values it follows, and calls onChanged on
 * observers whose list holds a changed type. The map is concurrent, and every read or write of a
 * list happens under that list's own lock, so entries can be added and removed from several
 * threads. An empty list matches every type in notifyListeners. For that reason, registration
 * hides a new list until it is filled, and both unregister methods drop an entry instead of
 * leaving it empty.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.types.ColumnType;

public class ObserverRegistry implements Cloneable {

    public ConcurrentHashMap listeners = new ConcurrentHashMap();

    @Override
    public final void finalize() throws Throwable {
        if (this.listeners.size() > 0) {
            this.listeners.clear();
        }
        super.finalize();
    }

    public final void register(DataObserver observer, ColumnType type) {
        if (observer == null) {
            return;
        }
        ArrayList types = new ArrayList();
        types.add(type);
        registerAll(observer, types);
    }

    public final void registerAll(DataObserver observer, ArrayList types) {
        if (observer != null && types != null && types.size() != 0) {
            ArrayList typesExisting2 = null;
            ArrayList fresh = new ArrayList();
            boolean added = false;
            // A new list is locked before it is published and stays locked until it is filled.
            synchronized (fresh) {
                // Retries when the list found was removed from the map between putIfAbsent and
                // taking its lock, for example by a concurrent unregister. The identity check then
                // fails, and the next putIfAbsent publishes the still-locked fresh list.
                while (!added) {
                    ArrayList current = (ArrayList) this.listeners.putIfAbsent(observer, fresh);
                    typesExisting2 = current == null ? fresh : current;
                    synchronized (typesExisting2) {
                        if (this.listeners.get(observer) == typesExisting2) {
                            Iterator i = types.iterator();
                            ColumnType cType = null;
                            while (i.hasNext()) {
                                cType = (ColumnType) i.next();
                                // Duplicates are skipped, so registering [A, B] and then [B, C]
                                // leaves [A, B, C].
                                if (!typesExisting2.contains(cType)) {
                                    typesExisting2.add(cType);
                                }
                            }
                            added = true;
                        }
                    }
                }
            }
        }
    }

    public final void notifyListeners(ColumnType type) {
        // Iterates over a copy of the key set, so observers added or removed during the loop do
        // not disturb it. An entry removed after the copy yields a null list and is skipped.
        Iterator i = new ArrayList(this.listeners.keySet()).iterator();
        DataObserver obs = null;
        ArrayList types = null;
        while (i.hasNext()) {
            obs = (DataObserver) i.next();
            types = (ArrayList) this.listeners.get(obs);
            if (types != null) {

                synchronized (types) {

                    // an empty type list means the observer wants every change
                    if (types.size() == 0 || types.contains(type)) {
                        // The callback runs while the observer's list is locked, so a register or
                        // unregister for that observer from another thread waits until it returns.
                        obs.onChanged(this, type);
                    }
                }
            }
        }
    }

    @Override
    public Object clone() {
        Object ret = null;
        try {
            // The clone gets its own empty map, so it starts with no observers instead of sharing
            // this one's.
            ret = super.clone();
            ((ObserverRegistry)ret).listeners = new ConcurrentHashMap();
        } catch (CloneNotSupportedException e) {
            ret = this;
        }
        return ret;
    }

    public final void unregister(DataObserver observer, ColumnType type) {
        if (observer == null) {
            return;
        }
        ArrayList types1 = (ArrayList) this.listeners.get(observer);
        if (types1 != null) {
            synchronized (types1) {
                if (types1.contains(type)) {
                    // The last type removes the whole entry rather than leave an empty list that
                    // would match every type. With [A], unregister(A) removes the observer; with
                    // [A, B], it leaves [B]. A type not in the list changes nothing.
                    if (types1.size() == 1) {
                        this.listeners.remove(observer);
                    } else {
                        types1.remove(type);
                    }
                }

            }
        }
    }

    public final void removeListener(DataObserver observer) {
        if (observer == null) {
            return;
        }
        if (this.listeners.size() > 0 && this.listeners.containsKey(observer)) {
            this.listeners.remove(observer);
        }
    }

    public final void unregisterAll(DataObserver observer, ArrayList types) {
        if (observer == null || types == null || types.size() == 0) {
            return;
        }
        ArrayList typesExisting2 = (ArrayList) this.listeners.get(observer);
        if (typesExisting2 != null) {
            synchronized (typesExisting2) {

                Iterator i = types.iterator();
                ColumnType cType = null;
                while (i.hasNext()) {
                    cType = (ColumnType) i.next();
                    if (typesExisting2.contains(cType)) {
                        typesExisting2.remove(cType);
                    }
                }
                // Same rule as unregister: an emptied list removes the observer so it is not
                // notified of every change.
                if (typesExisting2.size() == 0) {
                    this.listeners.remove(observer);
                }
            }
        }
    }
}
