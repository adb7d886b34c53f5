/*
 * Holds one consumed material: instance id, grid config, count and camp. ComposeDestinyGrid uses
 * it both for accumulated stacks and for the trimmed useList. format serialises a list of them as
 * text.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;

import java.util.List;

/**
 * 命运星格合成消耗材料
 * 
 */
public class ComposeDestinyGridItem {

	/** 天命星格实例化ID */
	private long instanceId;

	/** 天命星格配置 */
	private DestinyGridConfig config;

	/** 个数 */
	private int number;

	/** 阵营 */
	private byte camp;

	public ComposeDestinyGridItem(long instanceId, byte camp, DestinyGridConfig config, int number) {
		this.instanceId = instanceId;
		this.camp = camp;
		this.config = config;
		this.number = number;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	public DestinyGridConfig getConfig() {
		return config;
	}

	public void setConfig(DestinyGridConfig config) {
		this.config = config;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Entries are written as instanceId_configId_number and joined by "|", so two items give
	 * "12_300_2|15_301_1". A null or empty list gives "", and each item's config must be non-null.
	 */
	public static String format(List<ComposeDestinyGridItem> list) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (ComposeDestinyGridItem item : list) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(item.instanceId);
			buffer.append("_").append(item.config.getId());
			buffer.append("_").append(item.number);
		}
		return buffer.toString();
	}

}
