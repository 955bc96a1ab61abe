package cn.velnorex.mobile.chat.model;

/**
 * Market news (new_type 0): its title, time and HTML content.
 */
public class NewMarketVO extends NewVO {
}
