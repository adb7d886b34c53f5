/*
 * Template yielding immune rate and active and passive effect arrays for a given level.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.attribute.ZipFormatIntArray;

import java.io.Serializable;

public interface IUnitTemplate extends Serializable {

	ZipFormatIntArray getImmuneRate(int level);

	ZipFormatIntArray getEffectActive(int level);

	ZipFormatIntArray getEffectPassive(int level);

}
