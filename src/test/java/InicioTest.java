/*
 * Checks that main, run through Ventana.abrir, shows the frame with an empty report table of 12
 * columns, from No. to Importe total.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class InicioTest {

    @Test
    void mainMuestraLaVentanaConLaTablaVacia() throws Exception {
        SRI_XML_MASIVE ventana = Ventana.abrir();
        TableModel modelo = ventana.Tabla_reporte.getModel();
        assertEquals(12, modelo.getColumnCount());
        assertEquals("No.", modelo.getColumnName(0));
        assertEquals("Importe total", modelo.getColumnName(11));
        assertEquals(0, modelo.getRowCount());
        ventana.dispose();
    }
}
