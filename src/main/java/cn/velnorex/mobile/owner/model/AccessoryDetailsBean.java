package cn.velnorex.mobile.owner.model;

/**
 * A product row of the product list (product/productList.php), as AccessoryDetailsActivity lists it.
 */
public class AccessoryDetailsBean extends SupplyListBean {
}
