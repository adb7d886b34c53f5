/*
 * A saved record of one player's results in one type of this mode: wins, losses, best win streak,
 * score, power and a formation string. Each player can have several records, one per type, since
 * the table key is player ID plus type, and getKey returns just the type. After the fields are
 * loaded or set, init must be called to turn the formation string into roleFormation. The isDie
 * and hp fields have no DBColumn annotation and are not among the DAO's columns, so they hold
 * per-battle state in memory only.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RoleNpcFormation;

import java.util.Date;
import java.util.Map;

/**
 * 神仙斗
 *
 */
@DBTable(value = "t_u_godfight", mergeType = 2)
public class GodFight implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID **/
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 类型 **/
	@DBColumn(value = "type", isKey = true)
	private int type;

	/** 胜场 **/
	@DBColumn(value = "win_conut")
	private int winConut;

	/** 最大连胜场数 **/
	@DBColumn(value = "max_win_conut")
	private int maxWinConut;

	/** 负场 **/
	@DBColumn(value = "lose_conut")
	private int loseConut;

	/** 积分 **/
	@DBColumn(value = "score")
	private int score;

	/** 阵型 **/
	@DBColumn(value = "formation")
	private String formation;

	/** 创建时间 **/
	@DBColumn(value = "create_time")
	private Date createTime;

	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 战力 **/
	@DBColumn(value = "power")
	private long power;

	/** 由阵型字符串解析出的阵型 **/
	private RoleNpcFormation roleFormation;

	/** 角色死光 **/
	private boolean isDie;

	/** 角色HP缓存 **/
	private Map<Long, int[]> hp;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWinConut() {
		return winConut;
	}

	public void setWinConut(int winConut) {
		this.winConut = winConut;
	}

	public int getMaxWinConut() {
		return maxWinConut;
	}

	public void setMaxWinConut(int maxWinConut) {
		this.maxWinConut = maxWinConut;
	}

	public int getLoseConut() {
		return loseConut;
	}

	public void setLoseConut(int loseConut) {
		this.loseConut = loseConut;
	}

	public String getFormation() {
		return formation;
	}

	public void setFormation(String formation) {
		this.formation = formation;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Adds a change to the current score rather than replacing it, so a negative argument lowers
	 * it; for example, a score of 100 with addScore(-30) becomes 70.
	 */
	public void addScore(int score) {
		this.score += score;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public RoleNpcFormation getRoleFormation() {
		return roleFormation;
	}

	public void setRoleFormation(RoleNpcFormation roleFormation) {
		this.roleFormation = roleFormation;
	}

	/**
	 * Returns only the type, not the player ID, so the key tells apart one player's records; two
	 * records of the same type for one player would share a key.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	public boolean isDie() {
		return isDie;
	}

	public void setDie(boolean isDie) {
		this.isDie = isDie;
	}
	
	public Map<Long, int[]> getHp() {
		return hp;
	}

	public void setHp(Map<Long, int[]> hp) {
		this.hp = hp;
	}

	/**
	 * Rebuilds roleFormation from the formation string; when formation is null or empty,
	 * roleFormation keeps whatever it already held. Call it after setFormation or after loading a
	 * row, because setFormation does not parse.
	 */
	public void init() {
		if (formation != null && formation.length() > 0) {
			roleFormation = RoleNpcFormation.toRoleNpcFormation(formation);
		}
	}

	@Override
	public String toString() {
		return new StringBuilder("GodFight [playerId=").append(playerId).append(", type=").append(type)
				.append(", winConut=").append(winConut).append(", maxWinConut=").append(maxWinConut)
				.append(", loseConut=").append(loseConut).append(", score=").append(score).append(", formation=")
				.append(formation).append(", createTime=").append(createTime).append(", updateTime=")
				.append(updateTime).append(", power=").append(power).append(", roleFormation=").append(roleFormation)
				.append(", isDie=").append(isDie).append(", hp=").append(hp).append("]")
				.toString();
	}

}
