package com.weldavan.remote.action.game;

import com.weldavan.game.obj.other.UserPowerPojo;
import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;
import java.util.Map;

/**
 * Every method here sits under MainCMD 10, and its SubCMD number runs from 1 to 25 with no
 * repeats. Keep each number tied to its method, because the number, not the Java name, is what the
 * annotation carries. Only sub-commands 1, 11 and 12 declare timeOutTime. Several calls (2, 9, 11,
 * 12, 13, 14) do not set async = true.
 */
@MainCMD(value = 10)
public interface GameSiegeAction {

    /**
     * 获取玩家战力等信息
     * @return
     */
    @SubCMD(value = 1, timeOutTime = 5)
    List<UserPowerPojo> getUserPowerTemps();

    /**
     * 获取玩家最大气血和战力
     * @param playerId
     * @return [0：rawMaxHp, 1：hp, 2：power]
     */
    @SubCMD(value = 2)
    Object[] getUserHpPower(int playerId);

    /**
     * 更新攻城战状态
     * @param type
     * @param preAttackTime
     * @param siegeId
     */
    @SubCMD(value = 3, async = true)
    void updateStatus(byte type, long preAttackTime, int siegeId, int pageId);

    /**
     * 更新城主
     * @param siegeId
     * @param type
     * @param guildId
     * @param guildName
     * @param leaderName
     * @param attackTime
     * @param pageId
     * @param orderId
     * @param isWin
     */
    @SubCMD(value = 4, async = true)
    void noticeChangeSiege(
    		int siegeId,
    		int type,
    		String guildId,
    		String guildName,
    		String leaderName,
    		long attackTime,
    		int pageId,
    		String orderId,
    		boolean isWin);

    /**
     * 攻城战历史战况广播
     * @param attackType
     * @param guildId
     * @param guildName
     * @param desGuildName
     * @param attackTime
     * @param pageId
     * @param orderId
     * @param isWin
     * @param attHoner
     */
    @SubCMD(value = 5, async = true)
    void noticeSiegeFight(
    		int attackType,
    		int guildId,
    		String guildName,
    		String desGuildName,
    		long attackTime,
    		int pageId,
    		String orderId,
    		boolean isWin,
    		Map<Integer,Integer> attHoner);

    /**
     * 拍卖结束时触发
     * @param auction
     */
    @SubCMD(value = 6, async = true)
    void triggerAuction(Map<Integer,Integer> auction);

    /**
     * 发送消息给
     * @param playerId
     * @param msgCode
     * @param msgValue
     */
    @SubCMD(value = 7, async = true)
    void sendMsgBySiegeId(short playerId, int msgCode, byte[] msgValue);

    /**
     * 发送编队信息
     * @param msgValues
     */
    @SubCMD(value = 8, async = true)
    void sendFormationStatusMsg(Map<Integer,byte[]> msgValues);

    /**
     * 对某一公会或者玩家添加战历
     * @param playerId  记录的玩家id
     * @param type  历史战况类型
     * @param time  开始时间
     * @param guildName  公会名称
     * @param value
     */
    @SubCMD(9)
    void addLog(int playerId,int type, int time, String guildName, long value);

    /**
     * 攻城战定时推送帮会镇守形象
     * @param maps
     */
    @SubCMD(value = 10, async = true)
    void updateHangup(Map<Integer, List<Integer>> maps);

    /**
     * 更新攻城战地图玩家排名
     * @param type
     * @param playerId
     * @param damage
     */
    @SubCMD(value = 11, timeOutTime = 5)
    void updateMissionByUser(int type, int playerId, int damage);

    /**
     * 更新公会伤害排行
     * @param type
     * @param guildId
     * @param damage
     * @param mccernId
     */
    @SubCMD(value = 12, timeOutTime = 5)
    void updateMissionByGuild(int type, int guildId, int damage, int mccernId);
    
    /**
     * Declared with a bare SubCMD number, so async and timeOutTime take whatever defaults the
     * annotation has. The reward map is passed through as given; nothing here checks it for null
     * or empty input.
     */
    @SubCMD(13)
    void sendUserRankMail(Map<Integer, Integer> extraRewards);
    
    /**
     * Guild counterpart of sub-command 13, with the same bare annotation. Keep its number distinct
     * from 13 even though the parameter lists are identical, since only the number tells the two
     * calls apart.
     */
    @SubCMD(14)
    void sendGuildRankMail(Map<Integer, Integer> extraRewards);

    /**
     * 发送报名城池以后到队
     * @param cityId
     * @param guildId
     * @param players
     */
    @SubCMD(value = 15, async = true)
    void sendSiegeQueueMembers(int cityId, int guildId, int[] players);

    /**
     * 更改总部
     * @param playerId
     * @param guildId
     */
    @SubCMD(value = 16, async = true)
    void noticeChangeHeadquarters(int playerId, int guildId);

    /**
     * 重置战争时间
     * @param cityId
     * @param currentGuildResult 是否是当前公会战争结束重置
     */
    @SubCMD(value = 17, async = true)
    void noticeResetWeek(int cityId, boolean currentGuildResult);

    /**
     * 指任成为队长
     * @param playerId
     * @param siegeId
     */
    @SubCMD(value = 18, async = true)
    void noticeAppointQueueCaptain(int playerId, int siegeId);

    /**
     * 离开队长
     * @param playerId
     * @param siegeId
     */
    @SubCMD(value = 19, async = true)
    void noticeLeaveQueueCaptain(int playerId, int siegeId);

    /**
     * 获取成员编队
     * @param cityId
     * @param siegeId
     * @param defSelf
     */
    @SubCMD(value = 20, async = true)
    void getFormationMsg(int cityId, int siegeId, boolean defSelf);

    /**
     * 通知战场终结奖励
     * @param playerId
     * @param attHoner
     */
    @SubCMD(value = 21, async = true)
    void noticeBattlefieldRewards(int playerId, String attHoner);


    /**
     * 指定玩家推送
     * @param players
     */
    @SubCMD(value = 22, async = true)
    void sendMsg(List<Integer> players, short msgType, byte[] msgValue);

    /**
     * 通知公会移动路线刷新
     * @param players
     */
    @SubCMD(value = 23, async = true)
    void triggerRoadByGuild(Map<Integer, Map<Byte, Integer>> players);

    /**
     * 通知玩家移动路线刷新
     * @param playerId
     * @param attHoner
     */
    @SubCMD(value = 24, async = true)
    void triggerRoadByUser(int playerId, Map<Byte, Integer> attHoner);

    /**
     * 公会攻城战最后结算显示
     * @param attackType
     * @param guildId
     * @param guildName
     * @param desGuildName
     * @param attackTime
     * @param pageId
     * @param orderId
     * @param isWin 是否守住
     */
    @SubCMD(value = 25, async = true)
    void sendSiegeSimpleMsg(
            int attackType,
            int guildId,
            String guildName,
            String desGuildName,
            long attackTime,
            int pageId,
            String orderId,
            boolean isWin,
            int selfNum);
}
