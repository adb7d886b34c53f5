/*
 * Keeps the relic configs keyed by id. It also keeps a sorted id list used to choose a relic by
 * season, and breathMap, a table of grid positions used to roll random breaths. load rebuilds the
 * map and the id list from the DAO. init then builds breathMap from each relic's breaths string
 * and grid, reading city levels from GuildRelicCityConfigProvider, so it must follow both loads.
 * getNextId cycles through the ids by season. randomBreaths draws at most one position per breath
 * area, weighted by level.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.relic.info.RelicBreath;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遗迹-遗物
 * 
 * 
 */
public class GuildRelicConfigProvider extends AbstractDataProvider<Integer, GuildRelicConfig> {
	private static final GuildRelicConfigProvider DEFAULT = new GuildRelicConfigProvider();

	public static GuildRelicConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Relic ids in ascending order; getNextId indexes into it.
	 */
	private List<Integer> ids;

	// 随机属性
	private Map<Integer, List<Map<Short, List<Integer>>>> breathMap;

	@Override
	public void load() {
		List<Integer> ids = new ArrayList<Integer>();
		Map<Integer, GuildRelicConfig> map = new HashMap<Integer, GuildRelicConfig>(0);

		List<GuildRelicConfig> datas = GuildRelicConfigDaoImpl.getDefault().queryAll();
		if (datas != null && !datas.isEmpty()) {
			for (GuildRelicConfig config : datas) {
				// 数据初始化
				config.init();
				map.put(config.getId(), config);
				ids.add(config.getId());
			}
			// Sorting makes the season cycle follow ascending id rather than query order.
			Collections.sort(ids);
		}

		this.dataMap = map;
		this.ids = ids;

	}

	/**
	 * Needs this provider's load and GuildRelicCityConfigProvider's load first. breathMap stays
	 * null until this runs, and randomBreaths reads it.
	 */
	public void init() {
		 
		// 遗物随机属性
		Map<Integer, List<Map<Short, List<Integer>>>> breathMap = new HashMap<Integer, List<Map<Short, List<Integer>>>>();
		for (GuildRelicConfig config : dataMap.values()) {

			// Stays null when breaths is null or empty, so that relic gets no breathMap entry.
			List<List<RelicBreath>> newBreathList = null;
			if (config.getBreaths() != null && config.getBreaths().length() > 0) {
				newBreathList = new ArrayList<List<RelicBreath>>();
				// Each ';'-separated part is parsed by RelicBreath.parse into one area; parts that
				// parse to null are dropped.
				for (String str : config.getBreaths().split("\\;")) {
					List<RelicBreath> breaths = RelicBreath.parse(str);
					if (breaths == null) {
						continue;
					}
					newBreathList.add(breaths);
				}

				// If no part parsed, the relic is skipped and gets no entry.
				if (newBreathList.isEmpty()) {
					continue;
				}

				// One map per area is appended for this relic id, in the order the areas were
				// written.
				List<Map<Short, List<Integer>>> blist = breathMap.get(config.getId());
				if (blist == null) {
					blist = new ArrayList<Map<Short, List<Integer>>>();
					breathMap.put(config.getId(), blist);
				}
				for (List<RelicBreath> breaths : newBreathList) {

					// Each area must hold at least three points. pos1 gives the lowest row and
					// column, pos3 gives the highest row (x) and pos2 gives the highest column
					// (y).
					RelicBreath pos1 = breaths.get(0);
					RelicBreath pos2 = breaths.get(1);
					RelicBreath pos3 = breaths.get(2);

					Map<Short, List<Integer>> bmap = new HashMap<Short, List<Integer>>();
					int[][] vals = config.getDataArray();

					// i and j are 1-based so they compare directly with the breath positions; the
					// cell read is vals[i-1][j-1].
					for (int i = 1; i <= vals.length; i++) {
						for (int j = 1; j <= vals[i - 1].length; j++) {
							// Example: pos1 (2,3), pos2 y 5, pos3 x 4 cover rows 2 to 4 and
							// columns 3 to 5 inclusive, which is nine cells.
							if (i >= pos1.getPosX() && i <= pos3.getPosX() && j >= pos1.getPosY() && j <= pos2.getPosY()) {
								// The cell is used as a city id; cells with no city config, or
								// whose city level is not a key in GUILD_RELIC_BREATH_LEVELS, are
								// skipped.
								GuildRelicCityConfig cityConfig = GuildRelicCityConfigProvider.getDefault().get(vals[i - 1][j - 1]);
								if (cityConfig == null) {
									continue;
								}
								if (!GuildRelicConstants.GUILD_RELIC_BREATH_LEVELS.containsKey(cityConfig.getLevel())) {
									continue;
								}

								// 记录坐标、等级
								List<Integer> list = bmap.get(cityConfig.getLevel());
								// Positions are grouped by city level. Each is stored as the
								// zero-based row shifted left 8 bits OR the zero-based column. For
								// i=3 and j=5 that is 2<<8|4 = 516. The column must stay below 256
								// so the two parts do not overlap.
								if (list == null) {
									list = new ArrayList<Integer>();
									bmap.put(cityConfig.getLevel(), list);
								}
								// (x-1) << 8 | (y-1)
								list.add(((i - 1) << 8) | (j - 1));
							}
						}
					}
					// An area with no matching cell adds no map, so blist can be shorter than the
					// parsed areas or even empty.
					if (!bmap.isEmpty()) {
						blist.add(bmap);
					}
				}
			}
		}
		// breathMap is filled completely before it replaces the old one.
		this.breathMap = breathMap;
	}

	/***
	 * 获取下一个ID
	 * 
	 * @param season
	 * @return
	 */
	public int getNextId(int season) {
		// Returns 0 for an empty list or a season of zero or less. Example: with ids [3,5,8],
		// season 2 gives 5 and season 4 wraps to (4-1)%3=0, giving 3.
		if (ids.isEmpty() || season <= 0) {
			return 0;
		}
		return ids.get((season - 1) % ids.size());
	}

	/**
	 * 生成遗物随机属性
	 * 
	 * @param relicId
	 * @return
	 */
	public List<Integer> randomBreaths(int relicId) {
		// Returns null if the rate constant is not positive or the relic has no areas. Otherwise
		// it returns a list, possibly empty, with at most one encoded position per area.
		if (GuildRelicConstants.GUILD_RELIC_BREATH_RATE <= 0) {
			return null;
		}

		List<Map<Short, List<Integer>>> blist = breathMap.get(relicId);
		if (blist == null || blist.isEmpty()) {
			return null;
		}
		List<Integer> list = new ArrayList<Integer>();
		int rate;
		Map<Short, Integer> trateMap;
		Map<Short, List<Integer>> tempMap;
		List<Integer> ids;
		List<Integer> temps;
		// For each area, it keeps only the levels that have a positive weight and still have
		// unpicked positions, and sums their weights into rate.
		for (Map<Short, List<Integer>> map : blist) {
			rate = 0;
			trateMap = new HashMap<Short, Integer>();
			tempMap = new HashMap<Short, List<Integer>>();
			for (Map.Entry<Short, Integer> entry : GuildRelicConstants.GUILD_RELIC_BREATH_LEVELS.entrySet()) {
				if (entry.getValue() <= 0) {
					continue;
				}
				ids = map.get(entry.getKey());
				if (ids == null || ids.isEmpty()) {
					continue;
				}
				// 去掉重复的位置
				temps = new ArrayList<Integer>(ids);
				// The copy keeps breathMap unchanged while positions already picked for earlier
				// areas are removed, so overlapping areas never yield the same position twice.
				if (!list.isEmpty()) {
					for (Integer val : list) {
						// val is an Integer, so remove(Object) drops a matching value rather than
						// an index.
						temps.remove(val);
					}
				}
				if (temps.isEmpty()) {
					continue;
				}
				tempMap.put(entry.getKey(), temps);
				trateMap.put(entry.getKey(), entry.getValue());
				rate += entry.getValue();
			}
			// 如果当前等级没有生成属性的坐标
			if (rate <= 0) {
				// This area gives nothing when no level qualified.
				continue;
			}

			// Weighted pick. Example: weights level 1 = 30 and level 2 = 70, with a draw of 45. 45
			// is not below 30, so rate becomes 15, which is below 70, so level 2 wins.
			rate = RandomUtil.random(rate);
			for (Map.Entry<Short, Integer> entry : trateMap.entrySet()) {
				if (rate < entry.getValue()) {
					ids = tempMap.get(entry.getKey());
					// Within the chosen level, one remaining position is taken by a random index
					// over its size.
					list.add(ids.get(RandomUtil.random(ids.size())));
					break;
				} else {
					rate -= entry.getValue();
				}
			}
		}
		return list;
	}

	@Override
	public String checkData() {
		// Each relic's check message is joined through DataCheckUtil.appendrn; a null buffer means
		// nothing was reported.
		StringBuffer buffer = null;
		for (GuildRelicConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();

	}
}
