/*
 * Plain pair of strings that start as null and are returned exactly as set, with no checks.
 */
package com.mellatix.mysalescloud;

/**
 * One welcome title with its subtitle.
 */
public class TitleBean {
	private String ttl;
	private String subttl;

	public String getTtl() {
		return ttl;
	}

	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	public String getSubttl() {
		return subttl;
	}

	public void setSubttl(String subttl) {
		this.subttl = subttl;
	}

}
