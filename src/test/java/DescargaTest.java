/*
 * Drives the whole download through the frame's buttons against a local authorization server, run
 * from stubs/ in a child JVM that serves the document files in a shared temporary folder. The
 * server starts once, on a free loopback port, and sri.url points wssri at it. Each test picks
 * which documents the server holds, loads the recibidos report, chooses a download folder, sets
 * the year, month and RUC, and presses the download button. It then checks the message shown and
 * the XML files written under the download folder, named the way wssri names them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The download through its buttons, against the SRI stand-in in stubs/ started in its own JVM. */
class DescargaTest {

    /**
     * Access keys of the two rows in recibidos.txt; the server has a document only for a key with
     * a file named key.xml in the shared folder.
     */
    static final String FACTURA = "1503201901179001111100120010010000001231234567811";
    static final String RETENCION = "2003201907179002222200120010020000000451234567815";
    /**
     * wssri names each file tipo_documento_rucemisor_razonsocial_fecha.xml with '/' in the date
     * turned to '-', so row 0 of the report gives Factura, 001-001-000000123, 1790011111001,
     * ACME_S.A. and 15/03/2019 → 15-03-2019.
     */
    static final String ARCHIVO_FACTURA = "Factura_001-001-000000123_1790011111001_ACME_S.A._15-03-2019.xml";
    static final String ARCHIVO_RETENCION = "Comprobante de Retencion_001-002-000000045_1790022222001_Banco_del_Pacifico_S.A._20-03-2019.xml";

    /**
     * Static, so one folder serves every test in the class; sriTiene rewrites its contents before
     * each download test.
     */
    @TempDir
    static Path comprobantes;
    static Process sri;

    @BeforeAll
    static void arrancarSri() throws Exception {
        int puerto;
        // Binding port 0 makes the system pick a free port; the socket is closed so the child
        // server can bind that number.
        try (ServerSocket libre = new ServerSocket(0)) {
            puerto = libre.getLocalPort();
        }
        // Runs the server source file with the same JDK as the tests, passing the port and the
        // shared folder; its output goes to a log under target.
        sri = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/AutorizacionComprobantesOffline.java", String.valueOf(puerto), comprobantes.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/AutorizacionComprobantesOffline.log")).start();
        // Ventana.esperar retries until the condition is non-null and not false, up to 200 tries
        // 100 ms apart, so this waits until a connection to the port succeeds.
        Ventana.esperar(() -> {
            try (Socket prueba = new Socket(InetAddress.getLoopbackAddress(), puerto)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        // wssri reads sri.url at each call, so every later download goes to this server.
        System.setProperty("sri.url", "http://localhost:" + puerto + "/");
    }

    @AfterAll
    static void pararSri() {
        sri.destroy();
    }

    /**
     * A minimal document holding only its access key; the tests look for this exact text in the
     * files that get written.
     */
    static String comprobante(String clave) {
        return "<factura id=\"comprobante\"><infoTributaria><claveAcceso>" + clave + "</claveAcceso></infoTributaria></factura>";
    }

    /** The SRI holds just these documents. */
    static void sriTiene(String... claves) throws IOException {
        // Both known keys are removed first, so documents left by an earlier test in the shared
        // folder don't change the answer.
        for (String clave : new String[] {FACTURA, RETENCION}) {
            Files.deleteIfExists(comprobantes.resolve(clave + ".xml"));
        }
        for (String clave : claves) {
            Files.write(comprobantes.resolve(clave + ".xml"), comprobante(clave).getBytes("UTF-8"));
        }
    }

    /** Starts the program, loads the 'recibidos' report, chooses the folder and fills RUC / CI, AÑO and MES. */
    static SRI_XML_MASIVE preparar(File descargas) throws Exception {
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Recibidos Reporte", ReportesTest.RECIBIDOS);
        Ventana.pulsar(ventana, "Seleccionar Carpeta Para Descargas");
        Ventana.elegir(descargas);
        JComboBox<?> año = (JComboBox<?>) Ventana.campo(ventana, "miaño");
        JComboBox<?> mes = (JComboBox<?>) Ventana.campo(ventana, "mimes");
        SwingUtilities.invokeAndWait(() -> {
            año.setSelectedItem("2019");
            mes.setSelectedItem("03");
        });
        return ventana;
    }

    /**
     * The RUC is set on the event thread; the returned text comes from the option pane that the
     * download opens, which mensaje also closes.
     */
    static String descargar(SRI_XML_MASIVE ventana, String ruc) throws Exception {
        SwingUtilities.invokeAndWait(() -> ventana.txt_ruc.setText(ruc));
        Ventana.pulsar(ventana, "DESCARGAR XML SRI");
        return Ventana.mensaje();
    }

    static String leer(File archivo) throws IOException {
        return new String(Files.readAllBytes(archivo.toPath()), "UTF-8");
    }

    @Test
    void eligeLaCarpetaDeDescargas(@TempDir File descargas) throws Exception {
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Emitidos Reporte", new File(ReportesTest.EMITIDOS, "a.txt"));
        Ventana.pulsar(ventana, "Seleccionar Carpeta Para Descargas");
        Ventana.elegir(descargas);

        // The chosen folder gets a RUC subfolder and then a Marzo subfolder; Ruta holds that path.
        assertEquals(new File(new File(descargas, "0912345678001"), "Marzo").getPath(), ventana.Ruta);
        ventana.dispose();
    }

    @Test
    void descargaLosXmlDelReporte(@TempDir File descargas) throws Exception {
        sriTiene(FACTURA, RETENCION);
        SRI_XML_MASIVE ventana = preparar(descargas);

        // The message is matched exactly, trailing space included.
        assertEquals("¡Descarga exitosa! ", descargar(ventana, "1712345678001"));
        // The progress bar's thread ends with the download.
        Ventana.esperar(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(pila -> Arrays.toString(pila).contains("barraprogress")));
        File ruta = new File(new File(descargas, "1712345678001"), "Marzo");
        for (String[] documento : new String[][] {{ARCHIVO_FACTURA, FACTURA}, {ARCHIVO_RETENCION, RETENCION}}) {
            String xml = leer(new File(ruta, documento[0]));
            // Each file must hold the authorization the server answered, with the key as
            // numeroAutorizacion and the document served from the folder.
            assertTrue(xml.contains("<autorizacion><estado>AUTORIZADO</estado><numeroAutorizacion>" + documento[1]), xml);
            assertTrue(xml.contains(comprobante(documento[1])), xml);
        }
        ventana.dispose();
    }

    @Test
    void otroContribuyenteYComprobanteQueElSriNoTiene(@TempDir File descargas) throws Exception {
        sriTiene(FACTURA);
        SRI_XML_MASIVE ventana = preparar(descargas);

        // 0912345678001 is not the receiver id in the report rows (1712345678001), so the download
        // stops with this message; the Ruta folder must exist and stay empty.
        assertEquals("ID DE CONTRIBUYENTE EN COMPROBANTES, NO ACTIVADO", descargar(ventana, "0912345678001"));
        assertArrayEquals(new String[0], new File(ventana.Ruta).list());

        // With the right RUC, only the factura is written: the server answers numeroComprobantes 0
        // for the retencion, and wssri then returns without writing.
        assertEquals("¡Descarga exitosa! ", descargar(ventana, "1712345678001"));
        assertArrayEquals(new String[] {ARCHIVO_FACTURA}, new File(ventana.Ruta).list());
        ventana.dispose();
    }
}
