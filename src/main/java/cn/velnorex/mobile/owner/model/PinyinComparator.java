package cn.velnorex.mobile.owner.model;

import java.util.Comparator;

/**
 * Orders a letter-indexed list by its letters, A to Z, with the names under "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// "#" sorts after every letter; two "#" entries compare equal.
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		// Both letters must be non-null here.
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
