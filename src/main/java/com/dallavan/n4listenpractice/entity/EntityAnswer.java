/*
 * Holds a number label and content set at construction; only the number can be read back.
 */
package com.dallavan.n4listenpractice.entity;

/**
 * One answer row: the label shown on the checkbox and its content.
 */
public class EntityAnswer {
	private String _number;
	private String _content;

	public EntityAnswer(String number, String content) {
		this._number = number;
		this._content = content;
	}

	public String getNumber() {
		return _number;
	}
}
