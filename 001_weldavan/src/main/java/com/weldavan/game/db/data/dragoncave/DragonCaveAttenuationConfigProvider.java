/*
 * Groups attenuation rows by chapter into lists that keep the query order. getArray sums the
 * attribute arrays of every row in a chapter whose win count has been reached. load must run
 * before getArray, because getArray reads dataMap directly.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragonCaveAttenuationConfigProvider extends AbstractDataProvider<Integer, List<DragonCaveAttenuationConfig>> {

	private static final DragonCaveAttenuationConfigProvider DEFAULT = new DragonCaveAttenuationConfigProvider();

	/**
	 * @return the default
	 */
	public static DragonCaveAttenuationConfigProvider getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
	 */
	@Override
	public void load() {
		// The map is built locally and assigned at the end, so an empty query still leaves an
		// empty map rather than the previous one.
		Map<Integer, List<DragonCaveAttenuationConfig>> dataMap = new HashMap<Integer, List<DragonCaveAttenuationConfig>>(0);

		List<DragonCaveAttenuationConfig> list = DragonCaveAttenuationConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<DragonCaveAttenuationConfig> tlist;
			for (DragonCaveAttenuationConfig config : list) {
				// init parses values into the attribute array. Rows with empty values keep a null
				// attribute and are skipped by getArray.
				config.init();

				tlist = dataMap.get(config.getChapter());
				if (tlist == null) {
					tlist = new ArrayList<DragonCaveAttenuationConfig>();
					dataMap.put(config.getChapter(), tlist);
				}

				// Rows sharing a chapter are all kept, even with the same win count.
				tlist.add(config);
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * Returns null when the chapter is unknown or no row qualifies. For example, with rows at win
	 * counts 0, 3 and 5, winCount 4 combines the rows at 0 and 3.
	 */
	public ZipFormatIntArray getArray(int chapter, int winCount) {
		List<DragonCaveAttenuationConfig> list = this.dataMap.get(chapter);
		ZipFormatIntArray array = null;
		if (list != null && !list.isEmpty()) {
			ZipFormatIntArray copy = null;
			for (DragonCaveAttenuationConfig config : list) {
				if (config.getWinCount() <= winCount && config.getAttribute() != null) {
					// Each match is copied before use, and the first copy becomes the running
					// total that later matches are added into.
					copy = config.getAttribute().copy();
					
					if(array == null) {
						 array = copy;
					}else {
						array.add(copy);
					}
					
				}
			}
		}

		
		return array;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
	 */
	@Override
	public String checkData() {
		return null;
	}

}
