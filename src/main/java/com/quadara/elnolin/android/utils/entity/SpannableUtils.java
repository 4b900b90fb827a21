/*
 * Builds styled text for TextViews: colored and clickable spans, underlines, inline images, bold
 * and size changes, and hashtag and web link detection. It also has plain string helpers for HTML
 * text (escaping spaces and newlines, stripping font tags, adding line breaks where a StaticLayout
 * wraps) and for masking a phone number. Most span methods find the first occurrence of a fragment
 * with indexOf and attach one span with SPAN_EXCLUSIVE_EXCLUSIVE. The only shared state is the two
 * compiled patterns and the mApplicationContext inherited from Base, which resolves colors,
 * strings and drawables. Methods that make text clickable also set LinkMovementMethod on the view,
 * except on an EditText.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.game.HtmlActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.search.MainSearchActivity;
import com.quadara.elnolin.android.spanable.ClickSpan;
import com.quadara.elnolin.android.spanable.TextColorSpan;
import com.quadara.elnolin.android.widget.VerticalImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字体操作相关
 */
public class SpannableUtils extends Base {

    private static final Pattern PATTERN_LINK = Pattern.compile("^(((([h|H][t|T][t|T][p|P][s|S]?|[f|F][t|T][p|P]):\\/\\/).*)|(([w|W][w|W][w|W]\\.).*))$");

    /**
     * A hashtag is # followed by one or more ASCII letters, digits or CJK ideographs in U+4E00 to
     * U+9FA5. Any other character ends the tag, so "#tag_two" yields only "#tag".
     */
    private static final Pattern PATTERN_HASHTAG = Pattern.compile("#[a-zA-Z0-9\\u4E00-\\u9FA5]+");

    /**
     * The context goes to Base. Methods below resolve resources through the inherited
     * mApplicationContext, while the hashtag and link methods use the context passed to them.
     */
    public SpannableUtils(Context context) {
        super(context);
    }

    /**
     * Colors the first occurrence of each tips[i] with color[i] through a ClickSpan that has no
     * listener. tips needs at least color.length entries, and each tip must occur in sourceStr for
     * the span range to be valid.
     */
    public SpannableString getSpannableString(String sourceStr, int[] color, String[] tips) {

        SpannableString spannableString = new SpannableString(sourceStr);
        for (int i = 0; i < color.length; i++) {

            ClickSpan cs = new ClickSpan(null, color[i]);
            spannableString.setSpan(cs, sourceStr.indexOf(tips[i]), sourceStr.indexOf(tips[i]) + tips[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }



    /**
     * Starts the search at index 0. The returned end offset can be passed as start to a later
     * call, so the next search begins after this match.
     */
    public int clickify(TextView view, String clickPart, int color, ClickSpan.OnSpanClickListener clickListener) {

        return clickify(view, clickPart, color, clickListener, 0);
    }

    /**
     * clickParts, colors, clickListeners and underlines are parallel arrays, and each needs at
     * least clickParts.length entries.
     */
    public int clickify(TextView view, String[] clickParts, int[] colors, ClickSpan.OnSpanClickListener[] clickListeners, int start, boolean[] underlines) {
        CharSequence text = view.getText();
        final String string = text.toString();

        // A null clickParts returns 0 before the view is changed.
        if (clickParts == null)
            return 0;

        int offsite = 0, offsite2 = 0;
        ClickSpan span;
        SpannableString spannableString;
        // An existing SpannableString is reused, so spans already on the view's text are kept. Any
        // other text is copied into a new one.
        if (text instanceof SpannableString) {
            spannableString = (SpannableString) text;
        } else {
            spannableString = SpannableString.valueOf(text);
        }
        for (int i = 0; i < clickParts.length; i++) {
            span = new ClickSpan(clickListeners[i], colors[i]);
            offsite = 0;
            offsite2 = 0;
            if (clickParts != null) {
                // Every part is searched from the same start, not from the end of the previous
                // part. Only the first occurrence found there is used. Example: for text "Agree to
                // Terms and Privacy", parts {"Terms", "Privacy"} and start 0, Terms gets 9 to 14,
                // Privacy gets 19 to 26, and 26 is returned.
                offsite = string.indexOf(clickParts[i], start);
                offsite2 = clickParts[i].length() + offsite;
            }
            // A missing part returns 0 at once and setText is skipped. Spans from earlier parts
            // stay only if the text was already a SpannableString; otherwise they sit on a copy
            // that is dropped.
            if (offsite == -1) {
                return 0;
            }
            spannableString.setSpan(span, offsite, offsite2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The UnderlineSpan covers the same range as the click span.
            if (underlines[i])
                spannableString.setSpan(new UnderlineSpan(), offsite, offsite2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // The view is given the spanned text only after every part has been found.
        view.setText(spannableString);
        // set movement method if we have a click listener specified
        if ((clickListeners != null) && !(view instanceof EditText)) {
            // LinkMovementMethod is set only when the view has none or a different one, and an
            // EditText keeps its own movement method.
            MovementMethod movementMethod = view.getMovementMethod();
            if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

        // Returns the end of the last part, which can serve as start for a following call.
        return offsite2;
    }


    /**
     * 给TextView里面的字符串添加自定义点击事件
     */
    public int clickify(TextView view, String clickPart, int color, ClickSpan.OnSpanClickListener clickListener, int start) {
        // Unlike the array form, this adds the span in place when the text is already Spannable.
        // It calls setText only when the text had to be copied.
        CharSequence text = view.getText();
        final String string = text.toString();
        ClickSpan span = new ClickSpan(clickListener, color);
        int offsite = 0, offsite2 = 0;
        // With a null clickPart both offsets stay 0, so an empty span is set at index 0 and 0 is
        // returned.
        if (clickPart != null) {
            offsite = string.indexOf(clickPart, start);
            offsite2 = clickPart.length() + offsite;
        }
        // When the part is absent, the view is left unchanged and 0 is returned.
        if (offsite == -1) {
            return 0;
        }
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, offsite, offsite2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, offsite, offsite2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }
        // set movement method if we have a click listener specified
        if ((clickListener != null) && !(view instanceof EditText)) {
            MovementMethod movementMethod = view.getMovementMethod();
            if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // The end offset lets callers chain calls: pass it as start to find an occurrence after
        // this one.
        return offsite2;
    }

    public String replaceAll(String text) {
        // Spaces become &#160; so Html keeps runs of spaces. This also breaks "<font color=",
        // which the last step restores.
        text = text.replaceAll(" ", "&#160;");
        // CRLF is replaced before a lone LF. In the other order, each \r\n would leave a stray \r
        // in front of its <br/>.
        text = text.replaceAll("\r\n", "<br/>");
        text = text.replaceAll("\n", "<br/>");
        return text.replaceAll("<font&#160;color='", "<font color='");
    }

    /**
     * Strips opening font color tags whose quoted value is exactly seven characters, then every
     * </font>. Example: "<font color='#FF0000'>Hi</font> there" becomes "Hi there". Opening tags
     * with a value of another length stay in place.
     */
    public String removeNewTag(String value) {
        String pattern = "(<font color=').{7}('>)";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(value);
        while (m.find()) {
            // Each found tag is removed with replaceFirst, which deletes its first remaining
            // occurrence in value. The matcher keeps scanning the original string.
            value = value.replaceFirst(m.group(), "");
        }
        pattern = "(</font>)";
        p = Pattern.compile(pattern);
        m = p.matcher(value);
        while (m.find()) {
            value = value.replaceFirst(m.group(), "");
        }
        return value;
    }

    /**
     * Inserts line breaks into the html text where the layout wraps the plain text.
     */
    public String addSpaceForHtml(String oldText, String text, int lineCount, StaticLayout layout) {

        // result collects oldText up to flagIndex, the position in oldText already copied. Each
        // handled line boundary moves flagIndex forward.
        String result = "";
        int flagIndex = 0;

        // lineCount and layout describe the plain text, and one boundary is handled per wrapped
        // line. A one-line layout returns oldText unchanged.
        for (int line = 1; line < lineCount; line++) {
            // lineEnd leaves out the last character of the line, usually the space where the
            // layout broke, so getEndString returns the last word.
            int lineEnd = layout.getLineStart(line) - 1;
            int lineStart = layout.getLineStart(line - 1);

            String endString = getEndString(text, lineStart, lineEnd, line);

            // A line with no word to look for adds no break and leaves flagIndex as it is.
            if (TextUtils.isEmpty(endString)) {
                continue;
            }

            // indx estimates how far into the line its last word starts, assuming oldText matches
            // text up to there. offset is that estimate as a position in oldText.
            int indx = lineEnd - lineStart - endString.length();
            int offset = flagIndex + indx;
            boolean found;
            boolean reachEnd;
            int keep;
            String strs;
            // When the estimate lies past the end of oldText, the word is searched from flagIndex
            // instead. Both searches return a position relative to where they began. keep becomes
            // one past the character that follows the word.
            if (offset >= oldText.length()) {

                int endStringIndex = getEndStringIndexNew(oldText, endString, flagIndex, line);

                if (endStringIndex >= 0) {
                    keep = endStringIndex + flagIndex + endString.length() + 1;
                    if (keep + 1 <= oldText.length()) {
                        // strs holds the character right after the word and the next one. These
                        // decide below whether a break is added.
                        strs = oldText.substring(keep - 1, keep + 1);
                        reachEnd = false;
                    } else {
                        // Near the end of oldText, keep is clamped to its length, and reachEnd
                        // marks that the rest is copied without a break.
                        keep--;
                        if (keep <= oldText.length())
                            strs = oldText.substring(keep, oldText.length());
                        else
                            strs = oldText.substring(oldText.length() - 2);
                        keep = oldText.length();
                        reachEnd = true;
                    }
                    found = true;
                } else {
                    strs = "";
                    keep = 0;
                    reachEnd = false;
                    found = false;
                }
            } else {

                // Example: text and oldText are both "the big cat sat", wrapped after "the big ".
                // Then lineStart is 0, lineEnd 7, endString "big", indx 4 and offset 4. Searching
                // "big cat sat" gives 0, so keep is 4 + 0 + 3 + 1 = 8 and strs is " c".
                int endStringIndex = getEndStringIndex(oldText, endString, flagIndex, indx, line);

                if (endStringIndex >= 0) {
                    keep = offset + endStringIndex + endString.length() + 1;
                    if (keep + 1 <= oldText.length()) {
                        strs = oldText.substring(keep - 1, keep + 1);
                        reachEnd = false;
                    } else {
                        keep--;
                        if (keep <= oldText.length())
                            strs = oldText.substring(keep, oldText.length());
                        else
                            strs = oldText.substring(oldText.length() - 2);
                        keep = oldText.length();
                        reachEnd = true;
                    }
                    found = true;
                } else {
                    strs = "";
                    keep = 0;
                    reachEnd = false;
                    found = false;
                }
            }

            // A word that is not found adds nothing and leaves flagIndex unchanged, so the next
            // line's search starts from the same place.
            if (found) {
                // A newline already after the word, or reaching the end of oldText, means no extra
                // break is needed.
                if (strs.contains("\n")) {
                    result += oldText.substring(flagIndex, keep);
                } else if (reachEnd) {
                    result += oldText.substring(flagIndex, keep);
                } else if (strs.contains("</")) {
                    // include the closing </font> tag
                    keep += 7;
                    // keep first points one past the '<'. Adding 7 moves it past the whole </font>
                    // and one more character, so the tag stays on the line it closes, before the
                    // \n.
                    result += oldText.substring(flagIndex, keep) + "\n";
                } else {
                    // In the example, result becomes "the big \n" and flagIndex 8. After the final
                    // append this gives "the big \ncat sat".
                    result += oldText.substring(flagIndex, keep) + "\n";
                }
                flagIndex = keep;
            }
        }
        // Whatever follows the last handled boundary is copied unchanged.
        return result + oldText.substring(flagIndex);
    }

    public String getEndString(String text, int lineStart, int lineEnd, int line) {
        // split drops trailing empty pieces, so "the big " still gives "big". An empty range gives
        // [""], and a range of only spaces gives an empty array, so both return "".
        String[] strs = text.substring(lineStart, lineEnd).split(" ");
        return strs.length > 0 ? strs[strs.length - 1] : "";
    }

    /**
     * The result is relative to indx + flagIndex, or -1 when endString does not occur from there
     * on.
     */
    public int getEndStringIndex(String oldText, String endString, int flagIndex, int indx, int line) {
        return oldText.substring(indx + flagIndex).indexOf(endString);
    }

    public int getEndStringIndexNew(String oldText, String endString, int flagIndex, int line) {

        // Returns -1 once all of oldText has been consumed. Otherwise the index is relative to
        // flagIndex.
        if (flagIndex >= oldText.length()) {
            return -1;
        }

        return oldText.substring(flagIndex).indexOf(endString);
    }


    /**
     * Each placeholder is shown as a drawable at its intrinsic size. The lengths 14 and 20 are the
     * character counts of "(asset smiley)" and "(Asset sticker shop)". Only the first occurrence
     * of each is replaced, and empty or null input gives an empty string.
     */
    public SpannableString genFaqSpannable(String str) {
        if (TextUtils.isEmpty(str)) return SpannableString.valueOf("");
        final SpannableString spannableString = SpannableString.valueOf(str);
        int index = str.indexOf("(asset smiley)");
        if (index >= 0) {
            Drawable drawable = ContextCompat.getDrawable(mApplicationContext, R.mipmap.ic_sticker);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            spannableString.setSpan(span, index, index + 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int index2 = str.indexOf("(Asset sticker shop)");
        if (index2 >= 0) {
            Drawable drawable = ContextCompat.getDrawable(mApplicationContext, R.mipmap.ic_sticker_store);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            spannableString.setSpan(span, index2, index2 + 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Replaces the first "(dot)" (5 characters) with the drawable, drawn as a square of half of
     * top. The cast binds to top before the division, so top 25.8 gives 25 / 2 = 12 pixels per
     * side. The caller's drawable keeps these bounds.
     */
    public SpannableString genLevelSpannable(String str, Drawable drawable, float top) {
        if (TextUtils.isEmpty(str)) return SpannableString.valueOf("");
        final SpannableString spannableString = SpannableString.valueOf(str);
        int index = str.indexOf("(dot)");
        if (index >= 0) {
            int height = (int) top / 2;
            drawable.setBounds(0, 0, height, height);
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            spannableString.setSpan(span, index, index + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Colors the first occurrence of startStr and of endStr with the same color resource. If
     * either is missing, it is simply left uncolored.
     */
    public SpannableString genForeSpannable(String str, String startStr, String endStr, int resId) {
        SpannableString spannableString = SpannableString.valueOf(str);
        int startIndex = str.indexOf(startStr);
        if (startIndex >= 0) {
            spannableString.setSpan(new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId)),
                    startIndex, startIndex + startStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int endIndex = str.indexOf(endStr);
        if (endIndex >= 0) {
            spannableString.setSpan(new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId)),
                    endIndex, endIndex + endStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Same as the one-color form, but resId colors startStr and resId2 colors endStr.
     */
    public SpannableString genForeSpannable(String str, String startStr, String endStr, int resId, int resId2) {
        SpannableString spannableString = SpannableString.valueOf(str);
        int startIndex = str.indexOf(startStr);
        if (startIndex >= 0) {
            spannableString.setSpan(new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId)),
                    startIndex, startIndex + startStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int endIndex = str.indexOf(endStr);
        if (endIndex >= 0) {
            spannableString.setSpan(new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId2)),
                    endIndex, endIndex + endStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Empty or null str gives an empty string. An empty foreStr, or one not found in str, returns
     * str without spans. Otherwise only the first occurrence is colored.
     */
    public SpannableString genForeSpannable(String str, String foreStr, int resId) {
        if (TextUtils.isEmpty(str)) return SpannableString.valueOf("");
        if (TextUtils.isEmpty(foreStr)) return SpannableString.valueOf(str);
        int startIndex = str.indexOf(foreStr);
        if (startIndex < 0) return SpannableString.valueOf(str);
        TextColorSpan span = new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId));
        final SpannableString spannableString = SpannableString.valueOf(str);
        spannableString.setSpan(span, startIndex, startIndex + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Works like genForeSpannable without the empty checks. str and foreStr must be non-null, and
     * an empty foreStr matches at 0 and gets an empty span.
     */
    public SpannableString genSpannable(String str, String foreStr, int resId) {
        int startIndex = str.indexOf(foreStr);
        if (startIndex < 0) return SpannableString.valueOf(str);
        TextColorSpan span = new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId));
        final SpannableString spannableString = SpannableString.valueOf(str);
        spannableString.setSpan(span, startIndex, startIndex + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * When the search_country string contains foreStr, the span starts right after that string
     * plus one separator character, so str is expected to begin with it. For a 7-character
     * resource, the span starts at 8. Otherwise the first occurrence of foreStr in str is colored.
     */
    public SpannableString genSearchSpannable(String str, String foreStr, int resId) {
        TextColorSpan span = new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId));
        final SpannableString spannableString = SpannableString.valueOf(str);
        String country = mApplicationContext.getString(R.string.search_country);
        if (country.contains(foreStr)) {
            int startIndex = country.length() + 1;
            spannableString.setSpan(span, startIndex, startIndex + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int index = str.indexOf(foreStr);
            if (index >= 0)
                spannableString.setSpan(span, index, index + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Finds foreStr regardless of case by lowercasing both strings, then colors that range in the
     * original str. Example: "Hello World" with "world" colors 6 to 11.
     */
    public SpannableString genSpannableLow(String str, String foreStr, int resId) {
        TextColorSpan span = new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId));
        String low = str.toLowerCase();
        String foreLow = foreStr.toLowerCase();
        final SpannableString spannableString = SpannableString.valueOf(str);
        int index = low.indexOf(foreLow);
        if (index >= 0)
            spannableString.setSpan(span, index, index + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * foreStr gets a colored ClickSpan with no listener, and backStr gets a bold italic StyleSpan.
     * Both must occur in str, and only their first occurrences are styled.
     */
    public SpannableString genSpannableBold(String str, String foreStr, String backStr, int resId) {
        ClickSpan span = new ClickSpan(null, ContextCompat.getColor(mApplicationContext, resId));
        SpannableString spannableString = SpannableString.valueOf(str);
        StyleSpan sis3 = new StyleSpan(Typeface.BOLD_ITALIC);

        spannableString.setSpan(span, str.indexOf(foreStr), str.indexOf(foreStr) + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sis3, str.indexOf(backStr), str.indexOf(backStr) + backStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * Marks each hashtag with a primary-colored ClickSpan. When clickable, a tap opens the search
     * screen on the current top activity with the tag, including its #. Spannable content is
     * changed in place; other content is copied at the first match. Content without hashtags is
     * returned as given.
     */
    public CharSequence getSpannableWithHashTag(final Context context, CharSequence content, TextView view, boolean clickable) {
        final Matcher matcher = PATTERN_HASHTAG.matcher(content);
        boolean hasSpannable = false;
        while (matcher.find()) {
            // The movement method is set once, at the first match, and never on an EditText.
            if (!hasSpannable && !(view instanceof EditText)) {
                hasSpannable = true;
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            final String hashTag = matcher.group();
            ClickSpan.OnSpanClickListener clickListener = null;
            if (clickable) {
                clickListener = new ClickSpan.OnSpanClickListener() {
                    @Override
                    public void onClick() {
                        final Activity a = ActivityManager.getInstance().getTopActivity();
                        // Nothing opens when no activity is on top.
                        if (a != null) {
                            MainSearchActivity.startSearchScreen(a, hashTag);
                        }
                    }
                };
            }
            ClickSpan span = new ClickSpan(clickListener, ContextCompat.getColor(context, R.color.primary));
            Spannable spannable;
            if (content instanceof Spannable) {
                spannable = (Spannable) content;
            } else {
                spannable = SpannableString.valueOf(content);
                // Reassigning content makes later matches reuse the same copy. The matcher still
                // scans the original text, whose offsets match the copy.
                content = spannable;
            }
            spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * Joins every hashtag in content with no separator. For example, "hi #a and #b" gives "#a#b",
     * and text with no tags gives "".
     */
    public String getSpannableWithHashTag(CharSequence content) {
        final Matcher matcher = PATTERN_HASHTAG.matcher(content);
        StringBuilder hashTag = new StringBuilder("");
        if (matcher != null)
            while (matcher.find()) {
                hashTag.append(matcher.group());
            }
        return hashTag.toString();
    }

    /**
     * Tags are clickable by default.
     */
    public CharSequence getSpannableWithHashTag(Context context, CharSequence content, TextView view) {
        return getSpannableWithHashTag(context, content, view, true);
    }

    /**
     * resId passes through unchanged as the color argument given to each ClickSpan.
     */
    public CharSequence getSpannableWithLink(Context context, CharSequence content, TextView view, int resId) {
        return getSpannableWithLink(context, content, view, true, resId);
    }

    /**
     * Uses the primary color and clickable links.
     */
    public CharSequence getSpannableWithLink(Context context, CharSequence content, TextView view) {
        return getSpannableWithLink(context, content, view, true, ContextCompat.getColor(context, R.color.primary));
    }

    /**
     * Same as the form above, with clickability chosen by the caller.
     */
    public CharSequence getSpannableWithLink(Context context, CharSequence content, TextView view, boolean clickable) {
        return getSpannableWithLink(context, content, view, clickable, ContextCompat.getColor(context, R.color.primary));
    }

    /**
     * Finds web links in content and gives each a ClickSpan in the given color. When clickable, a
     * tap opens the link in HtmlActivity from the top activity. Spannable content is changed in
     * place; other content is copied at the first link.
     */
    public CharSequence getSpannableWithLink(final Context context, CharSequence content, TextView view, boolean clickable, int resId) {
        // null content gives an empty string and leaves the view untouched.
        if (null == content) {
            return "";
        }
        Spannable spannable = null;
        if (content instanceof Spannable) {
            spannable = (Spannable) content;
        }
        // Empty content or a null view skips matching and returns content unchanged.
        if (!TextUtils.isEmpty(content) && null != view) {
            String[] strs = content.toString().split("(\\s|\\n)+");
            boolean hasSpannable = false;
            int lastIndex = 0;
            for (int i = 0; i < strs.length; i++) {
                final String txt = strs[i];
                Matcher matcher = PATTERN_LINK.matcher(txt);
                if (matcher.matches()) {
                    // At the first link, the view gets LinkMovementMethod and a click listener,
                    // except on an EditText.
                    if (!hasSpannable && !(view instanceof EditText)) {
                        hasSpannable = true;
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tag whose text reads true swallows one view click and is reset
                                // to false. Otherwise the click is passed to the parent view
                                // through callOnClick.
                                if (v.getTag() != null ? Boolean.valueOf(v.getTag().toString()) : false) {
                                    v.setTag(false);
                                    return;
                                }
                                if (null != v.getParent()) {
                                    ((View) v.getParent()).callOnClick();
                                }
                            }
                        });
                    }
                    ClickSpan.OnSpanClickListener clickListener = null;
                    if (clickable) {
                        clickListener = new ClickSpan.OnSpanClickListener() {
                            @Override
                            public void onClick() {
                                final String finalTxt = txt;
                                Activity a = ActivityManager.getInstance().getTopActivity();
                                if (a != null) {
                                    Intent i = new Intent(a, HtmlActivity.class);
                                    i.putExtra("hide_title", false);
                                    final String ltxt = txt.toLowerCase();
                                    if (!ltxt.startsWith("https://") && !ltxt.startsWith("http://") && !ltxt.startsWith("ftp://")) {
                                        i.setData(Uri.parse("https://" + txt));
                                    } else {
                                        i.setData(Uri.parse(finalTxt));
                                    }
                                    a.startActivity(i);
                                }
                            }
                        };
                    }
                    ClickSpan span = new ClickSpan(clickListener, resId);
                    // lastIndex never passes the current token's real position, so indexOf finds
                    // this occurrence rather than an earlier copy of the same text.
                    final int start = content.toString().indexOf(txt, lastIndex);
                    if (start >= 0) {
                        lastIndex += start - lastIndex;
                        if (null != spannable) {
                            spannable.setSpan(span, lastIndex, lastIndex + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Non-spannable content is copied once, at the first link, and later
                            // links reuse that copy.
                            spannable = SpannableString.valueOf(content);
                            content = spannable;
                            spannable.setSpan(span, lastIndex, lastIndex + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                }

                // The whitespace between tokens is not counted, so lastIndex can fall behind the
                // real position. The next indexOf covers the gap.
                lastIndex += txt.length();

            }
        }
        return null == spannable ? content : spannable;
    }

    /**
     * Replaces four characters in the middle of text with ****, starting at (len - 4) / 2, and
     * puts title and a space in front. Example: "13812345678" (11 characters) gives index 3 and
     * "138****5678". Text of four or fewer characters is not masked.
     */
    public String getSecretProfilePhoneNumber(String title, String text) {
        String phoneNumber = text;
        int len = phoneNumber.length();
        int index = -1;
        if (len > 4) {
            index = (len - 4) / 2;
        }
        if (index >= 0) {
            if (index == 0) {
                phoneNumber = "****" + phoneNumber.substring(4);
            } else {
                phoneNumber = phoneNumber.substring(0, index) + "****" + phoneNumber.substring(index + 4);
            }
        }

        return title + " " + phoneNumber;
    }

    /**
     * Scales the first occurrence of foreStr by the float factor; for example, 1.5 draws it at one
     * and a half times the surrounding size. A missing foreStr returns str without spans.
     */
    public SpannableString genSpannableBigFont(String str, String foreStr, float resId) {
        int startIndex = str.indexOf(foreStr);
        if (startIndex < 0) return SpannableString.valueOf(str);

        final SpannableString spannableString = SpannableString.valueOf(str);
        spannableString.setSpan(new RelativeSizeSpan(resId), startIndex, startIndex + foreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors the first occurrence of each foreStr[pos] with resId[pos]. Null arrays, or arrays of
     * different lengths, return str uncolored.
     */
    public SpannableString genForeSpannable(String str, String[] foreStr, int[] resId) {
        SpannableString spannableString = SpannableString.valueOf(str);
        if (null != foreStr && null != resId && resId.length == foreStr.length) {
            for (int pos = 0; pos < foreStr.length; pos++) {
                int startIndex = str.indexOf(foreStr[pos]);
                // If any fragment is missing, a fresh unstyled copy is returned, and spans from
                // earlier fragments are dropped.
                if (startIndex < 0) return SpannableString.valueOf(str);
                spannableString.setSpan(new TextColorSpan(ContextCompat.getColor(mApplicationContext, resId[pos])),
                        startIndex, startIndex + foreStr[pos].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }
}
