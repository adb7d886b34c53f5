/*
 * Downloads a sensitive-word list from an HTTP host, splits it into text and chat maps keyed by
 * match type, lower-cases every entry, and checks strings against it through WordsUtil.filter.
 * setHost must be called first. init fetches in the caller's thread, while reload queues the same
 * fetch as a TaskMsg. A fetch builds new maps and assigns them only when finished, so filter reads
 * either the old lists or the complete new ones.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;
import com.weldavan.util.WordsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 敏感字管理
 * 
 */
public class SensitiveWordsManager {

	private static final SensitiveWordsManager DEFAULT = new SensitiveWordsManager();

	public static SensitiveWordsManager getDefault() {
		return DEFAULT;
	}

	private Logger logger;

	private String host;
	
	/** 文本敏感字列表 */
	private Map<Byte, List<String>> textMap;
	/** 聊天敏感字列表 */
	private Map<Byte, List<String>> chatMap;

	public SensitiveWordsManager() {
		logger = LoggerFactory.getLogger(this.getClass());
		this.textMap = new ConcurrentHashMap<>();
		this.chatMap = new ConcurrentHashMap<>();
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = new StringBuilder().append("http://").append(host.trim()).toString();
		}
		this.host = host;
	}
	
	public void init() {
		this.getList(true);
	}
	
	/**
	 * 获取敏感字
	 */
	private void getList(boolean init) {
		String url = (new StringBuilder()).append(this.host).append("/chat/get_words.do").toString();
		String result = null;
		try {
			result = HttpUtil.sendGet(url, 5000);
			JSONObject json = JSONObject.parseObject(result);
			// This service reports success through "status", not through "code".
			if (json.getIntValue("status") == 0) {
				this.logger.info("get sensitive words : {}, {}", url, result);
				List<SensitiveWords> list = JSONArray.parseArray(json.getString("msg"), SensitiveWords.class);
				// An empty or absent list clears the current maps in place, so afterwards filter
				// returns null for every input.
				if (list == null || list.isEmpty()) {
					if (!textMap.isEmpty()) {
						textMap.clear();
					}
					if (!chatMap.isEmpty()) {
						chatMap.clear();
					}	
					return;
				}

				// These locals shadow the fields. They are filled completely before being assigned
				// at the end, so a filter call made meanwhile never sees a half-built map.
				Map<Byte, List<String>> textMap = new ConcurrentHashMap<>();
				Map<Byte, List<String>> chatMap = new ConcurrentHashMap<>();
				
				// 1: 仅文本, 2: 仅聊天, 其他: 两者都加入
				for (SensitiveWords data : list) {
					if (data.getWordsType() == 1) {
						this.add(textMap, data);
					} else if (data.getWordsType() == 2) {
						this.add(chatMap, data);
					} else {
						this.add(textMap, data);
						this.add(chatMap, data);
					}
				}
				
				if (!textMap.isEmpty()) {
					for (List<String> datas : textMap.values()) {
						WordsUtil.toLowerCase(datas);
					}
				}
				
				if (!chatMap.isEmpty()) {
					for (List<String> datas : chatMap.values()) {
						WordsUtil.toLowerCase(datas);
					}
				}
				
				this.textMap = textMap;
				this.chatMap = chatMap;
			} else {
				// On a nonzero status or any throwable, the fields are not replaced and the
				// previously loaded words stay in use.
				this.logger.error("get sensitive words error : {}, {}", url, result);
			}
		} catch (Throwable e) {
			this.logger.error(url, e);
		}
	}

	private void add(Map<Byte, List<String>> map, SensitiveWords data) {
		// Groups words by their type and trims each one. Example: two entries of type 2 produce a
		// single list with two words under key 2.
		List<String> strs = map.get(data.getType());
		if (strs == null) {
			strs =  new ArrayList<>();
			map.put(data.getType(), strs);
		}
		strs.add(data.getContent().trim());
	}

	public void reload() {
		// Without a host set, reload does nothing.
		if (this.host == null) {
			return;
		}

		// The fetch is queued through TaskMsgProvider instead of blocking the caller.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				getList(false);
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 敏感字过滤
	 * 
	 * @param wordsType 过滤类型
	 * @param filter 过滤文字
	 */
	public String filter(byte wordsType, String filter) {
		Map<Byte, List<String>> map = null;
		// A wordsType of 1 selects the text map and any other value the chat map. An empty map
		// returns null without calling WordsUtil.
		if(wordsType == 1){
			if (this.textMap.isEmpty()) {
				return null;
			}
			map = this.textMap;	
		}else{
			if (this.chatMap.isEmpty()) {
				return null;
			}
			map = this.chatMap;
		}

		// 1: 完全匹配, 2: 包含匹配
		List<String> equalsWords = map.get((byte) 1);
		List<String> containsWords = map.get((byte) 2);
		return WordsUtil.filter(filter, equalsWords, containsWords);
	}

}
