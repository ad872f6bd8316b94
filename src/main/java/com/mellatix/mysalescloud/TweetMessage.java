/*
 * Plain data holder for one message: an int id plus date-time, message, sender and title strings,
 * all set and read through unchecked getters and setters.
 */
package com.mellatix.mysalescloud;

public class TweetMessage {
	private int idtw;
	/**
	 * Kept as a string; no date format is enforced here.
	 */
	private String dateTimetw;
	private String messagetw;
	private String sendertw;
	private String titletw;

	public int getIdtw() {
		return idtw;
	}

	public void setIdtw(int idtw) {
		this.idtw = idtw;
	}

	public String getDateTimetw() {
		return dateTimetw;
	}

	public void setDateTimetw(String dateTimetw) {
		this.dateTimetw = dateTimetw;
	}

	public String getMessagetw() {
		return messagetw;
	}

	public void setMessagetw(String messagetw) {
		this.messagetw = messagetw;
	}

	public String getSendertw() {
		return sendertw;
	}

	public void setSendertw(String sendertw) {
		this.sendertw = sendertw;
	}

	public String getTitletw() {
		return titletw;
	}

	public void setTitletw(String titletw) {
		this.titletw = titletw;
	}

}
