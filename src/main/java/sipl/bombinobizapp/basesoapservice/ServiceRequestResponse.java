/*
 * Posts one SOAP call per invocation. buildRequest turns the procedure name and the name/value
 * pairs into an envelope whose body is a GetJSONString element, getJSONString sends it over
 * HttpURLConnection with fixed timeouts, and readResult takes the text of the first
 * GetJSONStringResult element from the reply. An exception, a non-200 status or a reply without
 * that element all give null, so callers must treat null as failure. Nothing is shared between
 * calls; each one opens and then disconnects its own connection.
 */
package sipl.bombinobizapp.basesoapservice;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import sipl.bombinobizapp.baseurls.AppUrls;

/**
 * Client of the company's web service: sends a stored-procedure name with its parameters as a SOAP
 * request and returns the JSON text of the reply, or null when the call fails.
 */
public class ServiceRequestResponse {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SERVICE_NS = "http://tempuri.org/";
    private static final String METHOD = "GetJSONString";

    /**
     * The names and values are matched by position; either array may be null. The six arguments
     * after them are not used by any screen and are always null.
     */
    public static String getJSONString(String procedureName, String[] names, String[] values,
                                       String[] names2, String[] values2, String[] names3, String[] values3,
                                       String[] names4, String[] values4, Context context) {
        HttpURLConnection connection = null;
        try {
            byte[] request = buildRequest(procedureName, names, values);
            connection = (HttpURLConnection) new URL(AppUrls.SERVICE_URL).openConnection();
            // 15 seconds to connect and 60 seconds to read; a timeout throws, reaches the catch
            // and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The SOAPAction header is the service namespace followed by the method name, wrapped
            // in double quotes.
            connection.setRequestProperty("SOAPAction", "\"" + SERVICE_NS + METHOD + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            // Only HTTP 200 counts as success; any other status returns null without reading the
            // body, and the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readResult(connection.getInputStream());
        } catch (Exception e) {
            // The procedure name is logged with the exception, so failed calls to different
            // procedures can be told apart.
            Log.e("ServiceRequestResponse", procedureName + ": " + e);
            return null;
        } finally {
            // connection is still null if building the request or opening the URL failed, hence
            // the check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] buildRequest(String procedureName, String[] names, String[] values) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // Envelope and Body are in the SOAP namespace and everything below them is in the service
        // namespace, the same namespace readResult searches for the result element.
        Element envelope = doc.createElementNS(SOAP_NS, "soap:Envelope");
        doc.appendChild(envelope);
        Element body = doc.createElementNS(SOAP_NS, "soap:Body");
        envelope.appendChild(body);
        Element method = doc.createElementNS(SERVICE_NS, METHOD);
        body.appendChild(method);
        append(doc, method, "ProcedureName", procedureName);
        Element parameters = doc.createElementNS(SERVICE_NS, "Parameters");
        method.appendChild(parameters);
        // Pairs are matched by index up to the shorter array, so three names with two values send
        // two parameters; if either array is null, an empty Parameters element is sent.
        int count = names == null || values == null ? 0 : Math.min(names.length, values.length);
        for (int i = 0; i < count; i++) {
            Element parameter = doc.createElementNS(SERVICE_NS, "Parameter");
            parameters.appendChild(parameter);
            append(doc, parameter, "Name", names[i]);
            // A null value is sent as an empty Value element, while a name is used as given.
            append(doc, parameter, "Value", values[i] == null ? "" : values[i]);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serializes the DOM into UTF-8 bytes, matching the charset declared in the Content-Type
        // header.
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }

    private static void append(Document doc, Element parent, String name, String text) {
        Element element = doc.createElementNS(SERVICE_NS, name);
        element.setTextContent(text);
        parent.appendChild(element);
    }

    private static String readResult(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to match the namespaced result
        // element.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(in);
        in.close();
        NodeList results = doc.getElementsByTagNameNS(SERVICE_NS, METHOD + "Result");
        // Only the first match is used, and its text content is returned as the JSON string.
        return results.getLength() == 0 ? null : results.item(0).getTextContent();
    }
}
