/*
 * Battle record holding begin, round and result data as byte arrays.
 */
package com.weldavan.game.battle.unit;

public interface IBattleRecord {

	int getId();

	byte[] getBeginData();

	void setBeginData(byte[] data);

	void setRoundData(byte[] data);

	void setResultData(byte[] data);

	IBattleRecord copy();

}
