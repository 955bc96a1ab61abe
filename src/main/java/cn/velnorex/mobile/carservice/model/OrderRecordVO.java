/*
 * A maintenance booking record: its service, price, time and request, its status as a code and as
 * text, the confirmation, and whether it has been reviewed. Setters exist only for the status
 * code, the status text and the review flag. Everything else stays as filled.
 */
package cn.velnorex.mobile.carservice.model;

/**
 * A maintenance booking of the user, with its state (APPLY_STATUS) and whether it is reviewed (EVA_TYPE 1).
 */
public class OrderRecordVO {

	private String ORDER_ID;
	private String SERVICE_NAME;
	private String SERVICE_PRICE;
	private String SERVICE_TIME;
	private String APPLY_CONTENT;
	/**
	 * The code and its text are separate fields, so a status change needs both setters to keep
	 * them in step.
	 */
	private String APPLY_STATUS;
	private String CH_APPLY_STATUS;
	private String COMFIRM_TIME;
	private String COMFIRM_CONTENT;
	/**
	 * Kept as text. The class comment gives "1" as reviewed, so compare it as a string.
	 */
	private String EVA_TYPE;

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public String getSERVICE_NAME() {
		return SERVICE_NAME;
	}

	public String getSERVICE_PRICE() {
		return SERVICE_PRICE;
	}

	public String getSERVICE_TIME() {
		return SERVICE_TIME;
	}

	public String getAPPLY_CONTENT() {
		return APPLY_CONTENT;
	}

	public String getAPPLY_STATUS() {
		return APPLY_STATUS;
	}

	public void setAPPLY_STATUS(String APPLY_STATUS) {
		this.APPLY_STATUS = APPLY_STATUS;
	}

	public String getCH_APPLY_STATUS() {
		return CH_APPLY_STATUS;
	}

	public void setCH_APPLY_STATUS(String CH_APPLY_STATUS) {
		this.CH_APPLY_STATUS = CH_APPLY_STATUS;
	}

	public String getCOMFIRM_TIME() {
		return COMFIRM_TIME;
	}

	public String getCOMFIRM_CONTENT() {
		return COMFIRM_CONTENT;
	}

	public String getEVA_TYPE() {
		return EVA_TYPE;
	}

	public void setEVA_TYPE(String EVA_TYPE) {
		this.EVA_TYPE = EVA_TYPE;
	}
}
