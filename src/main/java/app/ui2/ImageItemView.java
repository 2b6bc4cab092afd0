/*
 * Image view bound to one ImageInfo that reloads its picture when a tracked column of that info
 * changes. setDataContext moves the registration from the old info to the new one, then refreshes
 * once per tracked column, using an empty ImageInfo(null) when unbound. onChanged refreshes only
 * for the info that is currently bound. refreshImage builds a local file path and a URL list and
 * hands both to the base view.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;

import com.taltelin.mobilecore.customctrl.CustImageView;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.types.ColumnType;
import app.delegate.AppBaseDelegate;
import app.model3.ImageInfo;

import java.util.ArrayList;
import java.util.Locale;

public final class ImageItemView extends CustImageView implements DataObserver {
    public static final SessionState config = SessionState.getInstance();
    /**
     * The columns this view registers for; initListeners resets the list to just ImageUrl.
     */
    public final ArrayList listeners = new ArrayList();
    public final DisplaySettings storage = DisplaySettings.getInstance();
    public ImageInfo dataContext = null;

    public ImageItemView(Context context) {
        super(context);
        this.initListeners();
    }

    public void setDataContext(ImageInfo imageInfo) {
        // Rebinding the same info unregisters it and then registers it again.
        if (this.dataContext != null) {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }

        if (imageInfo != null) {
            this.dataContext = imageInfo;
            this.initListeners();
            this.dataContext.registerAll(this, this.listeners);
        }

        ImageInfo imageInfo2 = this.dataContext;
        if (imageInfo2 == null) {
            imageInfo2 = new ImageInfo(null);
        }

        // Iterating under the same lock that initListeners uses keeps the list from being reset
        // mid-loop.
        synchronized (this.listeners) {
            for (ColumnType columnType : (ArrayList<ColumnType>) this.listeners) {
                this.refreshImage(columnType, imageInfo2);
            }

        }
    }

    private String getImageLocalPath() {
        ImageInfo info = this.dataContext != null ? this.dataContext : new ImageInfo(null);
        // The tagline is joined to Config with no separator: tagline T/, broker B and resource 7
        // give T/Config/B/7.
        return String.format(Locale.US, "%s%s/%s/%s", this.storage.tagline, "Config", config.brokerType, Integer.valueOf(info.imageResId));
    }

    private ArrayList getImageUrls() {
        ArrayList urls = new ArrayList();
        ImageInfo info = this.dataContext != null ? this.dataContext : new ImageInfo(null);
        String imageUrl = info.imageUrl;
        // Returns at most one URL, added only when the g_2.n test on it is false.
        if (!android.support.v4.media.session.g_2.n(imageUrl)) {
            urls.add(imageUrl);
        }

        return urls;
    }

    public final void initListeners() {
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                this.listeners.clear();
            }

            this.listeners.add(ColumnType.ImageUrl);
        }
    }

    public final void refreshImage(ColumnType columnType, ImageInfo imageInfo) {
        // Acts only for a non-None column that passes the ordinal test and a non-null info; the
        // path and URLs come from dataContext, not from the argument.
        if (!columnType.equals(ColumnType.None) && imageInfo != null && columnType.ordinal() == 818) {
            Activity activity = AppBaseDelegate.currentActivity;
            int resId = imageInfo.imageResId;
            String localPath = this.getImageLocalPath();
            ArrayList urls = this.getImageUrls();
            this.activity = activity;
            // A zero resource id leaves the previous default image in place.
            if (resId != 0) {
                this.defaultImageRes = resId;
            }

            this.setImageSources(localPath, urls);
            this.refresh(true, true);
        }
    }

    @Override
    public final void onChanged(ObserverRegistry caller, ColumnType columnType) {
        if (caller instanceof ImageInfo) {
            ImageInfo imageInfo = (ImageInfo) caller;
            // Events from an info that is no longer bound are ignored.
            if (imageInfo == this.dataContext) {
                this.refreshImage(columnType, imageInfo);
            }
        }
    }
}
