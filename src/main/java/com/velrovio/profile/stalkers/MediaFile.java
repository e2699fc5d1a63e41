package com.velrovio.profile.stalkers;

/**
 * A plain holder for one image file found in the WhatsApp profile photos folder.
 */
public class MediaFile {

	String name;
	String path;
	Long lastModified;
	long sizeKb;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getLastModified() {
		return lastModified;
	}

	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}

	public void setSizeKb(long sizeKb) {
		this.sizeKb = sizeKb;
	}
}
