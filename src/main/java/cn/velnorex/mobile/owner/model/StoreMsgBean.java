package cn.velnorex.mobile.owner.model;

/** A message left at a store: carservice's StoreMsgBean. */
public class StoreMsgBean extends cn.velnorex.mobile.carservice.model.StoreMsgBean {
}
