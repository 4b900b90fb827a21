/*
 * Splits HotActivity entries into three separate lists, notice, started and end, each exposed by a
 * getter and setter that store the reference without checks; HotActivityResult uses this class as
 * its Result payload.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.HotActivity;

import java.util.ArrayList;

public class HotActivityChildNodeResultList {
	private ArrayList<HotActivity> notice;

	private ArrayList<HotActivity> started;

	private ArrayList<HotActivity> end;

	public ArrayList<HotActivity> getNotice() {
		return notice;
	}

	public void setNotice(ArrayList<HotActivity> notice) {
		this.notice = notice;
	}

	public ArrayList<HotActivity> getStarted() {
		return started;
	}

	public void setStarted(ArrayList<HotActivity> started) {
		this.started = started;
	}

	public ArrayList<HotActivity> getEnd() {
		return end;
	}

	public void setEnd(ArrayList<HotActivity> end) {
		this.end = end;
	}

}
