package cn.velnorex.mobile.owner.model;

/** A row of the news lists: chat's NewVO. */
public class NewVO extends cn.velnorex.mobile.chat.model.NewVO {
}
