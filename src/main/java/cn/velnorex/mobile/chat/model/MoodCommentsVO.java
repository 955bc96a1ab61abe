package cn.velnorex.mobile.chat.model;

/** A comment on a mood: who wrote it and what. */
public class MoodCommentsVO {

	private String person;
	/**
	 * The snake-case name is the key it is filled by; renaming it leaves it null.
	 */
	private String eva_content;

	public String getPerson() {
		return person;
	}

	public String getEva_content() {
		return eva_content;
	}
}
