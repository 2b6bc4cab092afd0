package app.config;

import android.support.v4.media.session.g_2;

import app.model3.ImageInfo;
import parser.BaseFeedHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the advertisement list: one ImageInfo per Image element, keyed by its id attribute, with
 * its Name, ImageURL and URL children; an embedded attribute of "1" or "true" marks a page shown
 * inside the app. An image without an id is skipped. success is set by the closing Advertisement
 * tag.
 */
public final class AdvertisementParser extends BaseFeedHandler {
    public boolean success = false;
    public final ArrayList<ImageInfo> images = new ArrayList<>();

    public ImageInfo current = null;

    @Override
    public final void onStartElement(String localName, HashMap attributes) {
        if (localName.equals("Image")) {
            String id = getAttribute("id", null, attributes);
            current = g_2.n(id) ? null : new ImageInfo(id);
            if (current != null) {
                String embedded = getAttribute("embedded", null, attributes);
                current.embedded = "1".equals(embedded) || "true".equalsIgnoreCase(embedded);
            }
        }
    }

    @Override
    public final void onElementText(String currentElement, String elementText) {
        if (elementText == null || current == null) {
            return;
        }
        switch (currentElement) {
            case "Name":
                current.imageName = elementText;
                break;
            case "ImageURL":
                current.imageUrl = elementText;
                break;
            case "URL":
                current.url = elementText;
                break;
        }
    }

    @Override
    public final void onEndElement(String localName) {
        switch (localName) {
            case "Image":
                if (current != null) {
                    images.add(current);
                }
                current = null;
                break;
            case "Advertisement":
                success = true;
                break;
        }
    }
}
