/*
 * Adapts a list of sections, each an ArrayList of TicketEntry, to a sectioned ticket list. The
 * first entry of each section is its header row and the rest are child rows. setSections replaces
 * the data, counts all entries into count and refreshes. getItem and getItemViewType walk the
 * sections with a flat index that covers headers and children alike. Header and child views are
 * built or reused as TicketRowHolder instances, bound to the entry's text and column type, and
 * given the headerStyle order when the entry's tier is 1. Access to sections is synchronized on
 * the list itself.
 */
package app.rightsub2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.MarketUtils;
import app.language.Language;
import app.types.ColumnType;
import app.message.Order;
import app.table.TableAdapter;

/**
 * Adapter for ticket list control.
 */
public final class TicketListAdapter
        extends TableAdapter
{
    /**
     * Each element is an ArrayList whose index 0 holds the header entry.
     */
    public final ArrayList      sections    = new ArrayList();
    /**
     * Order bound to entries with tier 1 so they show its values; other entries get no order and
     * blank value text.
     */
    public Order                headerStyle = null;

    /**
     * Total entries over all sections, headers included; recomputed by setSections.
     */
    public int                  count       = 0;

    public
    TicketListAdapter (Activity activity, CustListView view)
    {
        super(activity, view);
    }

    @Override
    public final void
    recycleView (Object tag)
    {
        if (tag instanceof TicketRowHolder)
        {
            TicketRowHolder holder = (TicketRowHolder)tag;
            // Recycled holders lose their order and label, and passing false for showTitle posts
            // no view, text or style update.
            holder.bind(null, "", ColumnType.None, false);
        }
    }

    @Override
    public final int getSectionCount ()
    {
        return sections.size();
    }

    @Override
    public final int getItemCount (int idSection)
    {
        synchronized (sections)
        {
            ArrayList section = null;
            if (idSection < sections.size())
                section = (ArrayList) sections.get(idSection);

            // The header is not a child, so a section of 4 entries reports 3 children; an empty or
            // missing section reports 0.
            int count = section != null? section.size() - 1: 0;

            return count >= 0? count: 0;
        }
    }

    @Override
    public final int getCount ()
    {
        return count;
    }

    @Override
    public final Object getItem (int idItem)
    {
        synchronized (sections)
        {
            TicketEntry content = null;

            ArrayList section;
            // Each section uses up its full size, header included: with sizes 3 and 2, index 4
            // gives entry 1 of the second section, and an index past the end gives null.
            for (Iterator iterator = sections.iterator(); iterator.hasNext();)
            {
                section = (ArrayList) iterator.next();
                if (idItem < section.size())
                {
                    content = (TicketEntry) section.get(idItem);
                    break;
                }
                else
                    idItem -= section.size();
            }

            return content;
        }
    }

    @Override
    public final int getViewTypeCount ()
    {
        // Headers report 0 and ordinary rows 1; getItemViewType also returns -1 for price entries
        // and for indices past the end.
        return 2;
    }

    @Override
    public final int getItemViewType (int idType)
    {
        synchronized (sections)
        {
            int     result      = -1;

            ArrayList       section;
            TicketEntry     content;
            for (Iterator iterator = sections.iterator(); iterator.hasNext();)
            {
                section = (ArrayList) iterator.next();
                // Zero is tested before the size, so any walk that reaches 0 returns 0, including
                // the first entry of a later section: with sizes 3 and 2, index 3 becomes 0 in the
                // second section.
                if (idType == 0)
                {
                    result = 0;
                    break;
                }
                else if (idType < section.size())
                {
                    content = (TicketEntry) section.get(idType);
                    // Price entries give -1 and every other non-first entry gives 1.
                    if (content.priceType == ColumnType.Price)
                        result = -1;
                    else
                        result = 1;
                    break;
                } else
                    idType -= section.size();
            }

            return result;
        }
    }

    @Override /*Get group view.*/
    public final View getHeaderView (int idSection, View convertView, ViewGroup parent)
    {
        TicketRowHolder holder = null;
        TicketEntry content = null;

        synchronized (sections)
        {
            ArrayList section = null;
            // The section is copied under the lock so binding and layout run without holding it.
            if (idSection < sections.size())
                section = new ArrayList((ArrayList) sections.get(idSection));

            if (section != null)
            {
                //Get first item of the section.
                if (section.size() > 0)
                    content = (TicketEntry) section.get(0);
            }
        }

        String      label       = content != null? content.text: "";
        ColumnType  priceType   = content != null? content.priceType: ColumnType.None;

        int             tier    = content != null? content.tier: 0;
        Order types     = null;
        // Only tier 1 binds the headerStyle order; tier 0 and other tiers bind none.
        if (tier != 0)
            switch (tier--)
            {
                case 1:
                    types = headerStyle;
                    break;
            }

        // A reused view's tag is the TicketRowHolder that inflated it; otherwise a new holder
        // inflates the row and its root becomes the returned view.
        if (null != convertView)
            holder = (TicketRowHolder) convertView.getTag();

        if (holder == null)
        {
            holder      = new TicketRowHolder(activity, parent, true);
            convertView = (ViewGroup) holder.views.callback;
        }
        holder.bind(types, label, priceType, true);

        Language lang   = dimens.language;
        // The holder takes the current language and is restyled against the current theme on every
        // bind.
        if (holder.currency != lang)
            holder.currency = lang;
        holder.applyTextSize(dimens.theme);

        //Adjust group view height.
        int firstRowHeight = MarketUtils.getSettingIndex(38);

        // The height from setting index 38 is written into the existing params, which are present
        // because the row was inflated against its parent.
        android.view.ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.height = firstRowHeight;

        return convertView;
    }

    //Get child view.
    @Override
    public final View getRowView (ViewGroup parent, View convertView,
                                    int idSection, int idChildInSection)
    {
        TicketRowHolder holder = null;
        TicketEntry content = null;

        synchronized (sections)
        {
            ArrayList section = null;
            if (idSection < sections.size())
                section = new ArrayList((ArrayList) sections.get(idSection));

            if (section != null)
            {
                //Child items follow the first item of the section.
                int idItem = idChildInSection + 1;
                if (idItem < section.size())
                    content = (TicketEntry) section.get(idItem);
            }
        }

        String      label       = content != null? content.text: "";
        ColumnType  priceType   = content != null? content.priceType: ColumnType.None;

        int             tier    = content != null? content.tier: 0;
        Order types     = null;
        if (tier != 0)
            switch (tier--)
            {
                case 1:
                    types = headerStyle;
                    break;
            }

        if (null != convertView)
            holder = (TicketRowHolder) convertView.getTag();

        if (holder == null)
        {
            // false marks a child row, so applyTextSize gives it the caption style, medium font
            // and no header colour.
            holder      = new TicketRowHolder(activity, parent, false);
            convertView = (ViewGroup) holder.views.callback;
        }
        holder.bind(types, label, priceType, true);

        Language lang   = dimens.language;
        if (holder.currency != lang)
            holder.currency = lang;
        holder.applyTextSize(dimens.theme);

        if (idSection == 1 && idChildInSection == 2 &&
            dimens.language == Language.Vietnam)
        {   //Show the title on three lines and enlarge the row on Vietnamese language.
            // Kind 0 with value 3 makes ViewVisibilityTask give the holder's title three lines and
            // turn off single-line mode.
            MarketUtils.postToActivity(new ViewVisibilityTask(3, 0, holder), holder.activity);

            int thirdRowHeight = MarketUtils.getSettingIndex(48);

            android.view.ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = thirdRowHeight;
        } //3rd row

        return convertView;
    }

    public final void setSections (ArrayList data)
    {
        synchronized (sections)
        {
            // A null or empty list leaves no sections.
            sections.clear();
            if (null != data && data.size() > 0)
                sections.addAll(data);
        }

        // count includes headers, so it matches the range of flat indices getItem accepts.
        count = 0;

        synchronized (sections)
        {
            ArrayList section;
            for (Iterator iterator = sections.iterator(); iterator.hasNext();)
            {
                section = (ArrayList) iterator.next();
                count += section.size();
            }
        }

        refresh();
    }
}
