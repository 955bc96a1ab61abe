package cn.velnorex.mobile.install.model;

/**
 * A G-sensor reading of the history (appQGsensorList.do): the changes of G value and speed
 * (speedval, the G values before the 3rd comma) and where it was taken: the fields of a TestSensorVO.
 */
public class TestSensorHistoryVO extends TestSensorVO {
}
