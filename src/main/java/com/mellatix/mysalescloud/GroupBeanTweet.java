/*
 * Holds one Twitter group row: its server-side name used in subscribe requests, a link, a display
 * name, a handle, a logo file name and whether the user is subscribed. GroupAdapterTweet reads
 * these fields to draw each row and sets the subscribed flag after the server confirms a change.
 */
package com.mellatix.mysalescloud;

public class GroupBeanTweet {
	  private String grpnametweet;
	  private String grpurltweet;
	  private String grpdisplaynametweet;
	  private String grphandlertweet;
	  /**
	   * The adapter loads a picture only when this name contains "."; it is looked up as a file in
	   * the cache folder or appended to the server image path.
	   */
	  private String grplogotweet;
	  /**
	   * True shows the unfollow button and makes the next press send unSubscribe.
	   */
	  private boolean grpchecktweet;
	  
	  
	  public String getGrpurltweet() {
		return grpurltweet;
	}
	public void setGrpurltweet(String grpurltweet) {
		this.grpurltweet = grpurltweet;
	}
	public String getGrpnametweet() {
	    return grpnametweet;
	  }
	  public void setGrpnametweet(String grpnametweet) {
	    this.grpnametweet = grpnametweet;
	  } 
	  
	  public boolean isGrpchecktweet() {
		    return grpchecktweet;
		  }
		  public void setGrpchecktweet(boolean grpchecktweet) {
		    this.grpchecktweet = grpchecktweet;
		  }
		  public String getGrpdisplaynametweet() {
			    return grpdisplaynametweet;
			  }
			  public void setGrpdisplaynametweet(String grpdisplaynametweet) {
				    this.grpdisplaynametweet = grpdisplaynametweet;
				  }
			  
			  
			  public String getGrphandlertweet() {
				    return grphandlertweet;
				  }
				  public void setGrphandlertweet(String grphandlertweet) {
					    this.grphandlertweet = grphandlertweet;
					  }
				  
				  public String getGrplogotweet() {
					    return grplogotweet;
					  }
					  public void setGrplogotweet(String grplogotweet) {
						    this.grplogotweet = grplogotweet;
						  }
	  
}
