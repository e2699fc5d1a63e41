/*
 * Supplies the rows of the pager tab list of StalkerItem entries, capped at the static
 * PagerTabsActivity.viewersLimit. It uses the same recycled-row and level-band scheme as the main
 * list, but with the isStalkers10, 25, 50, 100 and 200 flags from PreferenceStore. getView reads
 * the level of the item at the given position into val. It then uses val for every later list
 * lookup and for the row number. A trailing isStalkers200 check runs after the limit-specific
 * blocks and can overwrite what they set.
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

/**
 * Adapter for the pager tab list. For each row, PagerTabsActivity.viewersLimit, the item's level and
 * the PreferenceStore flags decide whether the row shows the item's title and image or an unlock
 * prompt.
 */
public class PagerTabsAdapter extends BaseAdapter {
    ArrayList<StalkerItem> items = new ArrayList<>();
    /**
     * Serves as the context for Picasso and the inflater.
     */
    PagerTabsActivity activity;
    LayoutInflater inflater;
    /**
     * The flags are read on each getView call, so a changed flag takes effect the next time a row
     * is bound.
     */
    PreferenceStore helper;


    /**
     * Caches the child views of a list_item row so they are looked up only when the row is
     * inflated.
     */
    private class ViewHolder {


        TextView times;
        TextView number;
        TextView name;
        ImageView photo;
    }

    /**
     * Keeps the caller's list reference, not a copy; items must be non-null because its size is
     * read here.
     */
    public PagerTabsAdapter(PagerTabsActivity activity, ArrayList<StalkerItem> items) {

        helper = new PreferenceStore(activity);
        this.items = items;
        this.activity = activity;

        System.out.println("size ad " + items.size());
        inflater =LayoutInflater.from(activity);
    }
    /**
     * Indexes the whole list; an index outside 0..size-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public StalkerItem itemAt(int position) {
        return this.items.get(position);
    }
    /**
     * The row count is the smaller of viewersLimit and the list size. A limit of 20 with 12 items
     * gives 12, and with 30 items it gives 20.
     */
    @Override
    public int getCount() {
        if (PagerTabsActivity.viewersLimit <= items.size()) {
            return PagerTabsActivity.viewersLimit;
        } else {
            return items.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    /**
     * The position doubles as the id, which stays tied to an item only while the order is
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // the level of the item at this position selects the entry that is shown
        int val = items.get(position).getLevel();
        ViewHolder holder;
        // With no view to recycle, a row is inflated and its children are cached in the tag for
        // later reuse.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item, null);

            holder.times = (TextView) v.findViewById(R.id.user_times);
            holder.number = (TextView) v.findViewById(R.id.txtnumber);
            holder.name = (TextView) v.findViewById(R.id.user_txtname);
            holder.photo = (ImageView) v.findViewById(R.id.imageview_player);

            v.setTag(holder);
        } else {

            // A recycled row keeps its old content until the branches below overwrite name and
            // photo.
            holder = (ViewHolder) v.getTag();
        }



        // With a limit of 10 only isTime24 and isStalkers10 matter. The entry shows when isTime24
        // is false or isStalkers10 is true; otherwise the row shows "Buy to unlock". No per-item
        // unlocked check is made here.
        if (PagerTabsActivity.viewersLimit == 10) {

            if (helper.isTime24()) {

                if (helper.isStalkers10()) {
                    // val is used as an index into items as well, so every level read here must be
                    // a valid index into the list, or ArrayList throws IndexOutOfBoundsException.
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());

                } else {
                     holder.name.setText("Buy to unlock");
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                }

            } else {
                Picasso.with(activity).load(items.get(val).getImageUrl())
                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(val).getTitle());

            }
        }
        else if (PagerTabsActivity.viewersLimit == 20) {
            Log.e("20","20");
            if (items.get(val).getLevel()<=9  ) {

               Log.e("10","10");
                if (helper.isTime24()) {

                    if (helper.isStalkers10()) {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }

                } else {
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());

                }

            } else if (items.get(val).getLevel()>=10 && items.get(val).getLevel()<15 ) {
                Log.e("15","15");
                // In the rate band, isStalkers25 takes the place that isPurchased has in the main
                // list when choosing between the "Rate 5 Stars" prompt and the entry.
                if (!helper.isRateStar()) {

                    if (!(helper.isStalkers25())) {
                        holder.name.setText("Rate 5 Stars");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    } else {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());
                    }
                } else {
                    holder.name.setText("Buy to unlock");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                }


            }

            else if (items.get(val).getLevel() >= 15 && items.get(val).getLevel() < 20) {
                Log.e("20", "20");
                // The share band pairs isFacebookShared with isStalkers25 in the same way, with
                // "Share Application" as its prompt.
                if (!helper.isFacebookShared()) {

                    if (!(helper.isStalkers25())) {
                        holder.name.setText("Share Application");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    } else {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());
                    }
                } else {


                    Picasso.with(activity).load(items.get(val).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText("Buy to unlock");


                }

            }
            else  {
                Log.e("else","else");
                Picasso.with(activity).load(items.get(val).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(val).getTitle());



            }

        }
        else if (PagerTabsActivity.viewersLimit >= 30) {
            if (items.get(val).getLevel() <= 9) {
                if (helper.isTime24()) {

                    if (helper.isStalkers10()) {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }

                } else {
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());

                }

            } else if (items.get(val).getLevel() >= 10 && items.get(val).getLevel() < 15) {
                if (!helper.isRateStar()) {

                    if (!(helper.isStalkers25())) {
                        holder.name.setText("Rate 5 Stars");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    } else {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());
                    }
                } else {
                    holder.name.setText("Buy to unlock");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                }


            } else if (items.get(val).getLevel() >= 15 && items.get(val).getLevel() < 20) {
                if (!helper.isFacebookShared()) {

                    if (!(helper.isStalkers25())) {
                        holder.name.setText("Share Application");
                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    } else {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());
                    }
                } else {


                    Picasso.with(activity).load(items.get(val).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText("Buy to unlock");


                }

            } else if (items.get(val).getLevel() >= 20 && items.get(val).getLevel() < 25) {
                // This band shows its entry only when isStalkers25 is set; no rate or share flag
                // applies.
                if (!(helper.isStalkers25())) {
                    holder.name.setText("Buy to unlock");
                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                } else {
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());
                }


            }

            else if (items.get(val).getLevel() >= 25) {
                Log.e(">25",">25");
                if (items.get(val).getLevel() <= 49) {
                    Log.e("49","49");
                    if (helper.isStalkers50()) {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                } else if (items.get(val).getLevel() >= 50 && items.get(val).getLevel() < 100) {
                    Log.e("50 to 100","50 to 100");
                    if (helper.isStalkers100()) {
                        Picasso.with(activity).load(items.get(val).getImageUrl())
                                .placeholder(R.drawable.lock_icon).into(holder.photo);
                        holder.name.setText(items.get(val).getTitle());

                    } else {
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                } else {
                    // Levels of 100 and above reach this else and are unlocked here only by
                    // isStalkers200.
                    if (helper.isStalkers200()) {
                        Log.e("100 to 200","10 to 200");
                        if (items.get(val).getLevel() >= 10 && items.get(val).getLevel() < 15) {
                            if (!helper.isRateStar()) {
                                holder.name.setText("Rate 5 Stars");

                                Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.times.setText("");

                            } else {
                                Picasso.with(activity).load(items.get(val).getImageUrl())
                                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.name.setText(items.get(val).getTitle());


                            }

                        } else if (items.get(val).getLevel() >= 15 && items.get(val).getLevel() < 20) {
                            if (!helper.isFacebookShared()) {
                                holder.name.setText("Share Application");

                                Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.times.setText("");

                            } else {
                                Picasso.with(activity).load(items.get(val).getImageUrl())
                                        .placeholder(R.drawable.lock_icon).into(holder.photo);
                                holder.name.setText(items.get(val).getTitle());


                            }

                        } else
                            {

                            Picasso.with(activity).load(items.get(val).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                            holder.name.setText(items.get(val).getTitle());


                        }
                    } else {
                        Log.e("else to 200","else to 200");
                        holder.name.setText("Buy to unlock");

                        Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);


                    }
                }
            }

        }



        // When isStalkers200 is true, this block replaces the earlier result. Levels 10 to 14 show
        // the entry only if isRateStar is true, levels 15 to 19 only if isFacebookShared is true,
        // and every other level shows its entry. It is the only code that sets name and photo when
        // viewersLimit is not 10, 20 or at least 30.
        if (helper.isStalkers200()) {
            Log.e("100 to 200","10 to 200");
            if (items.get(val).getLevel() >= 10 && items.get(val).getLevel() < 15) {
                if (!helper.isRateStar()) {
                    holder.name.setText("Rate 5 Stars");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    // times is cleared only in these prompt cases; every other path leaves
                    // whatever text the row already had.
                    holder.times.setText("");

                } else {
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());


                }

            } else if (items.get(val).getLevel() >= 15 && items.get(val).getLevel() < 20) {
                if (!helper.isFacebookShared()) {
                    holder.name.setText("Share Application");

                    Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.times.setText("");

                } else {
                    Picasso.with(activity).load(items.get(val).getImageUrl())
                            .placeholder(R.drawable.lock_icon).into(holder.photo);
                    holder.name.setText(items.get(val).getTitle());


                }

            } else  {

                Picasso.with(activity).load(items.get(val).getImageUrl()).placeholder(R.drawable.lock_icon).into(holder.photo);
                holder.name.setText(items.get(val).getTitle());



            }
        }

        // The displayed number comes from val, not from the position, so an item of level 4 shows
        // "5".
        int a = val;
        holder.number.setText(String.valueOf(a+1));

        return v;
    }
}
