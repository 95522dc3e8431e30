package app.resources.face;

import android.content.Context;

import app.resources.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The state of a watch face's properties, kept in two XML files (the files dir first, the assets
 * second):
 * <ul>
 * <li>the settings XML, the schema: {@code <property name=".." id=".." default="..">}, with
 * {@code <candidate value=".."/>} children where the values are a fixed list;</li>
 * <li>the result XML, the current values: {@code <property name=".." value=".."/>}, plus data
 * sections (elements named after an entry of {@link #sections}) handed to
 * {@link #parseSection}.</li>
 * </ul>
 * An enabled helper follows the stored files: {@link #notifyChanged} and {@link #reset} reload it
 * and tell its listeners.
 */
public class WatchfaceStateHelper {
    private static final String TAG = "WatchfaceStateHelper";
    private static final List<WatchfaceStateHelper> enabledHelpers = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onRefreshRequested();

        void onPropertiesChanged(List<String> changedKeys);
    }

    private static final class Property {
        int id;
        String defaultValue;
        final List<String> candidates = new ArrayList<>();
    }

    protected final Context context;
    protected final String settingsFile;
    protected final String resultFile;
    protected WatchfaceXml faceData;
    protected final Collection<String> sections = new ArrayList<>();

    private final Map<String, Property> properties = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Document result;

    public WatchfaceStateHelper(Context context, String settingsFile, String resultFile) {
        this.context = context;
        this.settingsFile = settingsFile;
        this.resultFile = resultFile;
    }

    public WatchfaceStateHelper(Context context, String settingsFile, WatchfaceXml faceData) {
        this.context = context;
        this.settingsFile = settingsFile;
        this.resultFile = null;
        this.faceData = faceData;
    }

    /** Overridden by subclasses that read a data section of the result XML. */
    public void parseSection(String name, Element section, Element root) {
    }

    /** Parses the settings XML, then the result XML. */
    public void load() throws Exception {
        properties.clear();
        Element schema = parse(open(settingsFile)).getDocumentElement();
        for (Element e : children(schema, "property")) {
            Property property = new Property();
            property.id = e.hasAttribute("id") ? Integer.parseInt(e.getAttribute("id")) : -1;
            property.defaultValue = e.getAttribute("default");
            for (Element candidate : children(e, "candidate")) {
                property.candidates.add(candidate.getAttribute("value"));
            }
            properties.put(e.getAttribute("name"), property);
        }
        loadResult();
    }

    private void loadResult() throws Exception {
        result = faceData != null ? faceData.parse() : parse(open(resultFile));
        values.clear();
        Element root = result.getDocumentElement();
        for (Element e : children(root, "property")) {
            values.put(e.getAttribute("name"), e.getAttribute("value"));
        }
        for (String name : sections) {
            for (Element section : children(root, name)) {
                parseSection(name, section, root);
            }
        }
    }

    public String getString(String key) {
        String value = values.get(key);
        if (value != null) {
            return value;
        }
        Property property = properties.get(key);
        return property != null ? property.defaultValue : null;
    }

    /** The index of the current value among the candidates of the property with this id. */
    public int getInt(int propertyId) {
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            if (entry.getValue().id == propertyId) {
                return entry.getValue().candidates.indexOf(getString(entry.getKey()));
            }
        }
        return -1;
    }

    public void setValue(String key, String value) {
        Property property = properties.get(key);
        if (property == null) {
            throw new IllegalArgumentException("unknown property " + key);
        }
        if (!property.candidates.isEmpty() && !property.candidates.contains(value)) {
            throw new IllegalArgumentException(value + " is not a candidate of " + key);
        }
        values.put(key, value);
    }

    /** Writes the current values into the result XML in the files dir. */
    public void save() {
        if (resultFile == null || result == null) {
            return;
        }
        Element root = result.getDocumentElement();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Element found = null;
            for (Element e : children(root, "property")) {
                if (entry.getKey().equals(e.getAttribute("name"))) {
                    found = e;
                }
            }
            if (found == null) {
                found = result.createElement("property");
                found.setAttribute("name", entry.getKey());
                root.appendChild(found);
            }
            found.setAttribute("value", entry.getValue());
        }
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), resultFile))) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(result), new StreamResult(out));
        } catch (Exception e) {
            Logger.error(TAG, "save failed: " + e);
        }
    }

    /** An enabled helper follows notifyChanged and reset. */
    public void setEnabled(boolean enabled) {
        enabledHelpers.remove(this);
        if (enabled) {
            enabledHelpers.add(this);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Takes the values of the given result XML, telling the listeners which ones changed. */
    public void setFaceData(WatchfaceXml faceData) {
        this.faceData = faceData;
        reload();
    }

    public void refresh() {
        for (Listener listener : listeners) {
            listener.onRefreshRequested();
        }
    }

    /** The stored result XML has changed: every enabled helper reloads it. */
    public static void notifyChanged(Context context) {
        for (WatchfaceStateHelper helper : enabledHelpers) {
            helper.reload();
        }
    }

    /** The stored state was replaced (a restore): every enabled helper reloads and redraws. */
    public static void reset(Context context) {
        for (WatchfaceStateHelper helper : enabledHelpers) {
            helper.reload();
            helper.refresh();
        }
    }

    private void reload() {
        Map<String, String> before = new LinkedHashMap<>();
        for (String key : properties.keySet()) {
            before.put(key, getString(key));
        }
        try {
            loadResult();
        } catch (Exception e) {
            Logger.error(TAG, "reload failed: " + e);
            return;
        }
        List<String> changed = new ArrayList<>();
        for (String key : properties.keySet()) {
            if (!Objects.equals(before.get(key), getString(key))) {
                changed.add(key);
            }
        }
        if (!changed.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onPropertiesChanged(changed);
            }
        }
    }

    private InputStream open(String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(name);
    }

    private static Document parse(InputStream in) throws Exception {
        try {
            return WatchfaceXml.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && tag.equals(node.getNodeName())) {
                list.add((Element) node);
            }
        }
        return list;
    }
}
