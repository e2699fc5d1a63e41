/*
 * Plain holder for a profile's name, description, nickname and photo Uri with no validation; every
 * field starts as null, and the nickname can be set but not read back through this class.
 */
package com.velrovio.profile.stalkers;

import android.net.Uri;

public class ProfileData {

	String name;
	String description;
	String nickname;
	Uri photoUri;

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
