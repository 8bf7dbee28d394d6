/*
 * Holds one text message with a time value and a category. init lets an existing instance be
 * refilled, and the no-argument form leaves empty text and a null type.
 */
package com.alrador.physicsystem;

public class Message {
	public enum Type {
		System, Game, Radio
	}

	private String _text = "";

	private double _time = 0; // time over

	private Type _type = null;

	public Message() {
		_time = 0;
	}

	public Message(String text, double time, Type type) {
		init(text, time, type);
	}

	public void init(String text, double time, Type type) {
		_text = text;
		_time = time;
		_type = type;
	}

	public String text() {
		return _text;
	}

	public double time() {
		return _time;
	}

	public Type type() {
		return _type;
	}
}
