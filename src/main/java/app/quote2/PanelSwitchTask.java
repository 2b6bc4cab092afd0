/*
 * Swaps the panel an AlertController shows inside its CompositeCtrl. A panel already marked by
 * pendingTarget is removed at requestCode, then, unless hide is set, the new content is recorded
 * as pendingTarget and inserted at that same index.
 */
package app.quote2;

import android.view.ViewGroup;

import androidx.fragment.app.AppFragment;

import app.api.MarketUtils;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import app.ui2.NestedFragment;
import app.workspace.WorkspaceFragment;

public final class PanelSwitchTask implements Runnable {
   public final boolean hide;
   public final Object content;
   public final AlertController panel;
   public final int requestCode;
   public final boolean useDefaultContent;

   public PanelSwitchTask(AlertController panel, int requestCode, boolean hide, Object content, boolean useDefaultContent) {
      this.panel = panel;
      this.requestCode = requestCode;
      this.hide = hide;
      this.content = content;
      this.useDefaultContent = useDefaultContent;
   }

   @Override
   public final void run() {
      AlertController controller = this.panel;
      boolean changed = false;
      boolean closed = false;
      // Both removal and insertion use requestCode as the group position, so one task replaces the
      // panel in a single slot.
      if (controller.pendingTarget != null) {
         int code = this.requestCode;
         ScreenViews views = controller.views;
         CompositeCtrl composite = views.compositeCtrl;
         composite.removeGroupAt(code);
         this.panel.pendingTarget = null;
         closed = true;
      }

      changed = closed;
      if (!this.hide) {
         int height = MarketUtils.getSettingIndex(350);
         controller = this.panel;
         Object newContent = this.content;
         controller.pendingTarget = newContent;
         ScreenViews views = controller.views;
         // When useDefaultContent is false the login mini view is inserted, yet pendingTarget
         // still records the passed content.
         Object shown = newContent;
         if (!this.useDefaultContent) {
            shown = views.loginMiniView;
         }

         // Fragments are added as fragment containers with the computed height; a ViewGroup has
         // its layout height set and is inserted directly; any other object is recorded but not
         // shown, so changed keeps only the close result.
         if (!(shown instanceof WorkspaceFragment) && !(shown instanceof NestedFragment)) {
            changed = closed;
            if (shown instanceof ViewGroup) {
               ViewGroup group = (ViewGroup)shown;
               ViewGroup.LayoutParams params = group.getLayoutParams();
               params.height = height;
               group.setLayoutParams(params);
               views.compositeCtrl.insertGroup(group, this.requestCode);
               changed = true;
            }
         } else {
            views.compositeCtrl.addFragmentContainer((AppFragment)shown, height, this.requestCode);
            changed = true;
         }
      }

      // rebuildViews runs once, and only when something was closed or shown.
      if (changed) {
         this.panel.views.compositeCtrl.rebuildViews();
      }

   }
}
