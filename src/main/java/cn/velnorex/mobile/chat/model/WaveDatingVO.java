package cn.velnorex.mobile.chat.model;

/** A car owner who waved to the user, with the distance in kilometres: the same fields as a nearby one. */
public class WaveDatingVO extends FriendsNearbyVO {
}
