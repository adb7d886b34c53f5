package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

/**
 * 关卡怪物信息
 */
@DBTable("t_s_dragoncave_chapter_data")
public class DragonCaveChapterDataConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    
    @DBColumn("id")
    private int id;
    @DBColumn("chapter")
    private int chapter;
    @DBColumn("layer")
    private int layer;
    @DBColumn("pos")
    private int pos;
    @DBColumn("npc")
    private String npc;
    @DBColumn("power")
    private long power;
    
    /**
     * Parsed from npc in init; stays null until init runs.
     */
    private int[] npcArray;
    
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
     * @return the chapter
     */
    public int getChapter() {
        return chapter;
    }

    /**
     * @param chapter the chapter to set
     */
    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    /**
     * @return the layer
     */
    public int getLayer() {
        return layer;
    }

    /**
     * @param layer the layer to set
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * @return the pos
     */
    public int getPos() {
        return pos;
    }

    /**
     * @param pos the pos to set
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
	 * @return the npcArray
	 */
	public int[] getNpcArray() {
		return npcArray;
	}

	/**
	 * @param npcArray the npcArray to set
	 */
	public void setNpcArray(int[] npcArray) {
		this.npcArray = npcArray;
	}

	 /**
     * @return the npc
     */
    public String getNpc() {
        return npc;
    }

    /**
     * @param npc the npc to set
     */
    public void setNpc(String npc) {
        this.npc = npc;
    }
     
     /**
 	 * @return the power
 	 */
 	public long getPower() {
 		return power;
 	}

 	/**
 	 * @param power the power to set
 	 */
 	public void setPower(long power) {
 		this.power = power;
 	}

	/*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#init()
     */
    @Override
    public void init() {
        // npc is split on commas into ids, and check() validates this array, so init must run
        // first.
        npcArray = StringUtil.parseArrayByInt(npc, "\\,");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#check()
     */
    @Override
    public String check() {
        StringBuffer buffer = null;
        // A true result from checkNpcIds marks the row invalid; the report quotes the raw npc
        // string rather than the parsed array.
        if (DataCheckUtil.checkNpcIds(npcArray)) {
            buffer = DataCheckUtil.append(buffer, "[npc : " + npc + "]");
        }
        if (buffer != null) {
            // Rows are identified in the report by id, not by chapter, layer and pos.
            buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> " + "id[" + id + "]" + " >>> ");
            return buffer.toString();
        }
        return null;
    }
}
