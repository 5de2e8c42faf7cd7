import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: starts the program as a user does and answers the dialogs that its buttons open. */
final class Ventana {

    /** Runs main and returns the SRI_XML_MASIVE frame that it shows. */
    static SRI_XML_MASIVE abrir() throws Exception {
        // A snapshot is taken before main, so a frame left showing by an earlier test is never
        // returned.
        List<Frame> antes = Arrays.asList(Frame.getFrames());
        SRI_XML_MASIVE.main(new String[0]);
        return esperar(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof SRI_XML_MASIVE && f.isShowing() && !antes.contains(f)) {
                    return (SRI_XML_MASIVE) f;
                }
            }
            return null;
        });
    }

    /** Starts the program and loads a report, or a folder of reports, through that button. */
    static SRI_XML_MASIVE cargar(String boton, File reporte) throws Exception {
        SRI_XML_MASIVE ventana = abrir();
        pulsar(ventana, boton);
        elegir(reporte);
        return ventana;
    }

    /** Presses the button with that text on the event thread, without waiting for the dialog it opens. */
    static void pulsar(SRI_XML_MASIVE ventana, String texto) {
        AbstractButton boton = buscar(ventana, AbstractButton.class, texto);
        // doClick on a button that opens a modal dialog blocks until the dialog closes. Waiting
        // for it here would hang the test.
        SwingUtilities.invokeLater(boton::doClick);
    }

    /** Approves the open file chooser with that file or folder, and waits for the action behind it. */
    static void elegir(File archivo) throws Exception {
        // The chooser may take a moment to show, so this polls for it.
        JFileChooser selector = esperar(() -> buscarEnVentanas(JFileChooser.class));
        SwingUtilities.invokeAndWait(() -> {
            selector.setSelectedFile(archivo);
            selector.approveSelection();
        });
        // The empty task lets the events queued by the approval run before the caller checks
        // anything.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Reads the message of the option pane that is shown, and closes it. */
    static String mensaje() throws Exception {
        JOptionPane panel = esperar(() -> buscarEnVentanas(JOptionPane.class));
        // Setting the value closes the dialog that holds the pane. The message can still be read
        // afterwards.
        SwingUtilities.invokeAndWait(() -> panel.setValue(JOptionPane.OK_OPTION));
        return String.valueOf(panel.getMessage());
    }

    /** A private field of the frame, such as txt_txt or mimes. */
    static Object campo(SRI_XML_MASIVE ventana, String nombre) throws Exception {
        java.lang.reflect.Field campo = SRI_XML_MASIVE.class.getDeclaredField(nombre);
        // The fields are private, so access must be forced.
        campo.setAccessible(true);
        return campo.get(ventana);
    }

    private static <T> T buscarEnVentanas(Class<T> tipo) {
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped, so dialogs already closed are never matched again.
            T encontrado = w.isShowing() ? buscar(w, tipo, null) : null;
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }

    private static <T> T buscar(Component c, Class<T> tipo, String texto) {
        // A text is given only when searching for buttons. With any other type, the cast would
        // fail.
        if (tipo.isInstance(c) && (texto == null || texto.equals(((AbstractButton) c).getText()))) {
            return tipo.cast(c);
        }
        if (c instanceof Container) {
            for (Component hijo : ((Container) c).getComponents()) {
                T encontrado = buscar(hijo, tipo, texto);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    static <T> T esperar(Callable<T> condicion) throws Exception {
        // Polls 200 times, 100 ms apart, for about 20 s. Both null and Boolean.FALSE mean "not
        // yet".
        for (int i = 0; i < 200; i++) {
            T valor = condicion.call();
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no llegó a tiempo");
    }
}
