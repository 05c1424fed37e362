/*
 * Feeds favorite places to a ListView, with each row showing a SyncDest's name and description.
 * The adapter holds the very list object it is given. MainActivity edits that list directly
 * through getItems() and then calls notifyDataSetChanged. clear and setItems change the list
 * without sending any change notification.
 */
package me.zallarex.sendtosync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.zallarex.sendtosync.model.SyncDest;

public class FavoritesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;

	public FavoritesAdapter(Context c, ArrayList itemsIn) {
		context = c;
		items = itemsIn;
	}

	public void clear() {
		items.clear();
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	public ArrayList getItems(){
		return items;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled: a new view is inflated only when none is passed in, and both texts
		// are set again on every call.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.drawer_list_favorite,null);
		}
		
		TextView nickName = (TextView) view.findViewById(R.id.tvFavoriteNickName);
		// Every item must be a SyncDest, or this cast throws.
		nickName.setText(((SyncDest) items.get(position)).getName());
		
		TextView description = (TextView) view.findViewById(R.id.tvFavoriteDescription);
		description.setText(((SyncDest) items.get(position)).getDescription());
		
		return view;
	}
}
