/*
 * Swing window that lets the user pick a DBF table, reads its first record and shows six of its
 * column values in read-only text fields. The "Buscar DBF" button does the load. It finds each
 * wanted column by exact field name, reads that slot of the first row, and trims the value into
 * its field. Only after all of that succeeds does it write the file path into the shared lblNombre
 * label. "Continuar" takes a non-empty lblNombre as proof of a successful load, checks that no
 * field is empty, then opens an Xmls window, hides this frame and copies the six values into
 * Xmls's static text fields.
 */
package lanlera;

import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Dbf extends javax.swing.JFrame {

    /**
     * Used as the window icon in initComponents. It is loaded through the system class loader from
     * the class-path path "imagenes/icono.png", not through this class's own getResource as the
     * background image is.
     */
    @Override
    public Image getIconImage(){
        return Toolkit.getDefaultToolkit().
                getImage(ClassLoader.getSystemResource("imagenes/icono.png"));
    }
    
    /**
     * initComponents must run first: it packs the frame, and setLocationRelativeTo(null) can only
     * center the frame on screen once the frame has its packed size.
     */
    public Dbf() {
        initComponents();
        setLocationRelativeTo(null);
    }

    /**
     * Builds every component and wires the listeners to the private handlers below. Visible
     * content sits on jPanel1 at absolute pixel positions over a 750x500 background image, so
     * moving a control means editing its setBounds numbers.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblPass = new javax.swing.JLabel();
        lblRfc2 = new javax.swing.JLabel();
        lblPaginaWeb = new javax.swing.JLabel();
        lblLogotipo = new javax.swing.JLabel();
        lblTelefono = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        btnContinuar = new javax.swing.JButton();
        lblNombre = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lblKey = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        lblArchivo = new javax.swing.JLabel();
        lblUsuario = new javax.swing.JLabel();
        txtKey = new javax.swing.JTextField();
        lblPac = new javax.swing.JLabel();
        lblVersion = new javax.swing.JLabel();
        txtVersion = new javax.swing.JTextField();
        txtDirkey = new javax.swing.JTextField();
        txtDircer = new javax.swing.JTextField();
        btnDir = new javax.swing.JButton();
        lblDircer = new javax.swing.JLabel();
        lblDirkey = new javax.swing.JLabel();
        txtPac = new javax.swing.JTextField();
        lblFondo = new javax.swing.JLabel();

        lblPass.setText("jLabel2");

        lblRfc2.setText("jLabel4");

        lblPaginaWeb.setText("www.empresa-ejemplo.example");
        lblPaginaWeb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblPaginaWebMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblPaginaWebMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblPaginaWebMouseExited(evt);
            }
        });

        lblTelefono.setText("Tel.: 55000000");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "NCFCER1.DBF", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 14)));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 98, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // Closing this frame ends the whole application, not just this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Cancelar XMLs");
        setIconImage(getIconImage());
        setResizable(false);

        // With a null layout each child needs an explicit setBounds call; a child added without
        // one keeps a zero size and never shows.
        jPanel1.setLayout(null);

        btnContinuar.setText("Continuar");
        btnContinuar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnContinuarActionPerformed(evt);
            }
        });
        jPanel1.add(btnContinuar);
        btnContinuar.setBounds(220, 440, 160, 23);

        lblNombre.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.add(lblNombre);
        // Stays empty until a DBF load succeeds and then shows the chosen file's path;
        // btnContinuarActionPerformed reads its text to decide whether a file was loaded.
        lblNombre.setBounds(110, 80, 600, 10);

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 18));
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setText("Cancelaci\u00f3n de XMLs (Nominwin)");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(240, 30, 330, 23);

        lblKey.setForeground(new java.awt.Color(255, 255, 255));
        lblKey.setText("Contrase\u00f1a Key:");
        jPanel1.add(lblKey);
        lblKey.setBounds(40, 240, 100, 20);

        // None of the data fields can be typed into, so their only source is the DBF load in
        // btnDirActionPerformed.
        txtUsuario.setEditable(false);
        jPanel1.add(txtUsuario);
        txtUsuario.setBounds(150, 280, 280, 20);

        lblArchivo.setForeground(new java.awt.Color(255, 255, 255));
        lblArchivo.setText("Archivo:");
        jPanel1.add(lblArchivo);
        lblArchivo.setBounds(70, 80, 60, 10);

        lblUsuario.setForeground(new java.awt.Color(255, 255, 255));
        lblUsuario.setText("Usuario Pac:");
        jPanel1.add(lblUsuario);
        lblUsuario.setBounds(60, 280, 80, 20);

        txtKey.setEditable(false);
        jPanel1.add(txtKey);
        txtKey.setBounds(150, 240, 180, 20);

        lblPac.setForeground(new java.awt.Color(255, 255, 255));
        lblPac.setText("Contrase\u00f1a Pac:");
        jPanel1.add(lblPac);
        lblPac.setBounds(40, 320, 100, 20);

        lblVersion.setBackground(new java.awt.Color(255, 255, 255));
        lblVersion.setForeground(new java.awt.Color(255, 255, 255));
        lblVersion.setText("Versi\u00f3n Timbrado:");
        jPanel1.add(lblVersion);
        lblVersion.setBounds(30, 360, 110, 20);

        txtVersion.setEditable(false);
        jPanel1.add(txtVersion);
        txtVersion.setBounds(150, 360, 180, 20);

        txtDirkey.setEditable(false);
        jPanel1.add(txtDirkey);
        txtDirkey.setBounds(150, 200, 580, 20);

        txtDircer.setEditable(false);
        txtDircer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDircerActionPerformed(evt);
            }
        });
        jPanel1.add(txtDircer);
        txtDircer.setBounds(150, 160, 580, 20);

        btnDir.setText("Buscar DBF");
        btnDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDirActionPerformed(evt);
            }
        });
        jPanel1.add(btnDir);
        btnDir.setBounds(230, 120, 130, 20);

        lblDircer.setForeground(new java.awt.Color(255, 255, 255));
        lblDircer.setText("Ruta del archivo .cer:");
        jPanel1.add(lblDircer);
        lblDircer.setBounds(20, 160, 120, 20);

        lblDirkey.setForeground(new java.awt.Color(255, 255, 255));
        lblDirkey.setText("Ruta del archivo .key:");
        jPanel1.add(lblDirkey);
        lblDirkey.setBounds(16, 200, 120, 20);

        txtPac.setEditable(false);
        jPanel1.add(txtPac);
        txtPac.setBounds(150, 320, 280, 20);

        lblFondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/nominwin/dbf.jpg"))); // NOI18N
        // Added last on purpose: Swing paints the first-added child on top, so the background
        // image at index last lies beneath every control added before it.
        jPanel1.add(lblFondo);
        lblFondo.setBounds(0, 0, 750, 500);

        // The outer GroupLayout lets jPanel1 fill the content pane at a preferred 750x502, and
        // setResizable(false) keeps the frame at that packed size.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
        );

        pack();
    }
    
    /**
     * Runs when "Buscar DBF" is pressed. It asks for a file, reads only the first record, and
     * fills the six fields plus lblNombre. A failure shows an error dialog and changes nothing.
     */
    private void btnDirActionPerformed(java.awt.event.ActionEvent evt) {                                       
        JFileChooser exploradorDeArchivos = new JFileChooser();
        exploradorDeArchivos.setDialogTitle("Abrir NCFCER1");

        // Agregar filtro para filtrar por extensiones
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Archivos de DBF", "dbf");
        // The filter only narrows what the chooser lists. The chooser's accept-all filter is not
        // removed, so a non-DBF file can still be picked and would then fail in the reader.
        exploradorDeArchivos.setFileFilter(filter);

        // Mostrar cuadro de diálogo para seleccionar archivo
        int opcion = exploradorDeArchivos.showOpenDialog(lblNombre);
        
        // Cargar el archivo seleccionado
        File archivoSeleccionado = exploradorDeArchivos.getSelectedFile();
        
        
        // índices de las columnas buscadas
        int dirCer = 0;
        // Each column index starts at 0 and keeps that value when no scanned field carries the
        // wanted name.
        int dirKey = 0;
        int key = 0;
        int usuario = 0;
        int pac = 0;
        int version = 0;
        
        
            // Cancel or closing the dialog gives a different option, so the whole load is skipped
            // and the fields keep their current values.
            if(opcion == JFileChooser.APPROVE_OPTION){            
                // try-with-resources closes the stream whether the read finishes or throws.
                try (InputStream inputStream = new FileInputStream(archivoSeleccionado)){
                //Crear un nuevo objeto DBFReader
                DBFReader reader = new DBFReader(inputStream);
                //Obtener el numero de campos de la tabla
                int numberOfFields = reader.getFieldCount();
                //crear un arreglo de objetos
                Object[] rowObjects;
                //obtener el primer registro
                rowObjects = reader.nextRecord();
                // nextRecord gives null when the table holds no records. Raising a DBFException
                // here sends that case to the same catch and dialog as a read failure.
                if(rowObjects == null){
                    throw new DBFException("El archivo no tiene registros");
                }
                
                // Matching is by exact, case-sensitive equality of the field name. If two fields
                // share a wanted name, the later one wins, because each match overwrites the
                // stored index.
                for (int i = 1; i < numberOfFields; i++) {
                    //obteniendo el campo indicado
                    DBFField field = reader.getField(i);
                    if("ARCHCER".equals(field.getName())){
                        dirCer = i;
                    }
                    if("ARCHKEY".equals(field.getName())){
                        dirKey = i;
                    }
                    if("PASSKEY".equals(field.getName())){
                        key = i;
                    }
                    if("USUARIOPAC".equals(field.getName())){
                        usuario = i;
                    }
                    if("PASSPAC".equals(field.getName())){
                        pac = i;
                    }
                   if("TVERSION".equals(field.getName())){
                        version = i;
                   }
                }
                // The record array is indexed by field position, so each stored index selects its
                // column directly. For example, if ARCHCER is field 3, then dirCer is 3 and
                // rowObjects[3] becomes archCer.
                String archCer = (String) rowObjects[dirCer];
                String archKey = (String) rowObjects[dirKey];
                String passKey = (String) rowObjects[key];
                String usuarioPac = (String) rowObjects[usuario];
                String passPac = (String) rowObjects[pac];
                String tVersion = (String) rowObjects[version];
                
                // trim strips the spaces that DBF character fields carry as fixed-width padding. A
                // column holding only spaces therefore ends up as an empty field, which Continuar
                // later rejects.
                txtDircer.setText(archCer.trim());
                txtDirkey.setText(archKey.trim());
                txtKey.setText(passKey.trim());
                txtUsuario.setText(usuarioPac.trim());
                txtPac.setText(passPac.trim());
                txtVersion.setText(tVersion.trim());
                // Set as the last step, so any exception thrown earlier leaves the label as it
                // was. After a first failed load it stays empty and Continuar keeps refusing.
                lblNombre.setText(String.valueOf(archivoSeleccionado));   
                }catch(DBFException e){
                    // Read errors, and a file with no records, are printed and shown in an error
                    // dialog; the previous field values and label stay as they were.
                    System.out.println(e.getMessage());
                    JOptionPane.showMessageDialog(null, "No se pudo leer el archivo", "Error", JOptionPane.ERROR_MESSAGE);
                } catch(IOException e) {
                    // Failures to open, read or close the stream get the same console message and
                    // dialog as DBF errors.
                    System.out.println(e.getMessage());
                    JOptionPane.showMessageDialog(null, "No se pudo leer el archivo", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
    }                                      

    /**
     * Runs when "Continuar" is pressed. Only a loaded file with all six values non-empty moves the
     * user on to the Xmls window. Any other case shows an error dialog and stays on this frame.
     */
    private void btnContinuarActionPerformed(java.awt.event.ActionEvent evt) {                                             
        
        // An empty label means no load has succeeded yet, so the field check below is skipped and
        // the "no file selected" error is shown instead.
        if(!lblNombre.getText().equals("")){
            if(txtDircer.getText().equals("") || txtDirkey.getText().equals("") || txtKey.getText().equals("") || txtUsuario.getText().equals("") || txtPac.getText().equals("") || txtVersion.getText().equals("")){
                JOptionPane.showMessageDialog(null, "Uno de los campos est\u00e1 vac\u00edo", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // The new window is built and shown before any values are copied. This frame is
                // only hidden, not disposed, so its field values stay in memory.
                Xmls ven = new Xmls();
                ven.setVisible(true);
                this.setVisible(false);
                //asignando valores a la nueva ventana..... 
                Xmls.txtDircer.setText(txtDircer.getText());
                Xmls.txtDirkey.setText(txtDirkey.getText());
                Xmls.txtKey.setText(txtKey.getText());
                Xmls.txtPac.setText(txtPac.getText());
                Xmls.txtUsuario.setText(txtUsuario.getText());
                Xmls.txtVersion.setText(txtVersion.getText());
                
            }
        } else{
            JOptionPane.showMessageDialog(null, "No ha seleccionado el archivo", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }                                            

    /**
     * Opens the fixed site in the system's default browser through java.awt.Desktop.
     */
    private void lblPaginaWebMouseClicked(java.awt.event.MouseEvent evt) {                                          
        Desktop enlace = Desktop.getDesktop();
        
        try {
            
            enlace.browse(new URI("https://www.empresa-ejemplo.example"));
            
        } catch (IOException|URISyntaxException ex) {
            // A failure here is only logged at SEVERE level; the user sees no dialog.
            Logger.getLogger(Dbf.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                         

    /**
     * Turns the label text blue while the pointer is over it, so it looks like a link.
     */
    private void lblPaginaWebMouseEntered(java.awt.event.MouseEvent evt) {                                          
        lblPaginaWeb.setForeground(Color.blue);
    }                                         

    /**
     * Resets the text to black when the pointer leaves. Black is the assumed resting color, since
     * the label's starting color is never set.
     */
    private void lblPaginaWebMouseExited(java.awt.event.MouseEvent evt) {                                         
        lblPaginaWeb.setForeground(Color.black);
    }                                        

    /**
     * Bound to pressing Enter in txtDircer but does nothing. That field is not editable and is
     * filled only by the DBF load.
     */
    private void txtDircerActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }                                         

    /**
     * Creates and shows the frame on the Swing event dispatch thread, where Swing components must
     * be built and used.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(() -> {
            new Dbf().setVisible(true);
        });
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnContinuar;
    private javax.swing.JButton btnDir;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblDircer;
    private javax.swing.JLabel lblDirkey;
    private javax.swing.JLabel lblArchivo;
    private javax.swing.JLabel lblFondo;
    private javax.swing.JLabel lblKey;
    private javax.swing.JLabel lblLogotipo;
    /**
     * Public and static, so every Dbf instance and any other class see one shared label. Each new
     * Dbf replaces it in initComponents, which resets the "file loaded" state read by Continuar.
     */
    public static javax.swing.JLabel lblNombre;
    private javax.swing.JLabel lblPac;
    private javax.swing.JLabel lblPaginaWeb;
    private javax.swing.JLabel lblPass;
    private javax.swing.JLabel lblRfc2;
    private javax.swing.JLabel lblTelefono;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JLabel lblVersion;
    /**
     * The six fields filled from the first DBF record. Continuar checks them for emptiness and
     * copies them into Xmls.
     */
    private javax.swing.JTextField txtDircer;
    private javax.swing.JTextField txtDirkey;
    private javax.swing.JTextField txtKey;
    private javax.swing.JTextField txtPac;
    private javax.swing.JTextField txtUsuario;
    private javax.swing.JTextField txtVersion;
    // End of variables declaration                   
}
