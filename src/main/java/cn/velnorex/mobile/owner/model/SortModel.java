package cn.velnorex.mobile.owner.model;

/**
 * A name of a letter-indexed list, with the letter it is listed under.
 */
public class SortModel {

	private String name;
	/**
	 * PinyinComparator orders by this; "#" puts the name last, and it must not be null.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
