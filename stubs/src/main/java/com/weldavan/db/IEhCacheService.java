// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

/** A cache of entities behind Spring's cache annotations. */
public interface IEhCacheService<K, V> {

	V insert(V value);

	V update(V value);

	V findByKey(K key);

	V remove(K key);

	String getCacheName();
}
