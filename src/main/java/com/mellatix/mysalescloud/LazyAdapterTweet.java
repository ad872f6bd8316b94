/*
 * Feeds a ListView from a list of TweetMessage. getCount is the list size, and getView fills one
 * list_row per position, reusing the recycled row the list passes in when there is one.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Tweet message rows bound to list_row: title, message, time and sender, as LazyAdapter shows
 * push messages.
 */
public class LazyAdapterTweet extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with one taken
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private List<TweetMessage> data;

	public LazyAdapterTweet(Activity a, LinkedList<TweetMessage> d, String adaptType) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the TweetMessage; a caller that needs the message must
	 * index the list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a missing row is inflated. A recycled row keeps its old views, but all four text
		// fields are overwritten below, so no stale text is left.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);
		TweetMessage tweetMessage = data.get(position);
		((TextView) vi.findViewById(R.id.titleTxt)).setText(tweetMessage.getTitletw());
		((TextView) vi.findViewById(R.id.messageTxt)).setText(tweetMessage.getMessagetw());
		((TextView) vi.findViewById(R.id.arrivedTime)).setText(String.valueOf(tweetMessage.getDateTimetw()));
		((TextView) vi.findViewById(R.id.senderTxt)).setText(tweetMessage.getSendertw());
		return vi;
	}
}
