package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.recruit.PlayerRecruit;

import java.util.List;

/**
 * ClassName: PlayerRecruitSet <br/>
 * Function: 数据缓存. <br/>
 */
public class PlayerRecruitSet extends AbstractSet<Integer, PlayerRecruit> {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * @param list
	 */
	public PlayerRecruitSet(List<PlayerRecruit> list) {
		super(list);
	}

}
