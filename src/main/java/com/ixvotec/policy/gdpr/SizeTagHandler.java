/*
 * Html tag handler that gives text inside a size tag, matched case-insensitively, one absolute
 * text size, set in dips and turned into pixels for the screen density.
 */
package com.ixvotec.policy.gdpr;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeTagHandler implements Html.TagHandler {

    private Context context;
    private int startIndex = 0;
    private int endIndex = 0;
    private int textSize;

    public SizeTagHandler(Context context, int dipSize) {
        this.textSize = dipSize;
        this.context = context;
    }

    /**
     * dip转为px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 13 dip at density 1.5 gives 19.5 + 0.5 =
        // 20.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                // The opening tag only marks where the text starts; the span is set on the closing
                // tag, once the enclosed text has been appended.
                startIndex = output.length();
            } else {
                endIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(dip2px(context, textSize)), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }
}
