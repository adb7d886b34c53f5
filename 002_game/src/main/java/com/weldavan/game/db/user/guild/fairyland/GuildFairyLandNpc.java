package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandDataConfig;

/**
 * Runtime state of one npc in a guild's fairyland, including the penetrate value it has built up.
 */
public class GuildFairyLandNpc {
	
	/** npc id**/
	private int id;

	/** 穿透值 **/
	private int penetrate;
	
	/** 是否展示 **/
	private int show;
	
	/** 暂为刷新用 */
	private int time;

	/** 是否已经沟通过**/
	private boolean send;
	
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return the penetrate
	 */
	public int getPenetrate() {
		return penetrate;
	}
	
	/**
	 * @param penetrate the penetrate to set
	 */
	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}
	
	/**
	 * @return the show
	 */
	public int getShow() {
		return show;
	}

	
	/**
	 * @param show the show to set
	 */
	public void setShow(int show) {
		this.show = show;
	}

	/**
	 * 是否已经沟通过
	 * @return send
	 */
	public boolean isSend() {
		return send;
	}

	/**
	 * 设置是否已经沟通过
	 * @param send the send to set
	 */
	public void setSend(boolean send) {
		this.send = send;
	}

	
	/**
	 * 改变穿透
	 * @param difficulty
	 * @param penetrate
	 * @param config
	 */
	public synchronized void changePenetrate(int difficulty,int penetrate,GuildfairyLandDataConfig config){
		//最大穿透值
		int max =  config == null ? Integer.MAX_VALUE : config.getPenetrate();
		// The total is capped at the config's penetrate, or at Integer.MAX_VALUE when there is no
		// config. For example, 80 plus 30 with a max of 100 gives 100. The method is synchronized
		// so concurrent additions are not lost.
		if(this.penetrate + penetrate > max){
			this.penetrate = max;
		}else{
			this.penetrate += penetrate;
		}
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
	

	public GuildFairyLandNpc() {
	}

	/**
	 * @param id
	 * @param penetrate
	 * @param show
	 */
	public GuildFairyLandNpc(int id,int penetrate,int show) {
		this.id = id;
		this.penetrate = penetrate;
		this.show = show;
	}
	
	
}
