package com.weldavan.game.obj.user;

import com.weldavan.game.obj.other.AllAttrTemp;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.msg.ISessionHolder;

import java.util.Date;

/**
 * 用户接口
 * 
 * 
 */
public interface IUser extends IUserBase, ISessionHolder {

	/**
	 * 上线
	 * 
	 * @param session
	 */
	void online(ISession session);

	/**
	 * 下线
	 */
	void offline();

	/**
	 * 是否在线
	 * 
	 * @return
	 */
	boolean isOnline();

	/**
	 * 是否退出
	 * 
	 * @return
	 */
	boolean isExit();

	/**
	 * 获取玩家ID
	 * 
	 * @return
	 */
	int getId();

	/**
	 * 获取玩家账号ID
	 * 
	 * @return
	 */
	int getAccountId();

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	String getUserId();

	/**
	 * 渠道
	 * 
	 * @return
	 */
	String getChannel();

	/**
	 * 平台
	 * 
	 * @return
	 */
	String getPlatform();

	/**
	 * 公会等级(-1没有公会)
	 * 
	 * @return
	 */
	short getGuildLevel();

	/**
	 * 获取修道ID
	 * 
	 * @return
	 */
	int getPracticeId();

	/**
	 * 获取修道类型
	 * 
	 * @return
	 */
	int getPracticeType();

	/**
	 * 开服第几天
	 * 
	 * @return
	 */
	int getOpenDay();

	/**
	 * 获取爬塔标识
	 * 
	 * @return
	 */
	int getClimbLayer();

	/**
	 * 获取剧情关卡ID
	 * 
	 * @return
	 */
	int getPlotId();

	/**
	 * 获取攻城战赛季
	 * 
	 * @return
	 */
	int getSiegeSeason();

	/**
	 * 获取神殿自动挑战关卡阶段状态
	 * 
	 * @return
	 */
	int getCrossState();

	/**
	 * 获取客户端信息
	 * 
	 * @return
	 */
	<T extends IClientInfo> T getClientInfo();

	/**
	 * 设置客户端信息
	 * 
	 * @param t
	 */
	<T extends IClientInfo> void setClientInfo(T t);

	/**
	 * 获取玩家
	 * 
	 * @return
	 */
	<T extends IPlayer> T getPlayer();

	/**
	 * 获取玩家信息
	 * 
	 * @return
	 */
	<T extends IPlayerInfo> T getPlayerInfo();

	/**
	 * 获取登录时间
	 * 
	 * @return
	 */
	Date getLoginTime();

	/**
	 * 获取登出时间
	 * 
	 * @return
	 */
	Date getLogoutTime();

	/**
	 * 获取创建时间
	 * 
	 * @return
	 */
	Date getCreateTime();

	/**
	 * 获取数据更新时间
	 * 
	 * @return
	 */
	long getDataUpdateTime();

	/**
	 * 是否过期(0点刷新)
	 * 
	 * @param now
	 * @return
	 */
	boolean isOutTime(long now);

	/**
	 * 升过级的标识
	 * 
	 * @return
	 */
	long getUpRoleTime();

	/**
	 * 设置升过级的标识
	 * 
	 * @param upRoleTime
	 */
	void setUpRoleTime(long upRoleTime);

	/**
	 * 下次重置时间
	 * 
	 * @return
	 */
	long getNextResetTime();

	/**
	 * 下次重置时间
	 * 
	 * @param nextResetTime
	 */
	void setNextResetTime(long nextResetTime);

	/**
	 * 设置登陆状态
	 * 
	 * @param logging
	 */
	void setLogging(boolean logging);

	/**
	 * 是否是登陆状态
	 * 
	 * @return
	 */
	boolean isLogging();

	/**
	 * 获取动态加的属性值
	 * 
	 * @return
	 */
	AllAttrTemp getAllAttrTemp();

	/**
	 * 设置动态加属性值
	 * 
	 * @param allAttrTemp
	 */
	void setAllAttrTemp(AllAttrTemp allAttrTemp);

	/**
	 * 获取客户端属性
	 * 
	 * @return
	 */
	S2CGeneralMsg.BasePlayerInfo buildBaseMsg();

	/**
	 * 是否充值过
	 * 
	 * @return
	 */
	boolean isPay();

	/**
	 * 完成每日刷新后调用
	 */
	void resetAfter();

	/**
	 * 是否是GM
	 * 
	 * @return
	 */
	boolean isGM();

	/**
	 * 路线是否开放
	 * 
	 * @param roadId
	 * @return
	 */
	boolean isRoadOpen(int roadId);

	/**
	 * 充值返利礼包 返利天,返利金额|返利天,返利金额
	 * 
	 * @return
	 */
	String getRechargeRebate();

	/**
	 * 设置充值返利礼包
	 * 
	 * @param rechargeRebate
	 */
	void setRechargeRebate(String rechargeRebate);

	/**
	 * 是否是测试服
	 * 
	 * @return
	 */
	boolean isTest();
}
