/*
 * Holds shared codes: user types as strings, and int request and result codes used when opening
 * and returning from the reservation pages.
 */
package cn.velnorex.mobile.carservice.model;

public class Constants {
	// 车友用户
	public static final String HC_CAR_USER = "3";
	// 4S店用户
	public static final String HC_4S_USER = "6";

	//预约保养结果标记
	public static final int RESULT_CODE = 200;
	//跳转预约保养来源
	public static final int REQUEST_CODE_MAINTAIN = 1;
	//跳转预约列表来源
	public static final int REQUEST_CODE_RESERVELIST=2;
}
