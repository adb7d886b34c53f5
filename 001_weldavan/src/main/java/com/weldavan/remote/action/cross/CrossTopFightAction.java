package com.weldavan.remote.action.cross;

import com.weldavan.game.protobuf.s2c.S2CTopFightMsg;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.topfight.PlayerTopFightChallengers;

import java.util.List;

/**
 * 巅峰竞技
 * 
 *
 */
@MainCMD(8)
public interface CrossTopFightAction {

	/**
	 * obj is untyped, so its content is agreed only between caller and handler. upRoleIds and
	 * downRoleIds travel as two separate lists, and power and stage go with the same update.
	 */
	@SubCMD(value = 1, async = true)
	public Object[] updateRankInfo(Object obj, List<Integer> upRoleIds, List<Integer> downRoleIds, boolean isRoleFirst, int power,
			int stage);

	/**
	 * 随机挑战对手
	 * 
	 * @param serverId
	 * @param roleIds
	 */
	@SubCMD(2)
	public List<PlayerTopFightChallengers> randomChallenges(int serverId, List<Integer> roleIds);
	
	/**
	 * 获取上一赛季终止时间戳
	 * 
	 * @return
	 */
	@SubCMD(3)
	public Object[] getLastSeasonTime(int serverId);
	
	/**
	 * 重新排序
	 * 
	 * @return
	 */
	@SubCMD(4)
	public Object[] initRandom(int serverId);

	/**
	 * 获取跨服排名
	 * 
	 * @param serverId
	 * @return
	 */
	@SubCMD(5)
	public List<Object> getRankInfo(int serverId);
	
	/**
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 6, async = true)
	public List<S2CTopFightMsg.TopFightFormationInfo> getTopFightFormation(int serverId);
	
	/**
	 * 展示
	 */
	@SubCMD(value = 7, async = true)
	public void tryRewardByMiji();
	
	/**
	 * 获取排行榜
	 * @param serverId
	 * @param rankType
	 * @param page
	 * @param perPage
	 * @return
	 */
	@SubCMD(value = 8, timeOutTime = 5)
	public S2CTopFightMsg.TopFightRankResponse getRanks(int serverId, int rankType, int page, int perPage);
	
	
	/**
	 * One call covers every role in roleIds for that serverId; it has the same timeOutTime of 5 as
	 * sub-commands 8 through 15.
	 */
	@SubCMD(value = 9, timeOutTime = 5)
	public Object[] getInfo(int serverId, List<Integer> roleIds);

	/**
	 * 获取战斗阵容
	 * @param serverId
	 * @return
	 */
	@SubCMD(value = 10, timeOutTime = 5)
	public List<Object> getBattleFormation(int serverId);


	/**
	 * History for one stage, limited to the given role ids. The reply is raw bytes, so caller and
	 * handler must agree on its layout.
	 */
	@SubCMD(value = 11, timeOutTime = 5)
	public byte[] getHistory(int serverId, int stage, List<Integer> roleIds);

	/**
	 * 查询历史赛季信息详情
	 * @param serverId
	 * @param season
	 * @return
	 */
	@SubCMD(value = 12, timeOutTime = 5)
	public byte[] getSeasonHistory(int serverId, int season);

	/**
	 * 查询历史赛季阵容详情
	 * @param serverId
	 * @param roleId
	 * @param season
	 * @return
	 */
	@SubCMD(value = 13, timeOutTime = 5)
	public byte[] getSeasonFormation(int serverId, int roleId, int season);


	/**
	 * Flower to roleId within the given stage; the int reply is the only outcome the caller gets.
	 */
	@SubCMD(value = 14, timeOutTime = 5)
	public int sendFlower(int serverId, int roleId, int stage);
	
	
	/**
	 * Declares no result and sets no async, unlike sub-commands 1, 6 and 7.
	 */
	@SubCMD(value = 15, timeOutTime = 5)
	public void tryOpen(int serverId);
}
