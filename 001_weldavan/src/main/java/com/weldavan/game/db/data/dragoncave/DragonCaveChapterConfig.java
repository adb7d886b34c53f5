/*
 * Holds one dragon cave chapter row: drops, rewards, attribute text, the zhuzhan count and the
 * attribute reward. init turns the attribute text into a ZipFormatIntArray and the attribute
 * reward into a Resource array, split on the regex separators for '|' and '_'. check validates the
 * drop rates and the parsed attributes. It returns one message prefixed with the table name and
 * chapter, or null when nothing is wrong.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 关卡信息
 */
@DBTable("t_s_dragoncave_chapter")
public class DragonCaveChapterConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
    /**
     * The chapter number is the key DragonCaveChapterProvider indexes these rows by.
     */
    @DBColumn("chapter")
    private int chapter;
    @DBColumn("drops")
    private String drops;
    @DBColumn("reward")
    private String reward;	//战斗奖励，掉落十挑加一个
    @DBColumn("help_reward")
    private String helpReward;	//协助支援战斗时奖励的掉落
    @DBColumn("attribute")
    private String attribute;
    /**
     * Read from the dragoncave_zhuzhan column.
     */
    @DBColumn("dragoncave_zhuzhan")
    private int zhenMoNum;		//真魔出战的数量
    @DBColumn("attribute_reward")
    private String attributeReward;		//玩家选择的副本属性奖励

    /*************缓存数据********************/
	private ZipFormatIntArray array;
	/**
	 * Cached result of parsing attributeReward in init.
	 */
	private Resource[] resource;

	/** attributeReward */
    public String getAttributeReward() {
		return attributeReward;
	}
    
   /** attributeReward */
    public void setAttributeReward(String attributeReward) {
		this.attributeReward = attributeReward;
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

    /** drops */
    public String getDrops() {
        return drops;
    }

    /** drops */
    public void setDrops(String drops) {
        this.drops = drops;
    }

    /** attribute */
    public String getAttribute() {
        return attribute;
    }

    /** attribute */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
	 * @return the array
	 */
	public ZipFormatIntArray getArray() {
		return array;
	}

	/**
	 * @param array the array to set
	 */
	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	/** reward */
	public String getReward() {
		return reward;
	}

	/** reward */
	public void setReward(String reward) {
		this.reward = reward;
	}
	
	 /** helpReward */
	public String getHelpReward() {
		return helpReward;
	}
	
	 /** helpReward */
	public void setHelpReward(String helpReward) {
		this.helpReward = helpReward;
	}

	/**
	 * @return the zhenMoNum
	 */
	public int getZhenMoNum() {
		return zhenMoNum;
	}

	/**
	 * @return the resource
	 */
	public Resource[] getResource() {
		return resource;
	}

    /**
	 * @param zhenMoNum the zhenMoNum to set
	 */
	public void setZhenMoNum(int zhenMoNum) {
		this.zhenMoNum = zhenMoNum;
	}
	
	/**
	 * @param resource the resource to set
	 */
	public void setResource(Resource[] resource) {
		this.resource = resource;
	}

	/*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#init()
     */
    @Override
    public void init() {
        // Both cached fields are rebuilt on every init call from the current string fields.
        array = new ZipFormatIntArray(attribute);
        resource = ItemUtil.parseResources(attributeReward, "\\|", "\\_");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#check()
     */
    @Override
    public String check() {
        // The buffer stays null until the first problem is found, so a clean row returns null.
        StringBuffer buffer = null;

        // A true result from checkItemRates is treated as a fault in drops.
        if (DataCheckUtil.checkItemRates(drops)) {
            buffer = DataCheckUtil.append(buffer, "[drops : " + drops + "]");
        }

        // check reads array, so it depends on init having run first. Before that, array is null
        // and the attribute check is skipped, as it is for an empty array.
        if (null != array && array.size() > 0 && DataCheckUtil.checkAttr(array)) {
            buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
        }
        if (buffer != null) {
            // For example, a bad drop string in chapter 3 gives "t_s_dragoncave_chapter >>>
            // chapter[3] >>> [drops : ...]".
            buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> " + "chapter[" + chapter + "]" + " >>> ");
            return buffer.toString();
        }
        return null;
    }
}
