// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with android.text.Html,
// links clickable. It loads no images, so it keeps no image cache or tasks to release.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** Creates the cache folder <cacheDir>/richText. */
    public static void initCacheDir(Context context) {
        new File(context.getCacheDir(), "richText").mkdirs();
    }

    /** Nothing is cached or loading in this stand-in, so there is nothing to release. */
    public static void recycle() {
    }
}
