/*
 * Wraps one search word; two instances are equal when their words match.
 */
package com.evtalor.tv.threebears.newmoudel.req;

import android.text.TextUtils;

public class SearchWord {
	public String word;

	public SearchWord() {
	}

	public SearchWord(String word) {
		super();
		this.word = word;
	}

	@Override
	public boolean equals(Object o) {

		if (o instanceof SearchWord) {
			// TextUtils.equals counts two null words as equal, so empty instances match each
			// other.
			return TextUtils.equals(((SearchWord) o).word, word);
		}
		return false;
	}

}
