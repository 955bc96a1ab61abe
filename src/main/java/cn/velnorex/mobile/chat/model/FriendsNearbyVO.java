/*
 * Holds five text fields named in upper case; only the nickname has a setter, so it is the one
 * value callers can replace after the object is filled.
 */
package cn.velnorex.mobile.chat.model;

/** A car owner near the user, with the distance in kilometres. */
public class FriendsNearbyVO {

	private String FRIENDID;
	private String FCHANNELID;
	private String NICKNAME;
	private String PATHNAME;
	private String DISTANCE;

	public String getFRIENDID() {
		return FRIENDID;
	}

	public String getFCHANNELID() {
		return FCHANNELID;
	}

	public String getNICKNAME() {
		return NICKNAME;
	}

	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}

	public String getPATHNAME() {
		return PATHNAME;
	}

	public String getDISTANCE() {
		return DISTANCE;
	}
}
