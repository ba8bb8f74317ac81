/*
 * Holds one lesson part, a title, URL, text id and int thumbnail, and is Serializable. The id is
 * stored as text but read back as an int.
 */
package com.dallavan.n4listenpractice.entity;

import java.io.Serializable;

public class EntityPartLesson implements Serializable {
	private static final long serialVersionUID = 1L;
	String title;
	String partURL;
	String id;
	int thumbnailImage;

	public EntityPartLesson() {

	}

	public EntityPartLesson(String strTitle, String strUrl) {
		this.title = strTitle;
		this.partURL = strUrl;
	}

	public EntityPartLesson(String id, int thumbNailImage, String title,
			String partUrl) {
		this.id = id;
		this.partURL = partUrl;
		this.title = title;
		this.thumbnailImage = thumbNailImage;
	}

	public void setPartURL(String partURL) {
		this.partURL = partURL;
	}

	public String getPartUrl() {
		return partURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Parses the stored id, so "12" gives 12; only the four-argument constructor sets it, and a
	 * null or non-numeric id throws NumberFormatException.
	 */
	public int getID() {
		return Integer.valueOf(id);
	}

	public void setThumbNail(int image) {
		this.thumbnailImage = image;
	}
	
	public int getThumbNail()
	{
		return thumbnailImage;
	}
}
