package cn.velnorex.mobile.owner.model;

/**
 * A product row of the product list (product/productList.php), as SupplyActivity lists it.
 */
public class SupplyBean extends SupplyListBean {
}
