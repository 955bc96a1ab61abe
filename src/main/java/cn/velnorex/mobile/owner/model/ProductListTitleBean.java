package cn.velnorex.mobile.owner.model;

/** A kind of the product kind list (product/kindList.php): carservice's ProductListTitleBean. */
public class ProductListTitleBean extends cn.velnorex.mobile.carservice.model.ProductListTitleBean {
}
