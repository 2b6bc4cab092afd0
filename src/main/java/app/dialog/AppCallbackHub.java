/*
 * Dispatches many unrelated callback interfaces through one class: the kind field picks a role and
 * delegate holds the object that role works on. A constructor fixes both, so a caller must
 * register an instance only for callbacks whose cast matches its delegate; any other call throws
 * ClassCastException. Two callbacks switch on kind. onCollectionChanged goes to a chart modifier
 * group for kind 10 and to a chart surface otherwise. onStateChanged goes to a chart axis for kind
 * 12 and to a renderable series otherwise. Every other method casts delegate directly. With a
 * Hashtable delegate, the class also keeps synchronized per-screen counts of positive integer
 * indices.
 */
package app.dialog;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import app.dispatch.AuthSession;
import app.axis.label.ChartBase;
import app.axis.label.ChartBase2;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.scichart.charting.visuals.SciChartSurface;
import counts.CountUpdate;
import eservice.EServiceBridge;
import app.eservice.webview.EServiceFragment;
import items.ListItem;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import menu.ValidityChecker;
import androidx.webkit.WebMessageCompat;
import chart.axes.ChartModifierGroup;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangeObserver;
import app.observable.ObservableArrayList;
import androidx.core.provider.FontRequest;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.RenderHandler;
import paint.Renderable;
import app.property.BoolProperty;
import app.chart.core.EditTransaction;
import property.VisibilityListener;
import app.diagnostics.ChartRenderer;
import app.ui2.HorizontalScrollCallback;
import selection.ItemInfoProvider;
import chart.series.BaseRenderableSeries;
import table.scroll.BaseRowView;
import app.table.TableAdapter;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebMessagePortImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

import java.lang.reflect.InvocationHandler;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppCallbackHub
        implements MenuPresenter.Callback,
        androidx.lifecycle.Observer,
        ItemInfoProvider,
        WebMessageListenerBoundaryInterface,
        HorizontalScrollCallback,
        CollectionChangeObserver,
        VisibilityListener,
        Renderable {

    // Selects which callback role this instance serves; the delegate's type depends on it.
    public int kind;
    /**
     * Set once by a constructor and cast by each callback to the type that callback expects.
     */
    public final Object delegate;

    /**
     * AuthSession role, kind 1.
     */
    public AppCallbackHub(AuthSession session) {
        this.kind = 1;
        this.delegate = session;
    }

    /**
     * Kind 5 builds its own ValidityChecker from the context and font request.
     */
    public AppCallbackHub(Context ctx, FontRequest id) {
        this.kind = 5;
        this.delegate = new ValidityChecker(ctx, id);
    }

    /**
     * flags is ignored; this behaves exactly like the two-argument constructor.
     */
    public AppCallbackHub(Context ctx, FontRequest id, int flags) {
        this(ctx, id);
    }

    public AppCallbackHub(com.scichart.drawing.opengl.RenderHandlerView surface) {
        this(14, surface);
    }

    /**
     * General form. The caller must pair each kind with a delegate of the type that kind's
     * callbacks cast to.
     */
    public AppCallbackHub(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 9 backs the count methods: the Hashtable maps a screen name to a Hashtable from index
     * to count.
     */
    public AppCallbackHub() {
        this.kind = 9;
        this.delegate = new Hashtable();
    }

    @Override
    public final void onCollectionChanged(ObservableArrayList list, CollectionChangedEventArgs args) {
        // oldItems and newItems may each be null, so each side is handled only when present.
        switch (this.kind) {
            case 10: {
                ArrayList removed = args.oldItems;
                ArrayList added = args.newItems;
                if (removed != null) {
                    ((ChartModifierGroup) this.delegate).detachAll(removed);
                }
                // Added modifiers are attached only while the group itself is attached; removed
                // ones are detached either way.
                if (added != null && ((ChartModifierGroup) this.delegate).attached) {
                    ((ChartModifierGroup) this.delegate).attachAll(added);
                }
                return;
            }
            default: {
                // For any kind other than 10, the surface is told that an action started, but only
                // if its collection exists and is not empty.
                SciChartSurface surface = (SciChartSurface) this.delegate;
                AbstractCollection surfaceCollection = surface.p;
                if (surfaceCollection != null && !surfaceCollection.isEmpty()) {
                    surface.p.onActionStart(args);
                }
                return;
            }
        }
    }

    /**
     * A null result is ignored. Otherwise the dialog keeps the result and dismisses, then the
     * model's result LiveData is created if missing and reset with null.
     */
    @Override
    public final void onChanged(Object resultObj) {
        androidx.biometric.BiometricAuthenticationResult result = (androidx.biometric.BiometricAuthenticationResult) resultObj;
        if (result != null) {
            androidx.biometric.BiometricPromptFragment dialog = (androidx.biometric.BiometricPromptFragment) this.delegate;
            dialog.keepResultAndDismiss(result);
            androidx.biometric.BiometricPromptModel state = dialog.viewModel;
            if (state.authenticationResult == null) {
                state.authenticationResult = new androidx.lifecycle.MutableLiveData<>();
            }
            androidx.biometric.BiometricPromptModel.updateValue(state.authenticationResult, null);
        }
    }

    /**
     * Finds the panel that owns the menu and closes it.
     */
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean isPrep) {
        MenuBuilder root = menu.getRootMenu();
        // A submenu is matched through its root menu, because panels store the root.
        boolean isSubMenu = root != menu;
        CompatActivityDelegate host = (CompatActivityDelegate) this.delegate;
        MenuBuilder target = isSubMenu ? root : menu;
        PanelState[] panels = host.panels;
        int count = panels != null ? panels.length : 0;
        PanelState panel = null;
        for (int i = 0; i < count; i++) {
            PanelState candidate = panels[i];
            if (candidate != null && candidate.menu == target) {
                panel = candidate;
                break;
            }
        }
        // If no panel holds the target menu, or there are no panels, nothing happens.
        if (panel == null) {
            return;
        }
        // For a submenu, the closing is reported with the root menu and the panel is always closed
        // with true. A root menu passes isPrep through unchanged.
        if (isSubMenu) {
            host.onPanelClosed(panel.featureId, panel, root);
            host.closePanel(panel, true);
        } else {
            host.closePanel(panel, isPrep);
        }
    }

    @Override
    public final int getItemPosition(Object item) {
        return ((ListItem) item).position;
    }

    @Override
    public final boolean isItemSelectable(Object item) {
        return ((ListItem) item).selectable;
    }

    /**
     * Draws through the view's render handler, if one is set.
     */
    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory factory) {
        RenderHandler handler = ((com.scichart.drawing.opengl.RenderHandlerView) this.delegate).d;
        if (handler != null) {
            try {
                ((ChartRenderer) handler).renderTo(canvas, factory);
            } catch (Exception e) {
                // A failure while rendering is logged under the tag "Exception" and not rethrown,
                // so it never reaches the caller's draw pass.
                Log.e("Exception", null, e);
            }
        }
    }

    @Override
    public final void onScrollStopped(CustHorizontalScrollView view) {
        TableAdapter adapter = ((BaseRowView) this.delegate).adapter;
        if (adapter != null) {
            adapter.onScrollStopped(view);
        }
    }

    /**
     * Scroll positions are passed on to the row view only while the scrolled view has sync
     * enabled.
     */
    @Override
    public final void onScrolled(CustHorizontalScrollView view, int scrollX) {
        if (!view.scrollSyncEnabled) {
            return;
        }
        BaseRowView.dispatchScroll((BaseRowView) this.delegate, scrollX);
    }

    /**
     * Converts a raw WebView message into a WebMessageCompat and hands string payloads, parsed as
     * JSON, to the fragment's native command handler.
     */
    @Override
    public final void onPostMessage(WebView view, InvocationHandler messageBoundaryHandler,
                                    Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxyHandler) {
        WebMessageBoundaryInterface message =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messageBoundaryHandler);
        // Each raw port handler is wrapped so the message keeps its ports.
        InvocationHandler[] rawPorts = message.getPorts();
        WebMessagePortImpl[] ports = new WebMessagePortImpl[rawPorts.length];
        for (int i = 0; i < rawPorts.length; i++) {
            ports[i] = new WebMessagePortImpl(rawPorts[i]);
        }

        // With array-buffer support the payload type decides: type 0 becomes a string message,
        // type 1 an array-buffer message, and any other type leaves delivered null. Without that
        // support the legacy string data is used.
        boolean supported = WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupported();
        WebMessageCompat delivered = null;
        if (supported) {
            InvocationHandler payloadHandler = message.getMessagePayload();
            WebMessagePayloadBoundaryInterface payload =
                    BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, payloadHandler);
            int type = payload.getType();
            if (type != 0) {
                if (type == 1) {
                    delivered = new WebMessageCompat(payload.getAsArrayBuffer(), ports);
                }
            } else {
                delivered = new WebMessageCompat(payload.getAsString(), ports);
            }
        } else {
            delivered = new WebMessageCompat(message.getData(), ports);
        }
        // An unrecognised payload type is dropped here.
        if (delivered == null) {
            return;
        }

        JsReplyProxyBoundaryInterface replyBoundary =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyProxyHandler);
        // getOrCreatePeer reuses the proxy already attached to this boundary and builds a new one
        // only the first time.
        JavaScriptReplyProxyImpl replyHandler = (JavaScriptReplyProxyImpl) replyBoundary
                .getOrCreatePeer(() -> new JavaScriptReplyProxyImpl(replyBoundary));
        EServiceBridge reply = (EServiceBridge) this.delegate;
        // getClass() on the bridge and on its fragment throws NullPointerException early if either
        // is null.
        reply.getClass();
        int success = EServiceFragment.DEFAULT_INT;
        EServiceFragment fragment = reply.fragment;
        fragment.getClass();
        // Only string messages are processed; array-buffer messages stop here.
        if (delivered.getType() != WebMessageCompat.TYPE_STRING) {
            return;
        }
        String msg = delivered.getData();
        // The message is dropped when this check on msg returns true.
        if (android.support.v4.media.session.g_2.n(msg)) {
            return;
        }
        // Text that is not valid JSON prints a stack trace and is discarded, so the command
        // handler only ever receives a parsed object.
        try {
            fragment.handleNativeCommand(new JSONObject(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStateChanged(boolean visible) {
        switch (this.kind) {
            case 12: {
                ChartBase base = (ChartBase) this.delegate;
                base.getClass();
                // All tick changes happen inside one edit transaction, which the finally block
                // ends even if a setter or the invalidate throws.
                EditTransaction transaction = new EditTransaction(base);
                try {
                    ChartBase2 cb2 = (ChartBase) this.delegate;
                    BoolProperty checked1 = cb2.autoTicks;
                    // Only properties still on their defaults follow the new visibility. For
                    // example, autoMinorTicks set explicitly to false stays false when visible
                    // becomes true.
                    if (checked1.usesDefault) {
                        checked1.setValue(visible);
                    }
                    BoolProperty checked2 = cb2.autoMajorTicks;
                    if (checked2.usesDefault) {
                        checked2.setValue(visible);
                    }
                    BoolProperty checked3 = cb2.autoMinorTicks;
                    if (checked3.usesDefault) {
                        checked3.setValue(visible);
                    }
                    ((ChartBase) this.delegate).onInvalidate(true);
                    return;
                } finally {
                    transaction.end();
                }
            }
            // Any kind other than 12 treats delegate as a series and notifies its listeners.
            default: {
                BaseRenderableSeries series = (BaseRenderableSeries) this.delegate;
                series.getClass();
                BaseRenderableSeries.notifyListeners(series, series.listeners);
                return;
            }
        }
    }

    /**
     * Adds one to each positive index for the screen. A null or empty screen name, or an empty
     * list, changes nothing. For a new screen, every positive index starts at 1, so [3, 3, 0]
     * gives {3: 1}. On an existing screen, duplicates each count, so [3, 3] on {3: 1} gives {3:
     * 3}.
     */
    public final void incrementCount(String screenName, ArrayList indices) {
        if (screenName == null || screenName.length() <= 0 || indices.size() <= 0) {
            return;
        }
        // Locking the shared table makes each check-then-update step atomic with respect to the
        // other count methods.
        synchronized ((Hashtable) this.delegate) {
            if (((Hashtable) this.delegate).containsKey(screenName)) {
                Hashtable hashtable = (Hashtable) ((Hashtable) this.delegate).get(screenName);
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    Integer index = (Integer) it.next();
                    if (index.intValue() > 0) {
                        hashtable.put(index, hashtable.containsKey(index)
                                ? ((Integer) hashtable.get(index)).intValue() + 1
                                : 1);
                    }
                }
            } else {
                Hashtable hashtable2 = new Hashtable();
                Iterator it2 = indices.iterator();
                while (it2.hasNext()) {
                    Integer index2 = (Integer) it2.next();
                    if (index2.intValue() > 0) {
                        hashtable2.put(index2, 1);
                    }
                }
                ((Hashtable) this.delegate).put(screenName, hashtable2);
            }
        }
    }

    /**
     * Drops every count kept for the screen. Hashtable rejects null keys, so a null name throws
     * NullPointerException.
     */
    public final void clearCounts(String screenName) {
        synchronized ((Hashtable) this.delegate) {
            if (((Hashtable) this.delegate).containsKey(screenName)) {
                ((Hashtable) this.delegate).remove(screenName);
            }
        }
    }

    /**
     * Only a root menu is reported, and only when the action bar is enabled, a window callback
     * exists and the host is not destroyed. It is reported as opened under feature id 108.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        if (menu == menu.getRootMenu()) {
            CompatActivityDelegate host = (CompatActivityDelegate) this.delegate;
            if (host.actionBarEnabled) {
                Window.Callback cb = host.getWindowCallback();
                CompatActivityDelegate host2 = (CompatActivityDelegate) this.delegate;
                if (cb != null && !host2.destroyed) {
                    cb.onMenuOpened(108, menu);
                }
            }
        }
        // Returns true even when nothing was reported.
        return true;
    }

    /**
     * Tells the WebView boundary that this object implements the web message listener feature.
     */
    @Override
    public final String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER"};
    }

    /**
     * Subtracts one from each positive index the screen already has, and reports which indices
     * were removed. A missing screen, an empty name or an empty list gives an empty result.
     */
    public final CountUpdate decrementCount(String screenName, ArrayList indices) {
        CountUpdate result = new CountUpdate();
        if (screenName == null || screenName.length() <= 0 || indices.size() <= 0) {
            return result;
        }
        synchronized ((Hashtable) this.delegate) {
            if (((Hashtable) this.delegate).containsKey(screenName)) {
                Hashtable hashtable = (Hashtable) ((Hashtable) this.delegate).get(screenName);
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    Integer index = (Integer) it.next();
                    // Indices the screen does not track are skipped.
                    if (index.intValue() > 0 && hashtable.containsKey(index)) {
                        Integer count = (Integer) hashtable.get(index);
                        // A count above 1 is decremented. A count of 1 is removed and its index
                        // recorded, so {3: 2, 5: 1} with [5] leaves {3: 2} and reports [5].
                        if (count.intValue() > 1) {
                            hashtable.put(index, count.intValue() - 1);
                        } else {
                            hashtable.remove(index);
                            result.removedIndices.add(index);
                        }
                    }
                }
                // When the last index goes, the whole screen entry is removed. The result then has
                // allRemoved set and an empty index list, rather than every index that was
                // removed.
                if (hashtable.size() == 0) {
                    ((Hashtable) this.delegate).remove(screenName);
                    result.removedIndices.clear();
                    result.allRemoved = true;
                }
            }
            return result;
        }
    }
}
