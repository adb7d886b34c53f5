package com.weldavan.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 随机工具
 */
public class RandomUtil {

	/**
	 * [0, n) 内的随机整数; n 不大于0时返回0
	 */
	public static int random(int n) {
		if (n <= 0) {
			return 0;
		}
		return ThreadLocalRandom.current().nextInt(n);
	}

	/**
	 * min 与 max 之间的随机整数
	 * @param flag 1 时含 max, 即 [min, max]; 0 时不含, 即 [min, max)
	 */
	public static int randomByNum(int min, int max, int flag) {
		return min + random(max - min + (flag == 1 ? 1 : 0));
	}

	/**
	 * [min, max] 内随机 count 个整数
	 * @param distinct 是否不重复
	 * @param exclude 不取的数, 可为 null
	 */
	public static List<Integer> randomMultiNumber(int min, int max, int count, boolean distinct, Collection<Integer> exclude) {
		List<Integer> pool = new ArrayList<Integer>();
		for (int i = min; i <= max; i++) {
			if (exclude == null || !exclude.contains(i)) {
				pool.add(i);
			}
		}
		List<Integer> result = new ArrayList<Integer>();
		if (pool.isEmpty()) {
			return result;
		}
		if (distinct) {
			Collections.shuffle(pool, ThreadLocalRandom.current());
			return new ArrayList<Integer>(pool.subList(0, Math.min(count, pool.size())));
		}
		for (int i = 0; i < count; i++) {
			result.add(rand(pool));
		}
		return result;
	}

	/**
	 * 随机取一个元素, 空列表返回 null
	 */
	public static <E> E rand(List<E> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(random(list.size()));
	}

	/**
	 * 随机取最多 n 个不同元素
	 */
	public static <E> Set<E> randomEleSet(Collection<E> collection, int n) {
		List<E> list = new ArrayList<E>(collection);
		Collections.shuffle(list, ThreadLocalRandom.current());
		return new LinkedHashSet<E>(list.subList(0, Math.max(0, Math.min(n, list.size()))));
	}
}
