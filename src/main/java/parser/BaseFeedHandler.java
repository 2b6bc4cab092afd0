package parser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.cache.SessionState;
import app.util.NumberUtils;

/**
 * Base of the XML feed and config parsers. parse reads a document and calls, for each element,
 * onStartElement with its attributes, onElementText with its own text (null when it has none)
 * and onEndElement. Subclasses set valid once they have read what they need.
 */
public class BaseFeedHandler {

    /**
     * Set by the subclass when the document held what it expects; callers check it after parse.
     */
    public boolean valid = false;
    /**
     * Which feed the subclass reads; set in its constructor.
     */
    public int feedType = 0;

    public void onStartElement(String localName, HashMap<String, String> attributes) {
    }

    public void onElementText(String currentElement, String elementText) {
    }

    public void onEndElement(String localName) {
    }

    /**
     * True when the whole document was read; false for empty input or malformed XML.
     */
    public final boolean parse(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(new InputSource(new ByteArrayInputStream(data)), new Handler(this));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The attribute's value, or defValue when it is absent.
     */
    public static String getAttribute(String name, String defValue, HashMap attributes) {
        if (attributes == null || !attributes.containsKey(name)) {
            return defValue;
        }
        return (String) attributes.get(name);
    }

    /**
     * The attribute as an int, or defValue when it is absent or not a number.
     */
    public static int getAttrInt(int defValue, String name, HashMap attributes) {
        String value = getAttribute(name, null, attributes);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }

    /**
     * The attribute read as a date with the pattern, in the market's time zone; the empty date
     * when it is absent or does not parse.
     */
    public final Date parseDate(String name, String pattern, HashMap attributes) {
        return NumberUtils.parseDate(SessionState.getInstance().timeZoneOffset, getAttribute(name, null, attributes), pattern);
    }

    public static final class Handler extends DefaultHandler {
        public final BaseFeedHandler owner;
        /**
         * Text of each open element, innermost last; null until it gets characters.
         */
        public final ArrayList texts = new ArrayList();

        public Handler(BaseFeedHandler owner) {
            this.owner = owner;
        }

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes atts) {
            HashMap<String, String> attributes = new HashMap<>();
            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getLocalName(i);
                attributes.put(key == null || key.length() == 0 ? atts.getQName(i) : key, atts.getValue(i));
            }
            this.texts.add(null);
            this.owner.onStartElement(nameOf(localName, qName), attributes);
        }

        @Override
        public final void characters(char[] ch, int start, int length) {
            int last = this.texts.size() - 1;
            if (last >= 0) {
                StringBuilder text = (StringBuilder) this.texts.get(last);
                if (text == null) {
                    text = new StringBuilder();
                    this.texts.set(last, text);
                }
                text.append(ch, start, length);
            }
        }

        @Override
        public final void endElement(String uri, String localName, String qName) {
            String name = nameOf(localName, qName);
            StringBuilder text = (StringBuilder) this.texts.remove(this.texts.size() - 1);
            this.owner.onElementText(name, text == null ? null : text.toString());
            this.owner.onEndElement(name);
        }

        public static String nameOf(String localName, String qName) {
            return localName == null || localName.length() == 0 ? qName : localName;
        }
    }
}
