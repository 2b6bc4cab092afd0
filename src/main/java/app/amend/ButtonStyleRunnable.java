/*
 * Applies one color to a button: it calls g_2.setBorder with the button, MarketUtils setting index
 * 3 and the color, then sets the button's text color and text. The index field picks a switch
 * branch, but both branches run the same three steps, and a null button is skipped.
 */
package app.amend;

import android.widget.Button;
import android.widget.TextView;

import app.api.MarketUtils;

public final class ButtonStyleRunnable implements Runnable
{
    public final Button       label;
    public final int          color;
    public final String       text;
    /**
     * Only 0 has its own case; any other value, such as 1 or -1, reaches the default branch.
     */
    public final int          index;

    public ButtonStyleRunnable( Button label, int color, String text, int index )
    {
        this.index = index;
        this.label = label;
        this.color = color;
        this.text  = text;
    }

    @Override
    public final void run()
    {
        // The field is read as a TextView because only TextView methods are called on it.
        TextView label = this.label;
        int      color = this.color;
        String   text  = this.text;

        switch( index )
        {
            case 0:
            {
                if( label != null )
                {
                    android.support.v4.media.session.g_2.setBorder( label, MarketUtils.getSettingIndex( 3 ), color );
                    label.setTextColor( color );
                    label.setText( text );
                }

                break;
            }
            default:
            {
                if( label != null )
                {
                    android.support.v4.media.session.g_2.setBorder( label, MarketUtils.getSettingIndex( 3 ), color );
                    label.setTextColor( color );
                    label.setText( text );
                }

                break;
            }
        }
    }
}
