/*
 * Exercises StringUtil's parse and format helpers on separated number text and on empty input. It
 * also checks the width count of getLenght and the text form of a top-fight challenger.
 */
package com.weldavan.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.remote.topfight.PlayerTopFightChallengers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Parsing splits on regular expressions, formatting joins with literal separators, and the two
 * give back the same data.
 */
public class StringUtilTest {

	@Test
	public void parsesWithRegexSeparators() {
		// Two separators flatten every pair into one array: 20_2|40_2|60_3 gives 20,2,40,2,60,3 in
		// order.
		assertArrayEquals(new int[] { 20, 2, 40, 2, 60, 3 }, StringUtil.parseArrayByInt("20_2|40_2|60_3", "\\|", "\\_"));
		// The leading space is trimmed and the empty piece between the two commas is skipped, so
		// three values come back.
		assertArrayEquals(new int[] { 1, 2, 3 }, StringUtil.parseArrayByInt(" 1,2,,3", ","));
		// Rows may differ in length: row 1 is 4,5, so its element 1 is 5.
		assertEquals(5, StringUtil.parseTwoArrayByInt("1_2_3|4_5", "\\|", "\\_")[1][1]);
		Map<Integer, Integer> map = StringUtil.parseMapByInt("1_10|2_20|1_30", "\\|", "\\_");
		// Key 1 repeats. The later value 30 wins, while the key keeps its first position, so the
		// keys come back as 1 then 2.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(map.keySet().toArray()));
		assertEquals(30, map.get(1));
	}

	@Test
	public void emptyTextGivesEmptyModifiableContainers() {
		// Null text must give a list that accepts add, not an immutable empty one.
		List<Integer> list = StringUtil.parseListByInt(null, "\\_");
		list.add(1);
		assertEquals(0, StringUtil.parseArrayByInt("", "\\_").length);
		assertTrue(StringUtil.parseMapByInt("", "\\|", "\\_").isEmpty());
		// The map of maps built from null text must also accept put without throwing.
		StringUtil.parseMapsByIntArray(null, "\\|", "\\_").put(1, new HashMap<Integer, Integer>());
	}

	@Test
	public void formatThenParseGivesSameData() {
		Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		map.put(3, 4);
		map.put(5, 6);
		// The separators here are literal, and the pairs follow the LinkedHashMap's insertion
		// order.
		assertEquals("3_4|5_6", StringUtil.formatMap(map, "|", "_"));
		assertEquals(map, StringUtil.parseMapByInt(StringUtil.formatMap(map, "|", "_"), "\\|", "\\_"));

		Map<Integer, Map<Integer, Integer>> maps = new HashMap<Integer, Map<Integer, Integer>>();
		maps.put(7, map);
		maps.put(8, new HashMap<Integer, Integer>());
		// The empty inner map under key 8 must survive the round trip along with key 7's map.
		assertEquals(maps, StringUtil.parseMapsByIntArray(StringUtil.parseStringByIntArray(maps, "|", "_"), "\\|", "\\_"));
		// Arguments of mixed types are joined with the separator, and the byte prints as 1.
		assertEquals("1_a_2", StringUtil.format("_", (byte) 1, "a", 2));
	}

	@Test
	public void lengthCountsNonAsciiAsTwo() {
		assertEquals(3, StringUtil.getLenght("ab1"));
		// Each non-ASCII character counts as two, so three Chinese characters give 6.
		assertEquals(6, StringUtil.getLenght("新玩家"));
		// Six such characters count 12, which is over a limit of 10 even though the string holds
		// six chars.
		assertFalse(StringUtil.getLenght("六个汉字名字") <= 10);
	}

	@Test
	public void topFightChallengerTextHasNoPipe() {
		PlayerTopFightChallengers challenger = new PlayerTopFightChallengers();
		challenger.setPlayerId(131073);
		challenger.setName("a|b,c");
		// 2^40 does not fit in an int, so power must travel as a long.
		challenger.setPower(1L << 40);
		String text = challenger.toString();
		// The text must carry no pipe even though the name contains one.
		assertFalse(text.contains("|"));
		PlayerTopFightChallengers back = new PlayerTopFightChallengers(text);
		assertEquals("a|b,c", back.getName());
		// An unset guild name comes back as an empty string, not null.
		assertEquals("", back.getGuildName());
		assertEquals(1L << 40, back.getPower());
		// Formatting the parsed copy reproduces exactly the same text.
		assertEquals(text, back.toString());
	}
}
