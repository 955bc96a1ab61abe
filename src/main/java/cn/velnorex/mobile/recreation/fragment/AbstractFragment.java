package cn.velnorex.mobile.recreation.fragment;

/** The base of the fragments: owner's AbstractFragment. */
public class AbstractFragment extends cn.velnorex.mobile.owner.fragment.AbstractFragment {
}
