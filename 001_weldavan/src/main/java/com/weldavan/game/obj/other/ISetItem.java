/*
 * Serializable item with a numeric key and an init hook, implemented elsewhere.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public interface ISetItem<K extends Number> extends Serializable {

	public abstract K getKey();

	public abstract void init();

}
