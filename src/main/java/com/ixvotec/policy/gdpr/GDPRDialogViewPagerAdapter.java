/*
 * Supplies the pages of a dialog's ViewPager. The page count and the text on page 0 depend on
 * GdprHelper's country checks. Each page is inflated fresh, filled from resources, added to the
 * container, and removed again in destroyItem. Page text is HTML rendered by HtmlUtil, with every
 * URLSpan replaced by a UrlClickSpan. Scrolling on any page is forwarded to the single
 * ScrollChangeListener set through setListener.
 */
package com.ixvotec.policy.gdpr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotec.commondialog.R;

public class GDPRDialogViewPagerAdapter extends PagerAdapter {

    /**
     * Called on every scroll movement of any page; the page's position is not passed.
     */
    public interface ScrollChangeListener {
        public void onScrollChange();
    }
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setListener is called, and scroll events are dropped while it is null.
     */
    private ScrollChangeListener mListener = null;

    public GDPRDialogViewPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The country check runs on every call; instantiateItem fills only positions 0 and 1, and
        // any higher position keeps the layout's unfilled views.
        if(GdprHelper.checkIsGDPREnforcedCountry(mContext)){
            return GdprConstants.PAGE_NUM;
        }else{
            return GdprConstants.PAGE_NUM_NOT_EU;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; addView below attaches it, and the same view is returned as
        // the page key that isViewFromObject compares against.
        View view = mInflater.inflate(R.layout.sdkds_pager_gdpr_dialog_layout, null);

        ImageView contentPic = (ImageView)view.findViewById(R.id.pager_image);
        TextView contentTitle = (TextView)view.findViewById(R.id.pager_title);
        TextView contentText = (TextView)view.findViewById(R.id.pager_content);

        switch (position) {
            case 0: {
                contentPic.setImageResource(R.drawable.ixvotec_gdpr_pic_game);
                // Page 0 uses the policy text for enforced countries, the CN title and detail text
                // for CN, and otherwise the default title with the non-EU text.
                if(GdprHelper.checkIsGDPREnforcedCountry(mContext)){
                    contentTitle.setText(R.string.gdpr_policy_title);
                    applyHtmlContent(contentText,mContext.getString(R.string.gdpr_policy_content),mContext);
                }else{
                    if(GdprHelper.checkIsCN(mContext)){
                        contentTitle.setText(R.string.cn_gdpr_policy_title);
                        applyHtmlContent(contentText,mContext.getString(R.string.cn_gdpr_policy_content_detail),mContext);
                    }else{
                        contentTitle.setText(R.string.gdpr_policy_title);
                        applyHtmlContent(contentText,mContext.getString(R.string.not_eu_gdpr_policy_content),mContext);
                    }
                }
            }
            break;
            case 1: {
                contentPic.setImageResource(R.drawable.ixvotec_gdpr_pic_game);
                contentTitle.setText(R.string.gdpr_custom_title);
                applyHtmlContent(contentText,mContext.getString(R.string.gdpr_custom_content),mContext);
            }
            break;
            default:
                break;
        }

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.pager_scrollview);
        // mListener is read when the scroll happens, so a listener set after the page was built
        // still receives events.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mListener != null) {
                    mListener.onScrollChange();
                }
            }
        });
        // Turns off the overscroll effect on each page's scroll view.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListener(ScrollChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Renders content at size 13 through SizeTagHandler and makes links clickable, then rebuilds
     * the text with a UrlClickSpan at the start and end of each URLSpan. A null view or empty
     * content returns before any change.
     */
    private void applyHtmlContent(TextView textView, String content, Context context) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        }

        textView.setText(HtmlUtil.fromHtml(content, new SizeTagHandler(context, 13)));
        // Must run before getText: with a movement method set, TextView keeps its text as a
        // Spannable, and the cast below relies on that.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        int ssl = text.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] us = sp.getSpans(0, ssl, URLSpan.class);
        // The copy carries the same span objects, so removeSpan finds each u in it, and the
        // positions read from sp still apply.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // replace plain URL spans with clickable ones
        for (URLSpan u : us) {
            style.removeSpan(u);
            style.setSpan(new UrlClickSpan(context, u.getURL()), sp.getSpanStart(u), sp.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
    }
}
