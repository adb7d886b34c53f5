/*
 * Holds one gift pack row: its id, the raw goods string and the selectable count. init parses the
 * goods string into a Resource array through ItemUtil.parseResources, and check then validates
 * that array. init therefore has to run before check; otherwise the array stays null unless
 * setResources was called. check returns null when no problem is found, and otherwise a message
 * prefixed with the table name and id.
 */
package com.weldavan.game.db.data.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_goods_gift_pack")
public class GoodsGiftPackConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 礼包ID */
	@DBColumn("id")
	public int id;

	/** 礼包物品 */
	@DBColumn("goods")
	private String goods;

	/** 可选数量 */
	@DBColumn("select_count")
	private int selectCount;

	/** 动态解析内容 **/
	private Resource[] resources;

	/**
	 * 获取
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取礼包物品
	 * 
	 * @return goods 礼包物品
	 */
	public String getGoods() {
		return goods;
	}

	/**
	 * 设置礼包物品
	 * 
	 * @param goods
	 *            礼包物品
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}

	/**
	 * 获取可选数量
	 * 
	 * @return
	 */
	public int getSelectCount() {
		return selectCount;
	}

	/**
	 * 设置可选数量
	 * 
	 * @param selectCount
	 *            可选数量
	 */
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	/**
	 * 设置物品资源类
	 * 
	 * @param resources
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(this.goods);
	}

	/**
	 * 动态解析内容
	 * 
	 * @return
	 */
	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// 检查动态物品数组
		if (DataCheckUtil.checkResources(resources)) {// 数据错误检查
			buffer = DataCheckUtil.append(buffer, "[goods : " + goods + "]");
		}

		if (buffer != null) {
			// The prefix, for example "t_s_goods_gift_pack >>> id[7] >>> ", is inserted at the
			// start only after the detail has been built.
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
