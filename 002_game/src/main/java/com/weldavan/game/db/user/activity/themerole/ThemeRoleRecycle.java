package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;

/**
 * 溢出回收, the entry of the activity's "recycle" json: when the activity ends, each from resource
 * left is exchanged for the to resources.
 */
public class ThemeRoleRecycle implements IItem {

	/** 回收资源 */
	private String from;
	/** 返还资源 */
	private String to;
	private Resource[] fromResources;
	private Resource[] toResources;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Resource[] getFromResources() {
		return fromResources;
	}

	public Resource[] getToResources() {
		return toResources;
	}

	@Override
	public void init() {
		fromResources = ItemUtil.parseResources(from);
		toResources = ItemUtil.parseResources(to);
	}
}
