package cn.velnorex.mobile.carservice.model;

/**
 * A service of a shop: the same shape as a shop's product.
 */
public class StoreServicebean extends StoreProductBean {
}
