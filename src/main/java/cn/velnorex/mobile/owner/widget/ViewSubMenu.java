/*
 * Builds the home page header from six sub-menu groups, one per top-level tab, whose entries
 * switch fragments through a FragmentTab. The constructor inflates view_sub_menu and stores the
 * six group views in subMenu in tab order. initView then registers the clickable entries with
 * onClick, adds each fragment class under a string tag, and hands the header to FragmentTravel.
 * showSubMenu(index) selects the default tag of one group and leaves only that group visible;
 * onClick maps each entry to a tag or starts an activity. The context must be an ActivityHome,
 * because several places cast it.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.fragment.FragmentSelfDriving;
import cn.velnorex.mobile.chat.fragment.FragmentStore;
import cn.velnorex.mobile.chat.fragment.FragmentTravel;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivitySettings;
import cn.velnorex.mobile.owner.activity.ActivityUserInfo;
import cn.velnorex.mobile.owner.fragment.FragmentCommitOrder;
import cn.velnorex.mobile.owner.fragment.FragmentCompany;
import cn.velnorex.mobile.owner.fragment.FragmentFindOut;
import cn.velnorex.mobile.owner.fragment.FragmentHomePage;
import cn.velnorex.mobile.owner.fragment.FragmentInformationPage;
import cn.velnorex.mobile.owner.fragment.FragmentMore;
import cn.velnorex.mobile.owner.fragment.FragmentNavigation;
import cn.velnorex.mobile.owner.fragment.FragmentNotice;
import cn.velnorex.mobile.owner.fragment.FragmentProduct;
import cn.velnorex.mobile.owner.fragment.FragmentRefuel;
import cn.velnorex.mobile.owner.fragment.FragmentViolation;
import cn.velnorex.mobile.owner.fragmenttab.FragmentTab;
import cn.velnorex.mobile.owner.fragmenttab.TabItemImpl;
import cn.velnorex.mobile.recreation.fragment.FragmentChannel;
import cn.velnorex.mobile.recreation.fragment.FragmentSetting;
import cn.velnorex.mobile.recreation.fragment.FragmentWhole;

/**
 * 车主主页 顶部tab菜单按钮
 */
public class ViewSubMenu extends LinearLayout implements View.OnClickListener {
	/**
	 * 父级菜单下的子菜单
	 */
	private View[] subMenu = new View[6]; 
	/**
	 * 当前选中的菜单索引
	 */
	private int currentSelectedIndex = 1;
	private Context mContext;
	private View viewSubMenu = null;
	/**
	 * Holds the fragments keyed by tag; selectTab only switches to tags that initView added.
	 */
	private FragmentTab mFragmentTab;
	
	private RelativeLayout selectTab;
	
	public ViewSubMenu(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public ViewSubMenu(Context context) {
		super(context);
	}

	/**
	 * Order matters here: FragmentTab must exist before initView adds items, and subMenu must be
	 * filled before showSubMenu is called.
	 */
	public ViewSubMenu(Context context,FragmentManager  mFragmentManager) {
		super(context);
		mContext = context;
		
		View view = LayoutInflater.from(context).inflate(R.layout.view_sub_menu, null);
		this.addView(view);
		mFragmentTab = new FragmentTab(mFragmentManager);
		// Array positions are the tabIndex values that showSubMenu uses; only slot 0 is looked up
		// as a RelativeLayout.
		subMenu[0] = findRelativeLayoutById(view,R.id.rl_guard);
		subMenu[1] = findLayoutById(view,R.id.ll_house_keeper);
		subMenu[2] = findLayoutById(view,R.id.ll_recreation);
		// These two group ids are read from the chat module's R class, not from the app's own.
		subMenu[3] = findLayoutById(view,cn.velnorex.mobile.chat.R.id.ll_life);
		subMenu[4] = findLayoutById(view,cn.velnorex.mobile.chat.R.id.ll_service);
		subMenu[5] = findLayoutById(view,R.id.ll_more);

		viewSubMenu = view;
		
		initView(view);
		
		// Throws ClassCastException unless the context passed in is an ActivityHome.
		ActivityHome activityHome = (ActivityHome)mContext;
		activityHome.SetHeadTabView(view);
	}
	
	
	public int getCurrentSelectedIndex() {
		return currentSelectedIndex;
	}
	
	//显示子菜单
	public  void showSubMenu(int tabIndex){
		this.viewSubMenu.setVisibility(View.VISIBLE);
		// Each case selects the default tag of one group. An index outside 0 to 5 selects nothing,
		// and the loop below then hides all six groups.
		switch (tabIndex) {
		case 0://车主保姆
			mFragmentTab.selectTab("bodyGuard");
			break;
		case 1://车闷家
			mFragmentTab.selectTab("commitorder");
			break;
		case 2://休闲娱乐
			mFragmentTab.selectTab("channel");
			break;
		case 3://车之宝
			mFragmentTab.selectTab("travel");
			break;
		case 4://车生活
			mFragmentTab.selectTab("producthome");
			break;
		case 5://更多
			mFragmentTab.selectTab("more");
			break;
		}
		
		// For example, tabIndex 3 makes subMenu[3] visible and sets the other five to GONE.
		for(int i=0;i<this.subMenu.length;i++){
			if(i!=tabIndex){
				this.subMenu[i].setVisibility(View.GONE);
			}else{
				this.subMenu[i].setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 实例化组件
	 */
	private void initView(View v) {
		//车主保姆
		findRelativeLayoutById(v,R.id.rl_notice).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_behavior).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_refuel).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_navigator).setOnClickListener(this);
		// btn_setting is the only entry looked up as a TextView.
		findTextViewById(v,R.id.btn_setting).setOnClickListener(this);
		
		//休闲娱乐
		findRelativeLayoutById(v, R.id.rl_channel).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_myself).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_yl_setting).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_dating).setOnClickListener(this);
		//车之宝
		findRelativeLayoutById(v,R.id.rl_travel).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_store).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_target).setOnClickListener(this);
		
		//车生活
		findRelativeLayoutById(v,R.id.rl_decoration).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_maintain).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_rescue).setOnClickListener(this);
		findRelativeLayoutById(v,R.id.rl_regulation).setOnClickListener(this);
		
		//更多
		v.findViewById(R.id.btn_back).setOnClickListener(this);
		
		//Tab item 车主保姆
		mFragmentTab.addTabItem(new TabItemImpl<FragmentHomePage>(mContext,"bodyGuard",FragmentHomePage.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentInformationPage>(mContext,"behavior",FragmentInformationPage.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentNotice>(mContext,"notice",FragmentNotice.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentRefuel>(mContext,"refuel",FragmentRefuel.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentNavigation>(mContext,"navigator",FragmentNavigation.class));
		
		//Tab item 到家服务
		mFragmentTab.addTabItem(new TabItemImpl<FragmentCommitOrder>(mContext,"commitorder",FragmentCommitOrder.class));
		
		//Tab item 休闲娱乐
		mFragmentTab.addTabItem(new TabItemImpl<FragmentChannel>(mContext,"channel",FragmentChannel.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentWhole>(mContext, "myself", FragmentWhole.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentSetting>(mContext, "setting", FragmentSetting.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentCompany>(mContext, "dating", FragmentCompany.class));
		
		
		//Tab item 车之宝
		mFragmentTab.addTabItem(new TabItemImpl<FragmentCompany>(mContext, "travel", FragmentCompany.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentStore>(mContext, "store", FragmentStore.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentSelfDriving>(mContext, "selfdriving", FragmentSelfDriving.class));
		
		//Tab item 车生活
		mFragmentTab.addTabItem(new TabItemImpl<FragmentProduct>(mContext, "producthome", FragmentProduct.class));
		
		//Tab item 车生活
		mFragmentTab.addTabItem(new TabItemImpl<FragmentFindOut>(mContext, "servicehome", FragmentFindOut.class));
		mFragmentTab.addTabItem(new TabItemImpl<FragmentViolation>(mContext, "regulation", FragmentViolation.class));
		
		//Tab item 更多
		mFragmentTab.addTabItem(new TabItemImpl<FragmentMore>(mContext, "more", FragmentMore.class));
		
		//调用车之宝head的显示和隐藏处理
		FragmentTravel.SetTabsHeadView(v);
		FragmentTravel.SetViewSubMenu(this);
		FragmentTravel.SetActivityHome((ActivityHome)mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//车主保姆
		case R.id.rl_notice:
			mFragmentTab.selectTab("notice");
			break;
		case R.id.rl_behavior:
			mFragmentTab.selectTab("behavior");
			break;
		case R.id.rl_refuel:
			mFragmentTab.selectTab("refuel");
			break;
		case R.id.rl_navigator:
			mFragmentTab.selectTab("navigator");
			break;
		case R.id.btn_setting://系统设置
			mContext.startActivity(new Intent(mContext, ActivitySettings.class));
			break;
		// The result returns to ActivityHome under request code
		// FragmentTravel.REQUEST_CODE_USERINFO.
		case R.id.btn_user_info://用户信息设置,返回后车之宝页面刷新
			((ActivityHome) mContext).startActivityForResult(new Intent(mContext, ActivityUserInfo.class),
					FragmentTravel.REQUEST_CODE_USERINFO);
			break;
		//休闲娱乐
		case R.id.rl_channel:
			mFragmentTab.selectTab("channel");
			break;
		case R.id.rl_myself:
			mFragmentTab.selectTab("myself");
			break;
		case R.id.rl_yl_setting:
			mFragmentTab.selectTab("setting");
			break;
		// Two ids lead to the same "dating" tag.
		case R.id.rl_dating:
		case R.id.btn_friends:
			mFragmentTab.selectTab("dating");
			break;
		//车之宝
		case R.id.rl_travel:
			mFragmentTab.selectTab("travel");
			break;
		case R.id.rl_store:
			mFragmentTab.selectTab("store");
			break;
		case R.id.rl_target:
			mFragmentTab.selectTab("selfdriving");
			break;
		//车生活
		case R.id.rl_decoration:
			mFragmentTab.selectTab("producthome");
			break;
		// Maintenance and rescue open the same "servicehome" fragment.
		case R.id.rl_maintain:
		case R.id.rl_rescue:
			mFragmentTab.selectTab("servicehome");
			break;
		case R.id.rl_regulation:
			mFragmentTab.selectTab("regulation");
			break;
		//更多
		case R.id.btn_back:
			((ActivityHome) mContext).doSelect(0);
			break;
		}
	}
	
	/**
	 * These helpers cast the result of findViewById: a missing id gives null, so the caller's
	 * setOnClickListener throws, and a view of another type throws ClassCastException.
	 */
	private TextView findTextViewById(View view,int id){
		return (TextView)view.findViewById(id);
	}
	
	private LinearLayout findLayoutById(View view,int id){
		return (LinearLayout)view.findViewById(id);
	}
	
	private RelativeLayout findRelativeLayoutById(View view,int id){
		return (RelativeLayout)view.findViewById(id);
	}
	
}
