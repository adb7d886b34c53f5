package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.general.constants.RoleFightConstants;
import com.weldavan.game.obj.other.RoleFightTemp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 角色战全服武将数据, rebuilt from the running activity's roles; keyed by role id.
 */
public class RoleFightDataProvider {

	private static final RoleFightDataProvider DEFAULT = new RoleFightDataProvider();

	public static RoleFightDataProvider getDefault() {
		return DEFAULT;
	}

	private volatile Map<Integer, RoleFightData> dataMap = new ConcurrentHashMap<>();

	/** Null for a role the current activity does not name. */
	public RoleFightData get(int roleId) {
		return dataMap.get(roleId);
	}

	/**
	 * Works out every role the activity names (topic roles, lent roles and chapter npcs): quality
	 * from the level, skill level from the level's break level, then attributes and power. A
	 * role named twice keeps the last level.
	 */
	public void checkRoleAttr(RoleFightActivity activity) {
		List<RoleFightTemp> roles = new ArrayList<>(activity.getTopicRoleList());
		roles.addAll(activity.getRoleList());
		for (ChapterData chapter : activity.getChapterDataList()) {
			for (RoleFightTemp npc : chapter.getNpcArray()) {
				if (npc != null) {
					roles.add(npc);
				}
			}
		}

		Map<Integer, RoleFightData> dataMap = new ConcurrentHashMap<>();
		for (RoleFightTemp role : roles) {
			RoleFightData data = new RoleFightData();
			data.setRoleId(role.getRoleId());
			data.setLevel(role.getLevel());
			data.setQuality(RoleFightConstants.getQuality(role.getLevel()));
			UnitExpConfig config = UnitExpConfigProvider.getDefault().getUnitExpConfig(data.getQuality(), data.getLevel());
			data.setSpellLevel((short) (config == null ? 0 : config.getBreakLevel()));
			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			BattleUtil.addRoleFightAttr(role.getRoleId(), data.getQuality(), data.getLevel(), attributes);
			data.setLastAttribute(attributes);
			data.setPower((int) Math.min(Integer.MAX_VALUE, AttributesHelper.calculatorPower(attributes)));
			dataMap.put(role.getRoleId(), data);
		}
		this.dataMap = dataMap;
	}
}
