package cn.velnorex.mobile.owner.model;

/**
 * One item of a quote.
 */
public class MyTaxationListsBean extends MyTaxationDetailsListBean {
}
