/*
 * Holds one record of a player, keyed by type, stored as two comma-separated text columns with
 * in-memory lists next to them. init parses both strings into the lists. The list setters and
 * addBountySweep write the lists back into the strings, so the columns follow changes made through
 * these methods.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Collections;
import java.util.List;

@DBTable("t_u_player_era_record")
public class PlayerEraRecord implements ISetItem<Integer> {

    private static final long serialVersionUID = 1L;

    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    @DBColumn(value = "type", isKey = true)
    private int type;

    @DBColumn(value = "record_ids")
    private String recordIds;
    
    @DBColumn(value = "bounty_sweeps")
    private String bountySweeps; // 悬赏扫荡记录
    
    private List<Integer> recordList;
    
    private List<Byte> bountySweepList; //悬赏扫荡品质列表

    @Override
    public Integer getKey() {
        return type;
    }

    /**
     * Must run after the string fields are set and before the list methods below, which read the
     * lists without a null check.
     */
    public void init() {
    	this.recordList = StringUtil.parseListByInt(recordIds, "\\,");
    	this.bountySweepList = StringUtil.parseListByByte(bountySweeps, "\\,");
    }

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRecordIds() {
		return recordIds;
	}

	public void setRecordIds(String recordIds) {
		this.recordIds = recordIds;
	}

	public String getBountySweeps() {
		return bountySweeps;
	}

	public void setBountySweeps(String bountySweeps) {
		this.bountySweeps = bountySweeps;
	}

	/**
	 * The live list is returned; editing it does not change recordIds until setRecordList is
	 * called.
	 */
	public List<Integer> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<Integer> recordList) {
		this.recordList = recordList;
		this.recordIds = StringUtil.formatList(recordList, ",");
	}

	public List<Byte> getBountySweepList() {
		return bountySweepList;
	}
	
	/**
	 * True when any recorded quality is at least the one asked for: with qualities [2, 4], quality
	 * 3 gives true and 5 gives false. An empty list gives false.
	 */
	public boolean canSweep(byte quality) {
		if (!bountySweepList.isEmpty()) {
			for (Byte bquality : bountySweepList) {
				if (bquality >= quality) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the highest recorded quality, or 0 when nothing has been recorded.
	 */
	public byte getSweepMaxQuality() {
		if (!bountySweepList.isEmpty()) {
			return Collections.max(bountySweepList);
		}
		return 0;
	}

	public void setBountySweepList(List<Byte> bountySweepList) {
		this.bountySweepList = bountySweepList;
		this.bountySweeps = StringUtil.formatList(bountySweepList, ",");
	}

	public void addBountySweep(byte quality) {
		this.bountySweepList.add(quality);
		this.bountySweeps = StringUtil.formatList(bountySweepList, ",");
	}
    
    
}
