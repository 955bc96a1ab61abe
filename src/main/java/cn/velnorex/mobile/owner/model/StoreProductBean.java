package cn.velnorex.mobile.owner.model;

/** A product of a store: carservice's StoreProductBean. */
public class StoreProductBean extends cn.velnorex.mobile.carservice.model.StoreProductBean {
}
