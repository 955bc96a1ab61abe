/*
 * Holds the account user's details behind getters only; every field, gender and birthday included,
 * is a String that nothing here checks or parses.
 */
package cn.velnorex.mobile.owner.model;

/**
 * The OBD account's user details.
 */
public class UserInfoVO {

	private String cust_name;
	private String nick_name;
	private String gender;
	private String birthday;
	private String tele;
	private String qq;
	private String weixin;
	/**
	 * The only image value; it stays null when never set.
	 */
	private String head_path;

	public String getCust_name() {
		return cust_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getTele() {
		return tele;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getHead_path() {
		return head_path;
	}
}
