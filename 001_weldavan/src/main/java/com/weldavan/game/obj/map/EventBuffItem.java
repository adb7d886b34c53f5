package com.weldavan.game.obj.map;

/**
 * 事件BUFF权重项, one "quality_rate" entry of an EventBuffGroup.
 */
public class EventBuffItem {

	/** 品质 */
	private final byte quality;
	/** 权重 */
	private final int rate;

	public EventBuffItem(byte quality, int rate) {
		this.quality = quality;
		this.rate = rate;
	}

	public byte getQuality() {
		return quality;
	}

	public int getRate() {
		return rate;
	}

}
