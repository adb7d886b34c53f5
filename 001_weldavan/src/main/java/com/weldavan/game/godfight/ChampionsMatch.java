/*
 * Holds one match between an attacking and a defending player. The constructor sets the ids,
 * formation types, result and status, while score starts at zero and has no setter.
 */
package com.weldavan.game.godfight;

/**
 * 冠军赛赛程信息
 *
 */
public class ChampionsMatch {

	public ChampionsMatch(int atkId, int defId, int atkType, int defType, int result, int status) {
		super();
		this.atkId = atkId;
		this.defId = defId;
		this.atkType = atkType;
		this.defType = defType;
		this.result = result;
		this.status = status;
	}

	/**主动玩家Id*/
	public int atkId;
	
	/**被动玩家Id*/
	public int defId;
	
	/**主动玩家阵型*/
	public int atkType;
	
	/**被动玩家阵型*/
	public int defType;
	
	/**比赛结果*/
	public int result;
	
	/**比赛分数*/
	public int score;
	
	/**比赛胜负*/
	public int status;
}
