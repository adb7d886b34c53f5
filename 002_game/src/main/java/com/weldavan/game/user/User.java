/*
 * Wraps a player's two database records together with the live network session, and answers IUser
 * queries by reading those records or asking helper singletons keyed by player ID. online binds a
 * session and makes this object its holder. offline and channelClosed close an active session and
 * tell UserHelper the user left. isOnline caches session activity for one second. isOutTime and
 * updateOutTime use lastTime to decide when an offline user has been idle for ten minutes.
 * upRoleTime is the marker SDKRoleManager reads and writes to avoid repeat role posts.
 */
package com.weldavan.game.user;

import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.AllAttrTemp;
import com.weldavan.game.obj.user.IClientInfo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.session.AbstractSession;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色数据
 * 
 * 
 */
public class User implements IUser {

	private static Logger logger = LoggerFactory.getLogger(User.class);

	/** 会话 */
	protected transient ISession session;

	/** 玩家基本信息 */
	protected Player player;

	/** 玩家扩展信息 */
	protected PlayerInfo playerInfo;

	/**
	 * Stored as the concrete ClientInfo; setClientInfo casts, so any other IClientInfo type throws
	 * ClassCastException.
	 */
	protected ClientInfo clientInfo;

	/** 上一次使用的时间 */
	protected long lastTime;

	/** 上次角色更新时间 */
	protected long upRoleTime;

	/** 下次重置时间 */
	protected long nextResetTime;

	/** 正在登录 */
	protected boolean logging;

	/**
	 * 是否在线
	 */
	protected boolean online;

	/**
	 * Time in ms until which the cached online flag is returned without asking the session again.
	 */
	protected long checkOnlineTime;

	/**
	 * volatile so a value set on one thread is seen by readers on other threads.
	 */
	protected volatile AllAttrTemp allAttrTemp;

	protected String rechargeRebate;

	public User(Player player, PlayerInfo playerInfo) {
		this.player = player;
		this.playerInfo = playerInfo;
		// Starting lastTime at construction means a user who never comes online times out ten
		// minutes later.
		this.lastTime = System.currentTimeMillis();
	}

	public void sessionClosed() {
		this.offline();
	}

	/**
	 * 客户端网络断开
	 */
	public void channelClosed() {
		// Acts only when there is no session or the session config asks to close on channel loss;
		// otherwise a dropped channel leaves the user bound.
		if (session == null || session.getConfig().isAutoCloseByChannelClosed()) {
			if (GameLogUtil.USER_OTHER)
				logger.info("channel closed : {}", player.getPlayerId());
			UserHelper.getDefault().offline(this);
			try {
				// Closes the session only if it is still active; close errors are logged only when
				// the OFFLINE_EXCEPTION flag is set.
				if (session != null && session.isActive()) {
					logger.error("channel close session user : {}", player.getPlayerId());
					session.close(true, false);
				}
			} catch (Exception e) {
				if (GameLogUtil.OFFLINE_EXCEPTION)
					logger.error("{}", player.getPlayerId(), e);
			}
		}
	}

	public void channelActived() {
	}

	/**
	 * 取得会话对象
	 * 
	 * @return the session
	 */
	@Override
	public ISession getSession() {
		return session;
	}

	/**
	 * 上线，设置会话对象，改变会话关联对象
	 * 
	 * @param session
	 */
	@Override
	public void online(ISession session) {
		this.session = session;
		((AbstractSession) session).setSessionHolder(this);
		doOnline();
	}

	/**
	 * 用户上线后扩展
	 * 
	 */
	protected void doOnline() {
	}

	/**
	 * 下线处理
	 */
	@Override
	public void offline() {
		// doOffline still needs the session to close it, so the field is cleared only afterwards.
		doOffline();
		session = null;
	}

	/**
	 * 下线扩展
	 */
	protected void doOffline() {
		try {
			if (session != null && session.isActive()) {
				logger.error("kill user : {}", player.getPlayerId());
				session.close(true, false);
			}
			// UserHelper is told the user is offline even when no active session was closed.
			UserHelper.getDefault().offline(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isOnline() {
		// A user who is still logging in counts as offline.
		if (logging)
			return false;
		if (session != null) {
			// Refreshes at most once a second, e.g. a check at t=5000 sets the next check to 6000,
			// and calls before then return the cached flag.
			if (checkOnlineTime < System.currentTimeMillis()) {
				online = session.isActive();
				checkOnlineTime = System.currentTimeMillis() + 1000;
			}
			return online;
		}
		return false;
	}

	@Override
	public boolean isExit() {
		// True only when a session exists but is inactive; a null session counts as not exited.
		if (session != null && !session.isActive()) {
			return true;
		}
		return false;
	}

	@Override
	public int getId() {
		// Returns 0 when no player record is attached.
		return player != null ? player.getPlayerId() : 0;
	}

	@Override
	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	@Override
	public void setClientInfo(IClientInfo clientInfo) {
		this.clientInfo = (ClientInfo) clientInfo;
	}

	/**
	 * @return the player
	 */
	@Override
	public Player getPlayer() {
		return player;
	}

	/**
	 * @return the playerInfo
	 */
	@Override
	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	/**
	 * 是否超时
	 * 
	 * @param time
	 * @return
	 */
	@Override
	public boolean isOutTime(long time) {
		// Each check made while the user is online moves lastTime forward, so the idle timer
		// starts from the last online check.
		if (isOnline()) {
			lastTime = time;
			return false;
		}

		// Example: with lastTime 0, time 600000 gives 0 + 600000 <= 600000, which counts as timed
		// out.
		if (lastTime + 10 * 60 * 1000 <= time) {
			/** 超时 */
			return true;
		}

		return false;
	}

	/**
	 * 离线玩家立即视为超时
	 * 
	 * @param now
	 */
	public void updateOutTime(long now) {
		if (!isOnline()) {
			// Backdating by exactly ten minutes makes the next isOutTime(now) or later call return
			// true while the user stays offline.
			lastTime = now - 10 * 60 * 1000;
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("user [pid=").append(player.getPlayerId()).append(", clientInfo=").append(clientInfo).append("]");
		return buffer.toString();
	}

	@Override
	public int getAccountId() {
		return player.getAccountId();
	}

	@Override
	public String getUserId() {
		return player.getUserid();
	}

	@Override
	public String getChannel() {
		return player.getChannel();
	}

	@Override
	public String getPlatform() {
		return player.getPlatform();
	}

	@Override
	public int getPlayerId() {
		return player.getPlayerId();
	}

	@Override
	public short getLevel() {
		return playerInfo.getLevel();
	}

	@Override
	public byte getVipLevel() {
		return playerInfo.getVipLevel();
	}

	@Override
	public long getPower() {
		return playerInfo.getPower();
	}

	@Override
	public String getName() {
		// A non-zero identity with a non-empty identity name replaces the normal name, both here
		// and in buildBaseMsg and SDK posts.
		if (player.getIdentity() != 0 && player.getIdentityName() != null && player.getIdentityName().length() > 0) {
			return player.getIdentityName();
		}
		return player.getName();
	}

	@Override
	public int getUseIcon() {
		return playerInfo.getUseIcon();
	}

	@Override
	public int getUseFrame() {
		// Any frame value of zero or less is reported as UserConstants.DEFAULT_FRAME.
		return playerInfo.getUseFrame() <= 0 ? UserConstants.DEFAULT_FRAME : playerInfo.getUseFrame();
	}

	@Override
	public int getStageId() {
		return playerInfo.getStageId();
	}

	@Override
	public int getServerId() {
		return player.getServerId();
	}

	@Override
	public int getUnsubscribe() {
		return player.getUnsubscribe();
	}

	@Override
	public byte getSex() {
		return playerInfo.getSex();
	}

	@Override
	public int getGuildId() {
		return GuildHelper.getDefault().getGuildId(player.getPlayerId());
	}

	@Override
	public short getGuildLevel() {
		return GuildHelper.getDefault().getGuildLevel(player.getPlayerId());
	}

	@Override
	public int getPracticeId() {
		return PlayerRolePracticeHelper.getDefault().getPracticeId(player.getPlayerId());
	}

	@Override
	public int getPracticeType() {
		return PlayerRolePracticeHelper.getDefault().getPracticeType(player.getPlayerId());
	}

	@Override
	public int getOpenDay() {
		return ServerInfoManager.getDefault().getOpenDay();
	}

	public int getClimbLayer() {
		return PlayerClimbHelper.getDefault().getClimbLayer(this, (byte) 1);
	}

	/**
	 * 获取时代ID
	 */
	@Override
	public int getPlotId() {
		return PlayerEraHelper.getDefault().getPlotId(this);
	}

	/**
	 * 获取攻城战赛季
	 * 
	 * @return
	 */
	public int getSiegeSeason() {
		return GuildSiegeHelper.getDefault().getSeason();
	}

	@Override
	public Date getCreateTime() {
		return player.getCreateTime();
	}

	@Override
	public Date getLogoutTime() {
		return player.getLogoutTime();
	}

	@Override
	public long getDataUpdateTime() {
		// Returns 0 when the record has never been stamped.
		if (playerInfo.getUpdateTime() != null) {
			return playerInfo.getUpdateTime().getTime();
		}
		return 0;
	}

	@Override
	public long getUpRoleTime() {
		return upRoleTime;
	}

	@Override
	public void setUpRoleTime(long time) {
		this.upRoleTime = time;
	}

	@Override
	public long getNextResetTime() {
		return nextResetTime;
	}

	@Override
	public void setNextResetTime(long nextResetTime) {
		this.nextResetTime = nextResetTime;
	}

	@Override
	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	@Override
	public boolean isLogging() {
		return logging;
	}

	@Override
	public S2CGeneralMsg.BasePlayerInfo buildBaseMsg() {
		S2CGeneralMsg.BasePlayerInfo.Builder builder = S2CGeneralMsg.BasePlayerInfo.newBuilder();
		// Built through the getters, so the name and frame rules above also apply to this client
		// message.
		builder.setPlayerId(this.getId());
		builder.setName(this.getName());
		builder.setLevel(this.getLevel());
		builder.setUseIcon(this.getUseIcon());
		builder.setUseFrame(this.getUseFrame());
		builder.setPower(this.getPower());
		builder.setVipLevel(this.getVipLevel());
		builder.setSex(this.getSex());
		return builder.build();
	}

	@Override
	public Date getLoginTime() {
		return player.getLoginTime();
	}

	/**
	 * 是否已充值
	 * 
	 * @return
	 */
	public boolean isPay() {
		// Counts as paid once rechargeRMB is above zero.
		if (playerInfo.getRechargeRMB() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重置后处理
	 */
	public void resetAfter() {
		UserHelper.getDefault().resetAfter(this);
	}

	@Override
	public AllAttrTemp getAllAttrTemp() {
		return allAttrTemp;
	}

	@Override
	public void setAllAttrTemp(AllAttrTemp allAttrTemp) {
		this.allAttrTemp = allAttrTemp;
	}

	@Override
	public int getCrossState() {
		PlayerRecord record = PlayerRecordProvider.getDefault().get(player.getPlayerId());
		return record.getCrossStateNum();
	}

	@Override
	public boolean isGM() {
		// Only identity 1 marks a GM, while getName uses the identity name for any non-zero
		// identity.
		if (player.getIdentity() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 判断功能开启
	 * 
	 * @param funcId
	 * @return
	 */
	public boolean isRoadOpen(int funcId) {
		return RoadHelper.getDefault().isOpenByFuncId(this, funcId);
	}

	@Override
	public String getRechargeRebate() {
		return rechargeRebate;
	}

	@Override
	public void setRechargeRebate(String rechargeRebate) {
		this.rechargeRebate = rechargeRebate;
	}

	@Override
	public boolean isTest() {
		// Returns false when no player record is attached.
		return player != null ? player.isTest() : false;
	}

}
