package com.weldavan.game.relic.info;

import com.weldavan.game.db.data.relic.GuildRelicCityConfig;

import java.util.Date;

/**
 * 遗迹城市
 * 
 * 
 */
public class RelicCityTemp {
	/**  遗迹城市信息 */
	private RelicCity relicCity;
	/** 个人城市信息 */
	private RelicUserCity userCity;
	/** 城市配置 */
	private GuildRelicCityConfig config;

	/**
	 * Joins the shared city state, the player's own city record and the static config. userCity
	 * may be null.
	 */
	public RelicCityTemp(RelicCity relicCity, RelicUserCity userCity, GuildRelicCityConfig config) {
		super();
		this.relicCity = relicCity;
		this.userCity = userCity;
		this.config = config;
	}

	/**
	 * @return the posX
	 */
	public int getPosX() {
		return relicCity.getPosX();
	}

	/**
	 * @return the posY
	 */
	public int getPosY() {
		return relicCity.getPosY();
	}

	/**
	 * @return the cityId
	 */
	public int getCityId() {
		return relicCity.getCityId();
	}

	/**
	 * @return the occupyTime
	 */
	public Date getOccupyTime() {
		// Prefers the player's own occupation time. Without a user record it falls back to the
		// shared city's time.
		return userCity == null ? relicCity.getOccupyTime() : userCity.getOccupyTime();
	}
	
	/**
	 * <p>动态变化信息</p>
	 * 
	 * @return the relicCity
	 */
	public RelicCity getRelicCity() {
		return relicCity;
	}

	/**
	 * <p>个人信息</p>
	 * 
	 * @return the userCity
	 */
	public RelicUserCity getRelicUserCity() {
		return userCity;
	}

	/**
	 * <p>静态信息</p>
	 * 
	 * @return the config
	 */
	public GuildRelicCityConfig getConfig() {
		return config;
	}

	
}
