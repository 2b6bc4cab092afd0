/*
 * Callback receiving the order queue view that changed and an int reason code.
 */
package app.bratalia;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public interface QueueChangeListener {
    void onQueueChanged(final UCOrderQueueView queueView, final int reason);
}
