package cn.velnorex.mobile.owner.fragment;

import cn.velnorex.mobile.chat.fragment.FragmentTravel;

/**
 * The home tabs "travel" (车之宝) and "dating": chat's FragmentTravel, the web hub whose page
 * ViewSubMenu wires to the home's menus.
 */
public class FragmentCompany extends FragmentTravel {
}
