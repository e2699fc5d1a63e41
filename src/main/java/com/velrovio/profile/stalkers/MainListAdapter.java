/*
 * Supplies the rows of a list of StalkerItem entries and decides, row by row, whether to show the
 * item's title and image or a text prompt with only the lock icon. The row count is capped by the
 * static MainActivity.visibleLimit. getView reuses inflated rows through a ViewHolder kept in each
 * view's tag. It then picks a rule from visibleLimit, the item's level and the flags read from the
 * PreferenceStore built in the constructor. A trailing isPurchase200 check can replace that
 * choice, and every row ends by numbering itself from its position.
 */
package com.velrovio.profile.stalkers;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainListAdapter extends BaseAdapter {
    ArrayList<StalkerItem> items = new ArrayList<>();
    /**
     * Used only as the context for Picasso and the inflater, so the adapter holds a reference to
     * the activity for as long as it lives.
     */
    MainActivity activity;
    LayoutInflater inflater;
    String emptyText = "";
    /**
     * The flags are read again on every getView call, so a changed flag shows up the next time a
     * row is bound.
     */
    PreferenceStore helper;


    /**
     * Caches the four child views of a list_item row so that findViewById runs only when a row is
     * first inflated, not on every rebind.
     */
    private class ViewHolder {


        TextView times;
        TextView number;
        TextView name;
        ImageView photo;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are what getCount and getView read. items must be non-null because its size is read here.
     */
    public MainListAdapter(MainActivity activity, ArrayList<StalkerItem> items) {

        helper = new PreferenceStore(activity);
        this.items = items;
        this.activity = activity;

        System.out.println("size ad " + items.size());
        inflater =LayoutInflater.from(activity);
    }
    /**
     * Indexes the full list, not just the capped visible part; a position outside 0..size-1 makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public StalkerItem itemAt(int position) {
        return this.items.get(position);
    }
    /**
     * Shows the smaller of the static limit and the list size: a limit of 10 with 25 items gives
     * 10 rows, with 4 items it gives 4, and an empty list gives 0 whatever the limit.
     */
    @Override
    public int getCount() {
        if (MainActivity.visibleLimit <= items.size()) {
            return MainActivity.visibleLimit;
        } else {
            return items.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    /**
     * The position doubles as the id, so an id stays tied to an item only while the list order is
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so a new row is inflated and
        // its children are looked up once and stored in the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item, null);

            holder.times = (TextView) v.findViewById(R.id.user_times);
            holder.number = (TextView) v.findViewById(R.id.txtnumber);
            holder.name = (TextView) v.findViewById(R.id.user_txtname);
            holder.photo = (ImageView) v.findViewById(R.id.imageview_player);

            v.setTag(holder);
        } else {

            // A recycled row still holds the previous item's text and image; for that reason each
            // branch below writes both name and photo.
            holder = (ViewHolder) v.getTag();
        }

        // With a limit of 10 the level is ignored. When isTime24 is false, every row shows its
        // entry. When it is true, a row shows its entry only if isPurchase10 is set or the item
        // itself is unlocked; otherwise it shows "Buy to unlock".
        if (MainActivity.visibleLimit == 10) {

            if (helper.isTime24()) {

                if (helper.isPurchase10()) {
                    Picasso.with(activity).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(position).getTitle());

                } else if (items.get(position).isUnlocked()) {
                    Picasso.with(activity).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(position).getTitle());

                } else {
                    // A locked row never gets the item's URL. Picasso's into() cancels any request
                    // still pending for this view and sets the lock placeholder at once, which
                    // replaces an image left over from a recycled row.
                    holder.name.setText("Buy to unlock");
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                }

            } else {
                Picasso.with(activity).load(items.get(position).getImageUrl())
                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(position).getTitle());

            }
        }
        else if (MainActivity.visibleLimit == 20) {
              if (items.get(position).getLevel()<=9  ) {

                if (helper.isTime24()) {

                    if (helper.isPurchase10()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else if (items.get(position).isUnlocked()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);

                    }

                } else {
                    Picasso.with(activity).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(position).getTitle());

                }

            } else if (items.get(position).getLevel()>=10 && items.get(position).getLevel()<15 ) {
             // For levels 10 to 14, isRateStar and isPurchased choose among the "Rate 5 Stars"
             // prompt, the entry and the buy prompt.
             if (!helper.isRateStar()) {

                    if (!(helper.isPurchased())) {
                        holder.name.setText("Rate 5 Stars");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);

                    } else {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());
                    }
                } else {
                    holder.name.setText("Buy to unlock");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                }


            }

            else if (items.get(position).getLevel() >= 15 && items.get(position).getLevel() < 20) {

                // Levels 15 to 19 use the same pattern as the band above, with isFacebookShared in
                // place of isRateStar and "Share Application" as the prompt.
                if (!helper.isFacebookShared()) {

                    if (!(helper.isPurchased())) {
                        holder.name.setText("Share Application");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);

                    } else {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());
                    }
                } else {
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText("Buy to unlock");

                }

            }
            else  {
                Picasso.with(activity).load(items.get(position).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(position).getTitle());

            }

        }
        else if (MainActivity.visibleLimit >= 30) {
            if (items.get(position).getLevel() <= 9) {
                if (helper.isTime24()) {

                    if (helper.isPurchase10()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else if (items.get(position).isUnlocked()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);

                    }

                } else {
                    Picasso.with(activity).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(position).getTitle());

                }

            } else if (items.get(position).getLevel() >= 10 && items.get(position).getLevel() < 15) {

                if (!helper.isRateStar()) {

                    if (!(helper.isPurchased())) {
                        holder.name.setText("Rate 5 Stars");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    } else {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());
                    }
                } else {
                    holder.name.setText("Buy to unlock");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                }


            } else if (items.get(position).getLevel() >= 15 && items.get(position).getLevel() < 20) {

                if (!helper.isFacebookShared()) {

                    if (!(helper.isPurchased())) {
                        holder.name.setText("Share Application");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    } else {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());
                    }
                } else {
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText("Buy to unlock");

                }

            } else if (items.get(position).getLevel() >= 20 && items.get(position).getLevel() < 25) {

                // Unlike the two bands above, this band has no free way to unlock: only
                // isPurchased shows the entry.
                if (!(helper.isPurchased())) {
                    holder.name.setText("Buy to unlock");
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                } else {
                    Picasso.with(activity).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(position).getTitle());
                }


            }

            else if (items.get(position).getLevel() >= 25) {
                Log.e(">25",">25");
                // Levels are ints, so the tests ≤49, then 50 to 99, then the remaining else cover
                // every level from 25 upward with no gap.
                if (items.get(position).getLevel() <= 49) {
                    Log.e("49","49");
                    if (helper.isPurchase50()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                } else if (items.get(position).getLevel() >= 50 && items.get(position).getLevel() < 100) {
                    Log.e("50 to 100","50 to 100");
                    if (helper.isPurchase100()) {
                        Picasso.with(activity).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(position).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                } else {
                    // Levels of 100 and above reach this else; without isPurchase200 they get the
                    // buy prompt.
                    if (helper.isPurchase200()) {
                        Log.e("100 to 200","10 to 200");
                        if (items.get(position).getLevel() >= 10 && items.get(position).getLevel() < 15) {

                            if (!helper.isRateStar()) {
                                holder.name.setText("Rate 5 Stars");

                                Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.times.setText("");

                            } else {
                                Picasso.with(activity).load(items.get(position).getImageUrl())
                                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.name.setText(items.get(position).getTitle());


                            }

                        } else if (items.get(position).getLevel() >= 15 && items.get(position).getLevel() < 20) {

                            if (!helper.isFacebookShared()) {
                                holder.name.setText("Share Application");

                                Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.times.setText("");

                            } else {
                                Picasso.with(activity).load(items.get(position).getImageUrl())
                                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.name.setText(items.get(position).getTitle());


                            }

                        } else
                            {

                            Picasso.with(activity).load(items.get(position).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                            holder.name.setText(items.get(position).getTitle());


                        }
                    } else {
                        Log.e("else to 200","else to 200");
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                }
            }

        }



        // This runs after the limit-specific blocks and wins over them. When isPurchase200 is
        // true, every level lands in one of three branches that each show the entry, so every row
        // is unlocked. It is also the only code that sets name and photo when visibleLimit is not
        // 10, 20 or at least 30.
        if (helper.isPurchase200()) {


            if (items.get(position).getLevel() >= 10 && items.get(position).getLevel() < 15) {

                Picasso.with(activity).load(items.get(position).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(position).getTitle());

            } else if (items.get(position).getLevel() >= 15 && items.get(position).getLevel() < 20) {
                Picasso.with(activity).load(items.get(position).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(position).getTitle());

            } else  {

                Picasso.with(activity).load(items.get(position).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(position).getTitle());

            }
        }

        // Row numbers are 1-based and come from the position: position 0 shows "1" and position 9
        // shows "10".
        int a = position;
        holder.number.setText(String.valueOf(a+1));

        return v;
    }
}
