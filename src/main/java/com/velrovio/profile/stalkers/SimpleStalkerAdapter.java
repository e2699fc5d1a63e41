/*
 * Feeds a ListView with rows built from a list of StalkerItem objects, reusing each row's child
 * views through a ViewHolder kept as the view's tag. The row count is the full list size. Each row
 * shows its one-based position in numberView beside either an Unlock label with the lock icon or
 * the item's link and its image, which Picasso loads asynchronously.
 */
package com.velrovio.profile.stalkers;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Unlike TieredStalkerAdapter, this adapter has no favoritesLimit cap. Whether a row is locked depends
 * only on the item's flagged field.
 */
public class SimpleStalkerAdapter extends BaseAdapter {

	ArrayList<StalkerItem> items = new ArrayList<StalkerItem>();
	String emptyText = "";

	PagerTabsActivity activity;
	LayoutInflater inflater;
	PreferenceStore prefs;

	public SimpleStalkerAdapter(PagerTabsActivity activity,
			ArrayList<StalkerItem> items) {
		super();
		prefs = new PreferenceStore(activity);
		// Keeps the caller's list reference, so later changes to that list appear once the adapter
		// is told to refresh.
		this.items = items;
		this.activity = activity;
		System.out.println("size ad " + this.items.size());
		inflater = LayoutInflater.from(this.activity);
	}

	public StalkerItem getStalker(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		
			return items.size();
		 
	}

	@Override
	public Object getItem(int i) {
		return getStalker(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions serve as ids, so an item's id changes if the list is reordered.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		ViewHolder viewholder;
		// A null view means nothing can be recycled: inflate list_item once and cache its child
		// lookups so recycled rows skip findViewById.
		if (view == null) {
			viewholder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item, null);
			viewholder.timesView = ((TextView) view
					.findViewById(R.id.user_times));
			viewholder.numberView = ((TextView) view
					.findViewById(R.id.txtnumber));
			viewholder.nameView = ((TextView) view
					.findViewById(R.id.user_txtname));
			viewholder.imageView = ((ImageView) view
					.findViewById(R.id.imageview_player));
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}

		// Unflagged entries stay locked
		if(items.size()>0)
		{
			viewholder.imageView.setVisibility(View.VISIBLE);
			if(!(items.get(i).flagged))
			{
				// Example: an unflagged item at index 2 is labelled '3 Unlock'.
				viewholder.nameView.setText((i+1)+" Unlock");
				viewholder.imageView.setImageResource(R.drawable.lock_icon);	 
			}
			else 
			{
				viewholder.nameView.setText((i+1)+" "+items.get(i).getLink());
				// The ImageView shows lock_icon until the download completes; binding a recycled
				// row's ImageView to a new request replaces the earlier one.
				Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);	 
			}
		}
		
		viewholder.numberView.setText(String.valueOf(i + 1));

		return view;
	} 

	private class ViewHolder {
		TextView timesView;
		TextView numberView;
		TextView nameView;

		ImageView imageView;

	}

}
