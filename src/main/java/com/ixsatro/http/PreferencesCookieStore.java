package com.ixsatro.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live API's session cookies, kept in the "CookiePrefsFile" preferences so they outlive the
 * process. A Set-Cookie header is stored against its own domain and path (or the request's host
 * and "/"); getCookie gives the Cookie header value for a URL from the cookies that match it and
 * have not expired.
 */
public class PreferencesCookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences cookiePrefs;

	private final Map<String, BasicClientCookie> cookies = new ConcurrentHashMap<String, BasicClientCookie>();

	public PreferencesCookieStore(Context context) {
		cookiePrefs = context.getApplicationContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			BasicClientCookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey(), cookie);
			}
		}
		clearExpired();
	}

	/**
	 * Stores every cookie of the Set-Cookie header value; a cookie that is already expired removes
	 * the stored one of the same name, domain and path.
	 */
	public void addCookie(String url, String setCookie) {
		if (TextUtils.isEmpty(setCookie)) {
			return;
		}
		List<HttpCookie> parsed;
		try {
			parsed = HttpCookie.parse(setCookie);
		} catch (IllegalArgumentException e) {
			return;
		}
		Uri uri = Uri.parse(url);
		SharedPreferences.Editor editor = cookiePrefs.edit();
		for (HttpCookie httpCookie : parsed) {
			BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
			String domain = httpCookie.getDomain();
			if (!TextUtils.isEmpty(domain) && !domainMatchesHost(domain, uri.getHost())) {
				continue;
			}
			cookie.setDomain(TextUtils.isEmpty(domain) ? uri.getHost() : domain);
			cookie.setPath(TextUtils.isEmpty(httpCookie.getPath()) ? "/" : httpCookie.getPath());
			cookie.setSecure(httpCookie.getSecure());
			if (httpCookie.getMaxAge() >= 0) {
				cookie.setExpiryDate(new Date(System.currentTimeMillis() + httpCookie.getMaxAge() * 1000L));
			}
			String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
			if (cookie.isExpired(new Date())) {
				cookies.remove(key);
				editor.remove(key);
			} else {
				cookies.put(key, cookie);
				editor.putString(key, encode(cookie));
			}
		}
		editor.commit();
	}

	/**
	 * All stored cookies that have not expired.
	 */
	public List<Cookie> getCookies() {
		clearExpired();
		return new ArrayList<Cookie>(cookies.values());
	}

	/**
	 * "name=value; name2=value2" of the cookies that match the URL's host, path and scheme.
	 */
	public String getCookie(String url, List<Cookie> cookieList) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost() == null ? "" : uri.getHost();
		String path = TextUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath();
		boolean secure = "https".equalsIgnoreCase(uri.getScheme());
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		for (Cookie cookie : cookieList) {
			if (cookie.isExpired(now) || (cookie.isSecure() && !secure)) {
				continue;
			}
			String domain = cookie.getDomain() == null ? "" : cookie.getDomain();
			if (domain.startsWith(".")) {
				domain = domain.substring(1);
			}
			if (!host.equals(domain) && !host.endsWith("." + domain)) {
				continue;
			}
			if (cookie.getPath() != null && !path.startsWith(cookie.getPath())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append("=").append(cookie.getValue());
		}
		return sb.toString();
	}

	private static boolean domainMatchesHost(String domain, String host) {
		if (host == null) {
			return false;
		}
		String d = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.US);
		String h = host.toLowerCase(Locale.US);
		return h.equals(d) || h.endsWith("." + d);
	}

	private void clearExpired() {
		Date now = new Date();
		SharedPreferences.Editor editor = cookiePrefs.edit();
		for (Iterator<Map.Entry<String, BasicClientCookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, BasicClientCookie> entry = it.next();
			if (entry.getValue().isExpired(now)) {
				it.remove();
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}

	/**
	 * name, value, domain, path, secure and expiry (ms, -1 for a session cookie), tab-separated.
	 */
	private static String encode(BasicClientCookie cookie) {
		Date expiry = cookie.getExpiryDate();
		return cookie.getName() + "\t" + cookie.getValue() + "\t" + cookie.getDomain() + "\t" + cookie.getPath()
				+ "\t" + cookie.isSecure() + "\t" + (expiry == null ? -1 : expiry.getTime());
	}

	private static BasicClientCookie decode(String text) {
		String[] parts = text.split("\t", -1);
		if (parts.length != 6) {
			return null;
		}
		BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
		cookie.setDomain(parts[2]);
		cookie.setPath(parts[3]);
		cookie.setSecure(Boolean.parseBoolean(parts[4]));
		try {
			long expiry = Long.parseLong(parts[5]);
			if (expiry >= 0) {
				cookie.setExpiryDate(new Date(expiry));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return cookie;
	}
}
