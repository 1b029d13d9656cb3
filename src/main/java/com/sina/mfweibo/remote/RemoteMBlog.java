/*
 * Holds one post as plain strings, with a getter and setter for each field and nothing derived or
 * checked. Every field is null until its setter is called. The class is Serializable so a whole
 * post can travel inside a RemoteWeiboEntity, and the fixed serialVersionUID keeps earlier
 * serialized copies readable while the fields stay the same.
 */
package com.sina.mfweibo.remote;

import java.io.Serializable;

/**
 * One post as the Weibo client hands it in a RemoteWeiboEntity.
 */
public class RemoteMBlog implements Serializable {

	/**
	 * Fixed rather than computed by the JVM from the class shape, so adding a method does not by
	 * itself break reading copies written before.
	 */
	private static final long serialVersionUID = 1L;
	private String mblogid;
	private String nick;
	private String rtreason;
	private String rtrootnick;
	private String content;
	private String portrait;

	public String getMblogid() {
		return mblogid;
	}

	public void setMblogid(String mblogid) {
		this.mblogid = mblogid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getRtreason() {
		return rtreason;
	}

	public void setRtreason(String rtreason) {
		this.rtreason = rtreason;
	}

	public String getRtrootnick() {
		return rtrootnick;
	}

	public void setRtrootnick(String rtrootnick) {
		this.rtrootnick = rtrootnick;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

}
