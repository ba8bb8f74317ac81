/*
 * Holds one listening item as plain fields with getters and setters: its id, audio and image
 * links, title, answer, content, explanation, answer content and a list of answers. It is
 * Serializable, so a whole item can be written out and read back as one object.
 */
package com.dallavan.n4listenpractice.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityMyMp3 implements Serializable {
	/**
	 * Fixed serialization version; changing it makes earlier serialized items fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	private String _imageLink;
	private String _mp3Link;
	private String _title;
	private String _answare;
	private String _content;
	private String _explain;
	private String _ansContent;
	private ArrayList<String> _listAnswer;

	public EntityMyMp3() {

	}

	/**
	 * Sets every field except the image link and the answer list, which stay null until their
	 * setters run.
	 */
	public EntityMyMp3(String id, String mp3Link, String title, String answare, String content, String explain, String ansContent) {
		super();
		this._id = id;
		this._mp3Link = mp3Link;
		this._title = title;
		this._answare = answare;
		this._content = content;
		this._explain = explain;
		this._ansContent = ansContent;
	}
	
	public void setId(String id)
	{
		_id = id;
	}

	public void setMp3Link(String link) {
		this._mp3Link = link;
	}

	public void setImageLink(String link) {
		this._imageLink = link;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	public void setAnsware(String answare) {
		this._answare = answare;
	}

	public String getID() {
		return _id;
	}

	public String getMp3Link() {
		return _mp3Link;
	}

	public String getImageLink() {
		return _imageLink;
	}

	public String getTitle() {
		return _title;
	}

	public String getAnsware() {
		return _answare;
	}

	public void setContent(String content) {
		this._content = content;
	}

	public String getContent() {
		return _content;
	}

	public String getAnsContent() {
		return _ansContent;
	}

	public void setAnsContent(String content) {
		this._ansContent = content;
	}

	/**
	 * There is no setter for the explanation, so only this constructor fills it.
	 */
	public String getExplain() {
		return _explain;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this item; null until
	 * setListAnswer is called.
	 */
	public ArrayList<String> getListAnswer() {
		return _listAnswer;
	}

	public void setListAnswer(ArrayList<String> list) {
		this._listAnswer = list;
	}
}
