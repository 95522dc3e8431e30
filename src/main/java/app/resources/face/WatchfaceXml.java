package app.resources.face;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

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
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }
}
