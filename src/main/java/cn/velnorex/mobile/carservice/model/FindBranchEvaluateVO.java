/*
 * Carries one review of an outlet's service. AdapterSiteEvaluate reads every getter into one row.
 * Field and getter names keep the same upper-case spelling.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * A review of an outlet's service: who, when, the scores and the words.
 */
public class FindBranchEvaluateVO {

	private String EVA_NAME;
	private String HANDLE_TIME;
	private String SERVICE_NAME;
	/**
	 * Both scores are text, not numbers, and are shown as given after conversion.
	 */
	private String SERVICE_SCORE;
	private String INSTALL_SCORE;
	private String SERVICE_ATTITUDE;
	private String INSTALL_EVA;

	public String getEVA_NAME() {
		return EVA_NAME;
	}

	public String getHANDLE_TIME() {
		return HANDLE_TIME;
	}

	public String getSERVICE_NAME() {
		return SERVICE_NAME;
	}

	public String getSERVICE_SCORE() {
		return SERVICE_SCORE;
	}

	public String getINSTALL_SCORE() {
		return INSTALL_SCORE;
	}

	public String getSERVICE_ATTITUDE() {
		return SERVICE_ATTITUDE;
	}

	public String getINSTALL_EVA() {
		return INSTALL_EVA;
	}
}
