/*
 * A two-argument callback whose behaviour depends on kind. Kind 0 wraps a
 * TouchDispatchModifierBase and turns a release into onReleaseStart for a direct touch, or
 * onReleaseEnd otherwise; TouchDispatchModifierBase uses it for up and cancel. Any other kind
 * wraps a TouchContext and dispatches its TouchInfo first to a target and then to that target's
 * children.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.util.PairConsumer;
import app.touch.TouchContext;
import app.touch.TouchInfo;
import app.touch.TouchRegistry;
import app.touch.TouchTarget;

public final class ModifierActionListener implements PairConsumer
{
    public final int kind;
    public final Object payload;

    public ModifierActionListener(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
    }

    @Override
    public final void accept(Object obj1, Object obj2) {
      switch(this.kind) {
        case 0:
          PointF p = (PointF) obj1;
          boolean isDirect = (Boolean) obj2;
          if (isDirect) {
            ((TouchDispatchModifierBase) this.payload).onReleaseStart(p);
          } else {
            ((TouchDispatchModifierBase) this.payload).onReleaseEnd(p);
          }
          break;
        default:
          TouchTarget target = (TouchTarget) obj1;
          List children = (List) obj2;
          TouchContext context = (TouchContext) this.payload;
          TouchInfo info = context.info;
          ArrayList entries = TouchRegistry.entries;
          // A target receives the touch when it is active and either enabled or the touch is still
          // unhandled. The same filter is applied to each child.
          if (target.isActive() && (target.isEnabled() || !info.handled)) {
            target.getName();
            info.direct = true;
            target.onTouch(info);
          }

          for (int i = 0, size = children.size(); i < size; ++i) {
            TouchTarget child = (TouchTarget) children.get(i);
            if (child.isActive()) {
              boolean enabled = child.isEnabled();
              TouchInfo childInfo = context.info;
              if (enabled || !childInfo.handled) {
                child.getName();
                childInfo.direct = false;
                // Children get direct = false with the target as owner.
                // AxisDragModifierBase.onDown uses that owner to find its counterpart inside a
                // ModifierGroup.
                childInfo.owner = target;
                child.onTouch(childInfo);
              }
            }
          }
      }
    }
}
