// Stand-in for HtmlTextView (org.sufficientlysecure:html-textview): a TextView meant for HTML; the
// app fills it through RichText, so it needs nothing beyond TextView.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
