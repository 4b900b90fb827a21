/*
 * Stand-in for tigase jaxmpp (not served from Maven): XML escaping of text and attribute values.
 */
package tigase.jaxmpp.core.client.xmpp.utils;

public class EscapeUtils {

    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Resolves the five named entities and numeric character references; null stays null. */
    public static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                i++;
                continue;
            }
            String ent = text.substring(i + 1, semi);
            String rep = null;
            if ("amp".equals(ent)) rep = "&";
            else if ("lt".equals(ent)) rep = "<";
            else if ("gt".equals(ent)) rep = ">";
            else if ("quot".equals(ent)) rep = "\"";
            else if ("apos".equals(ent)) rep = "'";
            else if (ent.startsWith("#")) {
                try {
                    int cp = ent.startsWith("#x") || ent.startsWith("#X")
                            ? Integer.parseInt(ent.substring(2), 16) : Integer.parseInt(ent.substring(1));
                    rep = new String(Character.toChars(cp));
                } catch (IllegalArgumentException e) {
                    rep = null;
                }
            }
            if (rep == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(rep);
                i = semi + 1;
            }
        }
        return sb.toString();
    }
}
