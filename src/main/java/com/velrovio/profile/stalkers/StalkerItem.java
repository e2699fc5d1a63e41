/*
 * Holds the data of one list entry as a Serializable bean that is filled through setters. The list
 * adapters read its title and image URL to draw a row, its level to choose the unlock rule, and,
 * in MainListAdapter, its unlocked flag. Strings start empty and numbers start at zero, so an item
 * that was never set has level 0.
 */
package com.velrovio.profile.stalkers;

import java.io.Serializable;

public class StalkerItem implements Serializable {

			String description = "";
			String imageUrl = "";
			String title = "";
	String extra = "";
			String link = "";
			boolean flagged = false;
			String caption = "";
			private int count = 0;
	boolean unlocked = false;
	int rank = 0;
	/**
	 * The adapters compare this against the band edges 9, 10, 15, 20, 25, 49, 50 and 100; negative
	 * values fall into the lowest band.
	 */
	int level = 0;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public String getLink() {
		return link;
	}


	public void setLevel(int level) {
		this.level = level;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getLevel() {
		return level;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getDescription() {
		return description;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}
}
