/*
 * Holds the views of one list row showing up to two broker entries, a left and a right half, each
 * with a name label and a logo image. bindBrokers swaps the entries the row observes and can
 * redraw both halves; while bound, each entry reports changes through onChanged, which redraws
 * only the affected field on the matching half. Logos are loaded from a path made by buildLogoPath
 * and a list of URLs made by getLogoUrls. handleRowClick records a tapped half as the adapter's
 * selection and reports it to the fragment's listener.
 */
package app.brokers;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageView;

import app.cell.ListRefreshTask;

import app.workspace.RowHolder;

import app.api.MarketUtils;

import app.ui2.ClickDispatcher;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;

import app.dialog.IndexClickListener;

import app.model3.FeedEntry;

import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.cache.DisplaySettings;

import app.config2.MobileUrls;

import app.language.Language;

import app.types.ColumnType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 经纪商行视图持有者
 * 负责管理单个经纪商行的视图和数据绑定
 */
public final class BrokerRowHolder implements DataObserver {

    // ========== 字段 ==========
    public final RowHolder views = new RowHolder(0);
    /**
     * Fields observed on each entry and redrawn by bindBrokers, in this order: name first, then
     * logo.
     */
    public final ArrayList fields = new ArrayList();
    /**
     * Must be set before a click reaches handleRowClick, which dereferences it and its fragment.
     */
    public BrokerListAdapter adapter = null;
    public boolean enabled = true;
    public int layoutMode = 2;
    public final DisplaySettings settings = DisplaySettings.getInstance();
    public final MobileUrls config = MobileUrls.getInstance();
    public Activity activity = null;
    /**
     * Language used to look up the entry's name text; the adapter sets it on every bind.
     */
    public Language fieldStyle = Language.None;
    public FeedEntry leftBroker = null;
    public FeedEntry rightBroker = null;
    public FeedEntry activeBroker = null;
    public final ViewGroup parent;

    // ========== 构造函数 ==========
    public BrokerRowHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        this.fields.clear();
        this.fields.add(ColumnType.CompanyName);
        this.fields.add(ColumnType.IconName);
        // Inflated without attaching to parent; getRowView returns the resulting body view to the
        // list.
        View view = activity.getLayoutInflater().inflate(LayoutRes.brokerlist_row_ctrl, null, false);
        this.views.bodyView = (RelativeLayout) view;
        this.views.container = (ViewGroup) view.findViewById(ViewIds.view_rootL);
        // Each half gets its own click handler, created with different codes.
        this.views.container.setOnClickListener(new ClickDispatcher(0x18, this));
        this.views.labelRow = (ViewGroup) view.findViewById(ViewIds.view_rootR);
        this.views.labelRow.setOnClickListener(new IndexClickListener(0x1c, this));
        // The view slots are used under generic names: footerView and label are the left logo and
        // name, buttonView and separator the right ones, and headerView is the centre view the
        // left half is anchored to.
        this.views.footerView = (CustImageView) view.findViewById(ViewIds.img_BrokerIconL);
        this.views.label = (TextView) view.findViewById(ViewIds.lblVal_BrokerNameL);
        this.views.buttonView = (CustImageView) view.findViewById(ViewIds.img_BrokerIconR);
        this.views.separator = (TextView) view.findViewById(ViewIds.lblVal_BrokerNameR);
        this.views.headerView = view.findViewById(ViewIds.view_centerHorizontal);
        // Tagging the body view with this holder is what lets getRowView and recycleView find it
        // again.
        this.views.bodyView.setTag(this);
    }

    /**
     * Any index other than 1 selects the left entry. The adapter's selection is replaced and
     * redrawn before the listener hears of it; the selected entry can be null when that half is
     * empty, and a listener that is not a BrokerListener makes the cast fail.
     */
    public static void handleRowClick(BrokerRowHolder holder, View view, int index) {
        view.setActivated(holder.enabled);
        BrokerListAdapter adapter = holder.adapter;
        FeedEntry broker = holder.leftBroker;
        if (index == 1) {
            broker = holder.rightBroker;
        }
        adapter.selectedBroker = broker;
        adapter.refresh();
        NestedFragment listener = adapter.fragment.listener;
        if (listener != null) {
            BrokerListener brokerListener = (BrokerListener) listener;
            brokerListener.onBrokerSelected(broker);
        }
    }

    /**
     * Returns null when the entry is null or its icon name fails the g_2.n check; otherwise a list
     * of up to two URLs, the first from MobileUrls.buildBrokerLogoUrl and the second built here,
     * each added only if it passes the same check.
     */
    public final ArrayList getLogoUrls(FeedEntry broker) {
        ArrayList urls = null;
        if (broker != null && !g_2.n(broker.iconName)) {
            urls = new ArrayList();
            String brokerUrl = broker.url;
            String iconName = broker.iconName;
            boolean largeScreen = this.settings.largeScreen;
            String logoUrl = MobileUrls.buildBrokerLogoUrl(brokerUrl, iconName, largeScreen);
            if (!g_2.n(logoUrl)) {
                urls.add(logoUrl);
            }
            String iconName2 = broker.iconName;
            int largeScreenFlag = this.settings.largeScreen ? 1 : 0;
            StringBuilder urlBuilder = new StringBuilder();
            String mobileHost = this.config.mobileHost;
            String product = MobileUrls.displaySettings.carrier;
            // Two carrier values, compared without regard to case, are replaced by other product
            // names, which become the path segment of the second URL.
            if (product.equalsIgnoreCase("AFETRADE")) {
                product = "AFETradePro";
            } else if (product.equalsIgnoreCase("AFEBASIC")) {
                product = "AFEInfoPro";
            }
            if (!g_2.n(mobileHost) && !g_2.n(product)) {
                String brokerKey = broker.key;
                if (!g_2.n(brokerKey) && !g_2.n(iconName2)) {
                    // The second URL uses the http scheme, the host, the product and the
                    // GetBrokerLogo.aspx page, with query parameters id, logo and hd, where hd is
                    // 1 on large screens and 0 otherwise; if host, product, key or icon fails its
                    // check the builder stays empty.
                    urlBuilder.append(String.format(Locale.US, "%s://%s/%s/%s?", "http", mobileHost, product, "GetBrokerLogo.aspx"));
                    urlBuilder.append(String.format(Locale.US, "id=%s", brokerKey));
                    urlBuilder.append(String.format(Locale.US, "&logo=%s", iconName2));
                    urlBuilder.append(String.format(Locale.US, "&hd=%d", Integer.valueOf(largeScreenFlag)));
                }
            }
            String urlStr = urlBuilder.toString();
            if (!g_2.n(urlStr)) {
                urls.add(urlStr);
            }
        }
        return urls;
    }

    public final void bindBrokers(FeedEntry leftBroker, FeedEntry rightBroker, boolean updateView) {
        // Old subscriptions are removed before new ones are added, so a reused row stops following
        // the entry it showed before, even when the same entry is bound again.
        if (this.leftBroker != null) {
            this.leftBroker.removeListener(this);
            this.leftBroker = null;
        }
        if (leftBroker != null) {
            this.leftBroker = leftBroker;
            this.leftBroker.registerAll(this, this.fields);
        }
        if (this.rightBroker != null) {
            this.rightBroker.removeListener(this);
            this.rightBroker = null;
        }
        if (rightBroker != null) {
            this.rightBroker = rightBroker;
            this.rightBroker.registerAll(this, this.fields);
        }
        // With updateView false the call only changes subscriptions, as recycleView and finalize
        // use it.
        if (updateView) {
            // A missing side is still redrawn, from a new entry built with an empty string.
            FeedEntry leftData = this.leftBroker != null ? this.leftBroker : new FeedEntry("");
            Iterator leftIter = this.fields.iterator();
            while (leftIter.hasNext()) {
                ColumnType col = (ColumnType) leftIter.next();
                bindLeftField(col, leftData);
            }
            FeedEntry rightData = this.rightBroker != null ? this.rightBroker : new FeedEntry("");
            Iterator rightIter = this.fields.iterator();
            while (rightIter.hasNext()) {
                ColumnType col = (ColumnType) rightIter.next();
                bindRightField(col, rightData);
            }
            // An empty right half is INVISIBLE so the left keeps its half width; layoutMode 1
            // makes the right half GONE instead.
            int visibility = this.rightBroker == null ? View.INVISIBLE : View.VISIBLE;
            View labelRow = this.views.labelRow;
            int finalVis = this.layoutMode == 1 ? View.GONE : visibility;
            labelRow.setVisibility(finalVis);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.views.container.getLayoutParams();
            // In two-column mode the left half ends at the centre view, and
            // layoutMode 1 clears the anchor.
            int rule = this.layoutMode == 1 ? 0 : this.views.headerView.getId();
            // Rule 0 removes the LEFT_OF anchor, letting the left half take the full row.
            layoutParams.addRule(RelativeLayout.LEFT_OF, rule);
        }
    }

    public final void bindLeftField(ColumnType column, FeedEntry broker) {
        // Nothing happens for a null entry or the None column. Only two ordinals are handled: the
        // first posts the name text to the left label through ListRefreshTask with operation 9,
        // the second loads the left logo.
        if (this.views != null && broker != null && column != ColumnType.None) {
            int key = column.ordinal();
            switch (key) {
                case 478:
                    TextView label = this.views.label;
                    String text = broker.items.getText(this.fieldStyle);
                    int op = 9;
                    MarketUtils.postToActivity(new ListRefreshTask(label, text, op), this.activity);
                    return;
                case 480:
                    String logoPath = buildLogoPath(broker);
                    CustImageView imageView = (CustImageView) this.views.footerView;
                    if (imageView != null) {
                        int defaultIcon = DrawableIds.ic_default_img_ph;
                        ArrayList urls = getLogoUrls(broker);
                        imageView.activity = this.activity;
                        if (defaultIcon != 0) {
                            imageView.defaultImageRes = defaultIcon;
                        }
                        // The local path and the URL list are both set before getImagesFromSrc
                        // starts loading; either can be null here.
                        imageView.setImageSources(logoPath, urls);
                        CustImageView targetView = (CustImageView) this.views.footerView;
                        targetView.getImagesFromSrc();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Same steps as bindLeftField, writing to the right-half slots separator and buttonView.
     */
    public final void bindRightField(ColumnType column, FeedEntry broker) {
        if (this.views != null && broker != null && column != ColumnType.None) {
            int key = column.ordinal();
            switch (key) {
                case 478:
                    TextView sep = (TextView) this.views.separator;
                    String text = broker.items.getText(this.fieldStyle);
                    int op = 9;
                    MarketUtils.postToActivity(new ListRefreshTask(sep, text, op), this.activity);
                    return;
                case 480:
                    String logoPath = buildLogoPath(broker);
                    CustImageView imageView = (CustImageView) this.views.buttonView;
                    if (imageView != null) {
                        int defaultIcon = DrawableIds.ic_default_img_ph;
                        ArrayList urls = getLogoUrls(broker);
                        imageView.activity = this.activity;
                        if (defaultIcon != 0) {
                            imageView.defaultImageRes = defaultIcon;
                        }
                        imageView.setImageSources(logoPath, urls);
                        CustImageView targetView = (CustImageView) this.views.buttonView;
                        targetView.getImagesFromSrc();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public final String buildLogoPath(FeedEntry broker) {
        String key = null;
        if (broker != null) {
            String brokerKey = broker.key;
            if (!g_2.n(brokerKey) && !g_2.n(broker.iconName)) {
                // Example: tagline T, key K and icon L give TBrokerLogo/K/L; null is returned
                // unless key and icon both pass the check.
                key = String.format(Locale.US, "%s%s/%s/%s", this.settings.tagline, "BrokerLogo", brokerKey, broker.iconName);
            }
        }
        return key;
    }

    @Override
    public final void finalize() throws Throwable {
        // Detaches from any entries still observed when the holder is collected.
        bindBrokers(null, null, false);
        super.finalize();
    }

    @Override
    public final void onChanged(ObserverRegistry obj, ColumnType column) {
        // The half is chosen by identity; an entry bound to both halves redraws both, and one
        // bound to neither is ignored.
        if (obj instanceof FeedEntry) {
            FeedEntry broker = (FeedEntry) obj;
            if (broker == this.leftBroker) {
                bindLeftField(column, broker);
            }
            if (broker == this.rightBroker) {
                bindRightField(column, broker);
            }
        }
    }
}
