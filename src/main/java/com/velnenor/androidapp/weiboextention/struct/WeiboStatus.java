package com.velnenor.androidapp.weiboextention.struct;

/**
 * 
 * Weibo status.
 *
 */
public class WeiboStatus {
	
	/**
	 * Weibo's created date.
	 */
	private String createdAt = null;
	
	/**
	 * Weibo's message string.
	 */
	private String text = null;
	
	/**
	 * Weibo's send message user nick name.
	 */
	private String userName = null;
	
	/**
	 * Weibo's send message user description.
	 */
	private String description = null;
    
	/**
	 * Weibo's send message user avatar large.
	 */
	private String avatarLarge = null;
}
