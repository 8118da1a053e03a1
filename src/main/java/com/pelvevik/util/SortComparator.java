/*
 * Base comparator that orders items by the key extractKey returns, ascending or descending as set
 * in the constructor. Only String, Integer and Long keys are ordered. The first key's type picks
 * the comparison, and any other type compares as equal. sort applies the comparator in place with
 * Collections.sort.
 */
package com.pelvevik.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortComparator<T> implements Comparator<T> {

	private boolean ascending = true;

	public SortComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(T o1, T o2) {
		Object key1 = extractKey(o1);
		Object key2 = extractKey(o2);
		// The second key is cast to the first key's type, so both keys must share a type.
		// Descending order swaps the operands instead of negating the result.
		if (key1 instanceof String) {
			if (ascending) {
				return ((String) key1).compareTo((String) key2);
			} else {
				return ((String) key2).compareTo((String) key1);
			}
		} else if (key1 instanceof Integer) {
			if (ascending) {
				return ((Integer) key1).compareTo((Integer) key2);
			} else {
				return ((Integer) key2).compareTo((Integer) key1);
			}
		} else if (key1 instanceof Long) {
			if (ascending) {
				return ((Long) key1).compareTo((Long) key2);
			} else {
				return ((Long) key2).compareTo((Long) key1);
			}
		}
		return 0;
	}

	protected abstract Object extractKey(T obj);

	public void sort(List<T> list) {
		Collections.sort(list, this);
	}
}
