/*
 * Plain data holder for one menu entry: an int id plus name, image and url strings, each read and
 * written through its own getter and setter without checks.
 */
package com.mellatix.mysalescloud;

public class MenuMessage {
	private int idw;
	private String wmenuname,wmenuimage,wmenuurl;
	public int getIdw() {
		return idw;
	}
	public void setIdw(int idw) {
		this.idw = idw;
	}
	public String getWmenuname() {
		return wmenuname;
	}
	public void setWmenuname(String wmenuname) {
		this.wmenuname = wmenuname;
	}
	public String getWmenuimage() {
		return wmenuimage;
	}
	public void setWmenuimage(String wmenuimage) {
		this.wmenuimage = wmenuimage;
	}
	public String getWmenuurl() {
		return wmenuurl;
	}
	public void setWmenuurl(String wmenuurl) {
		this.wmenuurl = wmenuurl;
	}
	
	
	
}
