/*
 * Holds static final String constants that name the HTTP endpoints and web pages this app's code
 * can reference. Most constants in the first group are built as SERVER_APIS plus a path, so the
 * base can be changed in one place. The later HC_ group mostly spells out full URLs on a second
 * host, and a few are built from SERVER_API instead. Every value comes from literals or other
 * constants, so each is a compile-time constant that Java copies into the classes using it. Those
 * classes must be recompiled when a value here changes.
 */
package cn.velnorex.mobile.owner.config;

/**
 * 服务接口地址配置
 * 
 */
public class ConfigApp {

	/**
	 * Base for every constant written as SERVER_APIS + path. It has no trailing slash, so each
	 * appended path starts with "/". For example, SERVICE_lOGIN becomes this base followed by
	 * "/member/login.php". Editing this value moves all of those endpoints but none of the HC_
	 * URLs further down, because none of them reference it.
	 */
	public static final String SERVER_APIS = "http://www.autoplaza.example/api/app";
	
	/**
	 * Unlike its neighbours this is not a URL, and no constant in this class is built from it.
	 */
	public static final String HC_APPNAME = "mengcheshang";
	//登录
	public static final String SERVICE_lOGIN = SERVER_APIS + "/member/login.php";
	//获取验证码
	public static final String VERIFICATION_CODE = SERVER_APIS + "/member/get_mobilecode.php";
	//注册
	public static final String MY_SETTING_REGISTER = SERVER_APIS + "/member/register.php";
	//找回密码
	public static final String MY_SETTING_FINDPASSWORD = SERVER_APIS + "/member/getPassword.php";
	//修改密码
	public static final String MY_SETTING_PASSWORD = SERVER_APIS + "/member/changePassword.php";
	//广告
	public static final String SERVICE_CAR_ADVERTISEMENT = SERVER_APIS + "/ad/ad.php";
	//公司店铺
	public static final String SERVICE_COMPANY_SHOP = SERVER_APIS + "/company/company.php";
	//产品大类
	public static final String SERVICE_PRODUCT_TITLE_LIST = SERVER_APIS + "/product/kindList.php";
	//产品品牌
	public static final String SERVICE_PRODUCT_BRAND_LIST = SERVER_APIS + "/product/brandList.php";
	//产品列表
	public static final String SERVICE_PRODUCT_LIST = SERVER_APIS + "/product/productList.php";
	//产品收藏
	public static final String SERVICE_PRODUCT_COLLECT = SERVER_APIS + "/collect/addcollect.php";
	//资讯城市列表
	public static final String INFORMATION_CITYLIST = SERVER_APIS + "/article/city.php";
	//资讯列表
	public static final String INFORMATION_LIST = SERVER_APIS + "/article/articlelist.php";
	//资讯详情
	public static final String INFORMATION_DETAILS = SERVER_APIS + "/article/content.php";
	//车品列表
	public static final String FINDOUT_LIST = SERVER_APIS + "/product/productList.php";
	//车品详情
	public static final String FINDOUT_LIST_DETAILS = SERVER_APIS + "/product/content.php";
	//店铺详情留言列表
	public static final String SERVICE_STORE_MSG = SERVER_APIS + "/company/messageList.php";
	//店铺详情留言提交
	public static final String SERVICE_STORE_MSG_COMMIT = SERVER_APIS + "/company/savemessage.php";
	//店铺产品列表
	public static final String SERVICE_STORE_PRODUCT = SERVER_APIS + "/company/productList.php";
	//店铺服务列表
	public static final String SERVICE_STORE_SERVICE = SERVER_APIS + "/company/serverList.php";
	//车型搜索
	public static final String CAR_MODELS = SERVER_APIS + "/models/modelsList.php";	
	//品牌列表
	public static final String BRAND_LIST = SERVER_APIS + "/product/brandList.php";
	//车系列表
	public static final String CAR_LIST = SERVER_APIS + "/models/modelsList.php";
	//车品分类首页顶部轮播图
	public static final String FRAGMENT_PRODUCT_LIST = SERVER_APIS + "/server/articlelist.php";
	//车品分类首页底部信息列表
	public static final String FRAGMENT_PRODUCT_BOTTOM = SERVER_APIS + "/product/productList.php";
	//车品分类首页详情
	public static final String FRAGMENT_PRODUCT_DETAILS = SERVER_APIS + "/product/content.php";
	//车品分类首页Banner点击列表
	public static final String INFO_LIST = SERVER_APIS + "/article/articlelist.php";
	//我的信息设置信息（用户、个人设置）
	public static final String PERSION_SETTING = SERVER_APIS + "/member/savememberedit.php";
	//我的信息设置个人头像上传
	public static final String PERSION_IMAGE_UPLOAD = SERVER_APIS + "/member/upload_avatar.php";
	//我的信息设置公司信息
	public static final String SETTING_COMPANY_INFORMATION = SERVER_APIS + "/member/company.php";
	//我的信息设置公司信息提交
	public static final String SETTING_COMPANY_COMMIT = SERVER_APIS + "/member/savecompanyedit.php";
	//类别列表
	public static final String TYPE_LIST = SERVER_APIS + "/product/kindList.php";
	//删除需求订单
	public static final String MY_COMMIT_DELETE = SERVER_APIS + "/demand/delOrder.php";
	//我的交易列表
	public static final String MY_ORDER_LIST = SERVER_APIS + "/trade/buyerOrderList.php";	
	//订单取消获取支付
	public static final String MY_ORDER_ACTION =  SERVER_APIS + "/trade/orderManage.php"; 
	//商品支付密码
	public static final String MY_PAY_PASSWORD = SERVER_APIS + "/member/changePayword.php"; 
	//我的交易买家收货
	public static final String MY_RECEIVING_ORDER = SERVER_APIS + "/demand/confirmApply.php"; 
	//我的交易订单提交
	public static final String MY_PLACE_ORDER = SERVER_APIS + "/demand/submitApply.php"; 
	//我的交易立即支付
	public static final String MY_ORDER_PAY = SERVER_APIS + "/trade/nowPay.php"; 
	//我的交易卖家交易列表
	public static final String MY_SALE_ORDER_LIST = SERVER_APIS + "/trade/sellerOrderList.php";	
	//我的交易需求订单提交
	public static final String MY_TAXATION_COMMIT = SERVER_APIS + "/demand/saveApply.php";			
	//我的交易需求订单详情
	public static final String MY_TAXATION_DETAILS = SERVER_APIS + "/demand/applyContent.php";		
	//我的交易需求订单列表
	public static final String MY_TAXATION_LIST = SERVER_APIS + "/demand/myapplyList.php";	
	//我的交易需求订单保存修改提交
	public static final String MY_SAVE_TAXATION_COMMIT = SERVER_APIS + "/demand/saveeditApply.php";	
	//我的交易需求订单删除
	public static final String MY_TAXATION_DELETE = SERVER_APIS + "/demand/delApply.php";	
	//我的交易商品订单详情
	public static final String MY_ORDER_DETAILS = SERVER_APIS + "/trade/ordercontent.php";

	
	//收货地址添加地址提交
	public static final String PRODUCT_ADD_ADDRESS = SERVER_APIS + "/member/addaddress.php";	
	//收货地址默认地址提交
	public static final String PRODUCT_DEFAULT_ADDRESS = SERVER_APIS + "/member/setDefaultaddress.php";	
	//收货地址订单获取快递费用
	public static final String PRODUCT_FEE = SERVER_APIS + "/trade/get_express_fee.php";	
	
	//收货地址地址列表
	public static final String PRODUCT_ADDRESS = SERVER_APIS + "/member/addressList.php";		
	//收货地址地址详情
	public static final String PRODUCT_ADDRESS_DETAILS = SERVER_APIS + "/member/addresscontent.php";	
	//收货地址地址编辑
	public static final String PRODUCT_EDIT_ADDRESS = SERVER_APIS + "/member/editaddress.php";
	//公司店铺列表
	public static final String HOMEPAGE_STORE = SERVER_APIS + "/company/companyList.php";
	//更多品牌公司列表
	public static final String MORE_STORE_LIST = SERVER_APIS + "/company/kindGoodList.php";
	//公司店铺汽车城列表
	public static final String HOMEPAGE_MARKET = SERVER_APIS + "/autocity/autocityList.php";
	//公司店铺汽车城详情
	public static final String HOMEPAGE_MARKET_DETAILS = SERVER_APIS + "/autocity/content.php";
	//热门搜索词
	public static final String HOT_SEARCH = SERVER_APIS + "/product/Hotkeyword.php";

	//我的发布列表
	public static final String MYFROM_COMMIT_LIST = SERVER_APIS + "/demand/demandList.php";	
	//我的发布详情
	public static final String MYFROM_SAVE_COMMIT = SERVER_APIS + "/demand/demandContent.php";	
	//我的发布保存提交
	public static final String MYFROM_SAVECOMMIT_COMMIT = SERVER_APIS + "/demand/saveeditDemand.php";
	//我的发布上传图片
	public static final String MYFROM_COMMIT_IMG = SERVER_APIS + "/demand/upload_thumb.php";
	//我的发布提交
	public static final String MYFROM_COMMIT = SERVER_APIS + "/demand/saveDemand.php";
	//我的发布列表
	public static final String MYFROM_MYCOMMIT_LIST = SERVER_APIS + "/demand/mydemandList.php";
	//需求申请列表
	public static final String MYFROM_TAXATION_LIST = SERVER_APIS + "/demand/applyList.php";

	//用户设置支付密码找回
	public static final String MY_PAY_FINDPASSWORD = SERVER_APIS + "/member/getPayword.php";
	//更多订单数
	public static final String MORE_ORDER_NUM = SERVER_APIS + "/demand/countOrderNum.php";
	//商品获取快递列表
	public static final String PRODUCT_EXPRESS = SERVER_APIS + "/trade/perexpressList.php";
	//商品支付详情列表
	public static final String PRODUCT_PAY_INFO = SERVER_APIS + "/trade/buy.php";
	//商品详情评论列表
	public static final String PRODUCT_STORE_MSG = SERVER_APIS + "/product/commentList.php";
	//收货地址删除地址
	public static final String PRODUCT_DELETE_ADDRESS = SERVER_APIS + "/member/deladdress.php";
	//产品列表
	public static final String PRODUCT_LIST = SERVER_APIS + "/product/productList.php";
	//通用上传图片
	public static final String IMAGE_UPLOAD = SERVER_APIS + "/member/upload_thumb.php";
	//用户设置选择城市
	public static final String SETTING_CITY_LIST = SERVER_APIS + "/member/cityList.php";
	//用户设置选择城市
	public static final String PRODUCT_ADDRESS_CITY = SERVER_APIS + "/member/cityList.php";
	//用户设置选择类型
	public static final String SETTING_CATID_LIST = SERVER_APIS + "/member/catidList.php";
	//我的关于我们
	public static final String ABOUT_COMPANY = SERVER_APIS + "/about/about.php";
	//申请VIP
	public static final String APPLY_FOR_VIP = SERVER_APIS + "/member/submitVipApply.php";
	//商品电话返回
	public static final String COMMIT_CALL = SERVER_APIS + "/company/recordcall.php";
	//商品电话列表
	public static final String STORE_CALLLIST = SERVER_APIS + "/company/call_recordlist.php";
	//商品访客列表
	public static final String STORE_VISITLIST = SERVER_APIS + "/company/visitor_recordlist.php";
	//商品公司品牌
	public static final String COMPANY_BRAND_LIST = SERVER_APIS + "/company/companykindList.php";

		/**
		 * The constants from here down are absolute URLs on a different host and do not use
		 * SERVER_APIS. These first five form the violation-lookup set: city list, captcha, captcha
		 * attachment, the query itself and the illegal-record call.
		 */
		public static final String HC_VIOLATIONCITY = "http://api.motorlink.example/getViolationCity.do";
		public static final String HC_VIOLATIONCAPTCHA = "http://api.motorlink.example/getViolationCaptcha.do";
		public static final String HC_VIOLATIONCAPTCHAATTACH = "http://api.motorlink.example/getCaptchaAttach.do";
		public static final String HC_VIOLATION = "http://api.motorlink.example/ViolationQuery.do";
		public static final String HC_VIOLATIONCARILLEGAL = "http://api.motorlink.example/appGetIllegal.do";
		/**
		 * This name differs from SERVER_APIS by one letter and holds a different host. Only
		 * HC_REPAIR_QUERY and the SERVER_API-based HC_INSTALL_TEST_* constants are built from it.
		 * Every other constant on this host repeats the host in its own literal, so editing this
		 * value moves only those concatenated ones.
		 */
		public static final String SERVER_API = "http://api.motorlink.example";
		/**
		 * These three use a third host and name static files (a JSON document, an HTML page and an
		 * APK) rather than .do actions like the surrounding constants.
		 */
		public static final String HC_VERSION_CHECK = "http://www.vehiclesoft.example/soft/uploadsoft/ownerapp/version.json";
		public static final String HC_DOWNLOAD_APP = "http://www.vehiclesoft.example/soft/companyapp/appdown.html";	
		public static final String HC_DOWNLOAD_APK = "http://www.vehiclesoft.example/soft/uploadsoft/ownerapp/ownerapp.apk";	
		/**
		 * This account set (register, phone check, login, reset, forgot, logout) is separate from
		 * the SERVER_APIS account endpoints above. SERVICE_lOGIN and MY_SETTING_REGISTER resolve
		 * to different URLs than HC_LOGIN and HC_REGISTER.
		 */
		public static final String HC_REGISTER = "http://api.motorlink.example/registerUser.do";
		/**
		 * Each of these two check endpoints targets its own action, one for the telephone and one
		 * for the business code.
		 */
		public static final String HC_VERITYTELEPHONE = "http://api.motorlink.example/checkUser.do";
		public static final String HC_VERITYBUSICODE = "http://api.motorlink.example/checkBCode.do";
		public static final String HC_LOGIN = "http://api.motorlink.example/appLogin.do";
		public static final String HC_RESET_PWD = "http://api.motorlink.example/appResetPwd.do";
		public static final String HC_FORGOT_PWD = "http://api.motorlink.example/appForgetPwd.do";
		public static final String HC_LOGOUT = "http://api.motorlink.example/appLogout.do";
		public static final String HC_CHEPAIPREFIX = "http://api.motorlink.example/loadChePaiCodeList.do";
		/**
		 * The four HC_NOTICE constants each target a different action, so a change to one leaves
		 * the others unchanged.
		 */
		public static final String HC_NOTICE = "http://api.motorlink.example/appLoadNewMaintain.do";
		public static final String HC_NOTICE_SETTING = "http://api.motorlink.example/appSetMaintain.do";
		public static final String HC_NOTICE_SERVICE = "http://api.motorlink.example/appQService.do";
		public static final String HC_NOTICE_CHANGE = "http://api.motorlink.example/appChange.do";
		public static final String HC_CARRETRACE = "http://api.motorlink.example/appDriverRecord.do";					 //轨迹回放
		/**
		 * Holds the same URL as HC_INSTALL_LOAD_CAR_TYPE further down. They are separate literals,
		 * so editing one does not update the other.
		 */
		public static final String HC_BSMLIST = "http://api.motorlink.example/carBSMList.do";	
		public static final String HC_CARMANAGERGUIJI = "http://api.motorlink.example/appLonAndLat.do";
		/**
		 * Holds the same URL as HC_SEND_COMMAND a few lines below, written out separately.
		 */
		public static final String HC_CARMANAGERLISTEN = "http://api.motorlink.example/appSendCommand.do";	
		/**
		 * This action and the road-image upload below it are independent endpoints with no shared
		 * prefix constant.
		 */
		public static final String HC_REQUESTBROADCAST = "http://api.motorlink.example/appOutInRoad.do";	
		public static final String HC_UPLOADROADIMG = "http://api.motorlink.example/appUploadRoadImg.do";	
		/**
		 * The name and the action path differ here. The URL targets the OBD status action.
		 */
		public static final String HC_GETACCSTATUS = "http://api.motorlink.example/getObdStatus.do";	
		public static final String HC_WARN_INFO = "http://api.motorlink.example/appCarWarn.do";	
		/**
		 * Points at an HTML page under the API host rather than a .do action.
		 */
		public static final String HC_DEVICEBUY = "http://api.motorlink.example/pages/buy/buy.html";	
		/**
		 * Same URL as HC_CARMANAGERLISTEN. It is distinct from sendCommand.do (HC_REALTIMESCAN)
		 * and obdSendCommand.do (HC_INSTALL_OBD_COMMAND).
		 */
		public static final String HC_SEND_COMMAND = "http://api.motorlink.example/appSendCommand.do";
		/**
		 * Send and delete for messages are separate actions, paired by name only.
		 */
		public static final String HC_MESSAGE_NOTICE = "http://api.motorlink.example/appMsgSend.do";
		public static final String HC_MESSAGE_NOTICE_DELETE = "http://api.motorlink.example/appDeleteMsg.do";
		public static final String HC_ACTIVIT_ACCOUNT = "http://api.motorlink.example/appIsValdate.do";
		//汽车状态信息显示 
	    public static final String HC_CARMANAGER = "http://api.motorlink.example/appGPSCarInfo.do"; 
		/**
		 * These three read endpoints cover lock status, current mileage and a message list, and
		 * each is an independent literal.
		 */
		public static final String HC_CAR_LOCK_STATUS = "http://api.motorlink.example/appQDstatus.do";	
		public static final String HC_CURRENT_MILEAGE = "http://api.motorlink.example/appQCurentMile.do";
		/**
		 * Name and action differ: the URL targets the FC message-list action used for the mood
		 * display.
		 */
		public static final String HC_DISPLAYMOODLIST = "http://api.motorlink.example/appFCMsgList.do";
		//发表心情
	    public static final String HC_RELEASEMOOD = "http://api.motorlink.example/appPalSendFriendsCircle.do";
	    //上传心情照片
		public static final String HC_MOODUPLOADIMAGE = "http://api.motorlink.example/appFCUploadPic.do";
		//行为分析
	    public static final String HC_BEHAVIOR_DAY = "http://api.motorlink.example/appDayData.do";
	    /**
	     * The month endpoint is a sibling of HC_BEHAVIOR_DAY, with its own action path.
	     */
	    public static final String HC_BEHAVIOR_MONTH = "http://api.motorlink.example/appMonthData.do";
	    /**
	     * Despite the DAY_EACH name, this URL targets the current-data action, not a per-day one.
	     */
	    public static final String HC_BEHAVIOR_DAY_EACH = "http://api.motorlink.example/appCurrentData.do";
		//自助加油
		public static final String HC_LOAD_REFUEL = "http://api.motorlink.example/appLoadOilData.do";
		/**
		 * The refuel group splits into load, manage and edit-oil actions, each with its own path.
		 */
		public static final String HC_MANAGE_REFUEL = "http://api.motorlink.example/appOilManage.do";
		/**
		 * A separate action from HC_MANAGE_REFUEL, reached through the edit-oil path.
		 */
		public static final String HC_UPDATE_OIL = "http://api.motorlink.example/appEditOil.do";
		
		/**
		 * The shop and order constants below mix photo and order actions.
		 */
		public static final String HC_SHOPLIST = "http://api.motorlink.example/appSearchBusi.do";
		/**
		 * The bill list is served by the find-photo action rather than an action named for bills.
		 */
		public static final String HC_BILL_LIST = "http://api.motorlink.example/appFindPhoto.do";
		public static final String HC_UPLOAD_FILE = "http://api.motorlink.example/appTakePhoto.do";
		/**
		 * Saving shop orders and loading order info (HC_APPLOADORDERINFO) are separate actions on
		 * the same host.
		 */
		public static final String HC_SAVESHOPORDERS = "http://api.motorlink.example/appSaveOrders.do";
		/**
		 * The bill upload goes to the save-photo action, while HC_UPLOAD_FILE uses the take-photo
		 * action. The two are different endpoints.
		 */
		public static final String HC_UPLOAD_BILL = "http://api.motorlink.example/appSavePhoto.do";
		public static final String HC_APPLOADORDERINFO = "http://api.motorlink.example/appLoadOrderInfo.do";
		/**
		 * The only constant in this block built from SERVER_API, so it follows that constant when
		 * the host changes. Its neighbours do not.
		 */
		public static final String HC_REPAIR_QUERY = SERVER_API + "/appQOrders.do";                        //维修查询
		
		
		/**
		 * Edit and load for user info use the FC person actions, while the car-info pair below
		 * uses the car actions.
		 */
		public static final String HC_SETTING_EDIT_USER = "http://api.motorlink.example/appFCChangePersonInfo.do";  //修改用户信息
		public static final String HC_UPLOAD_USER_AVATAR = "http://api.motorlink.example/appFCUploadPersonImg.do";  //上传用户头像
		public static final String HC_SETTING_EDIT_CAR = "http://api.motorlink.example/appEditCarInfo.do";           //修改车辆信息
		/**
		 * Loading user info and editing it (HC_SETTING_EDIT_USER) are separate actions, so a
		 * settings screen would need both URLs.
		 */
		public static final String HC_SETTING_USER_INFO = "http://api.motorlink.example/appFCLoadPersonInfo.do";     //加载用户信息
		public static final String HC_SETTING_CAR_INFO = "http://api.motorlink.example/appLoadCarInfo.do";           //加载车辆信息
		/**
		 * A separate password action on this host. MY_SETTING_PASSWORD and MY_PAY_PASSWORD above
		 * are on the SERVER_APIS host.
		 */
		public static final String HC_SETTING_PASSWORD = "http://api.motorlink.example/appEditPwd.do";               //修改密码
		/**
		 * These three alarm-notice constants form a load, set and send trio, each an independent
		 * action.
		 */
		public static final String HC_ALARM_NOTICE_LOAD = "http://api.motorlink.example/appLoadSetWarn.do";          //加载一键备案
		public static final String HC_ALARM_NOTICE_SETTING = "http://api.motorlink.example/appSetWarnTx.do";         //一键备案设置
		public static final String HC_ALARM_NOTICE = "http://api.motorlink.example/appSendWarnTx.do";                //一键备案
		/**
		 * A format template with four %s slots filled in order as longitude, latitude, from and
		 * phone, for example through String.format. Passing 120.15, 30.28, "app", "13800000000"
		 * yields lng=120.15&lat=30.28&from=app&phone=13800000000 in the query. Passing fewer than
		 * four arguments makes String.format throw MissingFormatArgumentException.
		 */
		public static final String HC_ESUBSTITUTING = "http://h5.edaijia.cn/newapp/index.html?os=android&lng=%s&lat=%s&from=%s&phone=%s";              //e代驾
		/**
		 * The warning-related settings below each target their own action: maintenance warning,
		 * set warning and load warning types.
		 */
		public static final String HC_ALARM_MAINTEN  = "http://api.motorlink.example/appMaintenWarn.do";            //保养提醒
		public static final String HC_SETTING_ALARM = "http://api.motorlink.example/appSetWarn.do";                 //警报提醒
		public static final String HC_SETTING_ALARM_TYPE = "http://api.motorlink.example/appLoadWarn.do";           //报警类型
		/**
		 * Other settings and privacy details are separate actions with no shared base constant.
		 */
		public static final String HC_SETTING_OTHER = "http://api.motorlink.example/appOtherSet.do";                //其他设置
		public static final String HC_SETTING_PRIVACYINIT = "http://api.motorlink.example/appGetPersonPrivacyDetail.do";                //隐私设置
		/**
		 * The URL path is written differently from the constant name, and the path is what the
		 * request uses.
		 */
		public static final String HC_SETTING_CLOSE_GPS = "http://api.motorlink.example/appColseGPS.do";             //智能防盗
		public static final String HC_SETTING_CLEARWAY = "http://api.motorlink.example/appClearWay.do";              //清除路径
		/**
		 * These two settings, path clearing and car placement, each map to their own action.
		 */
		public static final String HC_SETTING_CAR_POSITION = "http://api.motorlink.example/appVirtualGPS.do"; 		  //车辆摆放
		/**
		 * One-key scan starts the scan. The fault-code constant below loads OBD DTC data
		 * separately.
		 */
		public static final String HC_KEY_SCAN = "http://api.motorlink.example/appKeyScan.do";                      //一键扫描
		/**
		 * This load action for OBD trouble-code data has no trailing comment and is separate from
		 * HC_KEY_SCAN.
		 */
		public static final String HC_KEY_SCAN_FAULT_CODES = "http://api.motorlink.example/loadAppCarObdDtcData.do";
		/**
		 * HC_ADVERTISEM and HC_ADVERTISEM_DETAIL are on this host, separate from
		 * SERVICE_CAR_ADVERTISEMENT on the SERVER_APIS host.
		 */
		public static final String HC_ADVERTISEM = "http://api.motorlink.example/appQAd.do";                      //广告
		/**
		 * Separate from VERIFICATION_CODE, which lives on the SERVER_APIS host.
		 */
		public static final String HC_SMSVALDATE = "http://api.motorlink.example/smsValdate.do";          //生成短信验证码
		
		/**
		 * Detail counterpart to HC_ADVERTISEM, reached through a different action name.
		 */
		public static final String HC_ADVERTISEM_DETAIL = "http://api.motorlink.example/appReadAd.do";                      //广告详情
		/**
		 * Binding a phone and checking whether one is bound use two distinct actions.
		 */
		public static final String HC_BIND_PHONE = "http://api.motorlink.example/appBindPhone.do";                      //绑定手机
		public static final String HC_IS_BIND_PHONE = "http://api.motorlink.example/appIsBandPhone.do";                      //是否绑定手机
		/**
		 * Tourist OBD binding is its own action, apart from HC_INSTALL_BIND_OBD.
		 */
		public static final String HC_TOURISTSBINDOBD = "http://api.motorlink.example/touristsBindObd.do";                      //游客绑定OBD
		/**
		 * Uses sendCommand.do, which differs from appSendCommand.do and obdSendCommand.do used by
		 * other constants.
		 */
		public static final String HC_REALTIMESCAN="http://api.motorlink.example/sendCommand.do";                      //实时扫描
		
		//obd设备
		public static final String HC_UNBIND_DEVICE = "http://api.motorlink.example/appUnBindObdCar.do";                      //解绑设备
		/**
		 * Binding an OBD device here is separate from HC_TOURISTSBINDOBD and from unbinding in
		 * HC_UNBIND_DEVICE.
		 */
		public static final String HC_INSTALL_BIND_OBD = "http://api.motorlink.example/bindOBD.do";  // 绑定OBD设备
		/**
		 * Taking a device offline pairs with HC_INSTALL_ONLINE_OBD, and the two use different
		 * actions.
		 */
		public static final String HC_INSTALL_OFFLINE_OBD = "http://api.motorlink.example/unOnlineOBD.do";  // 下线OBD设备
		/**
		 * Lists all OBD devices. HC_INSTALL_TEST_DEVICES lists only online ones.
		 */
		public static final String HC_INSTALL_ALL_OBD = "http://api.motorlink.example/queryAllOBD.do";  // 所有obd设备信息列表
		/**
		 * From here, the test constants are built from SERVER_API instead of repeating the host
		 * literal.
		 */
		public static final String HC_INSTALL_TEST_DEVICES = SERVER_API + "/appOnlineOBDList.do";  // 在线obd设备列表
		/**
		 * Clears test records through the edit-device-test action, also built from SERVER_API.
		 */
		public static final String HC_INSTALL_TEST_CLEAR = SERVER_API + "/appEditDeviceTest.do";  // 清除记录
		/**
		 * Written as a full literal, unlike the SERVER_API-based test constants around it.
		 */
		public static final String HC_INSTALL_OBD_COMMAND = "http://api.motorlink.example/obdSendCommand.do";  // OBD发送下发指令
		/**
		 * The read group below covers OBD, GPS, GSM and G-sensor, each as its own action on
		 * SERVER_API.
		 */
		public static final String HC_INSTALL_TEST_OBD = SERVER_API + "/appQObd.do"; // 读取OBD信息
		public static final String HC_INSTALL_TEST_GPS = SERVER_API + "/appQGps.do"; // 读取GPS信息
		public static final String HC_INSTALL_TEST_GSM = SERVER_API + "/appQGsm.do"; // 读取GSM信息
		public static final String HC_INSTALL_TEST_SENSOR = SERVER_API + "/appQGsensor.do"; // 读取三轴G-SENSOR信息
		/**
		 * The history variant of the G-sensor read is a separate list action from
		 * HC_INSTALL_TEST_SENSOR.
		 */
		public static final String HC_INSTALL_TEST_SENSOR_HISTORY = SERVER_API + "/appQGsensorList.do"; // 读取三轴G-SENSOR历史信息
		/**
		 * Online counterpart to HC_INSTALL_OFFLINE_OBD, written as a full literal.
		 */
		public static final String HC_INSTALL_ONLINE_OBD = "http://api.motorlink.example/onlineOBD.do"; //  obd设备上下线
		
		//obd车辆
		public static final String HC_INSTALL_STANDARD_MODEL = "http://api.motorlink.example/loadCarType.do"; 
		
		/**
		 * Same URL as HC_BSMLIST above, kept as an independent literal.
		 */
		public static final String HC_INSTALL_LOAD_CAR_TYPE = "http://api.motorlink.example/carBSMList.do"; 
		
		/**
		 * Car binding in the install flow is separate from the OBD binding constants above.
		 */
		public static final String HC_INSTALL_BIND_CAR = "http://api.motorlink.example/appCarBind.do";
		
		
		
		//自定义服务接口
		public static final String HC_EXIT = "http://api.motorlink.example/appGPSCarInfo.do";		
		/**
		 * The HC_EXIT constant just above holds the same URL as HC_CARMANAGER. Feedback is its own
		 * action.
		 */
		public static final String HC_FEED_BACK = "http://api.motorlink.example/appFeedBack.do";
		//创建订单
		public static final String HC_LIFT_ADD_ORDER = "http://api.motorlink.example/addCustProductOrder.do";
		//客户车辆信息
		public static final String HC_LIFT_CAR_INFO = "http://api.motorlink.example/loadCustCarInfo.do";
		//订单详情
		public static final String HC_LIFT_ORDER_DETAIL = "http://api.motorlink.example/laodCustOrderDetail.do";
		//生成订单号
		public static final String HC_LIFT_ORDER_CODE = "http://api.motorlink.example/getOrderCode.do";
		//订单列表
		public static final String HC_LIFT_ORDER_LIST = "http://api.motorlink.example/loadCustOrderList.do";
		//根据产品ID查看详情
		public static final String HC_LIFT_PRODUCT_DETAIL = "http://api.motorlink.example/loadAppProductInfo.do";
		//查询常规产品列表
		public static final String HC_LIFT_PRODUCT_LIST = "http://api.motorlink.example/laodAppProductList.do";
		//最新行情
		public static final String HC_LIFT_NEWS_MARKET = "http://api.motorlink.example/appQBandMarket.do";
		//最新销量
		public static final String HC_LIFT_NEWS_SALE = "http://api.motorlink.example/appQBusiness.do";
}
