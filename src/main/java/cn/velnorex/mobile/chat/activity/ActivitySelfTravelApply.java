/*
 * Collects a sign-up form for a self-drive trip event, checks the ID number and mobile fields, and
 * submits the form to a server. onCreate reads the event item id from the intent, and initView
 * binds the inputs and attaches the listeners. The radio-group listeners store sex, card and type
 * in fields that the submit listener reads later. Submit sends every field plus the stored user
 * name through HttpUtil.get, then shows the server's message, and closes the screen only when the
 * reply reports success.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:自驾游活动 报名
 */
public class ActivitySelfTravelApply extends Activity
{
	private EditText self_travel_apply_turename;
	private EditText self_travel_apply_cardid;
	private EditText self_travel_apply_mobile;
	private EditText self_travel_apply_number;
	private EditText self_travel_apply_note;
	
	/**
	 * Stays 0 when the intent carries no extras, and is sent as the mallid parameter.
	 */
	private int itemid;
	/**
	 * Stays null until a sex radio button is checked, and is added to the request parameters as it
	 * is.
	 */
	private String sex=null;
	private String card=null;
	/**
	 * Starts at 1 to match the ID-card choice, so the ID-number check applies even before any card
	 * button is checked, although card is still null then.
	 */
	private int type=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_self_travel_apply);
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null)
		{
			// Bundle.getInt returns 0 when the key is absent.
			this.itemid=extras.getInt("itemid");
		}
		
		// Must run after setContentView, because findViewById looks the controls up in the layout
		// set there.
		this.initView();
	}
	
	/**
	 * 方法名：initView 
	 * 描述：初始化界面控件
	 */
	private void initView()
	{
		/*************** 按钮定义 ***************/
		final Button self_travel_apply_back = (Button) this.findViewById(R.id.self_travel_apply_back);
		// The cancel button and the back button share backClickListener, so both simply close the
		// screen.
		final Button self_travel_apply_no = (Button) this.findViewById(R.id.self_travel_apply_no);
		final Button self_travel_apply_yes = (Button) this.findViewById(R.id.self_travel_apply_yes);
		
		/*************** 输入定义 ***************/
		self_travel_apply_turename = (EditText) this.findViewById(R.id.self_travel_apply_turename);
		self_travel_apply_cardid = (EditText) this.findViewById(R.id.self_travel_apply_cardid);
		self_travel_apply_mobile = (EditText) this.findViewById(R.id.self_travel_apply_mobile);
		self_travel_apply_number = (EditText) this.findViewById(R.id.self_travel_apply_number);
		self_travel_apply_note = (EditText) this.findViewById(R.id.self_travel_apply_note);
		
		/*************** 选择按钮定义 ***************/
		final RadioGroup self_travel_apply_sex = (RadioGroup) this.findViewById(R.id.self_travel_apply_sex);
		final RadioGroup self_travel_apply_card = (RadioGroup) this.findViewById(R.id.self_travel_apply_card);
		
		/*************** 监听定义 ***************/
		//性别选择的监听
		self_travel_apply_sex.setOnCheckedChangeListener(sexCheckedListener);
				
		//证件种类选择监听
		self_travel_apply_card.setOnCheckedChangeListener(cardCheckedListener);
		
		//返回键单击监听
		self_travel_apply_back.setOnClickListener(backClickListener);
		
		//取消按钮单击监听
		self_travel_apply_no.setOnClickListener(backClickListener);
		
		//提交按钮单击监听
		self_travel_apply_yes.setOnClickListener(applyClickListener);
	}
	
	/**
	 * 变量名：applyClickListener 
	 * 描述：提交按钮单击监听
	 */
	private OnClickListener applyClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String truename=self_travel_apply_turename.getText().toString().trim();
			String cardid=self_travel_apply_cardid.getText().toString().trim();
			// The ID number is checked only when it is non-empty and the card type is 1 (ID card)
			// or 3 (driving licence); a passport number such as "AB123" is never checked, and an
			// empty field is submitted empty.
			if(null!=cardid&&!cardid.isEmpty()&&
					(1==type||3==type)&&
					!personIdValidation(cardid))
			{
				ToastUtil.showS(ActivitySelfTravelApply.this, "身份证号码不正确");
				return;
			}
			String mobile=self_travel_apply_mobile.getText().toString().trim();
			// An empty mobile number skips validation and is sent as an empty string.
			if(null!=mobile&&!mobile.isEmpty()&&
					!ActivitySelfTravelApply.isMobileNO(mobile))
			{
				ToastUtil.showS(ActivitySelfTravelApply.this, "手机号码不正确");
				return;
			}
			String num=self_travel_apply_number.getText().toString().trim();
			String note=self_travel_apply_note.getText().toString().trim();
			// The account name comes from the preference key "userName", not from the form.
			String username=UtilPreference.getStringValue(ActivitySelfTravelApply.this, "userName");
			
			String urlString="http://www.appserver.example/api/app/event/data/saveapply.php";
			RequestParams params=new RequestParams();
			params.add("mallid", String.valueOf(itemid));
			params.add("username", username);
			params.add("truename", truename);
			params.add("sex", sex);
			params.add("card", card);
			params.add("cardid", cardid);
			params.add("mobile", mobile);
			params.add("number", num);
			params.add("note", note);
			HttpUtil.get(urlString, params, new RequestListener()
			{
				@Override
				public void success(String response)
				{
					try
					{
						JSONObject jsonObject = new JSONObject(response);
						// A body of 1 shows the server message and closes the form, 0 shows the
						// message and keeps the form open for correction, and any other value does
						// nothing; a missing or non-numeric body raises JSONException and falls
						// through to the generic failure toast.
						int body = jsonObject.getInt("body");
						if(1==body)
						{
							ToastUtil.showS(ActivitySelfTravelApply.this, jsonObject.getString("msg"));
							ActivitySelfTravelApply.this.finish();
						}
						else if(0==body)
						{
							ToastUtil.showS(ActivitySelfTravelApply.this, jsonObject.getString("msg"));
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						ToastUtil.showS(ActivitySelfTravelApply.this, "报名失败，请稍后再试");
					}
				}
				
				@Override
				public void failed(Throwable error)
				{
					ToastUtil.showS(ActivitySelfTravelApply.this, "报名失败，请稍后再试");
				}
			});
		}
	};
	
	/**
	 * 变量名：cardCheckedListener 
	 * 描述：选择证件种类
	 */
	private OnCheckedChangeListener cardCheckedListener = new OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// The type set here decides whether submit runs personIdValidation; types 1 and 3 do,
			// type 2 does not.
			if(checkedId==R.id.self_travel_apply_1)
			{
				type=1;
				card="身份证";
			}
			else if(checkedId==R.id.self_travel_apply_2)
			{
				type=2;
				card="护照";
			}
			else if(checkedId==R.id.self_travel_apply_3)
			{
				type=3;
				card="驾照";
			}
		}
	};
	
	/**
	 * 变量名：sexCheckedListener 
	 * 描述：性别选择监听
	 */
	private OnCheckedChangeListener sexCheckedListener = new OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Leaving both sex buttons unchecked keeps sex null in the request.
			if(checkedId==R.id.self_travel_apply_male)
			{
				sex="男";
			}
			else if(checkedId==R.id.self_travel_apply_female)
			{
				sex="女";
			}
		}
	};
	
	/**
	 * 变量名：backClickListener 
	 * 描述：返回按钮事件监听
	 */
	private OnClickListener backClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ActivitySelfTravelApply.this.finish();
		}
	};
	
	/** 
	 * 方法名：personIdValidation 
	 * 描述：判断身份证号是否正确<br/>
	 * 支持15位、17位+1位、18位 
	 * @param idCard
	 * @return boolean true：正确 false：错误
	 **/
	public boolean personIdValidation(String idCard)
	{
		String regx = "[0-9]{17}[xX]";
		String reg1 = "[0-9]{15}";
		String regex = "[0-9]{18}";
		// Checks only length and digits, with no checksum: 15 digits matches reg1, 18 digits
		// matches regex, 17 digits followed by x or X matches regx, and a 16-digit string fails
		// all three.
		return idCard.matches(regx) || idCard.matches(reg1) || idCard.matches(regex);
	}
	
	/**
     * 方法名：isMobileNO
     * 描述：手机号码验证<br/>
     * 1开头，第二位为3、4、5、7或8，后接九个数字(0到9之间)
     * @param mobiles
     * @return boolean true：正确 false：错误
     */
    public static boolean isMobileNO(String mobiles)
    {
    	// The pattern requires 1, then one of 3, 4, 5, 7 or 8, then exactly nine digits; matches
    	// must cover the whole string, so "13812345678" passes while "12812345678" and a 12-digit
    	// number fail.
    	String telRegex = "[1][34578]\\d{9}";
		// A null or empty string returns false before the regex is tried.
		if (TextUtils.isEmpty(mobiles)) 
			return false;
		else
			return mobiles.matches(telRegex);
    }
}
