/*
 * Is Serializable, as MNew is through MBase, so the whole item can go into an Intent or Bundle.
 */
package com.selnevo.app59.entity;

import java.io.Serializable;

/** A news item handed to the picture reader. */
public class MNewContent implements Serializable {
	MNew mNew;

	public MNewContent(MNew mNew) {
		this.mNew = mNew;
	}

	public MNew getmNew() {
		return mNew;
	}
}
