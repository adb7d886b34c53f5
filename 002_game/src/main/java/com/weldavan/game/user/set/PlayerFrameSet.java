/*
 * Holds a player's avatar frames keyed by frame config id, filters a list of frame configs down to
 * the owned frames, and finds the frame in use.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.user.PlayerFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家头像框管理器
 */
public class PlayerFrameSet extends AbstractConcurrentSet<Integer, PlayerFrame> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerFrameSet(List<PlayerFrame> list) {
		super(list);
	}

	/** 
	 * 取出配置中玩家已拥有的头像框
	 */
	public List<PlayerFrame> getPlayerFrames(List<HeadPicFrameConfig> frameConfigs) {
		List<PlayerFrame> list = new ArrayList<>();
		// The result keeps the order of frameConfigs and skips any config the player does not own.
		for (HeadPicFrameConfig config : frameConfigs) {
			PlayerFrame frame = get(config.getId());
			if (frame == null) {
				continue;
			}
			list.add(frame);
		}
		return list;
	}

	public PlayerFrame getUseFrame() {
		// Returns the first frame found with isUse set, or null when none is in use.
		for (PlayerFrame frame : dataMap.values()) {
			if (frame.isUse()) {
				return frame;
			}
		}
		return null;
	}

}
