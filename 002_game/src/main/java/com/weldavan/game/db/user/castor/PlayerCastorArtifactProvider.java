/*
 * Keeps every PlayerCastorArtifact row in one server-wide list loaded by init. Inserts, updates
 * and deletes go to the shared DB queue without changing that list.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *  其他数据提供者（ 服务器全区唯一数据）
 */
public class PlayerCastorArtifactProvider extends AbstractOtherProvider<Integer, PlayerCastorArtifact> {

	/** 默认 */
	private static final PlayerCastorArtifactProvider DEFAULT = new PlayerCastorArtifactProvider();

	public static PlayerCastorArtifactProvider getDefault() {
		return DEFAULT;
	}

	private PlayerCastorArtifactDBQueue dbQueue;
	
	private List<PlayerCastorArtifact> list;
	
	public PlayerCastorArtifactProvider(){
		dbQueue = PlayerCastorArtifactDBQueue.getDefault();
		list=new ArrayList<>();
	}

	/*
	 * 创建数据
	 * 
	 */
	@Override
	@Deprecated
	protected PlayerCastorArtifact create(Integer key) {
		// Records are not built per key here; any lookup that reaches create gets null.
		return null;
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		// Replaces the list wholesale with all rows, so calling it again drops anything added to
		// the old list.
		List<PlayerCastorArtifact> list = dbQueue.getDao().queryAll();
		this.list=list;
	}

	/**
	 * 插入数据
	 * 
	 * @param data
	 */
	public void insertDB(PlayerCastorArtifact data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void updateDB(PlayerCastorArtifact data) {
		dbQueue.update(data);
	}

	/**
	 * 删除DB
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerCastorArtifact data) {
		dbQueue.delete(data);
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<PlayerCastorArtifact> getCastorArtifact() {
		return list;
	}

}
