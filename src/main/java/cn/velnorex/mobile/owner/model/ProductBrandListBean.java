package cn.velnorex.mobile.owner.model;

/** A brand of the product brand list (product/brandList.php): carservice's ProductBrandListBean. */
public class ProductBrandListBean extends cn.velnorex.mobile.carservice.model.ProductBrandListBean {
}
