/*
 * Holds one row of t_s_xuanyuan: a stage range within a difficalty and chapter, plus a layer, a
 * position and a weighted list of events. init parses the events text into int arrays and sums
 * their weights into maxRate. check does no validation and always returns null.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

import java.util.ArrayList;
import java.util.List;

@DBTable("t_s_xuanyuan")
public class XuanYuanConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("difficalty")
	private byte difficalty;

	@DBColumn("min_stage")
	private short minStage;

	@DBColumn("max_stage")
	private short maxStage;

	@DBColumn("chapter")
	private int chapter;

	@DBColumn("layer")
	private int layer;

	@DBColumn("pos")
	private byte pos;

	@DBColumn("events")
	private String events;

	/**
	 * Sum of the first field of every event group; 0 when events is null or empty.
	 */
	private int maxRate;

	/**
	 * One int array per event group, in written order; null when events is null or empty.
	 */
	private List<int[]> eventList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return difficalty
	 */
	public byte getDifficalty() {
		return difficalty;
	}

	/**
	 * @param difficalty
	 *            要设置的 difficalty
	 */
	public void setDifficalty(byte difficalty) {
		this.difficalty = difficalty;
	}

	/**
	 * @return minStage
	 */
	public short getMinStage() {
		return minStage;
	}

	/**
	 * @param minStage要设置的
	 *            minStage
	 */
	public void setMinStage(short minStage) {
		this.minStage = minStage;
	}

	/**
	 * @return maxStage
	 */
	public short getMaxStage() {
		return maxStage;
	}

	/**
	 * @param maxStage要设置的
	 *            maxStage
	 */
	public void setMaxStage(short maxStage) {
		this.maxStage = maxStage;
	}

	/**
	 * @return chapter
	 */
	public int getChapter() {
		return chapter;
	}

	/**
	 * @param chapter
	 *            要设置的 chapter
	 */
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/**
	 * @return layer
	 */
	public int getLayer() {
		return layer;
	}

	/**
	 * @param layer
	 *            要设置的 layer
	 */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * @return pos
	 */
	public byte getPos() {
		return pos;
	}

	/**
	 * @param pos
	 *            要设置的 pos
	 */
	public void setPos(byte pos) {
		this.pos = pos;
	}

	/**
	 * @return events
	 */
	public String getEvents() {
		return events;
	}

	/**
	 * @param events
	 *            要设置的 events
	 */
	public void setEvents(String events) {
		this.events = events;
	}

	/**
	 * Groups are split on | and fields on _, and each field is parsed as an int. Any non-numeric
	 * or empty field, such as the empty group between two bars in a row, throws
	 * NumberFormatException. For example, 30_101_2|70_102 gives the arrays [30,101,2] and [70,102]
	 * and a maxRate of 100, because the first field of each group is taken as its weight.
	 */
	public void init() {
		if (events != null && events.length() > 0) {
			int rate = 0;
			List<int[]> list = new ArrayList<>();
			String[] groups = events.split("\\|");
			for (String group : groups) {
				String[] fields = group.split("\\_");
				int[] vals = new int[fields.length];
				for (int i = 0; i < fields.length; i++) {
					vals[i] = Integer.valueOf(fields[i]);
				}
				rate += vals[0];
				list.add(vals);
			}

			// The fields are assigned only after the whole string has parsed, so a parse failure
			// leaves them unchanged.
			this.maxRate = rate;
			this.eventList = list;
		}

	}

	@Override
	public String check() {
		return null;
	}

	/**
	 * @return maxRate
	 */
	public int getMaxRate() {
		return maxRate;
	}

	/**
	 * @param maxRate
	 *            要设置的 maxRate
	 */
	public void setMaxRate(int maxRate) {
		this.maxRate = maxRate;
	}

	/**
	 * @return eventList
	 */
	public List<int[]> getEventList() {
		return eventList;
	}

	/**
	 * @param eventList
	 *            要设置的 eventList
	 */
	public void setEventList(List<int[]> eventList) {
		this.eventList = eventList;
	}

}
