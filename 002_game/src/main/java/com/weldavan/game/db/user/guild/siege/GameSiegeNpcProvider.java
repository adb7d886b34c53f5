package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.obj.other.UserPowerPojo;
import com.weldavan.game.siege.provider.SiegeNpcProvider;
import com.weldavan.game.user.helper.GuildSiegeHelper;

import java.util.List;

public class GameSiegeNpcProvider extends SiegeNpcProvider<GameSiegeNpc> {

	private static final GameSiegeNpcProvider DEFAULT = new GameSiegeNpcProvider();

	public static GameSiegeNpcProvider getDefault() {
		return DEFAULT;
	}

	private GameSiegeNpcDBQueue dbQueue = GameSiegeNpcDBQueue.getDefault();

	/**
	 * A group without stored npcs gets one per siege config, as strong as getNpcHpPower gives, or
	 * 10000 hp and power without it. The fortress sets the number when it is built.
	 */
	@Override
	protected List<GameSiegeNpc> loadAll(int groupId) {
		List<GameSiegeNpc> list = dbQueue.getDao().queryListByKeys(groupId);
		if (list.isEmpty()) {
			Object[] objs = getNpcHpPower(groupId);
			long hp = objs == null ? 10000 : ((Number) objs[0]).longValue();
			long power = objs == null ? 10000 : ((Number) objs[1]).longValue();
			for (GuildSiegeConfig config : GuildSiegeConfigProvider.getDefault().values()) {
				GameSiegeNpc data = new GameSiegeNpc();
				data.setGroupId(groupId);
				data.setSiegeId(config.getId());
				data.setHp(hp);
				data.setPower(power);
				dbQueue.insert(data);
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * 守军血量和战力: the mean hp and power of the default formations of the strongest players
	 * (GuildSiegeConstants.CREATE_NPC_RANK of them); null when none of them has a formation.
	 */
	@Override
	public Object[] getNpcHpPower(int groupId) {
		List<UserPowerPojo> users = GuildSiegeHelper.getDefault().getUserPowerTemps();
		if (users == null) {
			return null;
		}
		long hp = 0;
		long power = 0;
		int num = 0;
		for (UserPowerPojo user : users) {
			Object[] objs = GuildSiegeHelper.getDefault().getUserHpPower(user.getPlayerId());
			if (objs == null) {
				continue;
			}
			hp += ((Number) objs[0]).longValue();
			power += ((Number) objs[1]).longValue();
			num++;
		}
		if (num == 0) {
			return null;
		}
		return new Object[] { hp / num, power / num };
	}

	@Override
	public void updateDB(GameSiegeNpc data) {
		dbQueue.update(data);
	}

}
