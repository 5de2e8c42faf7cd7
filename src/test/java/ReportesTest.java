/*
 * Loads report text files into the frame's table through its file chooser buttons and checks the
 * rows that result, the path shown in txt_txt, and that the clear button empties both. Loading a
 * folder of emitidos reports reads every file in it into one table. RECIBIDOS is shared with
 * DescargaTest, which downloads the documents these rows name.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ReportesTest {

    /**
     * Absolute paths, so the path the frame shows in txt_txt can be compared with getPath.
     */
    static final File RECIBIDOS = new File("src/test/resources/recibidos.txt").getAbsoluteFile();
    static final File EMITIDOS = new File("src/test/resources/emitidos").getAbsoluteFile();

    /**
     * Copies one row of the model into an array so a whole row can be checked with
     * assertArrayEquals.
     */
    static Object[] fila(TableModel modelo, int fila) {
        Object[] valores = new Object[modelo.getColumnCount()];
        for (int c = 0; c < valores.length; c++) {
            valores[c] = modelo.getValueAt(fila, c);
        }
        return valores;
    }

    @Test
    void cargaRecibidos() throws Exception {
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Recibidos Reporte", RECIBIDOS);

        TableModel modelo = ventana.Tabla_reporte.getModel();
        assertEquals(2, modelo.getRowCount());
        // The access key fills both columns 9 and 10, and column 11, Importe total, holds the
        // amount as text.
        assertArrayEquals(new Object[] {"1", "Factura", "001-001-000000123", "1790011111001", "ACME_S.A.", "15/03/2019",
                "15/03/2019 10:00:00", "NORMAL", "1712345678001", "1503201901179001111100120010010000001231234567811",
                "1503201901179001111100120010010000001231234567811", "112.00"}, fila(modelo, 0));
        assertEquals("2", modelo.getValueAt(1, 0));
        assertEquals("Banco_del_Pacifico_S.A.", modelo.getValueAt(1, 4));
        // The second row, the retencion, leaves Importe total null.
        assertEquals(null, modelo.getValueAt(1, 11));
        assertEquals(RECIBIDOS.getPath(), ((JTextField) Ventana.campo(ventana, "txt_txt")).getText());
        ventana.dispose();
    }

    @Test
    void cargaEmitidos() throws Exception {
        File emitidos = new File(EMITIDOS, "b.txt");
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Emitidos Reporte", emitidos);

        TableModel modelo = ventana.Tabla_reporte.getModel();
        assertEquals(2, modelo.getRowCount());
        // NA fills columns 4 and 7 in this emitidos row.
        assertArrayEquals(new Object[] {"1", "Factura", "001-001-000000202", "1712345678001", "NA", "12/04/2019",
                "12/04/2019 09:20:00", "NA", "0992345678001", "1204201901171234567800120010010000002021234567812",
                "1204201901171234567800120010010000002021234567812", "33.60"}, fila(modelo, 0));
        assertEquals("Nota de Debito", modelo.getValueAt(1, 1));
        assertEquals(null, modelo.getValueAt(1, 11));
        assertEquals(emitidos.getPath(), ((JTextField) Ventana.campo(ventana, "txt_txt")).getText());
        ventana.dispose();
    }

    @Test
    void cargaCarpetaDeEmitidos() throws Exception {
        // Loading the emitidos folder replaces the two recibidos rows with the rows of both files,
        // three in all.
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Recibidos Reporte", RECIBIDOS);
        Ventana.pulsar(ventana, "Seleccionar CARPETA Txt Emitidos Reporte");
        Ventana.elegir(EMITIDOS);

        TableModel modelo = ventana.Tabla_reporte.getModel();
        assertEquals(3, modelo.getRowCount());
        Set<Object> series = new HashSet<>();
        // Rows are numbered 1 to 3 without a gap across files; the series are compared as a set,
        // so the order in which files are read is not checked.
        for (int f = 0; f < 3; f++) {
            assertEquals(String.valueOf(f + 1), modelo.getValueAt(f, 0));
            series.add(modelo.getValueAt(f, 2));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("001-001-000000201", "001-001-000000202", "001-003-000000007")), series);
        ventana.dispose();
    }

    @Test
    void limpiaLaTabla() throws Exception {
        SRI_XML_MASIVE ventana = Ventana.cargar("Seleccionar Txt Recibidos Reporte", RECIBIDOS);
        assertEquals(2, ventana.Tabla_reporte.getModel().getRowCount());

        Ventana.pulsar(ventana, "Limpiar datos txt");
        // pulsar only queues the click and this button opens no dialog to wait on, so an empty
        // task on the event thread waits until the click has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, ventana.Tabla_reporte.getModel().getRowCount());
        // Clearing also empties the path field.
        assertEquals("", ((JTextField) Ventana.campo(ventana, "txt_txt")).getText());
        ventana.dispose();
    }
}
