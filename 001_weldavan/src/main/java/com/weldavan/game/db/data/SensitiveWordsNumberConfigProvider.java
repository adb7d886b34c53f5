/*
 * Loads the sensitive characters as keys of the inherited dataMap, with one shared marker object
 * as every value. It uses them to count characters in chat text and names. Lookups go one
 * character at a time, so only single-character entries can ever match.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.data.chat.SmileConfigProvider;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.GameConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensitiveWordsNumberConfigProvider extends AbstractDataProvider<String, Object> {

	private static final SensitiveWordsNumberConfigProvider DEFAULT = new SensitiveWordsNumberConfigProvider();

	public static SensitiveWordsNumberConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<String, Object>  dataMap = new HashMap<>(0);

		List<SensitiveWordsNumberConfig> list = SensitiveWordsNumberConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Object obj = new Object();
			for (SensitiveWordsNumberConfig config : list) {
				config.init();
				dataMap.put(config.getContent(), obj);
			}
		}
		this.dataMap = dataMap;
	}
	
	public boolean isNumberLimit(String context) {
		if (context == null || (context = context.trim()).length() == 0) {
			return false;
		}
		
		context = SmileConfigProvider.getDefault().clearSmile(context);
		String c = null;
		int num = 0;
		// Counting stops once the limit is reached: with a limit of 3, the third matching
		// character returns true even if more text follows.
		for (char cv : context.toCharArray()) {
			c = String.valueOf(cv);
			if (this.containsKey(c)) {
				num ++;
				
				if (num >= ChatConstants.SENSITIVE_WORDS_NUMBER_LIMIT) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 判断是否符合名称规则，名称需要由长度，由英文和数字或特殊字符组成
	 * 
	 * 1.当limit=true时，可不存在特殊字符或数字
	 * 2.当limit=false时，必须存在特殊字符或数字
	 * 
	 * @param name
	 * @param limit
	 * @return
	 */
	public boolean isNameLimit(String name, boolean limit) {
		if (name == null || (name = name.trim()).length() == 0) {
			return false;
		}
		
		int num = 0;
		name = name.toLowerCase();
		boolean hasNum = false;
		for (char cv : name.toCharArray()) {
			// Letters are counted without setting hasNum, digits and matching keys are counted and
			// set it, and any other character is skipped and not counted.
			if (GameConstants.WORDS_LETTERS.indexOf(cv) >= 0) {
				
			} else {
				if (GameConstants.WORDS_NUMBERS.indexOf(cv) >= 0
						|| this.containsKey(String.valueOf(cv))) {
					hasNum = true;
				} else {
					continue;
				}
			}
			
			num ++;
		}
		
		// When the count reaches NAME_LIMIT_NUMBER, a name made only of WORDS_LETTERS characters
		// passes with limit true but fails with limit false.
		if (num >= GameConstants.NAME_LIMIT_NUMBER) {
			if (!limit && !hasNum) {
				return false;
			}
			
			return true;
		}

		return false;
	}

	@Override
	public String checkData() {
		return null;
	}
}
