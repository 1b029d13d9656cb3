/*
 * Plain Serializable holder for the strings of an access code, with getters and setters and no
 * validation, so every field starts as null. WeiboRemoteResult carries it through a Parcel by Java
 * serialization.
 */
package com.sina.mfweibo.remote.model;

import java.io.Serializable;

public class RemoteAccessCode implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String cpt;
	private String cptUrl;
	private String title;
	private String cptTitle;

	public String getCpt() {
		return cpt;
	}

	public void setCpt(String cpt) {
		this.cpt = cpt;
	}

	public String getCptUrl() {
		return cptUrl;
	}

	public void setCptUrl(String cptUrl) {
		this.cptUrl = cptUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCptTitle() {
		return cptTitle;
	}

	public void setCptTitle(String cptTitle) {
		this.cptTitle = cptTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
