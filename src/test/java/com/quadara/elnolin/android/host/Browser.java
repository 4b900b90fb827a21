package com.quadara.elnolin.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowWebView;

import standin.StandIns;

/**
 * The host's browser for the app's WebViews. Robolectric's WebView only records what it is told
 * to load; this fetches the page the app loaded, reports the load to the app's WebViewClient,
 * runs the page's scripts with Rhino (the page's window holding the objects the app added with
 * addJavascriptInterface, as a WebView's does), and lets the user read the page and tap its
 * buttons (their onclick runs the same way). Pages are plain HTML: text, buttons and scripts.
 */
class Browser {

    private static final Pattern BUTTON = Pattern.compile(
            "<button[^>]*onclick=\"([^\"]*)\"[^>]*>(.*?)</button>", Pattern.DOTALL);
    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);
    private static final Pattern BLOCK = Pattern.compile("<(h1|h2|p|button)[^>]*>(.*?)</\\1>", Pattern.DOTALL);

    /** A page shown in a WebView: where it came from, its HTML and its script scope. */
    static class Page {
        String url;
        String html;
        ScriptableObject scope;
    }

    private final Map<WebView, Page> pages = new WeakHashMap<>();

    /** Where a WebView reads the app's bundled files. */
    private static final String ASSET = "file:///android_asset/";

    private static String asset(String path) {
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The page the WebView shows, loaded when the app has told it to load another one. */
    Page page(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        Page page = pages.get(view);
        if (url == null || !url.startsWith("http") && !url.startsWith(ASSET) || (page != null && url.equals(page.url))) {
            return page;
        }
        page = new Page();
        page.url = url;
        pages.put(view, page);
        // only the stand-ins' pages: nothing leaves this machine, so another host fails its lookup
        // as it does on a device with no way to it
        if (!url.startsWith(StandIns.apiUrl()) && !url.startsWith(StandIns.live().url()) && !url.startsWith(ASSET)) {
            page.html = "";
            if (shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageStarted(view, url, null);
                shadow.getWebViewClient().onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                        "net::ERR_NAME_NOT_RESOLVED", url);
                shadow.getWebViewClient().onPageFinished(view, url);
            }
            return page;
        }
        page.html = url.startsWith(ASSET) ? asset(url.substring(ASSET.length())) : fetch(url);
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageStarted(view, url, null);
        }
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onProgressChanged(view, 100);
        }
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageFinished(view, url);
        }
        Matcher script = SCRIPT.matcher(page.html);
        while (script.find()) {
            run(view, page, script.group(1));
        }
        return page;
    }

    /** Taps the page button with this text in one of the WebViews; false when none has it. */
    boolean click(List<WebView> views, String text) {
        for (WebView view : views) {
            Page page = page(view);
            if (page == null) {
                continue;
            }
            Matcher button = BUTTON.matcher(page.html);
            while (button.find()) {
                if (unescape(button.group(2)).trim().equalsIgnoreCase(text.trim())) {
                    run(view, page, unescape(button.group(1)));
                    return true;
                }
            }
        }
        return false;
    }

    /** The page's headings, paragraphs and buttons, one per line. */
    List<String> texts(WebView view) {
        List<String> lines = new ArrayList<>();
        Page page = page(view);
        if (page != null) {
            Matcher block = BLOCK.matcher(page.html);
            while (block.find()) {
                lines.add(unescape(block.group(2).replaceAll("<[^>]*>", "")).trim());
            }
        }
        return lines;
    }

    private void run(WebView view, Page page, String script) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            if (page.scope == null) {
                page.scope = cx.initStandardObjects();
                for (Map.Entry<String, Object> entry : interfaces(view).entrySet()) {
                    ScriptableObject.putProperty(page.scope, entry.getKey(),
                            Context.javaToJS(entry.getValue(), page.scope));
                }
            }
            cx.evaluateString(page.scope, script, page.url, 1, null);
        } finally {
            Context.exit();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> interfaces(WebView view) {
        try {
            Field field = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
            field.setAccessible(true);
            return (Map<String, Object>) field.get(shadowOf(view));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(out);
                }
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "<p>" + e + "</p>";
        }
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
