/*
 * Adapts a framework ActionMode.Callback to this package's ActionModeCallback. Each callback
 * receives an ActionModeWriter and a MenuBuilder, converts them into framework ActionMode and Menu
 * wrappers, and delegates to the wrapped callback. Mode and menu wrappers are cached, so the
 * framework callback sees the same objects across calls. Only the Context-and-Callback constructor
 * sets up everything the delegating methods read.
 */
package support.menu;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.rightsub2.TicketRowHolder;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuWrapperICS;

public final class ActionModeCallbackWrapper implements ActionModeCallback {
    /**
     * Fields are typed Object and cast where used: context is a Context, callback an
     * ActionMode.Callback, wrappers an ArrayList of ActionModeWrapper, and menuMap a
     * SimpleArrayMap from MenuBuilder to Menu.
     */
    public Object context;
    public Object callback;
    public Object wrappers;
    public Object menuMap;

    /**
     * Stores holder in menuMap and leaves callback, context and wrappers null, so the delegating
     * methods cannot run on such an instance.
     */
    public ActionModeCallbackWrapper(TicketRowHolder holder) {
        this.menuMap = holder;
        this.callback = null;
        this.context = null;
        this.wrappers = null;
    }

    /**
     * For any mode, every field ends null, because mode 2 only assigns null.
     */
    public ActionModeCallbackWrapper(int mode) {
        if (mode != 2) {
            return;
        }
        this.callback = null;
        this.context = null;
        this.wrappers = null;
        this.menuMap = null;
    }

    public ActionModeCallbackWrapper(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.wrappers = new ArrayList();
        this.menuMap = new SimpleArrayMap();
    }

    /**
     * Keeps one MenuWrapper per MenuBuilder in menuMap, so the callback receives the same Menu
     * object every time.
     */
    public final Menu getMenuWrapper(MenuBuilder menu) {
        Menu wrapper = (Menu) ((SimpleArrayMap) this.menuMap).getOrDefault(menu, null);
        if (wrapper == null) {
            // Created on the first request for this MenuBuilder, using the stored context.
            wrapper = new MenuWrapperICS((Context) this.context, menu);
            ((SimpleArrayMap) this.menuMap).put(menu, wrapper);
        }

        return wrapper;
    }

    @Override
    public final boolean onActionItemClicked(ActionModeWriter mode, MenuItem item) {
        // The menu item is wrapped anew on each click, unlike modes and menus; the item must
        // implement SupportMenuItem or the cast throws.
        return ((ActionMode.Callback) this.callback).onActionItemClicked(this.getActionModeWrapper(mode), new MenuItemWrapperICS((Context) this.context, (SupportMenuItem) item));
    }

    @Override
    public final boolean onCreateActionMode(ActionModeWriter mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.callback).onCreateActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode(ActionModeWriter mode) {
        ((ActionMode.Callback) this.callback).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeWriter mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.callback).onPrepareActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    /**
     * Looks for an existing wrapper by identity (==), not equals, and skips null entries. A new
     * wrapper is appended so later calls for the same mode return it.
     */
    public final ActionModeWrapper getActionModeWrapper(ActionModeWriter mode) {
        int count = ((ArrayList) this.wrappers).size();

        int i;
        for (i = 0; i < count; ++i) {
            ActionModeWrapper existing = (ActionModeWrapper) ((ArrayList) this.wrappers).get(i);
            if (existing != null && existing.actionMode == mode) {
                return existing;
            }
        }

        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.context, mode);
        ((ArrayList) this.wrappers).add(wrapper);
        return wrapper;
    }
}
