/*
 * Stand-in for tigase jaxmpp (not served from Maven): reads an XMPP stream (RFC 6120, section 4)
 * from a character reader. The opening <stream:stream> tag and its attributes go to
 * onStreamStart (again after a stream restart), each complete top-level element (stanza,
 * features, SASL element) to onElement, and </stream:stream> to onStreamEnd. Entities and numeric
 * references are resolved; comments, processing instructions and the XML declaration are skipped;
 * CDATA is taken as text.
 */
package tigase.jaxmpp.j2se;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class XmppStreamParser {

    public interface Listener {
        void onStreamStart(Map<String, String> attributes);

        void onElement(Element element);

        void onStreamEnd();
    }

    private final Reader reader;
    private final Listener listener;
    private int pushback = -1;

    public XmppStreamParser(Reader reader, Listener listener) {
        this.reader = reader;
        this.listener = listener;
    }

    /** Reads until the stream ends or the reader fails; returns normally at end of input. */
    public void run() throws IOException, XMLException {
        DefaultElement current = null;
        StringBuilder text = new StringBuilder();
        int c;
        while ((c = read()) != -1) {
            if (c != '<') {
                if (current != null) {
                    text.append((char) c);
                }
                continue;
            }
            int n = read();
            if (n == -1) {
                return;
            }
            if (n == '?') {
                skipUntil("?>");
            } else if (n == '!') {
                String cdata = readDeclaration();
                if (cdata != null && current != null) {
                    // CDATA is plain text: escape it so that flushText's unescape gives it back as is.
                    text.append(EscapeUtils.escape(cdata));
                }
            } else if (n == '/') {
                String name = readUntil(">");
                name = name.substring(0, name.length() - 1).trim();
                if (current == null) {
                    if ("stream:stream".equals(name)) {
                        listener.onStreamEnd();
                        return;
                    }
                    continue;
                }
                flushText(current, text);
                Element parent = current.getParent();
                if (parent == null) {
                    DefaultElement done = current;
                    current = null;
                    listener.onElement(done);
                } else {
                    current = (DefaultElement) parent;
                }
            } else {
                pushback = n;
                String tag = readTag();
                boolean empty = tag.endsWith("/");
                if (empty) {
                    tag = tag.substring(0, tag.length() - 1);
                }
                int sp = 0;
                while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) {
                    sp++;
                }
                String name = tag.substring(0, sp);
                Map<String, String> attrs = parseAttributes(tag.substring(sp));
                if (current == null && "stream:stream".equals(name)) {
                    listener.onStreamStart(attrs);
                    continue;
                }
                DefaultElement el = new DefaultElement(name);
                el.setAttributes(attrs);
                if (current != null) {
                    flushText(current, text);
                    current.addChild(el);
                }
                if (empty) {
                    if (current == null) {
                        listener.onElement(el);
                    }
                } else {
                    current = el;
                }
            }
        }
    }

    private static void flushText(DefaultElement el, StringBuilder text) {
        if (text.length() > 0) {
            String t = EscapeUtils.unescape(text.toString());
            text.setLength(0);
            if (el.getChildren().isEmpty() || !t.trim().isEmpty()) {
                el.setValue(el.getValue() == null ? t : el.getValue() + t);
            }
        }
    }

    private int read() throws IOException {
        if (pushback != -1) {
            int c = pushback;
            pushback = -1;
            return c;
        }
        return reader.read();
    }

    /** The inside of a start tag, up to its closing '>', with quoted values kept whole. */
    private String readTag() throws IOException, XMLException {
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        int c;
        while ((c = read()) != -1) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = (char) c;
            } else if (c == '>') {
                return sb.toString().trim();
            }
            sb.append((char) c);
        }
        throw new XMLException("Stream ended inside a tag");
    }

    private static Map<String, String> parseAttributes(String s) throws XMLException {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        int i = 0;
        while (i < s.length()) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) break;
            int eq = s.indexOf('=', i);
            if (eq < 0) throw new XMLException("Bad attribute in: " + s);
            String key = s.substring(i, eq).trim();
            int q = eq + 1;
            while (q < s.length() && Character.isWhitespace(s.charAt(q))) q++;
            if (q >= s.length()) throw new XMLException("Bad attribute in: " + s);
            char quote = s.charAt(q);
            int end = s.indexOf(quote, q + 1);
            if (end < 0) throw new XMLException("Bad attribute in: " + s);
            attrs.put(key, EscapeUtils.unescape(s.substring(q + 1, end)));
            i = end + 1;
        }
        return attrs;
    }

    private void skipUntil(String end) throws IOException {
        readUntil(end);
    }

    /** Reads up to and including the ending; all that is left at end of input otherwise. */
    private String readUntil(String end) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = read()) != -1) {
            sb.append((char) c);
            if (sb.length() >= end.length() && sb.lastIndexOf(end) == sb.length() - end.length()) {
                break;
            }
        }
        return sb.toString();
    }

    /** After "<!": skips a comment or declaration; returns the text of a CDATA section, else null. */
    private String readDeclaration() throws IOException {
        int c1 = read();
        if (c1 == '-') {
            read();
            skipUntil("-->");
            return null;
        }
        if (c1 == '[') {
            String s = readUntil("]]>");
            if (s.startsWith("CDATA[")) {
                return s.substring(6, s.length() - 3);
            }
            return null;
        }
        skipUntil(">");
        return null;
    }
}
