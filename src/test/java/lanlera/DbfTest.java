/*
 * Tests the DBF loader end to end by starting the real program through Dbf.main and acting on its
 * windows as a user would. Each test finds the shown Dbf window, clicks buttons on the event
 * thread, handles the modal file chooser or error dialog from the test thread, and waits between
 * steps by polling. The expected text is read from Dbf's private fields by reflection, and from
 * Xmls's public static fields. Every window is disposed after each test, so the next test finds
 * only its own.
 */
package lanlera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the real windows as a user does: Dbf.main, "Buscar DBF" and "Continuar". */
public class DbfTest {

    /**
     * These are the names of Dbf's private fields, in the same order as VALORES and as the DBF
     * columns that dbf() writes.
     */
    private static final String[] CAMPOS = {"txtDircer", "txtDirkey", "txtKey", "txtUsuario", "txtPac", "txtVersion"};
    /**
     * Index 4 is the expected PASSPAC value, which dbf() replaces with its argument.
     */
    private static final String[] VALORES = {"C:\\sat\\certificado.cer", "C:\\sat\\llave.key", "claveKey", "usuarioPac", "clavePac", "3.3"};

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private Dbf ventana;

    @Before
    public void arrancar() throws Exception {
        // main may return before the window is showing, so the field is filled by polling for it.
        Dbf.main(new String[0]);
        ventana = esperar(() -> (Dbf) visible(Dbf.class));
    }

    @After
    public void cerrar() throws Exception {
        // dispose, not close: closing would run EXIT_ON_CLOSE and end the test JVM
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void arrancaConTituloIconoYFondo() {
        assertEquals("Cancelar XMLs", ventana.getTitle());
        // A width above zero shows that the icon image really loaded.
        assertTrue(new ImageIcon(ventana.getIconImages().get(0)).getIconWidth() > 0);
        JLabel fondo = buscar(ventana, JLabel.class, l -> l.getIcon() != null);
        assertEquals(750, fondo.getIcon().getIconWidth());
    }

    @Test
    public void buscarDbfLlenaLosSeisCamposYLaRuta() throws Exception {
        // Passing the value VALORES[4] means all six columns hold the expected values.
        File archivo = dbf("clavePac");
        elegir(archivo);
        assertCargado(archivo);
    }

    @Test
    public void cancelarOElegirAlgoQueNoEsDbfDejaLoQueHabia() throws Exception {
        File archivo = dbf("clavePac");
        elegir(archivo);

        pulsar("Buscar DBF");
        JFileChooser dialogo = enDialogo(JFileChooser.class);
        SwingUtilities.invokeAndWait(dialogo::cancelSelection);
        // This empty task runs after the cancelled click handler has returned, so the next step
        // starts from a settled state.
        SwingUtilities.invokeAndWait(() -> { });

        // The file has the DBF name but holds plain text, so the name alone must not make it load;
        // the earlier values must survive.
        File texto = carpeta.newFile("NCFCER1.dbf");
        Files.writeString(texto.toPath(), "esto no es un dbf");
        elegir(texto);
        mensajeDeError();

        assertCargado(archivo);
    }

    @Test
    public void continuarSinArchivoOConUnCampoVacioMuestraErrorYSeQueda() throws Exception {
        pulsar("Continuar");
        assertEquals("No ha seleccionado el archivo", mensajeDeError());

        // The PASSPAC cell becomes seven spaces, which is empty once trimmed, so Continuar must
        // report an empty field.
        elegir(dbf("   "));
        pulsar("Continuar");
        assertEquals("Uno de los campos est\u00e1 vac\u00edo", mensajeDeError());

        assertTrue(ventana.isVisible());
        assertEquals(null, visible(Xmls.class));
    }

    @Test
    public void continuarAbreXmlsConLosSeisValores() throws Exception {
        elegir(dbf("clavePac"));
        pulsar("Continuar");
        esperar(() -> visible(Xmls.class));
        // This flushes the event queue, so code that runs after Xmls is shown in the same event
        // has finished before the fields are checked.
        SwingUtilities.invokeAndWait(() -> { });

        // The Dbf window is hidden but not disposed, since the test finds it again in cerrar.
        assertFalse(ventana.isVisible());
        JTextField[] enXmls = {Xmls.txtDircer, Xmls.txtDirkey, Xmls.txtKey, Xmls.txtUsuario, Xmls.txtPac, Xmls.txtVersion};
        for (int i = 0; i < enXmls.length; i++) {
            assertEquals(VALORES[i], enXmls[i].getText());
        }
    }

    /** NCFCER1.DBF with another column first and the values padded with spaces. */
    private File dbf(String passpac) throws Exception {
        File archivo = carpeta.newFile();
        String[] nombres = {"ARCHCER", "ARCHKEY", "PASSKEY", "USUARIOPAC", "PASSPAC", "TVERSION"};
        DBFField[] campos = new DBFField[nombres.length + 1];
        Object[] registro = new Object[nombres.length + 1];
        // Because EMPRESA comes first, reading the six values by column position instead of by
        // name would shift each one by a column.
        campos[0] = new DBFField("EMPRESA", DBFDataType.CHARACTER, 10);
        registro[0] = "1";
        for (int i = 0; i < nombres.length; i++) {
            campos[i + 1] = new DBFField(nombres[i], DBFDataType.CHARACTER, 60);
            // Two spaces on each side, so the program must trim the values to match VALORES.
            registro[i + 1] = "  " + (i == 4 ? passpac : VALORES[i]) + "  ";
        }
        // Closing the writer finishes the file before the program reads it.
        try (DBFWriter escritor = new DBFWriter(new FileOutputStream(archivo))) {
            escritor.setFields(campos);
            escritor.addRecord(registro);
        }
        return archivo;
    }

    /** Clicks "Buscar DBF" and picks the file in the modal dialog, from this thread. */
    private void elegir(File archivo) throws Exception {
        pulsar("Buscar DBF");
        JFileChooser dialogo = enDialogo(JFileChooser.class);
        // Selecting and approving run on the event thread, where Swing components belong.
        SwingUtilities.invokeAndWait(() -> {
            dialogo.setSelectedFile(archivo);
            dialogo.approveSelection();
        });
        // runs after the click handler has finished reading the file
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void pulsar(String texto) {
        JButton boton = buscar(ventana, JButton.class, b -> texto.equals(b.getText()));
        // invokeLater, not invokeAndWait: the click opens a modal dialog that blocks the event
        // thread until dismissed, so waiting on it would leave the test thread stuck.
        SwingUtilities.invokeLater(boton::doClick);
    }

    /** Waits for a shown dialog holding a component of this type: the file chooser or an error. */
    private static <T extends Component> T enDialogo(Class<T> tipo) {
        return esperar(() -> {
            for (Window w : Window.getWindows()) {
                // Only shown JDialogs are searched; this finds the chooser or the option pane
                // inside them.
                T hallado = w instanceof JDialog && w.isShowing() ? buscar(w, tipo, c -> true) : null;
                if (hallado != null) {
                    return hallado;
                }
            }
            return null;
        });
    }

    /** Waits for the error dialog, answers it with OK and returns its message. */
    private String mensajeDeError() throws Exception {
        JOptionPane panel = enDialogo(JOptionPane.class);
        assertEquals(JOptionPane.ERROR_MESSAGE, panel.getMessageType());
        // Setting the value closes the option pane's dialog, and the empty task after it lets the
        // click handler finish once the modal returns.
        SwingUtilities.invokeAndWait(() -> panel.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
        return (String) panel.getMessage();
    }

    /** The path beside "Archivo:" and the six fields show what the DBF from dbf() holds. */
    private void assertCargado(File archivo) throws Exception {
        // lblNombre is static on Dbf, so it is read without the instance.
        assertEquals(archivo.toString(), Dbf.lblNombre.getText());
        for (int i = 0; i < CAMPOS.length; i++) {
            // The private field is found by name, so renaming it in Dbf breaks this test.
            java.lang.reflect.Field campo = Dbf.class.getDeclaredField(CAMPOS[i]);
            campo.setAccessible(true);
            assertEquals(VALORES[i], ((JTextField) campo.get(ventana)).getText());
        }
    }

    private static Window visible(Class<? extends Window> tipo) {
        for (Window w : Window.getWindows()) {
            if (tipo.isInstance(w) && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    /**
     * The search is depth-first in component order and returns the first match, or null if none
     * matches.
     */
    private static <T extends Component> T buscar(Container contenedor, Class<T> tipo, Predicate<T> condicion) {
        for (Component c : contenedor.getComponents()) {
            if (tipo.isInstance(c) && condicion.test(tipo.cast(c))) {
                return tipo.cast(c);
            }
            T hallado = c instanceof Container ? buscar((Container) c, tipo, condicion) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    /**
     * This returns the first non-null result; after 200 tries, about 10 seconds at 50 ms each, the
     * test fails.
     */
    private static <T> T esperar(Supplier<T> condicion) {
        for (int i = 0; i < 200; i++) {
            T valor = condicion.get();
            if (valor != null) {
                return valor;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws, so the return below never runs.
        fail("no apareci\u00f3 a tiempo");
        return null;
    }
}
