package cn.velnorex.mobile.owner.model;

/**
 * A trip of the day's driving record (appDriverRecord.do): when it started and ended.
 */
public class TraceVO {

	/**
	 * Both times are strings as sent; nothing checks their order.
	 */
	private String startTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
