/*
 * Builds a fixed-size window of six read-only text fields, each with a label to its left, laid out
 * by hand on one panel. The constructor builds everything through initComponents() and then
 * centres the frame. The six fields are public static, so other classes write into them directly
 * once the window exists. Each new Xmls replaces those shared references, so such writes reach
 * only the window built last.
 */
package lanlera;

/**
 * Window opened by "Continuar" in Dbf, which fills its six fields with the values read from
 * NCFCER1.DBF.
 */
public class Xmls extends javax.swing.JFrame {

    public Xmls() {
        initComponents();
        // Centering runs after initComponents() because it needs the size that pack() has just
        // set.
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblDircer = new javax.swing.JLabel();
        txtDircer = new javax.swing.JTextField();
        lblDirkey = new javax.swing.JLabel();
        txtDirkey = new javax.swing.JTextField();
        lblKey = new javax.swing.JLabel();
        txtKey = new javax.swing.JTextField();
        lblUsuario = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        lblPac = new javax.swing.JLabel();
        txtPac = new javax.swing.JTextField();
        lblVersion = new javax.swing.JLabel();
        txtVersion = new javax.swing.JTextField();

        // Dbf is only hidden when this window opens, so closing this one must end the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Cancelar XMLs");
        setResizable(false);

        // A null layout places every component at the exact pixel bounds set below, so moving or
        // widening one means editing its numbers by hand.
        jPanel1.setLayout(null);

        lblDircer.setText("Ruta del archivo .cer:");
        jPanel1.add(lblDircer);
        // Most labels end at x = 140 (20 + 120, 40 + 100, 60 + 80, 30 + 110), leaving a 10-pixel
        // gap before the fields at x = 150, and rows sit 40 pixels apart from y = 40 to y = 240.
        lblDircer.setBounds(20, 40, 120, 20);

        // Not editable means the user cannot type here, but setText from code still changes what
        // is shown.
        txtDircer.setEditable(false);
        jPanel1.add(txtDircer);
        txtDircer.setBounds(150, 40, 580, 20);

        lblDirkey.setText("Ruta del archivo .key:");
        jPanel1.add(lblDirkey);
        lblDirkey.setBounds(16, 80, 120, 20);

        txtDirkey.setEditable(false);
        jPanel1.add(txtDirkey);
        txtDirkey.setBounds(150, 80, 580, 20);

        lblKey.setText("Contrase\u00f1a Key:");
        jPanel1.add(lblKey);
        lblKey.setBounds(40, 120, 100, 20);

        txtKey.setEditable(false);
        jPanel1.add(txtKey);
        txtKey.setBounds(150, 120, 180, 20);

        lblUsuario.setText("Usuario Pac:");
        jPanel1.add(lblUsuario);
        lblUsuario.setBounds(60, 160, 80, 20);

        txtUsuario.setEditable(false);
        jPanel1.add(txtUsuario);
        txtUsuario.setBounds(150, 160, 280, 20);

        lblPac.setText("Contrase\u00f1a Pac:");
        jPanel1.add(lblPac);
        lblPac.setBounds(40, 200, 100, 20);

        txtPac.setEditable(false);
        jPanel1.add(txtPac);
        txtPac.setBounds(150, 200, 280, 20);

        lblVersion.setText("Versi\u00f3n Timbrado:");
        jPanel1.add(lblVersion);
        lblVersion.setBounds(30, 240, 110, 20);

        txtVersion.setEditable(false);
        jPanel1.add(txtVersion);
        txtVersion.setBounds(150, 240, 180, 20);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel takes a preferred width of 750 and height of 300 with no upper limit, and
        // pack() sizes the frame to those numbers.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblDircer;
    private javax.swing.JLabel lblDirkey;
    private javax.swing.JLabel lblKey;
    private javax.swing.JLabel lblPac;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JLabel lblVersion;
    /**
     * Public and static so a caller can fill the field without holding the Xmls instance.
     */
    public static javax.swing.JTextField txtDircer;
    public static javax.swing.JTextField txtDirkey;
    public static javax.swing.JTextField txtKey;
    public static javax.swing.JTextField txtPac;
    public static javax.swing.JTextField txtUsuario;
    public static javax.swing.JTextField txtVersion;
    // End of variables declaration
}
