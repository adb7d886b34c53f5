/*
 * Holds one row of the artifact soul advance table: the artifact, the advance level, an item cost,
 * a plain int attribute and an extra-attribute string. init() parses the items into resources and
 * the extra string into a ZipFormatIntArray. check() validates only the resources.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 神器魂器进阶配置表
 * 
 * 
 */
@DBTable("t_s_artifact_soul_advance")
public class ArtifactSoulAdvanceConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("artifact_id")
	private int artifactId;
	
	@DBColumn("advance")
	private byte advance;

	@DBColumn("items")
	private String items;
	
	@DBColumn("attribute")
	private int attribute;
	
	@DBColumn("extra_attribute")
	private String extraAttribute;
	
	/**
	 * 额外属性效果
	 */
	private ZipFormatIntArray array;
	
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getAdvance() {
		return advance;
	}

	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public String getExtraAttribute() {
		return extraAttribute;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public void setExtraAttribute(String extraAttribute) {
		this.extraAttribute = extraAttribute;
	}

	/**
	 * init() overwrites whatever setArray or setResources stored, so values set through these
	 * setters do not survive a reload.
	 */
	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * Both parsed fields are rebuilt on every call; attribute is kept as an int and not parsed.
	 */
	public void init() {
		resources = ItemUtil.parseResources(items);
		array = new ZipFormatIntArray(extraAttribute);
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer sb = null;
		// A true result marks the items as invalid, and the raw items string is echoed in the
		// message.
		if(DataCheckUtil.checkResources(resources)){
			sb = DataCheckUtil.append(sb, "[items : " + items + "]");
		}
		// Prefixes the messages with the table name and id, for example "t_s_artifact_soul_advance
		// >>> id[7] >>> [items : ...]".
		if (sb != null) {
			sb.insert(
					0,
					this.getClass().getAnnotation(DBTable.class).value()
							+ " >>> id[" + id + "] >>> ");
			return sb.toString();
		}
		return null;
	}

}
