/*
 * Tags each settings list row with the matching entry from the owning fragment's settingItems,
 * then shows the themed logout icon only on the row tagged Logout and hides it on every other row.
 * When the logout row is drawn while it is checked in the list, the owner's selection moves to the
 * first item, or to None if the list is empty, through selectItem.
 */
package app.settings.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.workspace.SettingsItem;

public final class SettingsOptionsAdapter extends ArrayAdapter<SettingsItem> {
	
	/**
	 * The fragment whose settingItems list and selectedItem field getView reads and writes.
	 */
	public final SettingsFragment owner;
	
	public SettingsOptionsAdapter(SettingsFragment owner, Activity context,
			int resource, int textViewResourceId, ArrayList<SettingsItem> items) {
		super(context, resource, textViewResourceId, items);
		
		this.owner = owner;						
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View baseView = super.getView(position, convertView, parent);	
		final SettingsFragment owner = this.owner;		
		
		// The adapter's list and owner.settingItems can differ in length. A row past the end keeps
		// whatever tag its recycled convertView already had.
		if (owner.settingItems.size() > position) {
			baseView.setTag(owner.settingItems.get(position));
		}
		
		if (baseView.getTag() != null && baseView.getTag().equals(SettingsItem.Logout)) {
			ViewGroup rowGroup = (ViewGroup)baseView;
			ImageView logoutImage = (ImageView)rowGroup.findViewById(ViewIds.imgView_SettingsOptionsIcon);
			
			if (logoutImage != null) {
				logoutImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_LOGOUT));
				logoutImage.setVisibility(View.VISIBLE);
			}
			
			// A checked logout row moves the selection to the first item
			ListView lv = (ListView)parent;
			if (lv.isItemChecked(position)) {
				owner.selectedItem = owner.settingItems.size() > 0 ? (SettingsItem) owner.settingItems.get(0) : SettingsItem.None;
				owner.selectItem(owner.selectedItem);
			}
		} else {			
			ViewGroup rowGroup = (ViewGroup)baseView;
			ImageView logoutImage = (ImageView)rowGroup.findViewById(ViewIds.imgView_SettingsOptionsIcon);
			
			// Rows are recycled, so a row that once showed the logout icon must be reset here.
			// GONE also removes the icon's space.
			if (logoutImage != null) logoutImage.setVisibility(View.GONE);
		}
        
        return baseView;
    }  
}
