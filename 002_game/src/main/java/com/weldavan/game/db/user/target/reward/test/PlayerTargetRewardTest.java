package com.weldavan.game.db.user.target.reward.test;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家目标任务数据库对象
 */
@DBTable(value = "t_u_player_target_reward")
public class PlayerTargetRewardTest implements ISetItem<Integer> {

	/**
	 * Kept fixed so Java serialization still reads instances written before a recompile.
	 */
	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 任务ID */
	@DBColumn(value = "id", isKey = true)
	private int id;

	/** 当前操作值 */
	@DBColumn(value = "process")
	private int process;

	/** 所属目标章节，章ID */
	@DBColumn(value = "chapter")
	private int chapter;

	/** 状态 */
	@DBColumn(value = "status")
	private byte status;

	/** 任务创建时间 */
	@DBColumn(value = "create_time")
	private Date createTime;

	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	

	/**
	 * No-argument constructor. The row mapper calls it first and then fills each column through
	 * the setters.
	 */
	public PlayerTargetRewardTest() {
	}

	/**
	 * 获取玩家ID
	 * @return
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * 设置玩家ID
	 * @param playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * 获取更新时间
	 * @return
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * 设置更新时间
	 * @param updateTime
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 获取任务ID
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * 获取当前操作值
	 * @return
	 */
	public int getProcess() {
		return process;
	}

	/**
	 * 获取所属目标章节，章ID
	 * @return
	 */
	public int getChapter() {
		return chapter;
	}

	/**
	 * 获取状态
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 获取任务创建时间
	 * @return
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * 设置任务ID
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置当前操作值
	 * @param process
	 */
	public void setProcess(int process) {
		this.process = process;
	}

	/**
	 * 设置所属目标章节，章ID
	 * @param chapter
	 */
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 设置任务创建时间
	 * @param createTime
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		return id;
	}

	/**
	 * Does nothing. Fields keep the values set by the row mapper.
	 */
	public void init() {
	}

}
