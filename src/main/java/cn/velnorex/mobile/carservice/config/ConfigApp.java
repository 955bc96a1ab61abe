/*
 * Holds the server endpoint addresses the app requests, as public static final strings in four
 * groups. The first group mostly appends a script name to SERVER_API; the shop and mall groups
 * write the full address out. The fleet group appends an action name to a separate literal prefix
 * that is repeated on each line, so changing that host or path means editing every HC_ entry.
 * Every value is a compile-time constant, so the compiler copies it into each class that reads it,
 * and an edit here takes effect only after those classes are recompiled. SERVICE_HOME_LIST and
 * SERVICE_CAR_PARTICULARS resolve to the same script, so they stay linked only while both keep
 * that name.
 */
package cn.velnorex.mobile.carservice.config;

/**
 * 功能描述：应用基本常量配置
 * 
 */
public class ConfigApp {

	/**
	 * This is a constant expression like the endpoints. Its value is inlined at each use, and the
	 * class holds only static fields, so no instance is needed to read any of them.
	 */
	public final static String HC_APPNAME = "mengchebao";
	
	//主要的服务器接口请求
	public final static String SERVER_API = "http://www.carservice.example/api/app/server/";

	//服务器接口请求
	//最新服务列表
	public final static String SERVICE_CAR_LIST = SERVER_API + "serverList.php";

	//首页列表
	public final static String SERVICE_HOME_LIST = SERVER_API + "articlelist.php";

	//服务标题接口请求
	public final static String SERVICE_CAR_TITLE_LIST = SERVER_API + "kindList.php";
	//服务广告接口请求
	public final static String SERVICE_CAR_ADVERTISEMENT = "http://www.carservice.example/api/app/ad/ad.php";
	//服务详情图文接口请求
	public final static String SERVICE_CAR_PARTICULARS = SERVER_API + "articlelist.php";

	//服务产品接口请求
	public final static String SERVICE_CAR_PRODUCT = SERVER_API + "content.php";

	//提交服务订阅接口请求
	public final static String SERVICE_CAR_PRODUCT_COMMIT = SERVER_API + "saveapply.php";

	//订阅服务列表接口请求
	public final static String SERVICE_CAR_SUBSCRIBE_LIST = SERVER_API + "applylist.php";

	//订阅服务管理接口请求
	public final static String SERVICE_CAR_SUBSCRIBE_COMMINT = SERVER_API + "applymanage.php";

	//订阅服务评价接口请求
	public final static String SERVICE_CAR_SUBSCRIBE_YEVALUATE = SERVER_API + "savecomment.php";
	
	//订阅服务评价列表接口请求
		public final static String SERVICE_CAR_YEVALUATE_LIST = SERVER_API + "commentList.php";


	//==========商城单独=======================

	//商品标题接口请求
	public final static String SERVICE_PRODUCT_TITLE_LIST = "http://www.carservice.example/api/app/product/kindList.php";
	//商品品牌列表接口请求
	public final static String SERVICE_PRODUCT_BRAND_LIST = "http://www.carservice.example/api/app/product/brandList.php";
	//商品列表接口请求
	public final static String SERVICE_PRODUCT_LIST = "http://www.carservice.example/api/app/product/productList.php";
	//商品详情接口请求
	public final static String SERVICE_PRODUCT_DETAILS = "http://www.carservice.example/api/app/product/content.php";
	//商品收藏接口请求
	public final static String SERVICE_PRODUCT_COLLECT = "http://www.carservice.example/api/app/collect/addcollect.php";

	//==========商家单独=======================

	//商家店铺信息接口请求
	public final static String SERVICE_COMPANY_SHOP = "http://www.carservice.example/api/app/company/company.php";
	//商家店铺产品接口请求
	public final static String SERVICE_STORE_PRODUCT = "http://www.carservice.example/api/app/company/productList.php";
	//商家店铺服务接口请求
	public final static String SERVICE_STORE_SERVICE = "http://www.carservice.example/api/app/company/serverList.php";
	//商家店铺留言接口请求
	public final static String SERVICE_STORE_MSG = "http://www.carservice.example/api/app/company/messageList.php";
	//商家店铺留言保存接口请求
	public final static String SERVICE_STORE_MSG_COMMIT = "http://www.carservice.example/api/app/company/savemessage.php";


	//======================机队保=============================

	//登录请求接口地址
	public  static final String HC_LOGIN = "http://www.carservice.example/api/app/server//" + "appLogin.do";

	//提升产品列表接口
	public  static final String HC_LIFT_PRODUCT_LIST = "http://www.carservice.example/api/app/server//" + "laodAppProductList.do";

	//提升产品的详细信息接口
	public  static final String HC_LIFT_PRODUCT_DETAIL = "http://www.carservice.example/api/app/server//" + "loadAppProductInfo.do";

	//加载客户车辆信息接口
	public  static final String HC_LIFT_CAR_INFO = "http://www.carservice.example/api/app/server//" + "loadCustCarInfo.do";

	//更新浏览次数接口
	public  static final String HC_COUNTBROWSETIMES = "http://www.carservice.example/api/app/server//" + "appUpdateLookCount.php";

	//维修机构最新信息列表接口
	public  static final String HC_FINDBRANCHLIST = "http://www.carservice.example/api/app/server//" + "loadCarCircumBusiServiceList.php";

	//汽车服务类别列表加载接口
	public  static final String HC_SERVICE_TYPE = "http://www.carservice.example/api/app/server//" + "loadBusiServiceKindList.php";

	//违章查询条件信息接口
	public  static final String HC_VIOLATION_QUERYCONDITION = "http://www.carservice.example/api/app/server//" + "getViolationQueryCondition.do";

	//违章查询条件的查询接口的
	public  static final String HC_VIOLATION_QUERY = "http://www.carservice.example/api/app/server//" + "vilationQuery.do";

	//车牌相关的接口
	public  static final String HC_CHEPAIPREFIX =  "http://www.carservice.example/api/app/server//" + "loadChePaiCodeList.do";

	//汽车维修服务预约接口
	public  static final String HC_CARMAINTAINBUSISERVICE =  "http://www.carservice.example/api/app/server//" + "carMaintainBusiService.php";

	//汽车维修服务预约加载列表接口
	public  static final String HC_LOADCARMAINTAINBUSISERVICELIST =  "http://www.carservice.example/api/app/server//" + "loadCarMaintainBusiServiceList.php";

	//删除汽车维修预约订单接口
	public  static final String HC_DELETEBUSIORDER =  "http://www.carservice.example/api/app/server//" + "delMaintainOrders.php";

	//确认完成汽车维修预约订单接口
	public  static final String HC_DONEBUSIORDER =  "http://www.carservice.example/api/app/server//" + "doneMaintainOrders.php";

	//取消汽车维修预约订单接口
	public  static final String HC_CANCELBUSIORDER =  "http://www.carservice.example/api/app/server//" + "carCancelMaintainBusiServiceStatus.php";

	//汽车业务服务评价接口
	public  static final String HC_ORDEREVALUATE = "http://www.carservice.example/api/app/server//" + "carBusiServiceEvaAction.php";

	//汽车服务评价信息加载接口
	public  static final String HC_LOADBUSISERVICEEVALIST = "http://www.carservice.example/api/app/server//" + "loadBusiServiceEvaList.php";
}
