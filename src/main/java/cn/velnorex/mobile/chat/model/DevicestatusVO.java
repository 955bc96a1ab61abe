package cn.velnorex.mobile.chat.model;

/**
 * A car's device status as the map reports it to BaiduMapView.MapCallBack.carInfo; chat's
 * screens take it and leave it unread.
 */
public class DevicestatusVO {
}
