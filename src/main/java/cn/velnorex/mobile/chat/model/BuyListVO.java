package cn.velnorex.mobile.chat.model;

/**
 * A purchase request (求购单) of the buy list, as appLoadCustPurOrdersList.do answers its rows.
 */
public class BuyListVO {
}
