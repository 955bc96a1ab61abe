package cn.velnorex.mobile.owner.model;

/**
 * A brand of the product brand list (product/brandList.php).
 */
public class BrandList extends ProductBrandListBean {
}
