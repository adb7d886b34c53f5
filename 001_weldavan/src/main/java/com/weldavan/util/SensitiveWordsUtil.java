/*
 * Holds a shared instance whose init reads the smile keys and the type 1 and type 2 word lists
 * from their config providers. It passes these to WordsUtil.init and logs their counts and the
 * load time. The static filter and isShareCode work through WordsUtil, and init is the only method
 * here that loads those lists.
 */
package com.weldavan.util;

import com.weldavan.game.db.data.SensitiveWordsConfigProvider;
import com.weldavan.game.db.data.chat.SmileConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SensitiveWordsUtil {

	private static final SensitiveWordsUtil DEFAULT = new SensitiveWordsUtil();

	public static SensitiveWordsUtil getDefault() {
		return DEFAULT;
	}

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 加载表情与敏感词
	 */
	public void init() {
		long time = System.currentTimeMillis();
		logger.info("load sensitive words begin...");
		List<String> smiles = null;
		SmileConfigProvider smileConfigProvider = SmileConfigProvider.getDefault();
		// An empty smile config still yields an empty list, because WordsUtil.init receives it and
		// the log line reads its size.
		if(!smileConfigProvider.isEmpty()){
			smiles = new ArrayList<String>(smileConfigProvider.keys());
		} else {
			smiles = new ArrayList<String>();
		}
		SensitiveWordsConfigProvider wordsProvider = SensitiveWordsConfigProvider.getDefault();
		List<String> equalsWords = wordsProvider.getContents((byte) 1);
		List<String> containsWords = wordsProvider.getContents((byte) 2);
		WordsUtil.init(smiles, equalsWords, containsWords);
		// The word lists may be null, so their sizes fall back to 0 in the log.
		logger.info("load sensitive words over : {}, {}, {}, {}ms", smiles.size(), 
				equalsWords == null ? 0 : equalsWords.size(), containsWords == null ? 0 : containsWords.size(), System.currentTimeMillis() - time);
	}

	/**
	 * 取得过滤后的字符串
	 * @param word
	 * @return
	 */
	public static String filter(String word){
		return WordsUtil.filter(word);
	}
	
	/**
	 * 是否是兑换码
	 * 
	 * @param content
	 * @param filteredWord
	 * @return
	 */
	public static boolean isShareCode(String content, String filteredWord) {
		try {
			content = content.trim();
			int length = content.length();
			// Text shorter than 6 chars, or a filtered word that fails WordsUtil.isSimpleChar, is
			// rejected at once.
			if (length < 6 || !WordsUtil.isSimpleChar(filteredWord)) {
				return false;
			}
			// Trimmed text of exactly 6 or 7 chars is a code only if every char passes
			// WordsUtil.isUpperCase or isNum.
			if (length == 6 || length == 7) {
				char[] cs = content.toCharArray();
				for (char c : cs) {
					if (!(WordsUtil.isUpperCase(c) || WordsUtil.isNum(c))) {
						return false;
					}
				}
				return true;
			}
			// For longer text, the code finds the filtered word while ignoring case, then widens
			// [bindex, eindex] over neighbouring chars that are upper case or digits. For example,
			// 11 chars with a 4-char word at index 5 and two code chars after it give bindex 5,
			// eindex 10 and clen 6.
			int index = content.toLowerCase().indexOf(filteredWord.toLowerCase());
			if (index < 0) {
				return false;
			}
			char[] cs = content.toCharArray();
			int bindex = index;
			char tc = 0;
			for (; bindex > 0; bindex--) {
				tc = cs[bindex - 1];
				if (WordsUtil.isUpperCase(tc) || WordsUtil.isNum(tc)) {
					continue;
				} else {
					break;
				}
			}
			int eindex = index + filteredWord.length() - 1;
			for (; eindex + 1 < cs.length; eindex++) {
				tc = cs[eindex + 1];
				if (WordsUtil.isUpperCase(tc) || WordsUtil.isNum(tc)) {
					continue;
				} else {
					break;
				}
			}
			int clen = eindex - bindex + 1;
			if (clen != 6 && clen != 7) {
				return false;
			}
			int count = 0;
			// The text with that run cut out must come back null from WordsUtil.filter to count as
			// a match.
			char[] ncs = new char[cs.length - clen];
			for (int i = 0; i < cs.length; i++) {
				if (i >= bindex && i <= eindex) {
					continue;
				}
				ncs[count++] = cs[i];
			}
			if (WordsUtil.filter(new String(ncs)) == null) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
