// Stand-in for ksoap2's SoapPrimitive: the text of a leaf element of a SOAP response.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        // Namespace and name are dropped; ksoap2 keeps both.
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
