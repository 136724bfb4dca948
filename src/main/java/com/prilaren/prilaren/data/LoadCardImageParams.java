/*
 * Holds the request for one card image: the card, a Context for preferences and storage, and flags
 * for SD, HD, thumbnail and rounded corners that LoadCardImageAsyncTask reads and, for sd,
 * changes.
 */
package com.prilaren.prilaren.data;

import android.content.Context;

import com.prilaren.decked.Card;

public class LoadCardImageParams {

	public LoadCardImageParams(Context ctx, Card card)
	{
		this.card = card;
        this.ctx = ctx;
	}

    Context ctx;
    boolean roundedCorners;
    boolean thumbnail;
	Card card;
	boolean sd;
	boolean hd;
	
	public Context getContext() {
		return ctx;
	}

	public boolean isRoundedCorners() {
		return roundedCorners;
	}

	public void setRoundedCorners(boolean roundedCorners) {
		this.roundedCorners = roundedCorners;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public boolean isThumbnail() {
		return thumbnail;
	}

	/**
	 * Setting the thumbnail flag either way resets quality to SD only, so hd must be set after
	 * this call to take effect.
	 */
	public void setThumbnail(boolean thumbnail) {
		this.thumbnail = thumbnail;
		setSd(true);
		setHd(false);
		if (this.thumbnail)
			setRoundedCorners(true);
	}

	public boolean isSd() {
		return sd;
	}

	public void setSd(boolean sd) {
		this.sd = sd;
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public LoadCardImageParams(Context ctx, Card card, boolean sd, boolean hd, boolean thumbnail)
	{
		this.ctx = ctx;
		this.card = card;
		// When thumbnail is true the sd and hd arguments are ignored.
		if (thumbnail) {
			setThumbnail(true);
			setRoundedCorners(true);
		} else {
			setSd(sd);
			setHd(hd);
		}
	}
}
