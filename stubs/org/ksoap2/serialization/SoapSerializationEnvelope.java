// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 envelope around the output
// SoapObject and reads the response body into SoapObject/SoapPrimitive, with the JDK's DOM APIs.
// With dotNet false (ksoap2's default) the request's properties carry no namespace.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public boolean dotNet;

    /**
     * The version is ignored and SOAP 1.1 is always written, where ksoap2 picks the envelope
     * namespace from it (1.0, 1.1 or 1.2).
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response body, or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.propertyValues.isEmpty() ? null : body.getProperty(0);
    }

    /** Writes the request envelope (bodyOut) as UTF-8 XML. */
    public void write(OutputStream out) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element envelope = doc.createElementNS(ENV, "v:Envelope");
            doc.appendChild(envelope);
            envelope.appendChild(doc.createElementNS(ENV, "v:Header"));
            Element body = doc.createElementNS(ENV, "v:Body");
            envelope.appendChild(body);
            body.appendChild(toElement(doc, (SoapObject) bodyOut, ((SoapObject) bodyOut).namespace));
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private Element toElement(Document doc, SoapObject object, String namespace) {
        Element element = namespace == null ? doc.createElement(object.name)
                : doc.createElementNS(namespace, "n0:" + object.name);
        for (int i = 0; i < object.propertyNames.size(); i++) {
            String childNamespace = dotNet ? object.namespace : null;
            Object value = object.propertyValues.get(i);
            if (value instanceof SoapObject) {
                element.appendChild(toElement(doc, (SoapObject) value, childNamespace));
            } else {
                String name = object.propertyNames.get(i);
                Element child = childNamespace == null ? doc.createElement(name)
                        : doc.createElementNS(childNamespace, "n0:" + name);
                // Values go out as plain text with no xsi:type attribute, where ksoap2 by default
                // tags each value with its type.
                child.setTextContent(value == null ? "" : value.toString());
                element.appendChild(child);
            }
        }
        return element;
    }

    /** Reads a response envelope into bodyIn; a SOAP fault becomes an IOException. */
    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
            Element result = firstElement(body);
            if (result != null && "Fault".equals(result.getLocalName())) {
                // A fault becomes an IOException here, where ksoap2 puts a SoapFault into bodyIn
                // and getResponse throws it.
                throw new IOException("SOAP fault: " + result.getTextContent().trim());
            }
            bodyIn = result == null ? null : toSoapObject(result);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                object.addProperty(child.getLocalName(), firstElement(child) != null ? toSoapObject(child)
                        : new SoapPrimitive(child.getNamespaceURI(), child.getLocalName(), child.getTextContent()));
            }
        }
        return object;
    }
}
