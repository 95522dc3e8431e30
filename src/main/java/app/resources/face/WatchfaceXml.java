package app.resources.face;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A result XML handed over as text (from the phone companion or a preview request): the current
 * values of a watch face's properties and its data sections.
 */
public class WatchfaceXml {
    private final String text;

    public WatchfaceXml(String text) {
        this.text = text;
    }

    public Document parse() throws Exception {
        return newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * External entities and DTDs read as empty, so a received XML reaches no file or host.
     */
    static DocumentBuilder newDocumentBuilder() throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return builder;
    }
}
