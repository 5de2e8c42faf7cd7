/*
 * Stand-in for the SRI's offline authorization web service, which can't be reached here: a small
 * SOAP server on loopback that answers autorizacionComprobante for the documents in FOLDER, one
 * comprobante XML per file named <clave de acceso>.xml. Any other clave gets numeroComprobantes 0.
 * Start: java stubs/AutorizacionComprobantesOffline.java PORT FOLDER
 */
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpServer;

public class AutorizacionComprobantesOffline {

    public static void main(String[] args) throws Exception {
        File carpeta = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] respuesta;
            int codigo = 200;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                String clave = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS("*", "claveAccesoComprobante").item(0).getTextContent().trim();
                File comprobante = new File(carpeta, clave + ".xml");
                String autorizaciones = "<numeroComprobantes>0</numeroComprobantes><autorizaciones/>";
                if (clave.matches("\\w+") && comprobante.isFile()) {
                    autorizaciones = "<numeroComprobantes>1</numeroComprobantes><autorizaciones><autorizacion>"
                            + "<estado>AUTORIZADO</estado><numeroAutorizacion>" + clave + "</numeroAutorizacion>"
                            + "<fechaAutorizacion>" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(comprobante.lastModified())) + "</fechaAutorizacion>"
                            + "<comprobante><![CDATA[" + new String(Files.readAllBytes(comprobante.toPath()), "UTF-8") + "]]></comprobante>"
                            + "</autorizacion></autorizaciones>";
                }
                respuesta = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<ns2:autorizacionComprobanteResponse xmlns:ns2=\"http://ec.gob.sri.ws.autorizacion\">"
                        + "<RespuestaAutorizacionComprobante><claveAccesoConsultada>" + clave + "</claveAccesoConsultada>"
                        + autorizaciones + "</RespuestaAutorizacionComprobante></ns2:autorizacionComprobanteResponse>"
                        + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
            } catch (Exception e) {
                codigo = 500;
                respuesta = String.valueOf(e).getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(codigo, respuesta.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(respuesta);
            }
        });
        server.start();
        System.out.println("AutorizacionComprobantesOffline en http://localhost:" + args[0] + "/ sirviendo " + carpeta.getAbsolutePath());
    }
}
