/*
 * Runs a two-step traffic-violation lookup. The first step works out which city the car is in and
 * which vehicle details that city's query needs. The second collects those details and passes a
 * query string to ActivityViolationList. When the view is created, the fragment restores the saved
 * plate, city and detail fields from UtilPreference. If too few are saved, it asks the server for
 * the car's GPS position, reverse-geocodes it through BaiduMapView and feeds the city name into
 * submitQueryCity. The server's city reply is turned by onReceive into visible rows, input hints
 * and required-field tags; the showCarInfo triples, the EditText tags and isCaptcha are shared by
 * restore, submit and reset.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityViolationList;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.Pinyin4jUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own click listener for the five views findElement registers: the
 * city-submit, submit and reset buttons, the captcha image and the supplier link. All other work
 * is driven by onViewCreated and by the HTTP and map callbacks declared at the bottom. Each of
 * those callbacks reads or writes the same cached views and the isCaptcha flag.
 */
public class FragmentViolation extends AbstractFragment implements
		View.OnClickListener {
	/**
	 * Button for the city step. localParams (on success) and onReceive hide it and reveal carInfo.
	 * refresh, and queryVillation when the city cannot be turned into pinyin, show it again and
	 * hide carInfo. Each of these four places toggles the two views as a pair, so exactly one of
	 * the two steps is on screen.
	 */
	private Button submitCity = null;
	/**
	 * City input, typed by the user or filled by mapCallBack after reverse geocoding.
	 * queryVillation, refreshCapcha and onReceive each read its current text and convert it to
	 * pinyin again instead of reusing an earlier result. Editing the field after the city step
	 * therefore changes what those later requests send.
	 */
	private EditText cityEdit;
	/**
	 * Plate-number input. It is filled from the saved "chepai" preference by localParams and from
	 * the server by onReceiveIllegal, and emptied by clearEditTexts during refresh. queryVillation
	 * saves its text back under "chepai" each time a query gets past the empty-field check.
	 */
	private EditText chepai;
	/**
	 * Panel holding the per-city detail rows, the captcha row and the submit and reset buttons. It
	 * is made visible only once a city's parameters are known, either fetched by onReceive or
	 * restored by localParams.
	 */
	private RelativeLayout carInfo;
	/**
	 * Shows the captcha fetched by refreshCapcha. Tapping it triggers a new fetch through onClick.
	 * Its bitmap is set to null by refreshCapcha before each load and also by captchaHidden and
	 * clearEditTexts, so a stale captcha is not left on screen.
	 */
	private ImageView captchaImage = null;
	/**
	 * Set to true by onReceive when the city reply has needcap equal to 1; only refresh sets it
	 * back to false. While it is true, queryVillation refuses to continue with an empty captcha
	 * input. The flag is also forwarded in the bundle to ActivityViolationList next to the captcha
	 * text.
	 */
	private boolean isCaptcha = false;
	// 每三项一组：参数名、所在行的 id、输入框的 id
	private Object[] showCarInfo = new Object[] { "ecode",
			R.id.car_violation_ecodetablerow, R.id.car_violation_ecode, 
			"vcode",
			R.id.car_violation_vcodetablerow, R.id.car_violation_vcode, 
			"owner",
			R.id.car_violation_ownertablerow, R.id.car_violation_owner, 
			"idnum",
			R.id.car_violation_idnumtablerow, R.id.car_violation_idnum, 
			"regcertcode",
			R.id.car_violation_regcertcodetablerow, R.id.car_violation_regcertcode, 
			"uname",
			R.id.car_violation_unametablerow, R.id.car_violation_uname, 
			"pwd",
			R.id.car_violation_pwdtablerow, R.id.car_violation_pwd };

	/**
	 * Built-in city catalogue, read only by isProvince, which looks at each entry's "name" and at
	 * every top-level entry's "subcities" array. The needcap, params and config parts are not read
	 * anywhere in this class; the fields a query needs come from the server reply handled in
	 * onReceive. Every top-level entry must keep a "subcities" array, even an empty one, because
	 * isProvince calls getJSONArray on it and a missing array throws JSONException, which aborts
	 * submitQueryCity.
	 */
	private final String allProvinces = "{"
            + "\"CityList\":{"
            + " \"code\": 0,"
            + " \"msg\": \"请求成功\","
            + " \"data\": {"
            + " \"list\": ["
            + "  {"
            + "   \"cid\": \"1\","
            + "   \"name\": \"北京\","
            + "   \"apikey\": \"beijing\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"ecode\": \"0\""
            + "   },"
            + "   \"subcities\": ["
            + "   ],"
            + "   \"requestdata\": \"\""
            + "  },"
            + "  {"
            + "   \"cid\": \"2\","
            + "   \"name\": \"上海\","
            + "   \"apikey\": \"shanghai\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"ecode\": \"0\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"6\","
            + "   \"name\": \"广东\","
            + "   \"apikey\": \"guangdong\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1245\","
            + "     \"name\": \"广州\","
            + "     \"apikey\": \"guangzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\","
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"7\","
            + "     \"name\": \"深圳\","
            + "     \"apikey\": \"shenzhen\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1226\","
            + "     \"name\": \"梅州\","
            + "     \"apikey\": \"meizhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\","
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1225\","
            + "     \"name\": \"东莞\","
            + "     \"apikey\": \"dongguan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\","
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1227\","
            + "     \"name\": \"珠海\","
            + "     \"apikey\": \"zhuhai\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1228\","
            + "     \"name\": \"中山\","
            + "     \"apikey\": \"zhongshan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"127\","
            + "     \"name\": \"惠州\","
            + "     \"apikey\": \"huizhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\","
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"130\","
            + "     \"name\": \"肇庆\","
            + "     \"apikey\": \"zhaoqing\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1198\","
            + "     \"name\": \"潮州\","
            + "     \"apikey\": \"chaozhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1248\","
            + "     \"name\": \"清远\","
            + "     \"apikey\": \"qingyuan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"owner\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"49\","
            + "     \"name\": \"广东全省\","
            + "     \"apikey\": \"guangdongall\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\","
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"1238\","
            + "   \"name\": \"天津\","
            + "   \"apikey\": \"tianjin\","
            + "   \"needcap\": \"1\","
            + "   \"params\": {"
            + "    \"tianjinguname\": \"0\","
            + "    \"tianjingpwd\": \"0\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"42\","
            + "   \"name\": \"江苏\","
            + "   \"apikey\": \"jiangsu\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"114\","
            + "     \"name\": \"南京\","
            + "     \"apikey\": \"nanjing\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"102\","
            + "     \"name\": \"无锡\","
            + "     \"apikey\": \"wuxi\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"103\","
            + "     \"name\": \"苏州\","
            + "     \"apikey\": \"suzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-7\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"44\","
            + "     \"name\": \"南通\","
            + "     \"apikey\": \"nantong\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"45\","
            + "     \"name\": \"常州\","
            + "     \"apikey\": \"changzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"50\","
            + "     \"name\": \"盐城\","
            + "     \"apikey\": \"yancheng\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"43\","
            + "     \"name\": \"徐州\","
            + "     \"apikey\": \"xuzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"124\","
            + "     \"name\": \"淮安\","
            + "     \"apikey\": \"huaian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"regcertcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"106\","
            + "     \"name\": \"宿迁\","
            + "     \"apikey\": \"suqian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"64\","
            + "     \"name\": \"扬州\","
            + "     \"apikey\": \"yangzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"105\","
            + "     \"name\": \"镇江\","
            + "     \"apikey\": \"zhenjiang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"104\","
            + "     \"name\": \"连云港\","
            + "     \"apikey\": \"lianyungang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"126\","
            + "     \"name\": \"泰州\","
            + "     \"apikey\": \"taizhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "       \"taizhouuname\": \"0\","
            + "       \"taizhoupwd\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"51\","
            + "     \"name\": \"常熟\","
            + "     \"apikey\": \"changshu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-7\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"16\","
            + "   \"name\": \"山西全省\","
            + "   \"apikey\": \"shanxi\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"vcode\": \"-6\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"1200\","
            + "   \"name\": \"浙江\","
            + "   \"apikey\": \"zhejiang1\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1207\","
            + "     \"name\": \"杭州\","
            + "     \"apikey\": \"hangzhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1203\","
            + "     \"name\": \"宁波\","
            + "     \"apikey\": \"ningbo\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1201\","
            + "     \"name\": \"台州\","
            + "     \"apikey\": \"zjtaizhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1208\","
            + "     \"name\": \"金华\","
            + "     \"apikey\": \"jinhua\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-3\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1211\","
            + "     \"name\": \"嘉兴\","
            + "     \"apikey\": \"jiaxing\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\","
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1210\","
            + "     \"name\": \"绍兴\","
            + "     \"apikey\": \"shaoxing\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1206\","
            + "     \"name\": \"湖州\","
            + "     \"apikey\": \"huzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1205\","
            + "     \"name\": \"衢州\","
            + "     \"apikey\": \"quzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1202\","
            + "     \"name\": \"丽水\","
            + "     \"apikey\": \"lishui\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1209\","
            + "     \"name\": \"舟山\","
            + "     \"apikey\": \"zhoushan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1220\","
            + "     \"name\": \"浙江全省\","
            + "     \"apikey\": \"zhejiang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"24\","
            + "   \"name\": \"辽宁\","
            + "   \"apikey\": \"liaoning\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"26\","
            + "     \"name\": \"大连\","
            + "     \"apikey\": \"dalian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"25\","
            + "     \"name\": \"沈阳\","
            + "     \"apikey\": \"shenyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"28\","
            + "     \"name\": \"锦州\","
            + "     \"apikey\": \"jinzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"61\","
            + "     \"name\": \"鞍山\","
            + "     \"apikey\": \"anshan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"30\","
            + "     \"name\": \"辽阳\","
            + "     \"apikey\": \"liaoyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"71\","
            + "     \"name\": \"阜新\","
            + "     \"apikey\": \"fuxin\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"29\","
            + "     \"name\": \"盘锦\","
            + "     \"apikey\": \"panjin\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"69\","
            + "     \"name\": \"丹东\","
            + "     \"apikey\": \"dandong\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"27\","
            + "     \"name\": \"抚顺\","
            + "     \"apikey\": \"fushun\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"72\","
            + "     \"name\": \"朝阳\","
            + "     \"apikey\": \"chaoyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"60\","
            + "     \"name\": \"铁岭\","
            + "     \"apikey\": \"tieling\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"31\","
            + "     \"name\": \"营口\","
            + "     \"apikey\": \"yingkou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"70\","
            + "     \"name\": \"葫芦岛\","
            + "     \"apikey\": \"huludao\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"32\","
            + "     \"name\": \"海城\","
            + "     \"apikey\": \"haicheng\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"68\","
            + "     \"name\": \"本溪\","
            + "     \"apikey\": \"benxi\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"10\","
            + "   \"name\": \"四川\","
            + "   \"apikey\": \"sichuan2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"ecode\": \"-6\""
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"11\","
            + "     \"name\": \"成都\","
            + "     \"apikey\": \"chengdu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1229\","
            + "     \"name\": \"泸州\","
            + "     \"apikey\": \"luzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1249\","
            + "     \"name\": \"德阳\","
            + "     \"apikey\": \"deyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1251\","
            + "     \"name\": \"达州\","
            + "     \"apikey\": \"dazhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"108\","
            + "     \"name\": \"四川全省\","
            + "     \"apikey\": \"sichuan\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"3\","
            + "   \"name\": \"陕西\","
            + "   \"apikey\": \"shanxi2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"4\","
            + "     \"name\": \"西安\","
            + "     \"apikey\": \"xian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"38\","
            + "     \"name\": \"宝鸡\","
            + "     \"apikey\": \"baoji\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"80\","
            + "     \"name\": \"咸阳\","
            + "     \"apikey\": \"xianyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"81\","
            + "     \"name\": \"渭南\","
            + "     \"apikey\": \"weinan\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"84\","
            + "     \"name\": \"榆林\","
            + "     \"apikey\": \"yulin\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"owner\": \"0\","
            + "      \"idnum\": \"0\","
            + "      \"regcertcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"5\","
            + "     \"name\": \"延安\","
            + "     \"apikey\": \"yanan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"82\","
            + "     \"name\": \"汉中\","
            + "     \"apikey\": \"hanzhong\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"83\","
            + "     \"name\": \"安康\","
            + "     \"apikey\": \"ankang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"79\","
            + "     \"name\": \"铜川\","
            + "     \"apikey\": \"tongchuan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"116\","
            + "     \"name\": \"商洛\","
            + "     \"apikey\": \"shangluo\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"134\","
            + "   \"name\": \"湖北\","
            + "   \"apikey\": \"hubei2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"132\","
            + "     \"name\": \"武汉\","
            + "     \"apikey\": \"wuhan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1196\","
            + "     \"name\": \"恩施\","
            + "     \"apikey\": \"enshi\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-5\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1193\","
            + "     \"name\": \"随州\","
            + "     \"apikey\": \"suizhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "     \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1223\","
            + "     \"name\": \"孝感\","
            + "     \"apikey\": \"xiaogan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-5\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"17\","
            + "     \"name\": \"湖北全省\","
            + "     \"apikey\": \"hubei\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-5\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"53\","
            + "   \"name\": \"山东\","
            + "   \"apikey\": \"shandong\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"57\","
            + "     \"name\": \"青岛\","
            + "     \"apikey\": \"qingdao\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"59\","
            + "     \"name\": \"烟台\","
            + "     \"apikey\": \"yantai\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"95\","
            + "     \"name\": \"临沂\","
            + "     \"apikey\": \"linyi\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + " {"
            + "     \"cid\": \"65\","
            + "     \"name\": \"东营\","
            + "     \"apikey\": \"dongying\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"88\","
            + "     \"name\": \"潍坊\","
            + "     \"apikey\": \"weifang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"87\","
            + "     \"name\": \"枣庄\","
            + "     \"apikey\": \"zaozhuang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"96\","
            + "     \"name\": \"菏泽\","
            + "     \"apikey\": \"heze\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"85\","
            + "     \"name\": \"济南\","
            + "     \"apikey\": \"jinan\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"jinanuname\": \"0\","
            + "      \"jinanpwd\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"89\","
            + "     \"name\": \"济宁\","
            + "     \"apikey\": \"jining\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"86\","
            + "     \"name\": \"淄博\","
            + "     \"apikey\": \"zibo\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"90\","
            + "     \"name\": \"泰安\","
            + "     \"apikey\": \"taian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"91\","
            + "     \"name\": \"威海\","
            + "     \"apikey\": \"weihai\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"54\","
            + "     \"name\": \"日照\","
            + "     \"apikey\": \"rizhao\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"94\","
            + "     \"name\": \"聊城\","
            + "     \"apikey\": \"liaocheng\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "{"
            + "     \"cid\": \"92\","
            + "     \"name\": \"滨州\","
            + "     \"apikey\": \"binzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"93\","
            + "     \"name\": \"德州\","
            + "     \"apikey\": \"dezhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "{"
            + "     \"cid\": \"97\","
            + "     \"name\": \"莱芜\","
            + "     \"apikey\": \"laiwu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"14\","
            + "   \"name\": \"吉林\","
            + "   \"apikey\": \"jilin\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1240\","
            + "     \"name\": \"吉林\","
            + "     \"apikey\": \"jilinshi\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1241\","
            + "     \"name\": \"通化\","
            + "     \"apikey\": \"tonghua\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1242\","
            + "     \"name\": \"四平\","
            + "     \"apikey\": \"siping\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1246\","
            + "     \"name\": \"白城\","
            + "     \"apikey\": \"baicheng\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1244\","
            + "     \"name\": \"吉林全省\","
            + "     \"apikey\": \"jilinall\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"13\","
            + "   \"name\": \"黑龙江全省\","
            + "   \"apikey\": \"heilongjiang\","
            + "   \"needcap\": \"1\","
            + "   \"params\": {"
            + "    \"vcode\": \"0\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"15\","
            + "   \"name\": \"河北全省\","
            + "   \"apikey\": \"hebei\","
            + "   \"needcap\": \"1\","
            + "   \"params\": {"
            + "    \"vcode\": \"-4\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"1213\","
            + "   \"name\": \"安徽\","
            + "   \"apikey\": \"anhui1\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1237\","
            + "     \"name\": \"合肥\","
            + "     \"apikey\": \"hefei\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1218\","
            + "     \"name\": \"芜湖\","
            + "     \"apikey\": \"wuhu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1215\","
            + "     \"name\": \"蚌埠\","
            + "     \"apikey\": \"bengbu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1217\","
            + "     \"name\": \"安庆\","
            + "     \"apikey\": \"anqing\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1216\","
            + "     \"name\": \"宿州\","
            + "     \"apikey\": \"ansuzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1214\","
            + "     \"name\": \"淮北\","
            + "     \"apikey\": \"huaibei\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1222\","
            + "     \"name\": \"阜阳\","
            + "     \"apikey\": \"fuyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1224\","
            + "     \"name\": \"黄山\","
            + "     \"apikey\": \"huangshan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1247\","
            + "     \"name\": \"亳州\","
            + "     \"apikey\": \"bozhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "     \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1219\","
            + "     \"name\": \"安徽全省\","
            + "     \"apikey\": \"anhui\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"1235\","
            + "   \"name\": \"重庆\","
            + "   \"apikey\": \"chongqing\","
            + "   \"needcap\": \"1\","
            + "   \"params\": {"
            + "    \"vcode\": \"-6\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"33\","
            + "   \"name\": \"河南\","
            + "   \"apikey\": \"henan\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"34\","
            + "     \"name\": \"郑州\","
            + "     \"apikey\": \"zhengzhou\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"62\","
            + "     \"name\": \"洛阳\","
            + "     \"apikey\": \"luoyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"66\","
            + "     \"name\": \"安阳\","
            + "     \"apikey\": \"anyang\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"36\","
            + "     \"name\": \"许昌\","
            + "     \"apikey\": \"xuchang\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"101\","
            + "     \"name\": \"南阳\","
            + "     \"apikey\": \"nanyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"128\","
            + "     \"name\": \"驻马店\","
            + "     \"apikey\": \"zhumadian\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-5\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"37\","
            + "     \"name\": \"焦作\","
            + "     \"apikey\": \"jiaozuo\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"125\","
            + "     \"name\": \"新乡\","
            + "     \"apikey\": \"xinxiang\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"owner\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"35\","
            + "     \"name\": \"平顶山\","
            + "     \"apikey\": \"pingdingshan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"100\","
            + "     \"name\": \"濮阳\","
            + "     \"apikey\": \"puyang\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "{"
            + "     \"cid\": \"117\","
            + "     \"name\": \"商丘\","
            + "     \"apikey\": \"shangqiu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "{"
            + "     \"cid\": \"131\","
            + "     \"name\": \"周口\","
            + "     \"apikey\": \"zhoukou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"98\","
            + "     \"name\": \"开封\","
            + "     \"apikey\": \"kaifeng\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\","
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"118\","
            + "     \"name\": \"三门峡\","
            + "     \"apikey\": \"sanmenxia\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"99\","
            + "     \"name\": \"鹤壁\","
            + "     \"apikey\": \"hebi\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1194\","
            + "     \"name\": \"济源\","
            + "     \"apikey\": \"jiyuan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"55\","
            + "   \"name\": \"云南\","
            + "   \"apikey\": \"yunnan2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"133\","
            + "     \"name\": \"普洱\","
            + "     \"apikey\": \"puer\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"56\","
            + "     \"name\": \"云南全省\","
            + "     \"apikey\": \"yunnan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"40\","
            + "   \"name\": \"湖南\","
            + "   \"apikey\": \"hunan2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"41\","
            + "     \"name\": \"长沙\","
            + "     \"apikey\": \"changsha\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"ecode\": \"-5\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1232\","
            + "     \"name\": \"湘潭\","
            + "     \"apikey\": \"xiangtan\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1234\","
            + "     \"name\": \"株洲\","
            + "     \"apikey\": \"zhuzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1239\","
            + "     \"name\": \"益阳\","
            + "     \"apikey\": \"yiyang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"22\","
            + "   \"name\": \"甘肃全省\","
            + "   \"apikey\": \"gansu\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"vcode\": \"0\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"21\","
            + "   \"name\": \"海南全省\","
            + "   \"apikey\": \"hainan\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"vcode\": \"-4\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"9\","
            + "   \"name\": \"福建\","
            + "   \"apikey\": \"fujian2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"vcode\": \"-4\""
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1236\","
            + "     \"name\": \"福州\","
            + "     \"apikey\": \"fuzhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"39\","
            + "     \"name\": \"厦门\","
            + "     \"apikey\": \"xiamen\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"63\","
            + "     \"name\": \"福建全省\","
            + "     \"apikey\": \"fujian\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"19\","
            + "   \"name\": \"贵州全省\","
            + "   \"apikey\": \"guizhou\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"ecode\": \"-6\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"67\","
            + "   \"name\": \"宁夏全省\","
            + "   \"apikey\": \"ningxia\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "    \"vcode\": \"-6\""
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"73\","
            + "   \"name\": \"内蒙古\","
            + "   \"apikey\": \"neimenggu2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"1230\","
            + "     \"name\": \"鄂尔多斯\","
            + "     \"apikey\": \"eerduosi\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"121\","
            + "     \"name\": \"巴彦淖尔\","
            + "     \"apikey\": \"bayannaoer\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-6\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"113\","
            + "     \"name\": \"赤峰\","
            + "     \"apikey\": \"chifeng\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"115\","
            + "     \"name\": \"通辽\","
            + "     \"apikey\": \"tongliao\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"76\","
            + "     \"name\": \"乌海\","
            + "     \"apikey\": \"wuhai\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"ecode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"129\","
            + "     \"name\": \"内蒙古全省\","
            + "     \"apikey\": \"neimenggu\","
            + "     \"needcap\": \"1\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"46\","
            + "   \"name\": \"新疆\","
            + "   \"apikey\": \"xinjiang2\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "    {"
            + "     \"cid\": \"48\","
            + "     \"name\": \"巴音郭楞\","
            + "     \"apikey\": \"bazhou\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"47\","
            + "     \"name\": \"伊犁州\","
            + "     \"apikey\": \"yili\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"0\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"122\","
            + "     \"name\": \"哈密\","
            + "     \"apikey\": \"hami\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"1233\","
            + "     \"name\": \"阿克苏\","
            + "     \"apikey\": \"akeshu\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "     }"
            + "    },"
            + "    {"
            + "     \"cid\": \"123\","
            + "     \"name\": \"新疆全省\","
            + "     \"apikey\": \"xinjiang\","
            + "     \"needcap\": \"0\","
            + "     \"params\": {"
            + "      \"vcode\": \"-4\""
            + "     }"
            + "    }"
            + "   ]"
            + "  },"
            + "  {"
            + "   \"cid\": \"23\","
            + "   \"name\": \"青海全省\","
            + "   \"apikey\": \"qinghai\","
            + "   \"needcap\": \"0\","
            + "   \"params\": {"
            + "   },"
            + "   \"subcities\": ["
            + "   ]"
            + "  }"
            + " ],"
            + " \"config\": {"
            + "  \"ecode\": {"
            + "   \"name\": \"发动机号\""
            + "  },"
            + "  \"vcode\": {"
            + "   \"name\": \"车架号\""
            + "  },"
            + "  \"owner\": {"
            + "   \"name\": \"车主姓名\""
            + "  },"
            + "  \"idnum\": {"
            + "   \"name\": \"车主身份证号\""
            + "  },"
            + "  \"regcertcode\": {"
            + "   \"name\": \"登记证书编号\""
            + "  },"
            + "  \"uname\": {"
            + "   \"name\": \"用户名\""
            + "  },"
            + "  \"pwd\": {"
            + "   \"name\": \"密码\""
            + "  },"
            + "  \"tianjinguname\": {"
            + "   \"name\": \"天津官网账号\","
            + "   \"hint\": \"请输入天津交管局官网账号，是否前往注册？\","
            + "   \"link\": \"http://www.tjits.cn\""
            + "  },"
            + "  \"tianjingpwd\": {"
            + "   \"name\": \"天津官网密码\","
            + "   \"hint\": \"请输入天津交管局官网密码，是否前往注册？\","
            + "   \"link\": \"http://www.tjits.cn\""
            + "  },"
            + "  \"jinanuname\": {"
            + "   \"name\": \"济南官网账号\","
            + "   \"hint\": \"请输入济南交管局官网账号，是否前往注册？\","
            + "   \"link\": \"http://www.jnjj.com/jnjjwebnew/Member/MemberLogin.aspx\""
            + "  },"
            + "  \"jinanpwd\": {"
            + "   \"name\": \"济南官网密码\","
            + "   \"hint\": \"请输入济南交管局官网密码，是否前往注册？\","
            + "   \"link\": \"http://www.jnjj.com/jnjjwebnew/Member/MemberLogin.aspx\""
            + "  },"
            + "  \"taizhouuname\": {"
            + "   \"name\": \"泰州官网账号\","
            + "   \"hint\": \"请输入泰州交管局官网账号，是否前往注册？\","
            + "   \"link\": \"http://jdc.tzjgw.com:8083/Reg.aspx\""
            + "  },"
            + "  \"taizhoupwd\": {"
            + "   \"name\": \"泰州官网密码\","
            + "   \"hint\": \"请输入泰州交管局官网密码，是否前往注册？\","
            + "   \"link\": \"http://jdc.tzjgw.com:8083/Reg.aspx\""
            + "  }"
            + " }"
            + "}"
            + "}"
            + "}";


	/**
	 * Only inflates the layout and returns it; finding views and setting listeners are left to
	 * onViewCreated, where this.fragment is used for lookups.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreate(paramBundle);

		// Passing false keeps the inflater from attaching the view to paramViewGroup itself. The
		// fragment framework adds the returned view to the container, and attaching it twice would
		// fail.
		View newsLayout = paramLayoutInflater.inflate(
				R.layout.fragmen_violation, paramViewGroup, false);
		return newsLayout;
	}

	@Override
	public void onViewCreated(View paramView, Bundle paramBundle) {
		super.onViewCreated(paramView, paramBundle);
		try {
            // Shown before any lookup starts, because every branch below may end in a network
            // round trip. The dialog is dismissed later by whichever listener or validation path
            // finishes that work.
            showProgress("正在定位车辆城市，请稍候！");
			// Must run before localParams and any click handling, because those dereference
			// submitCity, cityEdit, carInfo, chepai and captchaImage. findElement is what assigns
			// those fields, and with the order reversed each would still be null.
			findElement();
            // Started whatever the outcome of localParams. When a carId is saved, it fetches the
            // plate number independently of the city step.
            loadIllegal();

            // localParams returns true only when more than two saved values were restored. In that
            // case the screen already shows the detail step and the saved city is sent directly.
            // Otherwise the city is found from the car's GPS position.
            if (!localParams()) {
                // The GPS path continues in onReceiveCity and then mapCallBack. mapCallBack fills
                // cityEdit and calls submitQueryCity itself, so nothing more is needed here.
                urlGetCity(1);
            } else {
            	// The restored city text is sent to the server without geocoding. The reply in
            	// onReceive re-applies the hints and required tags, because localParams restores
            	// only text and not tags.
            	submitQueryCity();
            }
		} catch (Exception e) {
			// Any exception from the view setup, from localParams or from the first submit is only
			// printed. The progress dialog shown above is not dismissed in this block.
			e.printStackTrace();
		}
	}

    /**
     * Sends the saved carId to the illegal-record endpoint, and the reply is handled by
     * onReceiveIllegal. When no carId is stored, the preference lookup returns null and no request
     * is made, so the plate field keeps whatever localParams restored.
     */
    private void loadIllegal() {
        String carId = UtilPreference.getStringValue(mContext, "carId");
        if (carId != null) {
            RequestParams params = new RequestParams();
            params.add("carId", carId);

            HttpUtil.get("http://api.example/appGetIllegal.do", params, onReceiveIllegal);
        }
    }

	/**
	 * Asks the server for the vehicle's position using the saved carId. The reply goes to
	 * onReceiveCity, which starts reverse geocoding through BaiduMapView. The isMode value sent in
	 * the request is the literal "1".
	 */
	public void urlGetCity(int isMode) {
        String carId = UtilPreference.getStringValue(mContext, "carId");

        RequestParams params = new RequestParams();
        params.add("carId", carId);
        params.add("isMode", "1");

		HttpUtil.get("http://api.example/appGPSCarInfo.do", params, onReceiveCity);
	}

 	/**
 	 * Copies saved values into the views and counts how many were found: one for the plate, one
 	 * for the city and one for each saved detail field. More than two means the detail step can be
 	 * shown right away. Example: plate, city and a saved "vcode" give a count of 3, so submitCity
 	 * is hidden, carInfo is shown and true is returned. Plate and city alone give 2, which returns
 	 * false and leads to GPS lookup.
 	 */
 	private boolean localParams() throws Exception {
		boolean flag = false;
		int i = 0;
		// 车牌号变量赋值
		String _chepai = UtilPreference.getStringValue(mContext, "chepai");
        // 城市变量赋值
		String _city = UtilPreference.getStringValue(mContext, "city");

        // A missing preference comes back as null and is not counted; a stored empty string is
        // counted and written to the field.
        if (_chepai != null) {
            i++;
            chepai.setText(_chepai);
        }

        // cityEdit is assigned by findElement, which onViewCreated runs first. The city is counted
        // only when the view exists and a value is stored.
        if (cityEdit != null && _city != null) {
            i++;
            cityEdit.setText(_city);
        }

		// Walks showCarInfo one triple at a time. c starts at the name slot, c += 2 moves it to
		// the EditText id, and the loop's c++ lands on the next name. Trace: c=0 reads "ecode" and
		// c=2 gives its input id, then c=3 reads "vcode". This works only while the array length
		// stays a multiple of three.
		for (int c = 0; c < showCarInfo.length; c++) {
			String _val = (String) showCarInfo[c];
			c += 2;
			// The parameter name doubles as the preference key, which is the same key
			// queryVillation saves under. _val is then replaced by the stored value.
			_val = UtilPreference.getStringValue(mContext, _val);
            if (_val != null) {
                i++;
                // Only the text is restored, not the required-field tag, so restored fields are
                // not enforced until onReceive runs for the city again.
                editText((Integer)showCarInfo[c]).setText(_val);
            }
		}
		// The threshold of two means a saved plate and city are not enough; at least one detail
		// field, or another combination adding up to three values, must be present.
		if (i > 2) {
			submitCity.setVisibility(View.GONE);
			carInfo.setVisibility(View.VISIBLE);
			flag = true;
		}
		return flag;
	}

	/** 城市名转拼音 **/
	private String queryCityPinyin(String city) {
		// Delegates to Pinyin4jUtil. Callers treat a null result as a failure to parse the city
		// and stop there.
		String pinyinCity = "";
		pinyinCity = Pinyin4jUtil.getPingYin(city);
		return pinyinCity;
	}

	/**
	 * Caches the views that later code uses as fields and registers this fragment as their click
	 * listener, all looked up under this.fragment. Detail inputs, table rows and the captcha input
	 * are not cached; they are looked up by id each time through editText and tableRow.
	 */
	private void findElement() {
		Button btn2 = (Button) this.fragment
				.findViewById(R.id.car_violation_submit);
		btn2.setOnClickListener(this);
		Button btn3 = (Button) this.fragment
				.findViewById(R.id.car_violation_Reset);
		btn3.setOnClickListener(this);
        // findTextViewById comes from the base class. The supplier view it returns opens an
        // external page in onClick.
        findTextViewById(R.id.supplier).setOnClickListener(this);
		submitCity = (Button) this.fragment
				.findViewById(R.id.car_violation_submitCity);
		submitCity.setOnClickListener(this);

		cityEdit = (EditText) this.fragment
				.findViewById(R.id.car_violation_city);

		carInfo = (RelativeLayout) this.fragment
				.findViewById(R.id.car_violation_carinfo);
		chepai = (EditText)this.fragment.findViewById(R.id.car_violation_chepai);
		captchaImage = (ImageView) this.fragment
				.findViewById(R.id.car_violation_captcheimage);
		// Making the captcha image clickable lets the user request a new captcha, since onClick
		// maps this id to refreshCapcha.
		captchaImage.setOnClickListener(this);
	}

	/**
	 * Routes clicks by view id. Every helper here declares throws Exception, so each call sits in
	 * its own try/catch. Failures are printed and the screen is left as it was, with no message to
	 * the user.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Manual city submit, used after the GPS path fails or when the user types a different
		// city.
		case R.id.car_violation_submitCity:
			try {
				submitQueryCity();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		// Reloads the captcha image for the current city text.
		case R.id.car_violation_captcheimage:
			try {
				refreshCapcha();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Validates the inputs and, when they pass, opens the result list with the built query.
		case R.id.car_violation_submit:
			try {
				queryVillation();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		// Returns the screen to the city step and clears every input except the city field.
		case R.id.car_violation_Reset:
			try {
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case R.id.supplier:
				// Opens the supplier page in whatever app handles ACTION_VIEW for that URI.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/supplier/"));
				startActivity(it);

				break;
		}
	}

	/**
	 * Undoes the state that onReceive and localParams build up. It brings back the city step,
	 * drops the captcha requirement, hides every detail row and removes the required tags.
	 * clearEditTexts then empties the plate, the detail fields and the captcha image. The city
	 * text is kept, which lets mapCallBack call this just after filling the city and still submit
	 * it.
	 */
	private void refresh() throws Exception {
		submitCity.setVisibility(View.VISIBLE);
		carInfo.setVisibility(View.GONE);
		// Clearing the flag means a city that does not need a captcha is no longer blocked by the
		// captcha check in queryVillation after a reset.
		isCaptcha = false;
		captchaHidden();
		// Here c is advanced before each use instead of after. c+1 is the row id and c+2 the input
		// id, and the loop's c++ moves to the next name. Trace: c=0 becomes 1 (ecode row), then 2
		// (ecode input), and the next iteration starts at 3.
		for (int c = 0; c < showCarInfo.length; c++) {
			c += 1;
			tableRow((Integer) showCarInfo[c]).setVisibility(View.GONE);
			c += 1;
			// A null tag marks the field as not required. Without this, a field required by the
			// previous city would still block queryVillation when empty.
			editText((Integer) showCarInfo[c]).setTag(null);
		}
		// Also empties the plate field, so a plate filled by onReceiveIllegal is lost when
		// mapCallBack resets the screen.
		clearEditTexts();

	}

	/**
	 * Sends the typed city to the server so onReceive can learn which detail fields and captcha
	 * that city needs. An empty field or a failed pinyin conversion shows an error and dismisses
	 * the progress dialog. That dismissal matters because this method is also reached from
	 * onViewCreated and mapCallBack while a dialog is up.
	 */
	private void submitQueryCity() throws Exception {
		// The check is on the raw text, so input made only of spaces passes here and is trimmed to
		// an empty string below.
		if ("".equals(cityEdit.getText().toString())) {
			showErrorMsg("请输入查询地区");
			disShowProgress();
		} else {
			// Removes every "市" and "省" character anywhere in the text, not only at the end, then
			// trims. Example: "广东省" becomes "广东", and "深圳市" becomes "深圳".
			String _city = cityEdit.getText().toString()
					.replace("市", "").replace("省", "").trim();
			// The pinyin comes from the stripped name before any province substitution below, so
			// "广东省" produces pinyin for "广东" even though the city parameter may become "广东全省".
			String cityPinyin = queryCityPinyin(_city);
			if (cityPinyin == null) {
				showErrorMsg("解析出错");
				disShowProgress();
			} else {
                // Replaces a province name with its whole-province entry when the catalogue has
                // one. Example: "广东" matches no top-level name containing "全省", but the sub-entry
                // "广东全省" does, so the city sent becomes "广东全省". For "北京" nothing matches,
                // isProvince returns null and the city stays "北京".
                String _city2 = isProvince(allProvinces, _city);
                if (_city2 != null)
                    _city = _city2;

                RequestParams params = new RequestParams();
                params.add("city", _city);
                params.add("cityPinyin", cityPinyin);

				// The reply is handled by onReceive, which dismisses the dialog shown on the next
				// line.
				HttpUtil.get("http://api.example/getViolationCity.do", params, onReceive);

				// Shown after the request is issued, replacing the locating message when this runs
				// from the startup path.
				showProgress("正在查询违章城市，请稍候！");
			}
		}
	}

	/**
	 * Builds the query for the result list from the plate, city, captcha and detail fields, saving
	 * values for the next launch. It stops early when the plate or city is empty, when the city
	 * cannot be converted to pinyin, when a captcha is required but empty, or when a tagged detail
	 * field is empty. Only a fully valid form reaches goActivityAddBundle.
	 */
	private void queryVillation() throws Exception {
		StringBuffer uri = new StringBuffer();

		// Dismissed up front because none of the outcomes below starts a network request of its
		// own.
		disShowProgress();

		// Both plate and city are required. Focus moves to the plate field even when only the city
		// is empty.
		if ("".equals(chepai.getText().toString())
				|| "".equals(cityEdit.getText().toString())) {
			chepai.requestFocus();
			showErrorMsg("请按要求输入完每一项后，再点提交！");
		} else {
			// Unlike submitQueryCity, this converts the full city text, including any "市" or "省",
			// so the pinyin sent here can differ from the one used in the city step.
			String cityPinyin = queryCityPinyin(cityEdit.getText().toString());
			// When conversion fails, the screen drops back to the city step silently, without an
			// error message.
			if (cityPinyin == null) {
				submitCity.setVisibility(View.VISIBLE);
				carInfo.setVisibility(View.GONE);
				disShowProgress();
                return;
			} else if (isCaptcha) {
                // The captcha input is checked only while onReceive has flagged the city as
                // needing one; otherwise an empty captcha is accepted.
                if ("".equals(editText(R.id.car_violation_captche).getText().toString())) {
                    showErrorMsg("请输入验证码！");
                    return;
                }
            }

            // The query string starts with "?" and lists cityPinyin, city, chepai and captcha in
            // that order, followed by any detail fields. Values are appended exactly as typed.
            // Example: a Shenzhen query with a captcha-free form yields
            // "?cityPinyin=…&city=深圳&chepai=…&captcha=&vcode=…".
            uri.append("?cityPinyin=");
            uri.append(cityPinyin);
            uri.append("&city=");
            uri.append(cityEdit.getText().toString());
            uri.append("&chepai=");
            uri.append(chepai.getText().toString());
            uri.append("&captcha=");
            // The captcha parameter is always present and is empty when the city needs none.
            uri.append(editText(R.id.car_violation_captche).getText().toString());

            // Plate and city are stored before the detail loop, so they are saved even if a
            // required-field check below returns early. These are the keys localParams reads on
            // the next launch.
            UtilPreference.saveString(mContext, "chepai", chepai.getText().toString());
            UtilPreference.saveString(mContext, "city", cityEdit.getText().toString());

            // Same name-to-input stride of three as in localParams. A non-empty field is appended
            // as name=value and saved under its name. An empty field tagged by onReceive aborts
            // with an error. An empty untagged field is skipped. Example: when onReceive tagged
            // only ecode and vcode, an empty owner field is ignored, but an empty vcode stops the
            // submit.
            for (int c = 0; c < showCarInfo.length; c++) {
                String _val = (String) showCarInfo[c];
                c += 2;

                if (!"".equals(editText((Integer) showCarInfo[c]).getText().toString())) {
                    uri.append("&");
                    uri.append(_val);
                    uri.append("=");
                    uri.append(editText((Integer) showCarInfo[c]).getText().toString());

                    // Empty fields are not written, so a value saved earlier under that name stays
                    // in preferences and can be restored next time.
                    UtilPreference.saveString(mContext, _val, editText((Integer) showCarInfo[c]).getText().toString());
                } else if(editText((Integer) showCarInfo[c]).getTag() != null) {
                    showErrorMsg("请按要求输入完每一项后，再点提交！");
                    return;
                }
            }

            // The captcha is passed both inside the uri string and as its own extra, alongside
            // isCaptcha, for ActivityViolationList.
            Bundle bundle = new Bundle();
            bundle.putString("uri", uri.toString());
            bundle.putBoolean("isCaptcha", isCaptcha);
            bundle.putString("captcha", editText(R.id.car_violation_captche).getText().toString());

            // goActivityAddBundle comes from the base class and starts the list screen with this
            // bundle.
            goActivityAddBundle(ActivityViolationList.class, bundle);
		}

	}

	/**
	 * Empties the plate field, the captcha bitmap and each detail input, and drops each input's
	 * required tag. The stride starts at the input id: c=2, 5, 8 and so on up to 20 for the seven
	 * triples. The city field and the captcha input text are not touched here.
	 */
	private void clearEditTexts() throws Exception {
		chepai.setText("");
		captchaImage.setImageBitmap(null);
		for (int c = 0; c < showCarInfo.length; c++) {
			c += 2;
			editText((Integer) showCarInfo[c]).setText("");
			editText((Integer) showCarInfo[c]).setTag(null);
		}
	}

	/**
	 * Makes the captcha row visible and loads a first image at once, so the user is not shown an
	 * empty row. The image is tied to the current city text through refreshCapcha.
	 */
	private void captchaShow(String cityPinyin) throws Exception {
		tableRow(R.id.car_violation_captchetablerow).setVisibility(
				View.VISIBLE);
		refreshCapcha();
	}
	/**
	 * Hides the captcha row and drops its bitmap. The isCaptcha flag is left for the caller;
	 * refresh resets it itself.
	 */
	private void captchaHidden() throws Exception{
		tableRow(R.id.car_violation_captchetablerow).setVisibility(
				View.GONE);
		captchaImage.setImageBitmap(null);
	}
	/**
	 * Requests a new captcha image for the saved userId and the current city, and hands it to the
	 * shared ImageLoader. The bitmap is cleared first so the old captcha is not visible while the
	 * new one loads. The city is sent both as raw text and as its pinyin.
	 */
	private void refreshCapcha() {
		this.captchaImage.setImageBitmap(null);
		String userId = UtilPreference.getStringValue(mContext, "userId");
		String cityPinyin = queryCityPinyin(cityEdit.getText().toString());
		String imgUrl = "http://api.example/getViolationCaptcha.do" +
				"?userId=" + userId + "&city=" + cityEdit.getText().toString() +
				"&cityPinyin=" + cityPinyin;
		ImageLoader.getInstance().displayImage(imgUrl, captchaImage);
	}

	// 判断查询的城市是不是省份
	// @Param citykeyword 城市名称
	private String isProvince(String msg, String citykeyword)
			throws JSONException {
		// Searches the built-in catalogue for a name that contains citykeyword and also contains
		// "全省". Each top-level entry is tested before its subcities, and the first hit is
		// returned; null means no whole-province entry fits. Example: "山西" matches the top-level
		// "山西全省", so the loop breaks and that name is returned. "吉林" fails on the top-level "吉林"
		// and the sub-entry "吉林", then matches "吉林全省".
		String provncie = null;
		// The constant is parsed again on every call; nothing is cached between submits.
		JSONObject cityobj = new JSONObject(msg);
		JSONArray list = cityobj.getJSONObject("CityList")
				.getJSONObject("data").getJSONArray("list");
		int len = list.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = list.getJSONObject(i);

			if (obj.has("name") && obj.getString("name").contains(citykeyword)
					&& obj.getString("name").contains("全省")) {
				provncie = obj.getString("name");
				break;
			}

			// getJSONArray throws when "subcities" is missing, which is why every top-level
			// catalogue entry keeps the array even when it is empty.
			JSONArray subArr = obj.getJSONArray("subcities");

			for (int x = 0; x < subArr.length(); x++) {
				JSONObject subObj = subArr.getJSONObject(x);
				if (subObj.has("name")
						&& subObj.getString("name").contains(citykeyword)
						&& subObj.getString("name").contains("全省")) {
					provncie = subObj.getString("name");
					return provncie;
				}
			}
		}

		return provncie;
	}

	/**
	 * Looks up a view by id under this.fragment and casts it to EditText. findViewById returns
	 * null for an unknown id, and a view of another type makes the cast throw ClassCastException.
	 * The throws clause makes every caller wrap its use in try/catch.
	 */
	private EditText editText(int id) throws Exception {
		EditText editText = (EditText) this.fragment.findViewById(id);
		return editText;
	}
	/**
	 * Same lookup as editText, cast to TableRow; the ids passed in are the row ids from
	 * showCarInfo and the captcha row.
	 */
	private TableRow tableRow(int id) throws Exception {
		TableRow tableRow = (TableRow) this.fragment.findViewById(id);
		return tableRow;
	}

    /**
     * Handles the illegal-record reply, which is expected to wrap its data in a "body" object.
     * Only "chepai" changes the screen: it replaces the plate field, including a value restored by
     * localParams. A parse failure is printed and the progress dialog is dismissed.
     */
    private HttpUtil.RequestListener onReceiveIllegal = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            try {
                JSONObject json = new JSONObject(response).getJSONObject("body");

                if (json.has("carvin"))
                    json.getString("carvin");

                if (json.has("engineno"))
                    json.getString("engineno");

                if (json.has("chepai")) {
                    String plateNumber = json.getString("chepai");
                    // This id is the same view held in the chepai field; the lookup goes through
                    // editText because the call sits in an anonymous class.
                    editText(R.id.car_violation_chepai).setText(plateNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();

                disShowProgress();
            }
        }

        // A failed request only dismisses the progress dialog; the plate field keeps its current
        // value.
        @Override
        public void failed(Throwable error) {
            disShowProgress();
        }
    };

    /**
     * Handles the vehicle-position reply. With a usable latitude and longitude, it builds a LatLng
     * and asks BaiduMapView to reverse-geocode it. The city name then arrives in
     * mapCallBack.address. Without coordinates, the user is asked to type the city and the
     * progress dialog is dismissed.
     */
    private HttpUtil.RequestListener onReceiveCity = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            try {
                JSONObject json = new JSONObject(response).getJSONObject("body");

                // Both keys must be present and non-empty before parsing. getDouble still throws
                // JSONException for text that is not numeric, and the catch below handles that by
                // dismissing the dialog.
                if (json.has("lat") && !TextUtils.isEmpty(json.getString("lat"))
                        && json.has("lon") && !TextUtils.isEmpty(json.getString("lon"))) {
                    double lat = json.getDouble("lat");
                    double lon = json.getDouble("lon");

                    // LatLng takes latitude first, then longitude, matching the "lat" and "lon"
                    // keys of the reply.
                    LatLng latlng = new LatLng(lat, lon);
                    BaiduMapView bdMap = new BaiduMapView();
                    // The progress dialog stays up across this asynchronous step; mapCallBack
                    // dismisses it once a city is set or an exception occurs.
                    bdMap.parsingTheAddress(latlng, mapCallBack);
                } else {
                    // Fallback when the server has no position; the user can then type a city and
                    // press submitCity.
                    Toast.makeText(mContext, "没有获取到车辆经纬度，请手动输入城市，谢谢!", Toast.LENGTH_LONG).show();
                    disShowProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                disShowProgress();
            }
        }

        // A failed position request runs no code here.
        @Override
        public void failed(Throwable error) {}
    };

	/**
	 * Handles the city lookup reply started by submitQueryCity. A non-empty reply supplies
	 * "needcap" and a "params" object whose keys name the detail fields the city needs. Each
	 * present key shows its row, sets an input hint built from its numeric value and tags the
	 * input as required, and the screen then switches to the detail step.
	 */
	private HttpUtil.RequestListener onReceive = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			try {
				// Dismissed first so every branch below, including the error ones, leaves no
				// dialog behind.
				disShowProgress();

                // A null response is reported as a data error, and nothing is parsed.
                if (response == null) {
                    showErrorMsg("数据异常！");
                } else {
                    JSONObject jsonObj = new JSONObject(response);
                    // An empty JSON object serializes as "{}", two characters long, so a reply
                    // with no fields takes this branch and the user is told the city is
                    // unsupported or asked to try a province.
                    if (jsonObj.toString().length() < 3) {
                        ToastUtil.showL(mContext, "暂未支持这个城市或\n尝试输入省份！！");
                    } else {
                        // The local named chepai holds the pinyin of the current city text. It
                        // serves only as a non-empty check and as the argument to captchaShow.
                        String chepai = queryCityPinyin(cityEdit.getText().toString());

                        if (!TextUtils.isEmpty(chepai)) {
                            // getInt throws JSONException when "needcap" is missing; the catch at
                            // the end then leaves the screen on the city step.
                            int needcap = jsonObj.getInt("needcap");

                            // Only the value 1 turns the captcha on. Any other value leaves
                            // isCaptcha and the captcha row as they were, so only refresh turns
                            // them off.
                            if (needcap == 1) {
                                isCaptcha = true;
                                captchaShow(chepai);
                            }

                            // From here jsonObj refers to the params object, not the whole reply.
                            jsonObj = jsonObj.getJSONObject("params");

                            // The index moves through showCarInfo by triples in two different
                            // ways. A present key advances i twice in the body, to the row id and
                            // then the input id, and the loop's i++ reaches the next name. An
                            // absent key jumps i += 2 before that same i++. Only the seven names
                            // in showCarInfo are looked up; any other key in params is not read.
                            for (int i = 0; i < showCarInfo.length; i++) {
                                int setVisibility;
                                String _val;

                                // isNull is true both for a missing key and for a JSON null, so
                                // either way the row stays as it was.
                                if (!jsonObj.isNull((String) showCarInfo[i])) {
                                    // The value is a string holding an integer. A non-numeric
                                    // value makes parseInt throw NumberFormatException, which ends
                                    // the loop in the catch below before carInfo is revealed.
                                    setVisibility = Integer.parseInt(jsonObj.getString((String) showCarInfo[i]));
                                    i++;
                                    tableRow((Integer) showCarInfo[i]).setVisibility(View.VISIBLE);
                                    i++;

                                    // Zero asks for the whole value, a negative n asks for the
                                    // last |n| characters and a positive n for the first n.
                                    // Example: "vcode": "-6" gives "需要输入后6位", "ecode": "0" gives
                                    // "需要完整输入", and a value of 3 would give "需要输入前3位".
                                    if (setVisibility == 0)
                                        _val = "需要完整输入";
                                    else if (setVisibility < 0)
                                        _val = "需要输入后" + Math.abs(setVisibility) + "位";
                                    else
                                        _val = "需要输入前" + setVisibility + "位";
                                    editText((Integer) showCarInfo[i]).setHint(_val);
                                    // Any non-null tag marks the input as required; queryVillation
                                    // rejects the submit when a tagged input is empty, and refresh
                                    // and clearEditTexts set it back to null.
                                    editText((Integer) showCarInfo[i]).setTag(true);
                                } else {
                                    // Skips the row id and input id of a key the city does not
                                    // need, so that row keeps its current visibility.
                                    i += 2;
                                }
                            }

                            // Switches to the detail step only after every triple has been
                            // processed without an exception.
                            submitCity.setVisibility(View.GONE);
                            carInfo.setVisibility(View.VISIBLE);
                        } else {
                            // Reached when the pinyin of the current city text is null or empty.
                            showErrorMsg("解析出错！");
                        }
                    }
                }
			} catch (Exception e) {
				// Any parsing or view error is only printed. Rows already made visible stay
				// visible, and because the exception skips the switch above, the screen remains on
				// the city step.
				e.printStackTrace();
			}
		}

		// A failed request dismisses the dialog and shows the error's message text to the user.
		@Override
		public void failed(Throwable error) {
			disShowProgress();

			showErrorMsg(error.getMessage());
		}
	};

    /**
     * Receives results from BaiduMapView. Only the ReverseGeoCodeResult form of address does any
     * work. It fills the city field, resets the form and submits the city, chaining GPS lookup
     * into the same server query as a manual submit. The remaining callback methods have empty
     * bodies.
     */
    BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
        @Override
        public void address(ReverseGeoCodeResult result) {
            try {
                // When the result carries no address detail or city, the resulting exception is
                // caught below, and the catch dismisses the progress dialog.
                String cityName = result.getAddressDetail().city;
                // Strips every "市" so the name matches the typed form. Example: "深圳市" becomes
                // "深圳".
                cityName = cityName.replace("市", "");

                // Same view as cityEdit, looked up by id again.
                editText(R.id.car_violation_city).setText(cityName);

                // Requires at least two characters after stripping. Example: "深圳" has length 2 and
                // continues, but a one-character result stops here without a submit.
                if (editText(R.id.car_violation_city).getText().length() >= 2) {
                    // Resetting before the submit clears tags, rows and the captcha left by any
                    // earlier city. It also clears the plate field. The locating dialog is then
                    // dismissed, and submitQueryCity shows its own.
                    refresh();
                    disShowProgress();
                    submitQueryCity();
                }
            } catch (Exception e) {
                disShowProgress();

                e.printStackTrace();
            }
        }

        // Vehicle status events are not handled by this screen.
        @Override
        public void carInfo(DevicestatusVO resultarr) {

        }

        // Location fixes from the device are ignored here.
        @Override
        public void address(BDLocation location) throws Exception {

        }

        // Point-of-interest search results are ignored here.
        @Override
        public void interestSearch(PoiResult paramPoiResult,
								   int paramInt) throws Exception {

        }

        // Search suggestions are ignored here.
        @Override
        public void suggestionSearch(SuggestionResult paramSuggestionResult)
                throws Exception {

        }

        // Navigation state changes are ignored here.
        @Override
        public void navigationStatus(Boolean paramBoolean) {

        }

        // Phone-based location results are ignored here.
        @Override
        public void telephoneLocation(BDLocation paramBDLocation) {

        }
    };

	/**
	 * A second click listener whose only case has no body. findElement registers the fragment
	 * itself, not this field, on the views it wires.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_violation_chuli_list:
				break;
			}
		}
	};
}
