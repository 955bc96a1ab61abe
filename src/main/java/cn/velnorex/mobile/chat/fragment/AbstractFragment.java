package cn.velnorex.mobile.chat.fragment;

/** The base of the fragments: owner's AbstractFragment. */
public class AbstractFragment extends cn.velnorex.mobile.owner.fragment.AbstractFragment {
}
