package cn.velnorex.mobile.owner.model;

/** A service a store offers, handed on as an extra: carservice's CompanyShopitemsBean. */
public class CompanyShopitemsBean extends cn.velnorex.mobile.carservice.model.CompanyShopitemsBean {
}
