package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.user.IPlayerInfo;

import java.util.Date;

/**
 * 玩家基础信息表
 */
@DBTable("t_u_player_info")
public class PlayerInfo implements IPlayerInfo {

	/**
	 * player_id is the only column marked as key, so it alone identifies the row in
	 * t_u_player_info.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * A byte holds -128 to 127; a wider value cast into it wraps.
	 */
	@DBColumn(value = "sex")
	private byte sex;

	/**
	 * A new record starts at level 1, while every other numeric field starts at 0. A short tops
	 * out at 32767.
	 */
	@DBColumn(value = "level")
	private short level = 1;

	@DBColumn(value = "exp")
	private int exp;

	/**
	 * Every Date field is null until set, so code reading a new record must handle null times.
	 */
	@DBColumn(value = "exp_time")
	private Date expTime;

	/**
	 * coin, power, topFivePower and roleExp are long. The other counters are int and cannot exceed
	 * 2,147,483,647; Java int addition past that wraps to a negative value without error.
	 */
	@DBColumn(value = "coin")
	private long coin;

	@DBColumn(value = "sycee")
	private int sycee;

	@DBColumn(value = "power")
	private long power;

	@DBColumn(value = "power_time")
	private Date powerTime;

	@DBColumn(value = "top_five_power")
	private long topFivePower;

	@DBColumn(value = "top_five_power_time")
	private Date topFivePowerTime;

	/**
	 * A byte, like sex, so values above 127 do not fit.
	 */
	@DBColumn(value = "vip_level")
	private byte vipLevel;

	@DBColumn(value = "vip_exp")
	private int vipExp;
	
	@DBColumn(value = "recharge_sycee")
	private int rechargeSycee;

	/**
	 * Stored as a double, so repeated additions can drift: adding 0.1 ten times gives
	 * 0.9999999999999999, not 1.0.
	 */
	@DBColumn(value = "recharge_rmb")
	private double rechargeRMB;

	@DBColumn(value = "recharge_time")
	private Date rechargeTime;

	@DBColumn(value = "recharge_num")
	private int rechargeNum;
	
	@DBColumn(value = "first_recharge_time")
	private Date firstRechargeTime;

	@DBColumn(value = "use_icon")
	private int useIcon;

	@DBColumn(value = "use_frame")
	private int useFrame;

	@DBColumn(value = "role_exp")
	private long roleExp;

	@DBColumn(value = "role_pack_num")
	private int rolePackNum;

	@DBColumn(value = "role_num")
	private int roleNum;

	@DBColumn(value = "role_num_time")
	private Date roleNumTime;

	@DBColumn(value = "friend_point")
	private int friendPoint;

	@DBColumn(value = "camp_card")
	private int campCard;

	@DBColumn(value = "bounty_order")
	private int bountyOrder;

	@DBColumn(value = "gold_bounty_order")
	private int goldBountyOrder;

	@DBColumn(value = "bounty_time")
	private Date bountyTime;

	@DBColumn(value = "arena_order")
	private int arenaOrder;

	@DBColumn(value = "fate")
	private int fate;

	@DBColumn(value = "stage_id")
	private int stageId;

	@DBColumn(value = "stage_time")
	private Date stageTime;

	@DBColumn(value = "stage_status")
	private int stageStatus;

	@DBColumn(value = "xuanyuan_point")
	private int xuanyuanPoint;

	@DBColumn(value = "xuanyuan_time")
	private Date xuanyuanTime;
	
	@DBColumn(value = "xuanyuan_coin")
	private int xuanyuanCoin;

	@DBColumn(value = "fate_jy")
	private int fateJy;

	@DBColumn(value = "fate_ls")
	private int fateLs;

	@DBColumn(value = "power_praise")
	private int powerPraise;

	@DBColumn(value = "reset_time")
	private Date resetTime;

	@DBColumn(value = "reset_data_time")
	private Date resetDataTime;

	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/**
	 * The column spelling in the annotation differs from the field name. Renaming one does not
	 * rename the other.
	 */
	@DBColumn(value = "xianyuan_coin")
	private int xianYuanCoin;
	
    /**
     * Column yinxian_coin, field yinXianCoin; the spellings differ as above.
     */
    @DBColumn(value = "yinxian_coin")
    private int yinXianCoin;
	
    @DBColumn(value = "wen_dao")
    private int wenDao;
    
    @DBColumn(value = "other_sycee")
    private int otherSycee;
    
    @DBColumn(value = "arena_coin")
    private int arenaCoin;
    
    @DBColumn(value = "flower_coin")
    private int flowerCoin;
    
    @DBColumn(value = "relic_coin")
    private int relicCoin;
    
    @DBColumn(value = "relic_num")
    private int relicNum;

    @DBColumn(value = "yu_xi")
    private int yuXi;
    
	@DBColumn(value = "climb_coin")
	private int climbCoin;
    
    @DBColumn(value = "spirit_coin")
    private int spiritCoin;
    
    @DBColumn(value = "era_sweep")
    private int eraSweep;
    
    @DBColumn(value = "theme_role_coin")
    private int themeRoleCoin;
    
    @DBColumn(value = "festive_lantern")
    private int festiveLantern;
    
    @DBColumn(value = "relic_brawn")
    private int relicBrawn;
    
    @DBColumn(value = "relic_brawn_time")
    private Date relicBrawnTime;
    
    @DBColumn(value = "beasts_score")
    private int beastsScore;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		// Setters store the value as given with no range or sign check, so zero and negative
		// values are accepted.
		this.playerId = playerId;
	}

	/**
	 * @return the sex
	 */
	public byte getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(byte sex) {
		this.sex = sex;
	}

	/**
	 * @return the level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * @return the exp
	 */
	public int getExp() {
		return exp;
	}

	/**
	 * @param exp
	 *            the exp to set
	 */
	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * @return the expTime
	 */
	public Date getExpTime() {
		// Returns the stored Date itself, not a copy, so changing it changes this record. The Date
		// setters likewise keep the caller's instance.
		return expTime;
	}

	/**
	 * @param expTime
	 *            the expTime to set
	 */
	public void setExpTime(Date expTime) {
		this.expTime = expTime;
	}

	/**
	 * @return the coin
	 */
	public long getCoin() {
		return coin;
	}

	/**
	 * @param coin
	 *            the coin to set
	 */
	public void setCoin(long coin) {
		this.coin = coin;
	}

	/**
	 * @return the sycee
	 */
	public int getSycee() {
		return sycee;
	}

	/**
	 * @param sycee
	 *            the sycee to set
	 */
	public void setSycee(int sycee) {
		this.sycee = sycee;
	}

	/**
	 * @return the power
	 */
	public long getPower() {
		return power;
	}

	/**
	 * @param power
	 *            the power to set
	 */
	public void setPower(long power) {
		this.power = power;
	}

	/**
	 * @return the powerTime
	 */
	public Date getPowerTime() {
		return powerTime;
	}

	/**
	 * @param powerTime
	 *            the powerTime to set
	 */
	public void setPowerTime(Date powerTime) {
		this.powerTime = powerTime;
	}

	/**
	 * @return the topFivePower
	 */
	public long getTopFivePower() {
		return topFivePower;
	}

	/**
	 * @param topFivePower
	 *            the topFivePower to set
	 */
	public void setTopFivePower(long topFivePower) {
		this.topFivePower = topFivePower;
	}

	/**
	 * @return the topFivePowerTime
	 */
	public Date getTopFivePowerTime() {
		return topFivePowerTime;
	}

	/**
	 * @param topFivePowerTime
	 *            the topFivePowerTime to set
	 */
	public void setTopFivePowerTime(Date topFivePowerTime) {
		this.topFivePowerTime = topFivePowerTime;
	}

	/**
	 * @return the vipLevel
	 */
	public byte getVipLevel() {
		return vipLevel;
	}

	/**
	 * @param vipLevel
	 *            the vipLevel to set
	 */
	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * @return the rechargeSycee
	 */
	public int getRechargeSycee() {
		return rechargeSycee;
	}

	/**
	 * @param rechargeSycee
	 *            the rechargeSycee to set
	 */
	public void setRechargeSycee(int rechargeSycee) {
		this.rechargeSycee = rechargeSycee;
	}

	/**
	 * @return the rechargeRMB
	 */
	public double getRechargeRMB() {
		return rechargeRMB;
	}

	/**
	 * @param rechargeRMB
	 *            the rechargeRMB to set
	 */
	public void setRechargeRMB(double rechargeRMB) {
		this.rechargeRMB = rechargeRMB;
	}

	/**
	 * @return the rechargeTime
	 */
	public Date getRechargeTime() {
		return rechargeTime;
	}

	/**
	 * @param rechargeTime
	 *            the rechargeTime to set
	 */
	public void setRechargeTime(Date rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	/**
	 * @return the useIcon
	 */
	public int getUseIcon() {
		return useIcon;
	}

	/**
	 * @param useIcon
	 *            the useIcon to set
	 */
	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	/**
	 * @return the useFrame
	 */
	public int getUseFrame() {
		return useFrame;
	}

	/**
	 * @param useFrame
	 *            the useFrame to set
	 */
	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	/**
	 * @return the roleExp
	 */
	public long getRoleExp() {
		return roleExp;
	}

	/**
	 * @param roleExp
	 *            the roleExp to set
	 */
	public void setRoleExp(long roleExp) {
		this.roleExp = roleExp;
	}

	/**
	 * @return the rolePackNum
	 */
	public int getRolePackNum() {
		return rolePackNum;
	}

	/**
	 * @param rolePackNum
	 *            the rolePackNum to set
	 */
	public void setRolePackNum(int rolePackNum) {
		this.rolePackNum = rolePackNum;
	}

	/**
	 * @return the roleNum
	 */
	public int getRoleNum() {
		return roleNum;
	}

	/**
	 * @param roleNum
	 *            the roleNum to set
	 */
	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	/**
	 * @return the roleNumTime
	 */
	public Date getRoleNumTime() {
		return roleNumTime;
	}

	/**
	 * @param roleNumTime
	 *            the roleNumTime to set
	 */
	public void setRoleNumTime(Date roleNumTime) {
		this.roleNumTime = roleNumTime;
	}

	/**
	 * @return the friendPoint
	 */
	public int getFriendPoint() {
		return friendPoint;
	}

	/**
	 * @param friendPoint
	 *            the friendPoint to set
	 */
	public void setFriendPoint(int friendPoint) {
		this.friendPoint = friendPoint;
	}

	/**
	 * @return the campCard
	 */
	public int getCampCard() {
		return campCard;
	}

	/**
	 * @param campCard
	 *            the campCard to set
	 */
	public void setCampCard(int campCard) {
		this.campCard = campCard;
	}

	/**
	 * @return the bountyOrder
	 */
	public int getBountyOrder() {
		return bountyOrder;
	}

	/**
	 * @param bountyOrder
	 *            the bountyOrder to set
	 */
	public void setBountyOrder(int bountyOrder) {
		this.bountyOrder = bountyOrder;
	}

	/**
	 * @return the goldBountyOrder
	 */
	public int getGoldBountyOrder() {
		return goldBountyOrder;
	}

	/**
	 * @param goldBountyOrder
	 *            the goldBountyOrder to set
	 */
	public void setGoldBountyOrder(int goldBountyOrder) {
		this.goldBountyOrder = goldBountyOrder;
	}

	/**
	 * @return the bountyTime
	 */
	public Date getBountyTime() {
		return bountyTime;
	}

	/**
	 * @param bountyTime
	 *            the bountyTime to set
	 */
	public void setBountyTime(Date bountyTime) {
		this.bountyTime = bountyTime;
	}

	/**
	 * @return the arenaOrder
	 */
	public int getArenaOrder() {
		return arenaOrder;
	}

	/**
	 * @param arenaOrder
	 *            the arenaOrder to set
	 */
	public void setArenaOrder(int arenaOrder) {
		this.arenaOrder = arenaOrder;
	}

	/**
	 * @return the fate
	 */
	public int getFate() {
		return fate;
	}

	/**
	 * @param fate
	 *            the fate to set
	 */
	public void setFate(int fate) {
		this.fate = fate;
	}

	/**
	 * @return the stageId
	 */
	public int getStageId() {
		return stageId;
	}

	/**
	 * @param stageId
	 *            the stageId to set
	 */
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	/**
	 * @return the stageTime
	 */
	public Date getStageTime() {
		return stageTime;
	}

	/**
	 * @param stageTime
	 *            the stageTime to set
	 */
	public void setStageTime(Date stageTime) {
		this.stageTime = stageTime;
	}

	/**
	 * @return the stageStatus
	 */
	public int getStageStatus() {
		return stageStatus;
	}

	/**
	 * @param stageStatus
	 *            the stageStatus to set
	 */
	public void setStageStatus(int stageStatus) {
		this.stageStatus = stageStatus;
	}

	/**
	 * @return the xuanyuanPoint
	 */
	public int getXuanyuanPoint() {
		return xuanyuanPoint;
	}

	/**
	 * @param xuanyuanPoint
	 *            the xuanyuanPoint to set
	 */
	public void setXuanyuanPoint(int xuanyuanPoint) {
		this.xuanyuanPoint = xuanyuanPoint;
	}

	/**
	 * @return the xuanyuanTime
	 */
	public Date getXuanyuanTime() {
		return xuanyuanTime;
	}

	/**
	 * @param xuanyuanTime
	 *            the xuanyuanTime to set
	 */
	public void setXuanyuanTime(Date xuanyuanTime) {
		this.xuanyuanTime = xuanyuanTime;
	}
	

	public int getXuanyuanCoin() {
		return xuanyuanCoin;
	}

	public void setXuanyuanCoin(int xuanyuanCoin) {
		this.xuanyuanCoin = xuanyuanCoin;
	}

	/**
	 * @return the powerPraise
	 */
	public int getPowerPraise() {
		return powerPraise;
	}

	/**
	 * @param powerPraise
	 *            the powerPraise to set
	 */
	public void setPowerPraise(int powerPraise) {
		this.powerPraise = powerPraise;
	}

	/**
	 * @return the resetTime
	 */
	public Date getResetTime() {
		return resetTime;
	}

	/**
	 * @param resetTime
	 *            the resetTime to set
	 */
	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * @return the resetDataTime
	 */
	public Date getResetDataTime() {
		return resetDataTime;
	}

	/**
	 * @param resetDataTime
	 *            the resetDataTime to set
	 */
	public void setResetDataTime(Date resetDataTime) {
		this.resetDataTime = resetDataTime;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the fateJy
	 */
	public int getFateJy() {
		return fateJy;
	}

	/**
	 * @param fateJy
	 *            the fateJy to set
	 */
	public void setFateJy(int fateJy) {
		this.fateJy = fateJy;
	}

	/**
	 * @return the fateLs
	 */
	public int getFateLs() {
		return fateLs;
	}

	/**
	 * @param fateLs
	 *            the fateLs to set
	 */
	public void setFateLs(int fateLs) {
		this.fateLs = fateLs;
	}

	/**
	 * @return the xianYuanCoin
	 */
	@Override
	public int getXianYuanCoin() {
		// Marked as an override, so this getter and its setter belong to IPlayerInfo.
		return xianYuanCoin;
	}

	/**
	 * @param xianYuanCoin the xianYuanCoin to set
	 */
	@Override
	public void setXianYuanCoin(int xianYuanCoin) {
		this.xianYuanCoin = xianYuanCoin;
	}

	/**
	 * @return the yinXianCoin
	 */
	public int getYinXianCoin() {
		return yinXianCoin;
	}

	/**
	 * @param yinXianCoin the yinXianCoin to set
	 */
	public void setYinXianCoin(int yinXianCoin) {
		this.yinXianCoin = yinXianCoin;
	}

	/**
	 * @return the wenDao
	 */
	public int getWenDao() {
		return wenDao;
	}

	/**
	 * @param wenDao the wenDao to set
	 */
	public void setWenDao(int wenDao) {
		this.wenDao = wenDao;
	}

	/**
	 * @return the otherSycee
	 */
	public int getOtherSycee() {
		return otherSycee;
	}

	/**
	 * @param otherSycee the otherSycee to set
	 */
	public void setOtherSycee(int otherSycee) {
		this.otherSycee = otherSycee;
	}
	
	public int getYuXi() {
		return yuXi;
	}

	public void setYuXi(int yuXi) {
		this.yuXi = yuXi;
	}
	
	public int getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(int rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	/**
	 * @return the firstRechargeTime
	 */
	public Date getFirstRechargeTime() {
		return firstRechargeTime;
	}

	/**
	 * @param firstRechargeTime the firstRechargeTime to set
	 */
	public void setFirstRechargeTime(Date firstRechargeTime) {
		this.firstRechargeTime = firstRechargeTime;
	}

	/**
	 * @return the vipExp
	 */
	public int getVipExp() {
		return vipExp;
	}

	/**
	 * @param vipExp the vipExp to set
	 */
	public void setVipExp(int vipExp) {
		this.vipExp = vipExp;
	}

	/**
	 * @return the arenaCoin
	 */
	public int getArenaCoin() {
		return arenaCoin;
	}

	/**
	 * @param arenaCoin the arenaCoin to set
	 */
	public void setArenaCoin(int arenaCoin) {
		this.arenaCoin = arenaCoin;
	}
	
	public int getClimbCoin() {
		return climbCoin;
	}

	public void setClimbCoin(int climbCoin) {
		this.climbCoin = climbCoin;
	}
	
	public int getSpiritCoin() {
		return spiritCoin;
	}

	public void setSpiritCoin(int spiritCoin) {
		this.spiritCoin = spiritCoin;
	}
	
	public int getFlowerCoin() {
		return flowerCoin;
	}

	public void setFlowerCoin(int flowerCoin) {
		this.flowerCoin = flowerCoin;
	}

	public int getRelicCoin() {
		return relicCoin;
	}

	public void setRelicCoin(int relicCoin) {
		this.relicCoin = relicCoin;
	}
	
	public int getRelicNum() {
		return relicNum;
	}

	public void setRelicNum(int relicNum) {
		this.relicNum = relicNum;
	}
	
	public int getEraSweep() {
		return eraSweep;
	}

	public void setEraSweep(int eraSweep) {
		this.eraSweep = eraSweep;
	}
	
	public int getThemeRoleCoin() {
		return themeRoleCoin;
	}

	public void setThemeRoleCoin(int themeRoleCoin) {
		this.themeRoleCoin = themeRoleCoin;
	}
	
	public int getFestiveLantern() {
		return festiveLantern;
	}

	public void setFestiveLantern(int festiveLantern) {
		this.festiveLantern = festiveLantern;
	}
	
	public int getRelicBrawn() {
		return relicBrawn;
	}

	public void setRelicBrawn(int relicBrawn) {
		this.relicBrawn = relicBrawn;
	}
	
	public Date getRelicBrawnTime() {
		return relicBrawnTime;
	}

	public void setRelicBrawnTime(Date relicBrawnTime) {
		this.relicBrawnTime = relicBrawnTime;
	}	
	
    public int getBeastsScore() {
        return beastsScore;
    }
    
    public void setBeastsScore(int beastsScore) {
        this.beastsScore = beastsScore;
    }
}
