/*
 * Holds one LogicOpenPojo per unlock condition type, so LogicManager can find services by a
 * condition value. Key types differ per index: int for stages, practices, road ids and open days;
 * short for levels and guild levels; byte for VIP levels. Each key type must match the boxed type
 * used on lookup. LogicManager fills a group once and then only reads it, until reload builds a
 * replacement.
 */
package com.weldavan.game.user.service;

/**
 * 逻辑组POJO
 *
 */
public class LogicOpenGroup {
	private final LogicOpenPojo<Integer> stagePojo = new LogicOpenPojo<>();
	private final LogicOpenPojo<Short> levelPojo = new LogicOpenPojo<>();
	private final LogicOpenPojo<Byte> vipPojo = new LogicOpenPojo<>();
	private final LogicOpenPojo<Short> guildPojo = new LogicOpenPojo<>();
	private final LogicOpenPojo<Integer> practicePojo = new LogicOpenPojo<>();
	private final LogicOpenPojo<Integer> roadPojo = new LogicOpenPojo<>();
	//按开服天数进行触发
	private final LogicOpenPojo<Integer> openDayPojo = new LogicOpenPojo<>();
	
	public LogicOpenPojo<Integer> getStagePojo() {
		return stagePojo;
	}
	
	public LogicOpenPojo<Short> getLevelPojo() {
		return levelPojo;
	}
	
	public LogicOpenPojo<Byte> getVipPojo() {
		return vipPojo;
	}

	public LogicOpenPojo<Short> getGuildPojo() {
		return guildPojo;
	}

	public LogicOpenPojo<Integer> getPracticePojo() {
		return practicePojo;
	}

	public LogicOpenPojo<Integer> getRoadPojo() {
		return roadPojo;
	}

	public LogicOpenPojo<Integer> getOpenDayPojo() {
		return openDayPojo;
	}

	/**
	 * True when at least one main service is keyed by a road condition; road keys in the
	 * sub-service map are not counted.
	 */
	public boolean hasRoad() {
		return !roadPojo.getOpenMap().isEmpty();
	}
}
