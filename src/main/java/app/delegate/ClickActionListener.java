/*
 * A click listener whose kind, fixed at construction, picks one of two actions. Kind 0 treats
 * payload as a link string and asks target, cast to AppDelegate, to start a VIEW intent for it.
 * Any other kind casts target to a PortfolioEquityFragment and navigates it to the EquityMelbeLio
 * screen with payload as the model. target and payload are untyped, so a pairing that does not
 * match kind fails with a ClassCastException when the click arrives.
 */
package app.delegate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model6.ModelBase;
import app.portfolio.row.PortfolioEquityFragment;
import app.types.ScreenType;

public final class ClickActionListener
        implements View.OnClickListener
{
    /**
     * 0 opens a link; every other value takes the navigation branch.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            default:
                // The default branch expects target to be a PortfolioEquityFragment and payload a
                // ModelBase.
                PortfolioEquityFragment portfolioEquityFragment = (PortfolioEquityFragment)target;
                ScreenType screenType = ScreenType.EquityMelbeLio;
                ModelBase modelBase = (ModelBase)payload;
                int _tmp = PortfolioEquityFragment.INITIAL_PAGE;
                portfolioEquityFragment.navigateTo(screenType, modelBase);
                break;
            case 0:
                // Here payload must be a String; the intent is built only when the parsed Uri is
                // not null.
                Uri uri = Uri.parse((String)payload);
                if (uri != null)
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    // NEW_TASK, as target is the Application, not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        ((AppDelegate)target).startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // No installed app can view this link; nothing to open.
                    }
                }
        }
    }
    /**
     * Arguments come target first, then payload, then kind, which differs from the field order.
     */
    public ClickActionListener(Object target,Object payload, int kind)
    {
        super();
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
}
