/*
 * Keeps one registry of activity providers, keyed by each provider's simple class name. It
 * broadcasts the periodic check, daily check, early termination and config reload to them,
 * catching each provider's exceptions so one failure does not stop the rest, and logs any pass
 * that takes over one second. The per-type operations look up an action by type in the action
 * package's manager, then pick the provider whose superclass has the same first generic type
 * argument as the action's superclass, and act only on that first match.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.user.activity.action.CommActivityAction;
import com.weldavan.net.msg.SpringProvider;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用活动
 */
public class CommActivityManager {

	/** 日志 */
	private static Logger logger = LoggerFactory.getLogger(CommActivityManager.class);
	/** 默认 */
	private static CommActivityManager DEFAULT = new CommActivityManager();

	/** 提供者 */
	private Map<String, CommActivityProvider<?>> providerMap = new ConcurrentHashMap<String, CommActivityProvider<?>>();

	/**
	 * 默认
	 * 
	 * @return
	 */
	public static CommActivityManager getDefault() {
		return DEFAULT;
	}

	/**
	 * 新增提供者
	 * 
	 * @param baseProvider
	 */
	public void addProvider(CommActivityProvider<?> baseProvider) {
		if (baseProvider instanceof CommActivityProvider) {
			// The key is the simple class name, so a second provider with the same simple name
			// replaces the first.
			providerMap.put(baseProvider.getClass().getSimpleName(), baseProvider);
		} else {
			logger.info("add provider error :[ {}, {}]", baseProvider.getClass().getName(), providerMap.size());
		}
		if (SpringProvider.getDefault().isRegistLog()) {
			logger.info("add {} to manager, size[ {}, {}]", baseProvider.getClass().getName(), providerMap.size());
		}
	}

	/**
	 * 检查
	 */
	public void check() {
		long time = System.currentTimeMillis();
		// ConcurrentHashMap iteration tolerates providers being added during the loop, and its
		// order is unspecified.
		for (CommActivityProvider<?> provider : providerMap.values()) {
			try {
				// Throwable is caught so that even an Error in one provider lets the others run.
				provider.check();
			} catch (Throwable e) {
				logger.error("check exception", e);
			}
		}
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("check activity time : [{}]", time);
		}
	}

	/**
	 * 日检查
	 */
	public void dailyCheck() {
		long time = System.currentTimeMillis();
		for (CommActivityProvider<?> provider : providerMap.values()) {
			try {
				provider.dailyCheck();
			} catch (Throwable e) {
				logger.error("daily check exception", e);
			}
		}
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("daily check activity time : [{}]", time);
		}
	}

	/**
	 * 全部提前结束
	 */
	public void earlyTerminationAll() {
		long time = System.currentTimeMillis();
		for (CommActivityProvider<?> provider : providerMap.values()) {
			try {
				provider.earlyTermination();
			} catch (Throwable e) {
				logger.error("early termination exception", e);
			}
		}
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("early termination activity time : [{}]", time);
		}
	}

	/**
	 * 提前结束
	 * 
	 * @param actType
	 */
	public void earlyTermination(short actType) {
		// 找出类
		CommActivityAction<?> action = com.weldavan.game.user.activity.action.CommActivityManager.getDefault().get(actType);
		if (action == null) {
			logger.error("not found comm activity : {}", actType);
			return;
		}
		Class<?> actionClazz = action.getClass();
		// 找出泛型类型
		@SuppressWarnings("rawtypes")
		Class subActionClazz = (Class) ((ParameterizedType) actionClazz.getGenericSuperclass()).getActualTypeArguments()[0];
		logger.info("early termination action {}, {}, {}", actType, actionClazz.getSimpleName(), subActionClazz.getSimpleName());
		long time = System.currentTimeMillis();
		for (CommActivityProvider<?> provider : providerMap.values()) {
			try {
				// 找出类
				Class<?> clazz = provider.getClass();
				// 找出泛型类型
				@SuppressWarnings("rawtypes")
				Class subClazz = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
				// Class objects are compared by identity, so a provider matches only with exactly
				// the same type argument, not a subclass.
				if (subActionClazz != subClazz) {
					continue;
				}
				logger.info("early termination provider{}, {}, {}", actType, clazz.getSimpleName(), subClazz.getSimpleName());
				provider.earlyTermination();
				// Only the first matching provider is terminated; a provider whose superclass is
				// not parameterized throws above, is logged and is skipped.
				break;
			} catch (Throwable e) {
				logger.error("early termination exception", e);
			}
		}
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("early termination activity time : [{}]", time);
		}
	}

	/**
	 * 重新加载配置文件
	 */
	public void reloadCfg() {
		// 时间
		long time = System.currentTimeMillis();
		for (CommActivityProvider<?> provider : providerMap.values()) {
			// Only config-driven providers can reload; the others are skipped.
			if (provider instanceof CommCfgActivityProvider) {
				try {
					((CommCfgActivityProvider<?>) provider).reloadAllCfgAct();
				} catch (Throwable e) {
					logger.error("reload exception", e);
				}
			}
		}
		// 输出时间
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("daily check activity user time : [{}]", time);
		}
	}

	/**
	 * 开启新增的类型
	 * 
	 * @param actType
	 */
	public void execByStartAfter(short actType) {
		// 时间
		long time = System.currentTimeMillis();

		// 找出类
		CommActivityAction<?> action = com.weldavan.game.user.activity.action.CommActivityManager.getDefault().get(actType);
		if (action == null) {
			// With no action for this type, falls back to the first config-driven provider whose
			// getActCfgType equals actType.
			CommCfgActivityProvider<?> targetProvider = null;
			for (CommActivityProvider<?> provider : providerMap.values()) {
				if (! (provider instanceof CommCfgActivityProvider)) {
					continue;
				}

				CommCfgActivityProvider<?> tprovider = (CommCfgActivityProvider<?>) provider;
				if (tprovider.getActCfgType() == actType) {
					targetProvider = tprovider;
					break;
				}
			}

			if (targetProvider == null) {
				logger.error("not found comm activity : {}", actType);
				return;
			}

			try {
				targetProvider.execCurNewAct();
			} catch (Throwable e) {
				logger.error("reload exception", e);
			}

		} else {
			Class<?> actionClazz = action.getClass();
			// 找出泛型类型
			@SuppressWarnings("rawtypes")
			Class subActionClazz = (Class) ((ParameterizedType) actionClazz.getGenericSuperclass()).getActualTypeArguments()[0];
			logger.info("exec start after action {}, {}, {}", actType, actionClazz.getSimpleName(), subActionClazz.getSimpleName());

			for (CommActivityProvider<?> provider : providerMap.values()) {
				try {
					// 找出类
					Class<?> clazz = provider.getClass();
					// 找出泛型类型
					@SuppressWarnings("rawtypes")
					Class subClazz = (Class) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
					if (subActionClazz != subClazz) {
						continue;
					}
					logger.info("exec start after provider{}, {}, {}", actType, clazz.getSimpleName(), subClazz.getSimpleName());
					// Starts newly current activities on the matching provider only, then stops
					// searching.
					provider.execCurNewAct();
					break;
				} catch (Throwable e) {
					logger.error("exec start after exception", e);
				}
			}
		}

		// 输出时间
		time = System.currentTimeMillis() - time;
		if (time > 1000L) {
			logger.info("exec start after activity time : [{}]", time);
		}
	}
}
