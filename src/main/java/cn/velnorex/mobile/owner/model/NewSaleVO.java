package cn.velnorex.mobile.owner.model;

/** A car on sale (new_type 1): chat's NewSaleVO. */
public class NewSaleVO extends cn.velnorex.mobile.chat.model.NewSaleVO {
}
