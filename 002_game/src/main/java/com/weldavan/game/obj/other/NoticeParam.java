package com.weldavan.game.obj.other;

/**
 * A parameter of a broadcast notice: type says what the id points to (1 a player, 2 a guild,
 * other values a config such as goods or roles), text is what is shown, and a quality above 0
 * is sent along for colouring.
 */
public class NoticeParam {

	private int type;
	private int id;
	private String text;
	private int quality;

	public NoticeParam(int type, int id, String text) {
		this.type = type;
		this.id = id;
		this.text = text;
	}

	public NoticeParam(int type, int id, String text, int quality) {
		this.type = type;
		this.id = id;
		this.text = text;
		this.quality = quality;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getQuality() {
		return quality;
	}
}
