/*
 * Replaces emoticon symbol strings in text with scaled image spans, and deletes a whole symbol at
 * once when erasing backwards. When it is built, the factory loads symbol-to-resource-name rows
 * from a content provider into a pattern map. Each rendering method then scans the text once per
 * pattern, turns the resource name into a mipmap drawable, caches that drawable and attaches an
 * ImageSpan over each match. Normal and small renderings keep separate caches because each cached
 * drawable carries its own bounds. getInstance shares one factory built from the application
 * context.
 */
package com.quadara.elnolin.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.database.table.TableEmoticon;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonFactory {
    /**
     * Created lazily by getInstance; the constructor is public too, so other instances can exist,
     * and each one loads its own map.
     */
    private static EmoticonFactory instance;
    private Context appContext;
    /**
     * Maps a quoted symbol pattern to a mipmap resource name; Pattern uses identity equality, so a
     * symbol stored twice gives two entries and two spans over the same text.
     */
    private Map<Pattern, String> map;
    /**
     * Holds drawables already scaled to 4/5 of their intrinsic size, keyed by the pattern's string
     * form; every span drawn from one shares it, and so does getSmiledHolder.
     */
    private WeakHashMap<String, Drawable> bmpList;
    /**
     * The same kind of cache for the 3/5 small rendering, kept apart so that one rendering's
     * bounds don't overwrite the other's.
     */
    private WeakHashMap<String, Drawable> smallBmpList;

    /**
     * Result of getSmiledHolder: the spanned text, counts of plain characters and of images, and
     * the width of the last image placed.
     */
    public static class SpannableHolder {
        public Spannable spannable;
        public int wordlength;
        public int imageSpanLength;
        public int imageWidth;
    }

    public static EmoticonFactory getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonFactory(context);
        }
        return instance;
    }

    public EmoticonFactory(Context context) {
        // Keeping only the application context stops this long-lived factory from holding on to an
        // Activity.
        appContext = context.getApplicationContext();
        setUpEmoticon();
    }

    private void setUpEmoticon() {
        map = new HashMap<Pattern, String>();
        bmpList = new WeakHashMap<String, Drawable>();
        smallBmpList = new WeakHashMap<String, Drawable>();

        ContentResolver resolver = appContext.getContentResolver();
        // Only rows with type 0 are loaded; each row's symbol column becomes a pattern and its
        // path column becomes the resource name.
        Cursor cursor = resolver.query(TableEmoticon.CONTENT_URI, null,
                "type = 0", null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        addPattern(
                                cursor.getString(cursor
                                        .getColumnIndex("symbol")),
                                cursor.getString(cursor
                                        .getColumnIndex("path")));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    private void addPattern(String pattern, String smile) {
        // Pattern.quote makes the symbol match literally, so characters such as ')' or '*' in it
        // are not read as regex syntax.
        map.put(Pattern.compile(Pattern.quote(pattern)), smile);
    }

    /**
     * Marks every match of every symbol in the given spannable in place and returns that same
     * object; a match whose resource name resolves to no mipmap gets no span.
     */
    private Spannable addSmiles(Context context, Spannable spannable, boolean small) {
        for (Map.Entry<Pattern, String> entry : map.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                // The key is the quoted form of the symbol, so both caches and getSmiledHolder
                // index drawables the same way.
                String key = entry.getKey().toString();
                Drawable drawable = (small ? smallBmpList : bmpList).get(key);
                if (drawable == null) {
                    int resId = context.getResources().getIdentifier(entry.getValue(), "mipmap",
                            context.getPackageName());
                    // getIdentifier returns 0 when no mipmap has that name, so such a name is
                    // skipped, never cached and looked up again on the next match.
                    if (resId > 0) {
                        drawable = ContextCompat.getDrawable(context, resId);
                        int width;
                        int height;
                        // Example: a 60x40 drawable becomes 36x24 small or 48x32 normal; integer
                        // division truncates, so a width of 61 also gives 36 or 48.
                        width = small ? drawable.getIntrinsicWidth() * 3 / 5 : drawable
                                .getIntrinsicWidth() * 4 / 5;
                        height = (small ? drawable.getIntrinsicHeight() * 3 : drawable
                                .getIntrinsicHeight() * 4) / 5;
                        drawable.setBounds(0, 0, width, height);
                        (small ? smallBmpList : bmpList).put(key, drawable);
                    }
                }
                if (drawable != null) {
                    ImageSpan span = new ImageSpan(drawable);
                    // Exclusive-exclusive keeps text typed right at either edge of the symbol out
                    // of the span.
                    spannable.setSpan(span, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /**
     * Backspace handler: if a symbol ends exactly at position and an image span lies inside it,
     * the span and the whole symbol are deleted; otherwise only the character before position
     * goes. Example: in "hi:)" with ":)" imaged at 2-4, position 4 leaves "hi", while position 3
     * deletes only ':'.
     */
    public Editable removeSmiles(Editable spannable, int position) {
        boolean found = false;

        for (Map.Entry<Pattern, String> entry : map.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                if (matcher.end() == position) {
                    ImageSpan[] tmpSpan = spannable.getSpans(matcher.start(), matcher.end(),
                            ImageSpan.class);
                    for (ImageSpan isp : tmpSpan) {
                        if (spannable.getSpanStart(isp) >= matcher.start()
                                && spannable.getSpanEnd(isp) <= matcher.end()) {
                            spannable.removeSpan(isp);
                            // Returning right after the delete matters, because the matcher's view
                            // of the text is stale once the text changes.
                            spannable.delete(matcher.start(), matcher.end());
                            found = true;
                            return spannable;
                        }
                    }
                }
            }
        }
        if (!found) {
            int where = position - 1;
            // At position 0 there is nothing before the cursor, so nothing is deleted.
            if (where >= 0) {
                spannable.delete(where, position);
            }
        }
        return spannable;
    }

    /**
     * Spans are added to the given Editable itself, so the caller's text is changed.
     */
    public Spannable getSmiledEditable(Editable input) {
        return addSmiles(appContext, input, false);
    }

    public Spannable getSmallSmiledText(String input) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(input);
        return addSmiles(appContext, spannable, true);
    }

    public Spannable getSmiledText(String input) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(input);
        return addSmiles(appContext, spannable, false);
    }

    public Spannable getSmiledText(CharSequence input) {
        if (input instanceof Spannable) {
            // Spannable input, such as an Editable, is marked in place; any other sequence is
            // first copied into a new Spannable.
            return addSmiles(appContext, (Spannable) input, false);
        } else {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(input);
            return addSmiles(appContext, spannable, false);
        }
    }

    public Spannable getSmiledText(Spannable spannable) {
        return addSmiles(appContext, spannable, false);
    }

    /**
     * Renders at normal size and also counts: wordlength is the text length minus the characters
     * of every imaged symbol, and imageSpanLength is the number of images. Example: "ok:):)" with
     * ":)" mapped gives wordlength 2 and imageSpanLength 2.
     */
    public SpannableHolder getSmiledHolder(String text) {
        SpannableHolder holder = new SpannableHolder();
        holder.spannable = Spannable.Factory.getInstance().newSpannable(text);
        holder.wordlength = text.length();
        for (final Map.Entry<Pattern, String> entry : map.entrySet()) {
            Pattern p = entry.getKey();
            final Matcher m = p.matcher(holder.spannable);
            while (m.find()) {
                String key = p.toString();
                Drawable drawable = bmpList.get(key);
                if (drawable == null) {
                    int resId = appContext.getResources().getIdentifier(entry.getValue(),
                            "mipmap", appContext.getPackageName());
                    if (resId > 0) {
                        drawable = ContextCompat
                                .getDrawable(appContext, resId);
                        // This caches the drawable before its bounds are set; the bounds below are
                        // applied again on every match, with the same 4/5 scale that addSmiles
                        // uses for bmpList.
                        bmpList.put(key, drawable);
                    }
                }
                if (drawable != null) {

                    int width;
                    int height;
                    width = drawable.getIntrinsicWidth() * 4 / 5;
                    height = drawable.getIntrinsicHeight() * 4 / 5;
                    drawable.setBounds(0, 0, width, height);
                    ImageSpan span = new ImageSpan(drawable);
                    // Each match overwrites this, so it ends up as the width of the last image
                    // placed, or 0 if none was placed.
                    holder.imageWidth = width;
                    holder.spannable.setSpan(span, m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.wordlength -= m.end() - m.start();
                    holder.imageSpanLength++;
                }
            }
        }
        return holder;
    }

}
