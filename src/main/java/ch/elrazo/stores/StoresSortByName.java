/*
 * Orders stores by name using String.compareTo, which is case-sensitive.
 */
package ch.elrazo.stores;

import java.util.Comparator;

public class StoresSortByName implements Comparator<StoresEntry> {
	@Override
	public int compare(StoresEntry lhs, StoresEntry rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}
}
