/*
 * TextView that applies a condensed font from the app's assets and end ellipsizing when
 * constructed, and renders String text as HTML.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvotec.tile2.GameApp;

public class MsgTextView extends TextView {

    private String fontPath = "fonts/Futura condensed.ttf";
    private Typeface typeface;

    public MsgTextView(Context context) {
        super(context);
        applyStyle();
    }

    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public MsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        setTypeface(getTypeface());
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The font is created lazily and cached on first call, from the application-wide context's
     * assets. Because the constructors call this, GameApp.mContext must be set before any instance
     * exists. The fallback is Typeface.DEFAULT.
     */
    @Override
    public Typeface getTypeface() {
        if (this.typeface == null) {
            if (!TextUtils.isEmpty(fontPath)) {
                this.typeface = Typeface.createFromAsset(GameApp.mContext.getAssets(),
                        fontPath);
            }

            if (this.typeface == null) {
                this.typeface = Typeface.DEFAULT;
            }
        }

        return this.typeface;
    }

    /**
     * Only this String overload parses HTML. CharSequence calls reach TextView's own setText
     * unchanged.
     */
    public void setText(String content) {
        super.setText(Html.fromHtml(content));
    }

}
