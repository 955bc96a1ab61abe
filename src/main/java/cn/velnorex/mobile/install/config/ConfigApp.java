/*
 * Holds the shared string constants: the app name, download and version-check addresses, and the
 * server base address. Each endpoint is SERVER_API plus a path, so that one value sets the host
 * for login, installation and device-test requests alike. Screens pass these constants directly to
 * HttpUtil.get.
 */
package cn.velnorex.mobile.install.config;

/**
 * Every field is a static final String built from literals, so Java treats it as a compile-time
 * constant and copies its value into the classes that use it; after SERVER_API or a path is
 * edited, those classes must be recompiled too.
 */
public class ConfigApp {

    // 定义app的名称
    public static final String HC_APPNAME = "mengchebao";
    // 下载apk地址
    public static final String HC_DOWNLOAD_APK = "http://files.example/soft/uploadsoft/mengchebao.apk";
    //获取版本json信息
    public static final String HC_VERSION_CHECK = "http://files.example/soft/uploadsoft/appversions.json";
    //HTTP接口路径
    public static final String SERVER_API = "http://api.example";

    /**
     * Login
     */
    // 登录
    public static final String HC_LOGIN = SERVER_API + "/appLogin.do";

    /**
     * Install
     */
    // 获取离线OBD
    public static final String HC_INSTALL_OFFLINE_OBD = SERVER_API + "/unOnlineOBD.do";
    // 获取标准车型
    public static final String HC_INSTALL_STANDARD_MODEL = SERVER_API + "/loadCarType.do";
    // 获取车型库
    public static final String HC_INSTALL_LOAD_CAR_TYPE = SERVER_API + "/carBSMList.do";
    // 获取全部OBD
    public static final String HC_INSTALL_ALL_OBD = SERVER_API + "/queryAllOBD.do";
    // 绑定号牌车辆信息
    public static final String HC_INSTALL_BIND_CAR = SERVER_API + "/appCarBind.do";
    // 绑定车辆设备信息
    public static final String HC_INSTALL_BIND_OBD = SERVER_API + "/bindOBD.do";
    // 上线OBD
    public static final String HC_INSTALL_ONLINE_OBD = SERVER_API + "/onlineOBD.do";
    // OBD指令下达
    public static final String HC_INSTALL_OBD_COMMAND = SERVER_API + "/obdSendCommand.do";
    
    // 设备检测页面设备列表获取
    public static final String HC_INSTALL_TEST_DEVICES = SERVER_API + "/appOnlineOBDList.do";
    // 清除检测数据
    public static final String HC_INSTALL_TEST_CLEAR = SERVER_API + "/appEditDeviceTest.do";
    
    // OBD检测信息获取
    public static final String HC_INSTALL_TEST_OBD = SERVER_API + "/appQObd.do";
    // GPS检测信息获取
    public static final String HC_INSTALL_TEST_GPS = SERVER_API + "/appQGps.do";
    // GSM检测信息获取
    public static final String HC_INSTALL_TEST_GSM = SERVER_API + "/appQGsm.do";
    // GSensor检测信息获取
    public static final String HC_INSTALL_TEST_SENSOR = SERVER_API + "/appQGsensor.do";
    // GSensor 历史信息获取
    public static final String HC_INSTALL_TEST_SENSOR_HISTORY = SERVER_API + "/appQGsensorList.do";


}
