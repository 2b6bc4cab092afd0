/*
 * An abstract action mode that can also write itself out as XML. toXmlString creates a platform
 * XmlSerializer that writes to a string, starts a UTF-8 document, and calls the subclass's
 * writeContent to emit elements through the write helpers before ending the document. Every helper
 * does nothing while serializer is null, which is the case until toXmlString first runs.
 * wroteDocument is shared: toXmlString stores writeContent's result there, and setTitleOptional
 * writes to it as well.
 */
package support.menu;

import android.support.v4.media.session.g_2;
import android.util.Xml;
import android.view.MenuInflater;
import android.view.View;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionModeWriter {
    /**
     * Holds writeContent's result, false after an IOException, or whatever setTitleOptional last
     * stored.
     */
    public boolean wroteDocument;
    /**
     * Holds an XmlSerializer once toXmlString has run; until then it is null.
     */
    public Object serializer;

    /**
     * For any mode the fields start as null and false, because mode 1 only assigns those defaults.
     */
    public ActionModeWriter(int mode) {
        if (mode != 1) {
            return;
        } else {
            this.serializer = null;
            this.wroteDocument = false;
        }
    }

    public final void writeEndTag(String name) {
        if (this.serializer == null) {
            return;
        } else {
            // When g_2.n(name) is true, no end tag is written.
            if (g_2.n(name)) {
                return;
            }

            try {
                ((XmlSerializer) this.serializer).endTag("", name);
            } catch (IOException e) {
                // The stack trace is printed and the end tag is dropped; the caller is not told.
                e.printStackTrace();
                return;
            }
        }
    }

    public final void writeBooleanTag(String name, boolean value) {
        byte digit;
        // The boolean is written as "1" or "0" text with no attributes.
        if (value) {
            digit = 1;
        } else {
            digit = 0;
        }

        this.writeTag(name, String.valueOf(digit), (HashMap) null);
    }

    public final void writeIntTag(int value, String name, HashMap attributes) {
        String text;
        // Integer.MIN_VALUE gives an element with empty text. Otherwise Locale.US keeps the digits
        // ASCII whatever the default locale is, so 42 becomes "42".
        if (value == Integer.MIN_VALUE) {
            text = "";
        } else {
            Object[] args = new Object[]{value};
            text = String.format(Locale.US, "%d", args);
        }

        this.writeTag(name, text, attributes);
    }

    /**
     * Opens an element with its attributes and leaves it open for a later writeEndTag. An
     * IOException here is ignored silently, unlike in writeEndTag.
     */
    public final void writeStartTag(String name, HashMap attributes) {
        if (this.serializer == null) {
            return;
        } else if (g_2.n(name)) {
            return;
        } else {
            try {
                ((XmlSerializer) this.serializer).startTag("", name);
                if (attributes != null && attributes.size() > 0) {
                    // Attributes come out in HashMap iteration order, not in insertion order.
                    Iterator iterator = attributes.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = (String) attributes.get(key);
                        XmlSerializer xmlSerializer = (XmlSerializer) this.serializer;
                        // An attribute value for which g_2.n is true is written as an empty
                        // string.
                        if (g_2.n(value)) {
                            value = "";
                        }

                        xmlSerializer.attribute("", key, value);
                    }
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes a complete element: start tag, attributes, text and end tag. An IOException partway
     * through can leave the element only partly written.
     */
    public final void writeTag(String name, String text, HashMap attributes) {
        if (this.serializer == null) {
            return;
        } else if (g_2.n(name)) {
            return;
        } else {
            try {
                ((XmlSerializer) this.serializer).startTag("", name);
                if (attributes != null && attributes.size() > 0) {
                    Iterator iterator = attributes.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = (String) attributes.get(key);
                        XmlSerializer xmlSerializer = (XmlSerializer) this.serializer;
                        if (g_2.n(value)) {
                            value = "";
                        }

                        xmlSerializer.attribute("", key, value);
                    }
                }

                // Text for which g_2.n is true is written as an empty string, so the element still
                // closes.
                if (g_2.n(text)) {
                    text = "";
                }

                ((XmlSerializer) this.serializer).text(text);
                ((XmlSerializer) this.serializer).endTag("", name);
                return;
            } catch (IOException e) {
                return;
            }
        }
    }

    public abstract void close();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public void setTitleOptional(boolean titleOptional) {
        // Shares the flag with toXmlString, which overwrites it on its next run.
        this.wroteDocument = titleOptional;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleRes(int resId);

    public abstract boolean writeContent();

    public final String toXmlString() {
        StringWriter writer = new StringWriter();

        try {
            // Each call makes a new serializer and replaces any earlier one, so helper output from
            // earlier calls does not carry over.
            this.serializer = Xml.newSerializer();
            ((XmlSerializer) this.serializer).setOutput(writer);
            ((XmlSerializer) this.serializer).startDocument("UTF-8", true);
            this.wroteDocument = this.writeContent();
            ((XmlSerializer) this.serializer).endDocument();
        } catch (IOException e) {
            e.printStackTrace();
            this.wroteDocument = false;
            // Whatever had been written before the failure is still returned.
            return writer.toString();
        }

        return writer.toString();
    }
}
