/*
 * Binds StalkerItem rows for a ListView, capped at PagerTabsActivity.favoritesLimit. For each row
 * it chooses between the item's title and image and a lock prompt ('Buy to unlock', 'Rate 5 Stars'
 * or 'Share Application') shown with the lock icon. The choice reads the static favoritesLimit,
 * the item's level and several PreferenceStore flags at bind time, so a change to any of them
 * shows only once rows are bound again. A second block runs after the tier logic whenever
 * admire200 is set and overwrites what the first block chose.
 */
package com.velrovio.profile.stalkers;

import android.annotation.SuppressLint;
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
 * Decides for each row whether to show its title and image or a lock prompt. The choice depends on
 * PagerTabsActivity.favoritesLimit, the row's level and the flags in PreferenceStore.
 */
public class TieredStalkerAdapter extends BaseAdapter {

	ArrayList<StalkerItem> items = new ArrayList<StalkerItem>();
	String emptyText = "";

	PagerTabsActivity activity;
	LayoutInflater inflater;
	PreferenceStore prefs;

	public TieredStalkerAdapter(PagerTabsActivity activity,
			ArrayList<StalkerItem> items) {
		super();
		// Each adapter opens its own PreferenceStore, but its getters read the shared preferences
		// file, so flags set elsewhere are seen on the next bind.
		prefs = new PreferenceStore(activity);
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
		// The row count is the smaller of favoritesLimit and the list size. For example, a limit of 20
		// with 35 items gives 20 rows, and with 12 items gives 12 rows.
		if (PagerTabsActivity.favoritesLimit <= items.size()) {
			return PagerTabsActivity.favoritesLimit;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int i) {
		return getStalker(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		ViewHolder viewholder;
		// Inflate and cache child views only when there is no recycled row to reuse.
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

		/*
		 * Entries are shown or locked by tier, depending on purchases,
		 * rating and sharing
		 */
		if (PagerTabsActivity.favoritesLimit == 10) {
			// Limit 10: every row shows its title unless time24 is set, in which case admire10
			// must also be set. Limits other than 10, 20 or 30 and above match no branch, so the
			// row keeps the name and image already on the view, from the layout or an earlier
			// bind.
			if (prefs.isTime24()) {
				if (prefs.isAdmire10()) {
					Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle()); 
				} else {
					viewholder.nameView.setText("Buy to unlock");
					// Locked rows never request the item's image URL; the ImageView shows the
					// lock_icon placeholder.
					Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				}
			} else {
				Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				viewholder.nameView.setText(items.get(i).getTitle());
			}

		}

		else if (PagerTabsActivity.favoritesLimit == 20) {
			// Limit 20: levels up to 9 follow the limit-10 rule; levels 10 to 14 need admire25
			// while rateStar is false, levels 15 to 19 need admire25 while the share flag is
			// false, and levels 20 and above show their title.
			if (items.get(i).getLevel() <= 9) {
				if (prefs.isTime24()) {
					if (prefs.isAdmire10()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Buy to unlock");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}

				} else {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle());
				}

			} else if (items.get(i).getLevel() >= 10
					&& items.get(i).getLevel() < 15) {
				if (!prefs.isRateStar()) {
					if (prefs.isAdmire25()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Rate 5 Stars");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else {
					// Once rateStar is set, levels 10 to 14 read 'Buy to unlock' whatever admire25
					// holds.
					viewholder.nameView.setText("Buy to unlock");
					 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				}
			} else if (items.get(i).getLevel() >= 15
					&& items.get(i).getLevel() < 20) {
				if (!prefs.isFacebookShared()) {
					if (prefs.isAdmire25()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Share Application");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else {
					 // With the share flag set, the item's image is loaded but the name reads 'Buy
					 // to unlock'.
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText("Buy to unlock");
				}
			} else {
				 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				viewholder.nameView.setText(items.get(i).getTitle());
			}

		} else if (PagerTabsActivity.favoritesLimit >= 30) {

			// Limit 30 and above repeats the limit-20 rules below level 20 and adds purchase
			// tiers: 20 to 24 need admire25, 25 to 49 admire50, 50 to 99 admire100, and 100 and
			// above admire200. Example: with a limit of 30, a level-37 item shows its title only
			// if admire50 is set and otherwise reads 'Buy to unlock'.
			if (items.get(i).getLevel() <= 9) {
				if (prefs.isTime24()) {
					if (prefs.isAdmire10()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Buy to unlock");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}

				} else {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle());
				}

			} else if (items.get(i).getLevel() >= 10
					&& items.get(i).getLevel() < 15) {
				if (!prefs.isRateStar()) {
					if (prefs.isAdmire25()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Rate 5 Stars");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else {
					viewholder.nameView.setText("Buy to unlock");
					 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				}
			} else if (items.get(i).getLevel() >= 15
					&& items.get(i).getLevel() < 20) {
				if (!prefs.isFacebookShared()) {
					if (prefs.isAdmire25()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Share Application");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText("Buy to unlock");
				}
			} else if (items.get(i).getLevel() >= 20
					&& items.get(i).getLevel() < 25) {
				if (prefs.isAdmire25()) {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle());
				} else {
					viewholder.nameView.setText("Buy to unlock");
					 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				}
			} else if (items.get(i).getLevel() >= 25) {
				// The Log.e calls in this branch only record which level range was taken.
				Log.e(">25", ">25");
				if (items.get(i).getLevel() <= 49) {
					Log.e("49", "49");
					if (prefs.isAdmire50()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Buy to unlock");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else if (items.get(i).getLevel() >= 50
						&& items.get(i).getLevel() < 100) {
					Log.e("50 to 100", "50 to 100");
					if (prefs.isAdmire100()) {
						 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
						viewholder.nameView.setText(items.get(i).getTitle());
					} else {
						viewholder.nameView.setText("Buy to unlock");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				} else {
					// With admire200 set, a row of level 100 or more reaches the final else and
					// shows its title; without it, the row reads 'Buy to unlock'.
					if (prefs.isAdmire200()) {
						Log.e("100 to 200", "10 to 200");
						if (items.get(i).getLevel() >= 10
								&& items.get(i).getLevel() < 15) {
							if (!prefs.isRateStar()) {
								viewholder.nameView.setText("Rate 5 Stars");
								 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
								viewholder.timesView.setText("");
							} else {
								 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
								viewholder.nameView.setText(items.get(i).getTitle());
							}
						} else if (items.get(i).getLevel() >= 15
								&& items.get(i).getLevel() < 20) {
							if (!prefs.isFacebookShared()) {
								viewholder.nameView
										.setText("Share Application");
								 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
								viewholder.timesView.setText("");
							} else {
								 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
								viewholder.nameView.setText(items.get(i).getTitle());
							}
						} else {
							 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
							viewholder.nameView.setText(items.get(i).getTitle());
						}
					} else {
						Log.e("else to 200", "else to 200");
						viewholder.nameView.setText("Buy to unlock");
						 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					}
				}
			}
		}

		// Runs after the favoritesLimit branches and independently of them: when admire200 is set
		// it rebinds every row, showing the title except at levels 10 to 14 without rateStar and
		// 15 to 19 without the share flag, which get the matching prompt. Example: limit 20, level
		// 12, rateStar false, admire25 true; the tier block shows the title, then this block
		// replaces it with 'Rate 5 Stars'.
		if (prefs.isAdmire200()) {
			Log.e("100 to 200", "10 to 200");
			if (items.get(i).getLevel() >= 10 && items.get(i).getLevel() < 15) {
				if (!prefs.isRateStar()) {
					viewholder.nameView.setText("Rate 5 Stars");
					 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					// Only these prompt paths write timesView, so on every other path it keeps
					// whatever text the layout or an earlier bind left.
					viewholder.timesView.setText("");
				} else {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle());
				}
			} else if (items.get(i).getLevel() >= 15
					&& items.get(i).getLevel() < 20) {
				if (!prefs.isFacebookShared()) {
					viewholder.nameView.setText("Share Application");
					 Picasso.with(activity).load("https://").placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.timesView.setText("");
				} else {
					 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
					viewholder.nameView.setText(items.get(i).getTitle());
				}
			} else {
				 Picasso.with(activity).load(items.get(i).getImageUrl()).placeholder(R.drawable.lock_icon).into(viewholder.imageView);
				viewholder.nameView.setText(items.get(i).getTitle());
			}
		}
		// Set on every path, so the row number is right even when no tier branch ran.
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
