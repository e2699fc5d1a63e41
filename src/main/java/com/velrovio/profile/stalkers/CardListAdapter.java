/*
 * Shows StalkerItem cards in a list, each row a text line and an icon. Items are kept in this
 * adapter's own list as well as in ArrayAdapter's list; getCount, getItem and getView read only
 * the own list, and add is routed through addCard so both lists grow together. Rows are recycled,
 * and each row's tag holds its view holder so later calls skip findViewById.
 */
package com.velrovio.profile.stalkers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends ArrayAdapter {

	private List<StalkerItem> items;
	
	public CardListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		items = new ArrayList<StalkerItem>(); 
	}
	
	public StalkerItem getCard(int position) { return items.get(position); }
	
	/**
	 * super.add is ArrayAdapter's own add, not the override below, so this call does not loop back
	 * into addCard.
	 */
	public void addCard(StalkerItem item) {
		items.add(item);
		super.add(item);
	}
	
	@Override
	public void add(Object item) { addCard((StalkerItem)item); }
	
	@Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return getCard(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater)this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_card, parent, false);

            viewHolder = new CardViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.line1);
            viewHolder.icon = (ImageView) row.findViewById(R.id.imageapp);

            row.setTag(viewHolder);

        } else {
            viewHolder = (CardViewHolder) row.getTag();

        }
        
        
        StalkerItem item = getCard(position);
        
        viewHolder.title.setText(item.getLink());
        // getCount is used here as a drawable resource id, not as a number to display.
        viewHolder.icon.setImageResource(item.getCount());

        return row;
    }

    static class CardViewHolder
    {
        TextView title;
        ImageView icon;
    }
}
