/*
 * Applies one fixed text size, converted from dip to pixels, to text wrapped in size tags (any
 * letter case) during HTML parsing. An opening tag records the output length, and the closing tag
 * spans from there to the new length, so nested tags share one stored start.
 */
package com.zenvario.sdk.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class FontSizeTagHandler implements Html.TagHandler {

	private int spanStart = 0;
	private int spanEnd = 0;

	private Context context;
	private int dipSize;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest, e.g. 14 dip at density 2.75 gives 39.
		return (int) (dpValue * scale + 0.5f);
	}

	public FontSizeTagHandler(Context context,int textSize) {
		super();
		dipSize = textSize;
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (tag.toLowerCase().equals("size")) {
			if (opening) {
				spanStart = output.length();
			} else {
				spanEnd = output.length();
				output.setSpan(
						new AbsoluteSizeSpan(
								dip2px(context, dipSize)),
						spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
