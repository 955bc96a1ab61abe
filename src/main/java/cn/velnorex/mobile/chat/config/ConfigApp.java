/*
 * Holds the app's server endpoint addresses and its app name as public string constants, read by
 * other classes and never instantiated. A block of absolute addresses on a second host points at
 * PHP scripts, while most entries are built by appending a .do path to SERVER_API, so moving the
 * main server means changing one value. Because every field is a static final String with a
 * constant initializer, javac inlines the values into any class that reads them, so a change here
 * takes effect only where those classes are recompiled.
 */
package cn.velnorex.mobile.chat.config;

public class ConfigApp {
	/**
	 * Base for each constant below that is built by concatenation; it has no trailing slash, so
	 * each appended path begins with one.
	 */
	public static final String SERVER_API = "http://api.travel.example";
	
	/**
	 * These absolute addresses do not use SERVER_API and sit on a different host, so they must be
	 * edited one by one if that host moves.
	 */
	public static final String LIFE_LINE_LIST = "http://www.travel.example/api/app/line/lineList.php";
	public static final String LIFE_LINE_LIST_COLLECT = "http://www.travel.example/api/app/collect/addcollect.php";
	/**
	 * List and detail scripts come in pairs sharing a directory, the list script ending in
	 * List.php and the detail one named content.php; the lines below follow the same layout for
	 * each directory.
	 */
	public static final String LIFE_LINE_LIST_DETAILS = "http://www.travel.example/api/app/line/content.php";
	public static final String SCENIC_SPOTS_LIST = "http://www.travel.example/api/app/attractions/attractionsList.php";
	public static final String SCENIC_SPOTS_LIST_DETAILS = "http://www.travel.example/api/app/attractions/content.php";
	public static final String CAMP_SITE_LIST = "http://www.travel.example/api/app/camp/campList.php";
	public static final String CAMP_SITE_LIST_DETAIL = "http://www.travel.example/api/app/camp/content.php";
	public static final String HOTEL_SELF_LIST = "http://www.travel.example/api/app/hotel/hotelList.php";
	public static final String HOTEL_SELF_LIST_DETAILS = "http://www.travel.example/api/app/hotel/content.php";
	public static final String HOME_STAY_LIST = "http://www.travel.example/api/app/dormroom/dormroomList.php";
	public static final String HOME_STAY_LIST_DETAILS = "http://www.travel.example/api/app/dormroom/content.php";
	public static final String SELF_TRAVEL_LIST = "http://www.travel.example/api/app/event/travelList.php";
	public static final String SELF_TRAVEL_LIST_DETAILS = "http://www.travel.example/api/app/event/content.php";
	/**
	 * Both city lists and the apply script share the event directory with the travel list; the
	 * apply script sits one level deeper under data.
	 */
	public static final String SELF_TRAVEL_FROMCITY = "http://www.travel.example/api/app/event/origincityList.php";
	public static final String SELF_TRAVEL_TOCITY = "http://www.travel.example/api/app/event/destinationcityList.php";
	public static final String SELF_TRAVEL_APPLY = "http://www.travel.example/api/app/event/data/saveapply.php";
	/**
	 * A plain name, not an address, and it is not combined with SERVER_API.
	 */
	public static final String HC_APPNAME = "mengchebao";
	/**
	 * From here each value is SERVER_API followed by the quoted path, so HC_LOGIN resolves to the
	 * base host with /appLogin.do appended.
	 */
	public static final String HC_LOGIN = SERVER_API + "/appLogin.do";
	public static final String HC_REGISTER = SERVER_API + "/registerUser.do";
	public static final String HC_QUERY_FRIENDS = SERVER_API + "/appQFriendLists.do";
	public static final String HC_FRIENDS_MAP = SERVER_API + "/appFCLoadOnePersonLocation.do";
	public static final String HC_CARBRANDS = SERVER_API + "/appsByCarBSMPerson.do";
	/**
	 * Unlike its neighbours this is absolute, on a third host, and points at a static JSON file.
	 */
	public static final String HC_VERSION_CHECK = "http://www.apps.example/soft/uploadsoft/appversions.json";
	public static final String HC_PHONE_CONTACT = SERVER_API + "/appAddrBook.do";
	/**
	 * Points at an HTML page under SERVER_API instead of a .do path.
	 */
	public static final String HC_DEVICEBUY = SERVER_API + "/pages/buy/buy.html";
	public static final String HC_FRIENDSNEARBY = SERVER_API + "/appsNearPerson.do";
	public static final String HC_DO_ATTENTION = SERVER_API + "/attention.do";
	public static final String HC_WAVEDATING = SERVER_API + "/appsPerson.do";
	public static final String HC_ADD_CUSTOMER = SERVER_API + "/appJoinFriends.do";
	public static final String HC_CREATE_GROUP = SERVER_API + "/appCreateGroupAndAddFriends.do";
	public static final String HC_GROUP_LIST = SERVER_API + "/appQGroupLists.do";
	public static final String HC_GROUP_DETAIL = SERVER_API + "/appQGroupInfos.do";
	public static final String HC_GROUP_MEMBER = SERVER_API + "/appQGroupOfFriends.do";
	public static final String HC_GROUP_THEME = SERVER_API + "/appQGroupThemes.do";
	public static final String HC_DELETE_GROUP = SERVER_API + "/delGroup.do";
	public static final String HC_INVITE_GROUP = SERVER_API + "/appBatchInviteFriendAddGroup.do";
	public static final String HC_MODIFY_GROUP = SERVER_API + "/appEditGroupInfo.do";
	public static final String HC_SET_ADMIN = SERVER_API + "/appsSetGroupMember.do";
	public static final String HC_REMOVE_GROUP_MEMBER = SERVER_API + "/delUserFromGroup.do";
	public static final String HC_GET_AREA_LIST = SERVER_API + "/areaList.do";
	public static final String HC_SEARCH_GROUP = SERVER_API + "/appQGroupByCode.do";
	public static final String HC_APPLY_GROUP_LIST = SERVER_API + "/appQApplyGroupLists.do";
	public static final String HC_APPLY_GROUP = SERVER_API + "/appInviteAddGroup.do";
	public static final String HC_APPLY_GROUP_PROCESS = SERVER_API + "/addUserToGroup.do";
	public static final String HC_CUSTOMER_SERVICE = SERVER_API + "/appLoadCustomService.do";
	public static final String HC_APPLY_LIST = SERVER_API + "/appFriendApplyLists.do";
	public static final String HC_FRIENDS_APPLY_PROCESS = SERVER_API + "/applyFriendProcess.do";
	public static final String HC_ALLFRIENDSLISTINTIMACY = SERVER_API + "/appFCLoadPersonLocationSetList.do";
	public static final String HC_GOODFRIENDSMAP = SERVER_API + "/appFCLoadingFriendsLoaction.do";
	public static final String HC_SEND_MESSAGE = SERVER_API + "/sendSms.do";
	public static final String HC_CARMANAGER = SERVER_API + "/appGPSCarInfo.do";
	public static final String HC_ELEC_FENCE = SERVER_API + "/loadTeamLocation.do";
	public static final String HC_NEW_USER_TIP = SERVER_API + "/appIsBookCount.do";
	/**
	 * HC_UPLOAD_FILE and HC_MOODUPLOADIMAGE are separate upload paths, and HC_BACTH_UPLOAD further
	 * down is a third.
	 */
	public static final String HC_UPLOAD_FILE = SERVER_API + "/appTakePhoto.do";
	public static final String HC_MOODUPLOADIMAGE = SERVER_API + "/appFCUploadPic.do";
	/**
	 * HC_SETTING_USER_INFO further down resolves to this same path as an independent constant.
	 */
	public static final String HC_FRIEND_INFO = SERVER_API + "/appFCLoadPersonInfo.do";
	public static final String HC_RELEASEMOOD = SERVER_API + "/appPalSendFriendsCircle.do";
	
	public static final String HC_FCLOCATIONSTATUS = SERVER_API + "/appFCLoadLoactionContorlStatus.do";
	public static final String HC_FCLOADPERSONLOCATIONSTATUS = SERVER_API + "/appFCChangePersonLocationStatus.do";
	public static final String HC_FCCHANGELOCATION = SERVER_API + "/appFCChangeLoactionContorl.do";
	
	public static final String HC_DISPLAYMOODLIST = SERVER_API + "/appFCMsgList.do";
	public static final String HC_DELETE_MOOD = SERVER_API + "/appFCDelFriendCircle.do";
	public static final String HC_FAVOUR = SERVER_API + "/appFCEvaluateInfo.do";
	public static final String HC_DELETE_FRIENDS = SERVER_API + "/delFriend.do";
	
	public static final String HC_DRIVING_DETAILS = SERVER_API + "/appActiviteDetail.do";
	public static final String HC_DRIVING_OWNER_LIST = SERVER_API + "/appUsedApplyOfPerson.do";
	public static final String HC_FRIENDS_DETAILS = SERVER_API + "/appFriendInfos.do";
	/**
	 * HC_LOAD_CAR_TYPE below resolves to this same path as an independent constant.
	 */
	public static final String HC_BSMLIST = SERVER_API + "/carBSMList.do";
	
	/**
	 * These three paths drop the app prefix most other entries carry; the strings are used exactly
	 * as written, and no prefix is added anywhere in this class.
	 */
	public static final String HC_TRAVEL_STATUS = SERVER_API + "/clickByWacth.do";
	public static final String HC_TRAVEL_JOINER = SERVER_API + "/clickJoiner.do";
	public static final String HC_TRAVEL_FENCE = SERVER_API + "/startWarn.do";
	
	public static final String HC_CLUB_ACTIVITY_LIST = SERVER_API + "/showClubActivityList.do";
	public static final String HC_CLUB_ACTIVITY_DETAIL = SERVER_API + "/showActivityDetailInfo.do";
	public static final String HC_JOIN_CLUB_ACTIVITY = SERVER_API + "/joinClubActivity.do";
	public static final String HC_CLUB_MEMBER_LIST = SERVER_API + "/showClubPersonList.do";
	public static final String HC_APPROVAL_JOINER = SERVER_API + "/approveJoiner.do";
	public static final String HC_CLUB_LIST = SERVER_API + "/showFriendsClubList.do";
	public static final String HC_APPLY_JOIN_CLUB = SERVER_API + "/applyJoinClub.do";
	public static final String HC_CLUB_DETAIL = SERVER_API + "/showClubDetailInfo.do";
	
	public static final String HC_CHEPAIPREFIX = SERVER_API + "/loadChePaiCodeList.do";
	
	/**
	 * Same path as HC_FRIEND_INFO; both are compile-time constants, so each referring class holds
	 * its own copy of the text, and editing one leaves the other unchanged.
	 */
	public static final String HC_SETTING_USER_INFO = SERVER_API + "/appFCLoadPersonInfo.do";
	
	/**
	 * Same path as HC_BSMLIST.
	 */
	public static final String HC_LOAD_CAR_TYPE = SERVER_API + "/carBSMList.do";
	
	public static final String HC_LOAD_DRIVING_LIST = SERVER_API + "/appDrivingMsgList.do";
	
	public static final String HC_HOTELLIST = SERVER_API + "/loadHotelList.do";
	public static final String HC_HOTELROOMLIST = SERVER_API + "/loadHotelRoomList.do";
	public static final String HC_HOTELROOMDETAIL = SERVER_API + "/hotelDetail.do";
	public static final String HC_BUYLAUNCH = SERVER_API + "/appAddCustPurchaseOrders.do";
	public static final String HC_BUYLIST = SERVER_API + "/appLoadCustPurOrdersList.do";
	public static final String HC_CHANGEPRUORDERSTATUS = SERVER_API + "/appChangePruOrderStatus.do";
	
	public static final String HC_SMSVALDATE = SERVER_API + "/smsValdate.do";
	
	public static final String HC_BACTH_UPLOAD = SERVER_API + "/appBacthUpLoadPic.do";
	
	public static final String HC_CURRENT_POISTION = SERVER_API + "/appGetFriendLonLat.do";
	
	public static final String HC_CREATE_TRAVEL = SERVER_API + "/travel.do";
	
	public static final String HC_TRAVEL_LIST = SERVER_API + "/travelList.do";
	
	public static final String HC_JOIN_TRAVEL = SERVER_API + "/joinActivity.do";
	
	public static final String HC_FRIENDS_APPLY = SERVER_API + "/appApplyFriend.do";
	
	public static final String HC_SCENICLIST = SERVER_API + "/loadAttractionsList.do";
	
	public static final String HC_CHANGE_TRAVEL = SERVER_API + "/editStatus.do";
	
	public static final String HC_JOIN_DRIVING = SERVER_API + "/appJoinDriving.do";
	
	public static final String HC_JOIN_DRIVING_LIST = SERVER_API + "/appJoinActivtys.do";
	
	public static final String HC_GET_OWNER_TRAVEL = SERVER_API + "/wacthActivity.do";
	
	public static final String HC_SEARCH_BY_PHONE = SERVER_API + "/appsFriendByPhone.do";
	
	/**
	 * Absolute, on the same host and under the same directory as HC_VERSION_CHECK, so both need
	 * editing together if that location changes.
	 */
	public static final String HC_DOWNLOAD_APK = "http://www.apps.example/soft/uploadsoft/mengchebao.apk";
	
	public static final String HC_LOAD_BRANKSECRET = SERVER_API + "/appLoadBrankSecretStatus.do";
	
	public static final String HC_SET_BRANKSECRET = SERVER_API + "/appSetBrankSecret.do";
	
	/**
	 * Last entry; new endpoints on the main server follow the same SERVER_API plus path form.
	 */
	public static final String HC_LIFT_NEWS_SALE = SERVER_API + "/appQBusiness.do";

}
