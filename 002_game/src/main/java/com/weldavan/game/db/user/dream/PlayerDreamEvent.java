package com.weldavan.game.db.user.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per player. Lists and pojos live in memory, and only init() builds them from the string
 * columns.
 */
@DBTable("t_u_player_dream_event")
public class PlayerDreamEvent implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;// 仙界id
	
	@DBColumn("number")
	private int number;//随机身份次数
	
	@DBColumn("total_number")
	private int totalNumber;//总的随机身份次数
	
	@DBColumn("status")
	private byte status;//是否孵化(0否1是)
	
	/**
	 * Identity entries in toStr form, joined by "&".
	 */
	@DBColumn("random_identity")
	private String randomIdentity;//随机身份列表
	
	@DBColumn("identity")
	private String identity;//当前选择的身份
	
	@DBColumn("state")
	private byte state;//囚笼（1参与 0未参与）
	
	@DBColumn("parma")
	private int parma;//0:正常，1：阻拦，2：暴毙参数
	
	@DBColumn("hight_light")
	private String hightLight;//曾经高光的15岁事件
	
	@DBColumn("end_event")
	private String endEvent;//参与的结局事件
	
	@DBColumn("record")
	private String record;//第一次出现的关键身份
	
	@DBColumn("log_id")
	private int logId;
	
	@DBColumn("reset_time")
	private Date resetTime;
	
	private List<DreamIdentityPojo> randomList = new ArrayList<>(); //内存数据
	
	private DreamIdentityPojo identPojo;//内存数据
	
	private DreamIdentityPojo recordPojo;//内存数据
	
	private List<Integer> hlList = new ArrayList<>(); //内存数据
	
	private List<Integer> endList = new ArrayList<>(); //内存数据

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @return the randomIdentity
	 */
	public String getRandomIdentity() {
		// Rebuilt from randomList on every call. The randomIdentity field is read only by init(),
		// so later list changes show here but not in that field.
		if(randomList==null || randomList.isEmpty()) {
			return "";
		}
		StringBuffer buffer=new StringBuffer();
		for(DreamIdentityPojo iden:randomList) {
			if(buffer.length()>0) {
				buffer.append("&");
			}
			buffer.append(iden.toStr());
		}
		return buffer.toString();
	}

	/**
	 * @return the identity
	 */
	public String getIdentity() {
		// Returns "" when no identity is chosen. Otherwise it is serialized from identPojo, not
		// from the identity field.
		if(identPojo==null) {
			return "";
		}
		return identPojo.toStr();
	}

	/**
	 * @return the randomList
	 */
	public List<DreamIdentityPojo> getRandomList() {
		return randomList;
	}

	/**
	 * @return the identPojo
	 */
	public DreamIdentityPojo getIdentPojo() {
		return identPojo;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @param randomIdentity the randomIdentity to set
	 */
	public void setRandomIdentity(String randomIdentity) {
		this.randomIdentity = randomIdentity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @param randomList the randomList to set
	 */
	public void setRandomList(List<DreamIdentityPojo> randomList) {
		this.randomList = randomList;
	}

	/**
	 * @param identPojo the identPojo to set
	 */
	public void setIdentPojo(DreamIdentityPojo identPojo) {
		this.identPojo = identPojo;
	}

	/**
	 * @return the parma
	 */
	public int getParma() {
		return parma;
	}

	/**
	 * @param parma the parma to set
	 */
	public void setParma(int parma) {
		this.parma = parma;
	}

	/**
	 * @return the hightLight
	 */
	public String getHightLight() {
		return hightLight;
	}

	/**
	 * @return the hlList
	 */
	public List<Integer> getHlList() {
		return hlList;
	}
	
	/**
	 * Duplicates are ignored. The column string is rewritten from the whole list so the two stay
	 * in step. setHlList does not refresh hightLight.
	 */
	public void addHlList(int id) {
		if(hlList.contains(id)) {
			return;
		}
		hlList.add(id);
		this.hightLight=StringUtil.formatList(this.hlList, ",");
	}

	/**
	 * @param hightLight the hightLight to set
	 */
	public void setHightLight(String hightLight) {
		this.hightLight = hightLight;
	}

	/**
	 * @param hlList the hlList to set
	 */
	public void setHlList(List<Integer> hlList) {
		this.hlList = hlList;
	}

	/**
	 * @return the record
	 */
	public String getRecord() {
		// Returns "" when recordPojo is null, matching how init() treats an empty column.
		if(recordPojo==null) {
			return "";
		}
		return recordPojo.toStr();
	}

	/**
	 * @return the recordPojo
	 */
	public DreamIdentityPojo getRecordPojo() {
		return recordPojo;
	}

	/**
	 * @param record the record to set
	 */
	public void setRecord(String record) {
		this.record = record;
	}

	/**
	 * @param recordPojo the recordPojo to set
	 */
	public void setRecordPojo(DreamIdentityPojo recordPojo) {
		this.recordPojo = recordPojo;
	}

	/**
	 * @return the totalNumber
	 */
	public int getTotalNumber() {
		return totalNumber;
	}

	/**
	 * @param totalNumber the totalNumber to set
	 */
	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	/**
	 * @return the status
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * @return the state
	 */
	public byte getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * @return the resetTime
	 */
	public Date getResetTime() {
		return resetTime;
	}

	/**
	 * @param resetTime the resetTime to set
	 */
	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * @return the logId
	 */
	public int getLogId() {
		return logId;
	}

	/**
	 * @param logId the logId to set
	 */
	public void setLogId(int logId) {
		this.logId = logId;
	}

	/**
	 * @return the endEvent
	 */
	public String getEndEvent() {
		return endEvent;
	}

	/**
	 * @param endEvent the endEvent to set
	 */
	public void setEndEvent(String endEvent) {
		this.endEvent = endEvent;
	}

	/**
	 * @return the endList
	 */
	public List<Integer> getEndList() {
		return endList;
	}

	/**
	 * @param endList the endList to set
	 */
	public void setEndList(List<Integer> endList) {
		this.endList = endList;
	}
	
	/**
	 * Same rule as addHlList: no duplicates, and endEvent is rebuilt comma-joined. setEndList
	 * leaves endEvent unchanged.
	 */
	public void addEndList(int id) {
		if(endList.contains(id)) {
			return;
		}
		endList.add(id);
		this.endEvent=StringUtil.formatList(endList, ",");
	}

	@Override
	public Integer getKey() {
		return this.playerId;
	}
	
	/**
	 * Call once after the columns are loaded. A second call appends the same identities to
	 * randomList again, while hlList and endList are replaced.
	 */
	public void init() {
		if (randomIdentity != null && randomIdentity.length() > 0) {
			String[] ss = randomIdentity.split("\\&");
			for(String s:ss) {
				DreamIdentityPojo iden=new DreamIdentityPojo(s);
				randomList.add(iden);
			}
		} 
		
		if(identity!=null && identity.length()>0) {
			this.identPojo=new DreamIdentityPojo(identity);
		}
		
		if(record!=null && record.length()>0) {
			this.recordPojo=new DreamIdentityPojo(record);
		}
		
		this.hlList=StringUtil.parseListByInt(hightLight, ",");
		this.endList=StringUtil.parseListByInt(endEvent, ",");
	}
	
}
