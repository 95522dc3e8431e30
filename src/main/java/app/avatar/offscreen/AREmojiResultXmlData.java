/*
 * Collects avatar ids from a watchface result XML. Both constructors register the "background"
 * section name in the inherited sections list. parseSection then acts only on that section,
 * clearing the list and adding the id of each direct BackgroundImageSelection child in document
 * order.
 */
package app.avatar.offscreen;

import android.content.Context;
import android.util.Log;

import app.resources.face.WatchfaceXml;
import app.resources.face.WatchfaceStateHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AREmojiResultXmlData extends WatchfaceStateHelper {

    private ArrayList<String> avatarIds = new ArrayList<String>();

    public AREmojiResultXmlData(Context context, String settingsFile, String resultFile) {
        super(context, settingsFile, resultFile);

        registerSections();
    }

    public AREmojiResultXmlData(Context context, String settingsFile, WatchfaceXml faceData) {
        super(context, settingsFile, faceData);

        registerSections();
    }

    @Override
    public void parseSection(String name, Element e, Element root) {
        e.getOwnerDocument();
        if (name.equals("background")) {
            // A reload of the result XML parses the section again.
            avatarIds.clear();
            Node child = e.getFirstChild();
            while (child != null) {
                if (child instanceof Element) {
                    Element element = (Element)child;
                    String nodeName = element.getNodeName();
                    if (nodeName.equals("BackgroundImageSelection")) {
                        String id = element.getAttribute("id");
                        // DOM getAttribute returns an empty string for a missing attribute, so the
                        // isEmpty test skips those; duplicate ids are kept.
                        if (id != null && !id.isEmpty()) {
                            avatarIds.add(id);
                            Log.i("AREmojiResultXmlData", "added avatar:" + id);
                        }
                    }
                }
                child = child.getNextSibling();
            }
        }
    }

    private void registerSections() {
        sections.add("background");
    }

    /**
     * Returns the live list itself, so a later parse clears and refills the list that callers
     * hold.
     */
    public ArrayList<String> getAvatarIds() {
        return avatarIds;
    }
}
