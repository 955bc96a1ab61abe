package cn.velnorex.mobile.owner.model;

/** Market news (new_type 0): chat's NewMarketVO. */
public class NewMarketVO extends cn.velnorex.mobile.chat.model.NewMarketVO {
}
