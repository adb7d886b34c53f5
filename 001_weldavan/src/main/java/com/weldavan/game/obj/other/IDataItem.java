/*
 * Adds building a protobuf message from the item to the keyed ISetItem contract.
 */
package com.weldavan.game.obj.other;

import com.google.protobuf.GeneratedMessage;

public interface IDataItem<K extends Number, T extends GeneratedMessage> extends ISetItem<K> {

	public abstract T buildMsg();

}
