/*
 * Loads every guild at startup, hands out new guild ids and keeps the guild cache. init must run
 * first. It fills the cache and seeds the id counter. It then attaches each member with a positive
 * guild id to that guild and drops guilds left without members. The other methods scan the cached
 * guilds for counts, name checks, search and the daily reset.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.helper.GuildMercenaryHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 公会
 * </pre>
 */
public class GuildProvider extends AbstractOtherProvider<Integer, Guild> {

	/** 默认 */
	private static final GuildProvider DEFAULT = new GuildProvider();

	/**
	 * 获取默认
	 * 
	 * @return
	 */
	public static GuildProvider getDefault() {
		return DEFAULT;
	}

	private GuildDBQueue dbQueue;
	private AtomicInteger atomic;
	private Logger logger;

	public GuildProvider() {
		dbQueue = GuildDBQueue.getDefault();
		logger = LoggerFactory.getLogger(getClass());
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		// 初始化所有公会
		try {
			List<Guild> guilds = dbQueue.getDao().queryAll();
			// The id counter starts from the highest stored guild id, so getId continues after it.
			int maxId = 0;
			for (Guild guild : guilds) {
				if (guild.getGuildId() > maxId) {
					maxId = guild.getGuildId();
				}
				guild.init();
				put(guild.getGuildId(), guild);
			}

			if (maxId <= 0) {
				// With no stored guilds, ids start at a block set by the server id. Server 3 gives
				// 3 << 16 = 196608, and the first getId then returns 196609. A non-positive server
				// id or a negative result stops startup.
				maxId = ServerInfoManager.getDefault().getServerId() << 16;
				if (maxId < 0 || ServerInfoManager.getDefault().getServerId() <= 0) {
					throw new Exception("guild max id error:" + maxId);
				}
			}
			atomic = new AtomicInteger(maxId);

			List<GuildMember> members = GuildMemberDaoImpl.getDefault().queryMembers();
			if (members != null && !members.isEmpty()) {
				GuildMemberProvider memberProvider = GuildMemberProvider.getDefault();
				memberProvider.init(members);
				// 加入公会成员
				for (GuildMember member : members) {
					Guild guild = get(member.getGuildId());
					// A member whose guild was not loaded is set to guildId 0, and that change is
					// queued for the table.
					if (guild == null) {
						logger.error("not found guild : {}, {}", member.getPlayerId(), member.getGuildId());
						member.setGuildId(0);
						memberProvider.updateDB(member);
						continue;
					}

					guild.addMember(member.getPlayerId());
				}
			}
			// 处理空公会
			if (!guilds.isEmpty()) {
				for (Guild guild : guilds) {
					// Empty guilds leave the cache, but updateCrossGuild still runs for every
					// loaded guild, including the removed ones.
					if (guild.isEmptyMembers()) {
						logger.error("guild not members : {}, {}", guild.getGuildId(), guild.getName());
						remove(guild.getGuildId());
					}
					AsyncManager.updateCrossGuild(guild.getGuildId());
				}
			}

		} catch (Exception e) {
			// Any failure during loading prints the stack trace and ends the process.
			e.printStackTrace();
			System.exit(0);
		}

	}

	/**
	 * 多少个多少人以上的公会
	 */
	public int getGuildNum(int memberNum) {
		if (dataMap.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (Guild guild : dataMap.values()) {
			// A memberNum of 0 or less counts every guild.
			if (guild.getMembers().size() >= memberNum) {
				count++;
			}
		}

		return count;
	}

	@Override
	protected Guild create(Integer k) {
		return null;
	}

	public void insertDB(Guild guild) {
		dbQueue.insert(guild);
	}

	public void updateDB(Guild guild) {
		dbQueue.update(guild);
	}

	public void deleteDB(Guild guild) {
		dbQueue.delete(guild);
	}

	public int getId() {
		return atomic.incrementAndGet();
	}

	public void addGuild(Guild guild) {
		insertDB(guild);
		guild.init();
		put(guild.getGuildId(), guild);
	}

	/**
	 * 判断公会名是否存在
	 * 
	 * @param name
	 * @return
	 */
	public boolean existName(String name) {
		for (Guild guild : dataMap.values()) {
			// The name check ignores case, while search below is case-sensitive.
			if (guild.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 查询公会
	 * 
	 * @param name
	 * @param guilds
	 */
	public void search(String name, List<Guild> guilds) {
		for (Guild guild : dataMap.values()) {
			// Substring match, so an empty name matches every guild. The limit of 10 includes
			// entries already in the list, so a list that already holds 10 still gets one guild
			// added before the loop stops.
			if (guild.getName().indexOf(name) < 0) {
				continue;
			}
			guilds.add(guild);
			if (guilds.size() >= 10) {
				break;
			}
		}
	}

	public void reset() {
		// 重置公会数据
		boolean update;
		for (Guild guild : dataMap.values()) {
			update = false;
			// A guild row is queued for update only when its mail count or today's exp actually
			// changed; the mercenary reset runs for every guild.
			if (guild.getMailNum() > 0) {
				guild.setMailNum(0);
				update = true;
			}
			if (guild.getTodayExp() > 0) {
				guild.setTodayExp(0);
				update = true;
			}
			if (update) {
				updateDB(guild);
			}

			// 重置雇佣数量
			GuildMercenaryHelper.getDefault().reset(guild);
		}
	}

}
