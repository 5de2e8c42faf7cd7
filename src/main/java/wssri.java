import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.NodeList;

/**
 * Client of the SRI's offline authorization web service (SOAP 1.1): asks for one document by its
 * clave de acceso and writes the authorization it answers into the download folder. The endpoint
 * is the system property sri.url, read at each call.
 */
public class wssri {

    static final String URL_SRI = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantesOffline";

    /**
     * Writes nothing when the answer has no autorizacion element. If the same file name already
     * exists, it is overwritten.
     */
    public static void desc(String autoriz, String ruta, String tipo, String documento, String rucemisor, String fechaemision, String razonsocial) throws Exception {
        String peticion = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ec=\"http://ec.gob.sri.ws.autorizacion\">"
                + "<soapenv:Header/><soapenv:Body><ec:autorizacionComprobante>"
                + "<claveAccesoComprobante>" + autoriz + "</claveAccesoComprobante>"
                + "</ec:autorizacionComprobante></soapenv:Body></soapenv:Envelope>";
        // The property is read on every call, so the tests can point it at a local server after
        // this class has loaded.
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("sri.url", URL_SRI)).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 needs this header to be present, so it is sent with an empty value.
        con.setRequestProperty("SOAPAction", "");
        try (OutputStream out = con.getOutputStream()) {
            out.write(peticion.getBytes("UTF-8"));
        }
        NodeList autorizacion;
        // HttpURLConnection throws an IOException here on an HTTP error status such as 500, so a
        // SOAP fault ends the call with an exception.
        try (InputStream in = con.getInputStream()) {
            // The default factory is not namespace aware, so this matches the tag exactly as
            // written. A prefixed element would not be found.
            autorizacion = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("autorizacion");
        }
        // numeroComprobantes 0: el SRI no tiene el comprobante y no se escribe nada
        if (autorizacion.getLength() == 0) {
            return;
        }
        // Slashes would become folder separators. For example, 15/03/2019 gives
        // Factura_001-001-000000123_1790011111001_ACME_S.A._15-03-2019.xml.
        String nombre = tipo + "_" + documento + "_" + rucemisor + "_" + razonsocial + "_" + fechaemision.replace('/', '-') + ".xml";
        try (OutputStream archivo = new FileOutputStream(new File(ruta, nombre))) {
            // Only the first autorizacion is saved.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(autorizacion.item(0)), new StreamResult(archivo));
        }
    }
}
