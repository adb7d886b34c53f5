// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

import java.io.Serializable;

/** A row of a design-data table. */
public interface IDataConfig extends Serializable {

	/** Parses text columns into derived fields after loading. */
	void init();

	/** Validates the row: null when valid, else the error text. */
	String check();
}
