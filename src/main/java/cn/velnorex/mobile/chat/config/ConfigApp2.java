/*
 * Holds the HTTP endpoint addresses the app posts to, as public static final strings. Most are
 * built by appending a ".do" path to SERVER_API, which makes them compile-time constants that Java
 * inlines into every class reading them, so a changed host only takes effect once those classes
 * are recompiled. A few addresses spell out their host in full and so do not follow SERVER_API.
 * Callers hand one of these strings to HttpUtil.post together with their form parameters, as
 * FragmentBuyList does for the buy-list endpoints.
 */
package cn.velnorex.mobile.chat.config;

/**
 * Only constants live here; nothing creates an instance or changes a value at run time.
 */
public class ConfigApp2 {


	/**
	 * Base host with no trailing slash; each path appended below begins with "/", so for example
	 * SERVER_API + "/appLogin.do" gives the host followed by exactly one slash and appLogin.do.
	 */
	public final static String SERVER_API = "http://server.example";

	public final static String HC_LOGIN = SERVER_API + "/appLogin.do";// 登陆接口地址

	public final static String HC_REGISTER = SERVER_API + "/registerUser.do";// 注册接口地址

	/**
	 * Points at a separate download host and a static JSON file rather than at SERVER_API, so
	 * moving the API server leaves this address as it is.
	 */
	public final static String HC_VERSION_CHECK = "http://www.download.example/soft/uploadsoft/appversions.json";// 检测版本

	public final static String HC_FRIENDS_DETAILS = SERVER_API
			+ "/appFriendInfos.do";// 好友详情

	// 查询好友
	public final static String HC_QUERY_FRIENDS = SERVER_API
			+ "/appQFriendLists.do";
	public final static String HC_DRIVING_OWNER_LIST = SERVER_API
			+ "/appUsedApplyOfPerson.do"; // 自驾游车主列表
	public final static String HC_APPLY_LIST = SERVER_API
			+ "/appFriendApplyLists.do"; // 好友申请列表

	public final static String HC_APPLY_GROUP_LIST = SERVER_API
			+ "/appQApplyGroupLists.do"; // 邀请加群列表

	public final static String HC_FRIENDS_APPLY = SERVER_API
			+ "/appApplyFriend.do";// 申请好友

	public final static String HC_FRIENDS_APPLY_PROCESS = SERVER_API
			+ "/applyFriendProcess.do";// 加好友处理

	/**
	 * HC_FAVOUR further down carries the same label but a different path; the two constants reach
	 * different server actions and are not interchangeable.
	 */
	public final static String HC_DO_ATTENTION = SERVER_API + "/attention.do";// 点赞接口

	public final static String HC_APPROVAL_JOINER = SERVER_API
			+ "/approveJoiner.do"; // 审批加入者

	public final static String HC_JOIN_DRIVING_LIST = SERVER_API
			+ "/appJoinActivtys.do"; // 自驾游参团列表

	public final static String HC_JOIN_DRIVING = SERVER_API
			+ "/appJoinDriving.do"; // 自驾游参团

	public final static String HC_LOAD_DRIVING_LIST = SERVER_API
			+ "/appDrivingMsgList.do"; // 自驾游主信息

	public final static String HC_SEARCH_GROUP = SERVER_API
			+ "/appQGroupByCode.do"; // 查找群

	public final static String HC_DRIVING_DETAILS = SERVER_API
			+ "/appActiviteDetail.do"; // 自驾游详情

	public final static String HC_GROUP_THEME = SERVER_API
			+ "/appQGroupThemes.do";// 群主题

	public final static String HC_CREATE_GROUP = SERVER_API
			+ "/appCreateGroupAndAddFriends.do";// 创建群

	public final static String HC_MODIFY_GROUP = SERVER_API
			+ "/appEditGroupInfo.do";// 编辑群信息

	public final static String HC_UPLOAD_FILE = SERVER_API
			+ "/appTakePhoto.do"; // 上传文件

	public final static String HC_GROUP_DETAIL = SERVER_API
			+ "/appQGroupInfos.do"; // 群详情

	public final static String HC_LIFT_NEWS_SALE = SERVER_API
			+ "/appQBusiness.do";// 生活资讯


	public final static String HC_DISPLAYMOODLIST = SERVER_API
			+ "/appFCMsgList.do"; // 好友心情列表

	public final static String HC_FCLOCATIONSTATUS = SERVER_API
			+ "/appFCLoadLoactionContorlStatus.do"; // 行车好友位置控制状态

	public final static String HC_FCLOADPERSONLOCATIONSTATUS = SERVER_API
			+ "/appFCChangePersonLocationStatus.do"; // 紧密好友设置状态

	public final static String HC_ALLFRIENDSLISTINTIMACY = SERVER_API
			+ "/appFCLoadPersonLocationSetList.do"; // 所有紧密好友列表

	public final static String HC_CURRENT_POISTION = SERVER_API
			+ "/appGetFriendLonLat.do"; // 好友当前位置

	/**
	 * HC_GOODFRIENDSMAP below has the same label with a different path, so choose between the two
	 * by path rather than by label.
	 */
	public final static String HC_FRIENDS_MAP = SERVER_API
			+ "/appFCLoadOnePersonLocation.do"; // 好友地图

	public final static String HC_FCCHANGELOCATION = SERVER_API
			+ "/appFCChangeLoactionContorl.do"; // 行车好友位置设置

	public final static String HC_GOODFRIENDSMAP = SERVER_API
			+ "/appFCLoadingFriendsLoaction.do"; // 好友地图

	public final static String HC_MOODUPLOADIMAGE = SERVER_API
			+ "/appFCUploadPic.do"; // 发心情上传图片

	public final static String HC_RELEASEMOOD = SERVER_API
			+ "/appPalSendFriendsCircle.do"; // 发表心情

	public final static String HC_FRIENDSNEARBY = SERVER_API
			+ "/appsNearPerson.do"; // 查看附近车友

	public final static String HC_DELETE_MOOD = SERVER_API
			+ "/appFCDelFriendCircle.do"; // 删除心情

	/**
	 * Resolves to exactly the same address as HC_FRIEND_INFO; either name reaches the same server
	 * action.
	 */
	public final static String HC_SETTING_USER_INFO = SERVER_API
			+ "/appFCLoadPersonInfo.do"; // 好友信息

	/**
	 * Same address as HC_LOAD_CAR_TYPE; both names post to one action.
	 */
	public final static String HC_BSMLIST = SERVER_API + "/carBSMList.do"; // 车品牌列表

	public final static String HC_FRIEND_INFO = SERVER_API
			+ "/appFCLoadPersonInfo.do"; // 好友信息

	public final static String HC_FAVOUR = SERVER_API + "/appFCEvaluateInfo.do"; // 点赞

	public final static String HC_LOAD_CAR_TYPE = SERVER_API + "/carBSMList.do"; // 加载车品牌

	// 添加好友
	public final static String HC_ADD_CUSTOMER = SERVER_API
			+ "/appJoinFriends.do";

	public final static String HC_SMSVALDATE=SERVER_API+"/smsValdate.do"; //获取验证码

	public final static String HC_SEND_MESSAGE=SERVER_API+"/sendSms.do"; //发送短信

	public final static String HC_CARBRANDS=SERVER_API+"/appsByCarBSMPerson.do"; //车友车系

	public final static String HC_CARMANAGER=SERVER_API+"/appGPSCarInfo.do"; //车辆管理

	public final static String HC_ELEC_FENCE=SERVER_API+"/loadTeamLocation.do"; //电子围栏

	public final static String HC_WAVEDATING=SERVER_API+"/appsPerson.do"; //邀约测试

	public final static String HC_SEARCH_BY_PHONE=SERVER_API+"/appsFriendByPhone.do"; //根据手机号搜索好友信息

	/**
	 * One of three image or file upload paths here, alongside HC_UPLOAD_FILE and
	 * HC_MOODUPLOADIMAGE; each names a separate action.
	 */
	public final static String HC_BACTH_UPLOAD=SERVER_API+"/appBacthUpLoadPic.do"; //批量上传图片

	public final static String HC_GROUP_MEMBER=SERVER_API+"/appQGroupOfFriends.do"; //群成员

	public final static String HC_SET_ADMIN=SERVER_API+"/appsSetGroupMember.do"; //设置管理员

	public final static String HC_APPLY_GROUP=SERVER_API+"/appInviteAddGroup.do"; //申请加群

	public final static String HC_APPLY_GROUP_PROCESS=SERVER_API+"/addUserToGroup.do"; //同意加群

	public final static String HC_INVITE_GROUP=SERVER_API+"/appBatchInviteFriendAddGroup.do"; //邀请加群

	public final static String HC_REMOVE_GROUP_MEMBER=SERVER_API+"/delUserFromGroup.do"; //删除群成员

	public final static String HC_PHONE_CONTACT=SERVER_API+"/appAddrBook.do"; //获取手机通讯录

	public final static String HC_NEW_USER_TIP=SERVER_API+"/appIsBookCount.do";//新用户返回常用联系人和好友数量

	public final static String HC_DELETE_FRIENDS=SERVER_API+"/delFriend.do";//删除好友

	public final static String HC_DELETE_GROUP=SERVER_API+"/delGroup.do";//删除群

	public final static String HC_SET_BRANKSECRET=SERVER_API+"/appSetBrankSecret.do";  //逃逸设置

	public final static String HC_LOAD_BRANKSECRET=SERVER_API+"/appLoadBrankSecretStatus.do";  //逃逸加载

	/**
	 * FragmentBuyList.loadData posts here with page, rows and userId, and reads the list from the
	 * reply's rows field.
	 */
	public final static String HC_BUYLIST=SERVER_API+"/appLoadCustPurOrdersList.do";  //求购列表

	/**
	 * FragmentBuyList.approvalOrder posts purId and statusId here and treats a body.result of "1"
	 * as success.
	 */
	public final static String HC_CHANGEPRUORDERSTATUS=SERVER_API+"/appChangePruOrderStatus.do";  //设置求购单状态

	public final static String HC_BUYLAUNCH=SERVER_API+"/appAddCustPurchaseOrders.do";  //发起求购

	/**
	 * Writes the host out in full instead of appending to SERVER_API, so it does not move when
	 * SERVER_API changes; it names an HTML page rather than a .do action.
	 */
	public final static String HC_DEVICEBUY="http://server.example/pages/buy/buy.html";  //购买设备

	public final static String HC_SCENICLIST=SERVER_API +"/loadAttractionsList.do";//获取景点

	public final static String HC_HOTELLIST=SERVER_API +"/loadHotelList.do";//获取酒店列表

	public final static String HC_HOTELROOMLIST=SERVER_API +"/loadHotelRoomList.do";//获取酒店房型

	public final static String HC_HOTELROOMDETAIL=SERVER_API +"/hotelDetail.do";//获取酒店房型详情

	public final static String HC_CUSTOMER_SERVICE=SERVER_API +"/appLoadCustomService.do";//在线客服

	public final static String HC_GET_OWNER_TRAVEL=SERVER_API +"/wacthActivity.do";//车主旅行

	public final static String HC_GET_AREA_LIST=SERVER_API +"/areaList.do";//获取所有区域

	public final static String HC_TRAVEL_LIST=SERVER_API +"/travelList.do";//旅行列表

	public final static String HC_CREATE_TRAVEL=SERVER_API +"/travel.do";//新建旅行

	public final static String HC_JOIN_TRAVEL=SERVER_API +"/joinActivity.do";//参加旅行

	public final static String HC_TRAVEL_JOINER=SERVER_API +"/clickJoiner.do";//获取旅行参与人员

	public final static String HC_TRAVEL_FENCE=SERVER_API +"/startWarn.do";//获取旅行电子围栏数据

	public final static String HC_CHANGE_TRAVEL=SERVER_API +"/editStatus.do";//改变旅行状态

	public final static String HC_TRAVEL_STATUS=SERVER_API +"/clickByWacth.do";//旅行轨迹

	public final static String HC_CHEPAIPREFIX=SERVER_API +"/loadChePaiCodeList.do";//车牌前缀

	public final static String HC_CLUB_LIST=SERVER_API +"/showFriendsClubList.do";//获取俱乐部列表

	public final static String HC_APPLY_JOIN_CLUB=SERVER_API +"/applyJoinClub.do";//申请加入俱乐部

	public final static String HC_CLUB_DETAIL=SERVER_API +"/showClubDetailInfo.do";//俱乐部详情

	public final static String HC_CLUB_ACTIVITY_LIST=SERVER_API +"/showClubActivityList.do";//俱乐部旅行列表

	public final static String HC_CLUB_ACTIVITY_DETAIL=SERVER_API +"/showActivityDetailInfo.do";//俱乐部旅行详情

	public final static String HC_JOIN_CLUB_ACTIVITY=SERVER_API +"/joinClubActivity.do";//申请参加俱乐部旅行

	public final static String HC_CLUB_MEMBER_LIST=SERVER_API +"/showClubPersonList.do";//俱乐部成员列表

	/**
	 * Shares the download host with HC_VERSION_CHECK and, like it, is independent of SERVER_API.
	 */
	public final static String HC_DOWNLOAD_APK="http://www.download.example/soft/uploadsoft/mengchebao.apk";//下载
	/**
	 * A bare name, not an address, unlike every other constant in this class.
	 */
	public final static String HC_APPNAME="mengchebao";//app




}
