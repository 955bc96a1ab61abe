package cn.velnorex.mobile.owner.fragment;

import cn.velnorex.mobile.carservice.fragment.FragmentServiceHome;

/** The home tab "servicehome" (车服务): carservice's FragmentServiceHome. */
public class FragmentFindOut extends FragmentServiceHome {
}
