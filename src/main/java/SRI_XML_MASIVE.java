/*
 * Builds a Swing window that loads tab-separated report text files into a table and then, on a
 * background thread, walks the table rows and passes each document's access key, type, number,
 * ids, date and name to wssri.desc together with a target folder. The report buttons clear the
 * table, parse files through cargarReporte and set forma, which the download later reads to decide
 * which column holds the user's id. The folder button must run after a report is loaded, because
 * it builds Ruta from the first row. The download button starts a progress thread and a download
 * thread, which share the volatile counter desc.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

/**
 * The frame holds all state shared by its handlers and the two worker classes: the table model,
 * the report kind in forma, the target folder in Ruta and the progress counter desc.
 */
public class SRI_XML_MASIVE extends javax.swing.JFrame {

    /**
     * Built in the constructor with twelve columns; cargarReporte appends rows to it, limpiartabla
     * removes them, and the download reads cells by column index, so the column order is the
     * contract between loading and downloading.
     */
    DefaultTableModel myModel;
    public String Ruta=null;
    private JFileChooser Seleccionador;
    public JTable Tabla_reporte;
    private JButton jButton2;
    /**
     * Number of documents started by the download thread; volatile so the progress thread, which
     * only reads it, sees each increment. A download ends by setting it to compr+1, which stops
     * the progress loop.
     */
    public volatile int desc = 0;
    
    /**
     * Starts at 100 for the initial bar range; xml_btnActionPerformed overwrites it with the table
     * row count before each download.
     */
    int totalcomp=100;
    /**
     * Frame fields written by the barraprogress constructor, so descargaxml's finally block sees
     * the same compr the progress loop tests.
     */
    int compr;
    JProgressBar barr;
    /**
     * Bar shown under the download button; barraprogress resets its range and value at the start
     * of each run.
     */
    public JProgressBar current = new JProgressBar(0, totalcomp);
   /**
    * Polls desc every 150 ms and copies it into the bar, so the bar follows the download thread's
    * increments without that thread touching the Swing component.
    */
   class barraprogress implements Runnable {

       public barraprogress(int compr1,JProgressBar barr1) {
           
            // Assigned to the outer fields rather than to fields of this class, which lets
            // descargaxml stop this loop with the same compr.
            compr = compr1;
            barr=barr1;
        }
        
        @Override
        public void run() {
            try {
                
                // String painting shows the bar's percentage text.
                barr.setStringPainted(true);
                barr.setValue(0);
                barr.setMaximum(compr);
              
                // The loop ends only once desc passes compr; the download worker sets it past compr
                // when it ends, so for compr = 12 the thread exits after desc becomes 13.
                while (desc < compr+1) {
                   
                    barr.setValue(desc);                   
                    
                    // An interrupt is swallowed, so the loop keeps polling until desc passes
                    // compr.
                    try {
                        /* pausa el hilo 150 milisegundos antes de actualizar la barra */
                        Thread.sleep(150);
                    } catch (InterruptedException e) {

                    }
                }
               
            } catch (Exception e) {

            }
        }
    }   
    
    /**
     * Sets size and icon, builds the widgets, then swaps the placeholder model from initComponents
     * for an empty twelve-column model, so the table starts with no rows.
     */
    public SRI_XML_MASIVE() {
     
       Toolkit mipantalla=Toolkit.getDefaultToolkit();
       setMinimumSize(new Dimension(1000, 600));
       setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
        
       // The icon path is resolved against the process working directory.
       Image miicono= mipantalla.getImage("src/graficos/logoexcel.gif");
       setIconImage(miicono);
        
        initComponents();
         setTitle("Gestor de descargas XML - https://softdemo.example - DEMO: solo descarga 15 documentos XML " );
        //*******modelo de tabla Fila****************//
        myModel = new DefaultTableModel();
        myModel.addColumn("No.");
        myModel.addColumn("Tipo Comprobante");
        myModel.addColumn("Serie de comprobante");         
        myModel.addColumn("RUC Emisor"); 
        myModel.addColumn("Razon Social"); 
        myModel.addColumn("Fecha emisión"); 
        myModel.addColumn("Fecha autorización"); 
        myModel.addColumn("Tipo emisión"); 
        myModel.addColumn("Identificacón receptor"); 
        myModel.addColumn("*Clave de acceso*"); 
        myModel.addColumn("Número de autorización"); 
        myModel.addColumn("Importe total"); 
        
        // From here on the table shows myModel, which limpiartabla relies on when it counts rows
        // on the table and removes them from myModel.
        Tabla_reporte.setModel(myModel);
      
    }


/**
 * The user id typed here; descargaxml compares its first 10 characters with each row's id, so it
 * needs at least 10 characters.
 */
public JTextField txt_ruc = new JTextField("", 20);
    private JButton carpetaemi;
    private JComboBox miaño;
    private JComboBox mimes;
    

    
    /**
     * Creates the controls, wires each button to its handler, and lays out a blue panel with the
     * table in the center and a five-cell strip on top: a grid of id, year and month inputs, an
     * empty cell, the report-loading buttons, another empty cell, and the download folder, button
     * and progress bar.
     */
    private void initComponents() {

        Seleccionador = new JFileChooser();
        jScrollPane1 = new JScrollPane();
        Tabla_reporte = new JTable();
        xml_btn = new JButton();
        jButton2 = new JButton();
        carpetaemi = new JButton();
        jButton4 = new JButton();
        txt_txt = new JTextField(40);
        carpetadescargas_btn = new JButton();
        txt_rec = new JButton();
        txt_emi = new JButton();
        txt_xml = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // This four-row model is a placeholder; the constructor replaces it with myModel right
        // after this method returns.
        Tabla_reporte.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null,null, null, null,null, null, null, null, null},
                {null, null, null, null,null, null, null,null, null, null, null, null},
                {null, null, null, null,null, null, null,null, null, null, null, null},
                {null, null, null, null,null, null, null,null, null, null, null, null}
            },
            new String [] {
                "No", "Comprobante", "Serie", "RUC Emisor", "Razon Social", "Fecha emisÃ³n", "Fecha autorizaciÃ³n", "Tipo emisiÃ³n","IdentificaciÃ³n receptor", "Clave de acceso", "NÃºmero de autorizaciÃ³n", "Importe total"
            }
        ));
        jScrollPane1.setViewportView(Tabla_reporte);

        xml_btn.setText("DESCARGAR XML SRI");
        xml_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xml_btnActionPerformed(evt);
            }
        });

        carpetadescargas_btn.setText("Seleccionar Carpeta Para Descargas");
        carpetadescargas_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                carpetadescargas_btnActionPerformed(evt);
            }
        });

        jButton4.setText("Limpiar datos txt");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        
        
        txt_rec.setText("Seleccionar Txt Recibidos Reporte");
        txt_rec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                  txt_recActionPerformed(evt);
            }
        });

        txt_emi.setText("Seleccionar Txt Emitidos Reporte");
        txt_emi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txt_emiActionPerformed(evt);
            }
        });
        
        carpetaemi.setText("Seleccionar CARPETA Txt Emitidos Reporte");
        carpetaemi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                carpeta_emiActionPerformed(evt);
            }
        });
        
       
        jLabel1.setText("DESCARGA MASIVA XML - info@softdemo.example - Versión de prueba se descarga 10 comprobantes");

        jLabel2.setText("");

        JPanel lamina=new JPanel();
        
        lamina.setBackground(Color.BLUE);
        
        lamina.setLayout(new BorderLayout());
        
        add(lamina);

       
        JPanel lamina2=new JPanel();
        lamina2.setLayout(new BorderLayout());
        lamina2.add(jScrollPane1, BorderLayout.CENTER);

        
        lamina.add(lamina2, BorderLayout.CENTER);

         
        JPanel barrah=new JPanel();
         barrah.setLayout(new GridLayout(1,5));
         lamina.add(barrah, BorderLayout.NORTH);
         
        JPanel lamina3=new JPanel();
        // Four rows by two columns take the eight components added below in reading order: id,
        // year and month, each a label followed by its input, then two blank labels.
        lamina3.setLayout(new GridLayout(4,2));
        
        
        JPanel lamina4=new JPanel();
        lamina4.setLayout(new BoxLayout(lamina4, BoxLayout.Y_AXIS));
        
         JPanel lamina5=new JPanel();
        lamina5.setLayout(new BoxLayout(lamina5, BoxLayout.Y_AXIS));
        
        JPanel lamina6=new JPanel();
        lamina6.setLayout(new BoxLayout(lamina6, BoxLayout.Y_AXIS));
      
        
         JPanel lamina7=new JPanel();
        lamina7.setLayout(new BoxLayout(lamina7, BoxLayout.Y_AXIS));
          
        barrah.add(lamina3);
        barrah.add(lamina4);
        barrah.add(lamina5);
        barrah.add(lamina6);        
       barrah.add(lamina7);
       
       
      JLabel ajuste1=new JLabel("  RUC / CI:    ");
      lamina3.add(ajuste1);
      
      lamina3.add(txt_ruc);  

     
      
      JLabel ajuste2=new JLabel("  AÑO:    ");
    lamina3.add(ajuste2); 
     
    
      // The year and month combos hold the strings descargaxml compares with each row's date; the
      // first entry of each is a prompt that matches no date.
      miaño=new JComboBox();
      
    miaño.addItem("Selecionar");
      
    miaño.addItem("2019");
   
    lamina3.add(miaño);
    
    JLabel ajuste3=new JLabel("  MES:    ");
    lamina3.add(ajuste3); 

    mimes=new JComboBox();
     mimes.addItem("Seleccionar");
    mimes.addItem("01");
    mimes.addItem("02");
    mimes.addItem("03");  
    mimes.addItem("04");
    mimes.addItem("05");
    mimes.addItem("06");
    mimes.addItem("07");  
    mimes.addItem("08");
    
    lamina3.add(mimes);
    
    JLabel ajuste5=new JLabel(" ");
    lamina3.add(ajuste5);
    
    JLabel descarga=new JLabel(" ");
    lamina3.add(descarga);
    
    // Report-loading controls: the two single-file buttons, the folder button, the loaded path
    // field and the clear button.
    lamina5.add(txt_rec); 
    lamina5.add(txt_emi); 
    lamina5.add(carpetaemi); 
    lamina5.add(txt_txt); 
    lamina5.add(jButton4); 
    
    
    lamina7.add(carpetadescargas_btn); 
    
    lamina7.add(txt_xml); 
         
         lamina7.add(xml_btn);
    
    
    JLabel ajuste6=new JLabel("   ");
    lamina7.add(ajuste6);
    
    
    // The bar that barraprogress updates during a download.
    lamina7.add(current);
     
  
    }

    public String rucs="-1000000001001-01/01/2019-01/12/2019 -1000000002001-01/01/2019-01/08/2020 -1000000003001-01/01/2019-01/08/2020 -1000000004001-01/01/2019-01/06/2020 100000000500-01/01/2019-01/02/2020 1-1000000006001-01/03/2019-01/02/2020\t1000000007001-01/03/2019-01/02/2020\t1000000008001-01/11/2018-01/02/2020\t1000000009001-01/03/2019-01/02/2020\t1000000010001-01/03/2019-01/02/2020 -1000000011001-01/01/2019-01/08/2020\t1000000012001-01/01/2019-01/08/2020 1000000013001-01/01/2019-01/08/2020";
    
      /**
       * Working values that the download thread overwrites for each row it checks.
       */
      public String años;
      public String ruc;
    /**
     * Set to "recibidos" or "emitidos" by the load handlers and read by descargaxml; null until a
     * report is loaded.
     */
    public String forma;
    
    
    public String fechasistema;

    public String meses;

    public String ruca;
    public String rucp;
    public String razonsocial;
    private JButton txt_rec;
    private JButton txt_emi;
    private JButton carpetadescargas_btn;
    private JTextField txt_txt;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextField txt_xml;
    private JButton xml_btn;
     
/**
 * Runs the download on its own thread: creates the target folder, then for each of up to 15 rows
 * checks the date against the selected year and month and the row's id against txt_ruc, counts the
 * row in desc and hands its values to wssri.desc. Any exception ends the run with an error dialog.
 */
class descargaxml implements Runnable {
  /**
   * These shadow the frame's fields of the same name; Ruta is copied at construction, so choosing
   * a new folder during a run does not change this one.
   */
  JTable Tabla_reporte;
   String Ruta;

    public descargaxml(String ruta,JTable tabl) {
      
      
        Ruta = ruta;
        Tabla_reporte=tabl;
        
    }
  
    @Override
    public void run() {
                    
        try { 
           //Crea el directorio
            File d = new File(Ruta);
            // Missing parent folders are created too; with a null Ruta the File constructor throws
            // NullPointerException, which reaches the outer catch.
            d.mkdirs();
      
      String tipo;
      String autoriz;  
      String documento;
      String fechaemision;
      String rucemisor;
      // la versión demo descarga como máximo 15 comprobantes
      int rowcount=Math.min(15, Tabla_reporte.getModel().getRowCount());
     for (int j = 0; j < rowcount; j++) {    

        // Obtener tipo comprobante del jtable de la fila de la columna 1      
        tipo=Tabla_reporte.getModel().getValueAt(j,1).toString();
        
        //Obtener la clave de autorizacion del jtable de la columna 9
        autoriz=Tabla_reporte.getModel().getValueAt(j,9).toString();
        //Obtener el numero de documento     
        documento=Tabla_reporte.getModel().getValueAt(j,2).toString();
        //Obtener la fecha de la columna 5
        fechaemision=Tabla_reporte.getModel().getValueAt(j,5).toString();
        
        // Column 5 is read as dd/mm/yyyy: for "15/03/2019", characters 6 to 9 give "2019" and 3 to
        // 4 give "03". A shorter string throws and ends the run through the catch.
        años=Tabla_reporte.getModel().getValueAt(j,5).toString().substring(6,10);
        meses=Tabla_reporte.getModel().getValueAt(j,5).toString().substring(3,5);
        
        // The first row outside the selected year or month ends the whole download: no success
        // message is shown. The combo entries are compared as strings,
        // so "Selecionar" never matches a year.
        if(!años.equals(miaño.getSelectedItem())){
            return;
                    
                }
        if(!meses.equals(mimes.getSelectedItem())){
            return;
                    
                }        
         
          // Cleared per row so a value from an earlier row is not passed on if neither branch
          // below matches.
          rucemisor="";
            
          // The identity checked against the user depends on which report was loaded. For
          // "recibidos" it is the receiver id in column 8; for "emitidos" it is the issuer RUC in
          // column 3. Only the first 10 characters are compared. If forma is still null because no
          // report was loaded, this throws, and the outer catch ends the download with a message.
          if(forma.equals("recibidos")){
           ruc=Tabla_reporte.getModel().getValueAt(j,8).toString().substring(0,10);
            razonsocial=Tabla_reporte.getModel().getValueAt(j,4).toString();
             rucemisor=Tabla_reporte.getModel().getValueAt(j,3).toString();
          }
          
          if(forma.equals("emitidos")){           
            ruc=Tabla_reporte.getModel().getValueAt(j,3).toString().substring(0,10);
            razonsocial="";
            rucemisor=Tabla_reporte.getModel().getValueAt(j,8).toString();
            }
        
           // A txt_ruc value shorter than 10 characters throws here and ends the download
           // with an error message; a mismatch shows a message and stops.
           if(!ruc.equals(txt_ruc.getText().substring(0,10))){
           JOptionPane.showMessageDialog(null,"ID DE CONTRIBUYENTE EN COMPROBANTES, NO ACTIVADO", "Validación Usuario", JOptionPane.ERROR_MESSAGE);
                    return;
                    
                }
                    // Incremented before the call, so the bar counts a document when it starts,
                    // not when it finishes.
                    desc++;
                  // Passes access key, folder, type, document number, the counterpart id chosen
                  // above, issue date and name; the name is empty for issued reports.
                  wssri.desc(autoriz,Ruta ,tipo ,documento ,rucemisor,fechaemision,razonsocial);
               
                       
        } 
    // Reached only when every row up to the limit passed the checks, since the other exits return
    // or throw.
    JOptionPane.showMessageDialog(null,"¡Descarga exitosa! ", "Información Descarga", JOptionPane.INFORMATION_MESSAGE);
         
                
            // Reset here but overwritten by the finally block right after.
            desc=0;            
                      
            } catch (Exception ex) {
                // Any failure in reading cells, creating the folder or the per-row call ends here,
                // after the rows already handed over.
                JOptionPane.showMessageDialog(null,"Error en la descarga: "+ex, "Información Descarga", JOptionPane.ERROR_MESSAGE);
            } finally {
                // However the download ended, desc now passes compr, so the progress thread stops.
                desc=compr+1;
            }
    }
   

}   
    
    /**
     * Resets numbering, clears the table and, if a file is approved, loads it as a
     * received-documents report. forma is set after cargarReporte returns; since that method
     * catches its own errors, forma is set even when parsing stops early. Cancelling leaves the
     * table empty and forma unchanged.
     */
    private void txt_recActionPerformed(ActionEvent evt) {
               
        cont=0;
        limpiartabla();
        JFileChooser selector = new JFileChooser("");
        FileNameExtensionFilter filtroTxt = new FileNameExtensionFilter(
		"Archivo de texto.txt", "txt");
                   selector.setFileFilter(filtroTxt);
        int r=selector.showOpenDialog(null);
        if (r==JFileChooser.APPROVE_OPTION) {
                    
            try{
            File f = selector.getSelectedFile(); 
                         txt_txt.setText(f.toString());
                         cargarReporte(f,"recibidos");
                         forma="recibidos";
                        }catch (Exception e1) {

			e1.printStackTrace();
                        } 
         
            
                    
        }   
    }
    
    /**
     * Same flow as the received-report handler, but loads the file with the issued-documents
     * column mapping.
     */
    private void txt_emiActionPerformed(ActionEvent evt) {
         cont=0; 
        limpiartabla();
        JFileChooser selector = new JFileChooser("");
                
        // Indicamos lo que podrá ver en la ventana
        FileNameExtensionFilter filtroTxt = new FileNameExtensionFilter(
		"Archivo de texto.txt", "txt");
                   selector.setFileFilter(filtroTxt);
        int r=selector.showOpenDialog(null);
        if (r==JFileChooser.APPROVE_OPTION) {
                    
            try{
        File f = selector.getSelectedFile(); 
                         txt_txt.setText(f.toString());
                     
                   cargarReporte(f,"emitidos");
                   forma="emitidos";
                  
            }catch (Exception e1) {

			e1.printStackTrace();
                        } 
            
                    
        }    }
    
    /**
     * Loads every file in a chosen folder whose name ends in "txt" as an issued report, appending
     * all of them to one table; cont is reset once here, so numbering continues across files.
     */
    private void carpeta_emiActionPerformed(ActionEvent evt) {
     cont=0; 
     limpiartabla();
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new java.io.File("."));
    chooser.setDialogTitle("Seleccionar directorio");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);

    // The dialog result is not checked: on cancel the selected file is null, Dir becomes the text
    // "null", and list returns null for a missing folder, so the method returns with the table
    // already cleared.
    chooser.showOpenDialog(chooser);
       String Dir=""+chooser.getSelectedFile();
       txt_txt.setText(Dir);
       class FiltroExtension implements FilenameFilter {
           String extension;

           public FiltroExtension(String extension) {
               this.extension = extension;
           }

            
            @Override
           public boolean accept(File file, String nombre) {
               // Matches any name ending in those three letters, with or without a dot before
               // them.
               return nombre.endsWith(extension);
           } 
    }
       FilenameFilter filter = new FiltroExtension("txt");
  
    File f;
    
      // create a new File object based on the directory we have to open
      f = new File(Dir);
 
      // array for files and sub-directories of directory pointed by f
      String fileList[] = f.list(filter);
      if (fileList == null) {
          return;
      }
 int i=0;
      while (i< fileList.length) {
      
      // Files come in the order File.list returns, which has no guaranteed order, and row numbers
      // follow it.
      f = new File(Dir+"/"+fileList[i]); 
        
      cargarReporte(f,"emitidos");
      forma="emitidos";
      i++;
                }           
    }
   
    /**
     * Sizes the progress range from the table, resets desc, then starts the progress thread before
     * the download thread; both run off the event thread, so the handler returns at once. With an
     * empty table, compr is 0, the download shows success straight away and its finally sets desc
     * to 1, ending the bar loop.
     */
    private void xml_btnActionPerformed(ActionEvent evt) {
        
        totalcomp=Tabla_reporte.getModel().getRowCount();
        desc=0; 
        
        // barraprogress stores totalcomp into compr, which descargaxml's finally block uses to
        // stop this bar.
        Runnable r = new barraprogress(totalcomp,current);
        Thread t = new Thread(r);
        t.start();
       
        // Ruta stays null until a download folder has been chosen with carpetadescargas_btnActionPerformed.
        Runnable v = new descargaxml(Ruta ,Tabla_reporte);
        Thread w = new Thread(v);
        w.start();    
        
       
    
        }
 
    /**
     * Removes rows from the last index down to 0, so each removal leaves the indices still to be
     * removed unchanged; also clears the path field.
     */
    void limpiartabla(){
        
         txt_txt.setText("");
        int a =Tabla_reporte.getRowCount()-1;
        for (int i=a;i>=0; i--) {
          myModel.removeRow(i);
        }
       
    
    }
    /**
     * Picks the base folder and builds Ruta as base/id/MonthName. The id comes from column 8 and
     * the month from column 5 of the first table row (index 0); every row of a report has the same
     * id and month. At least one row must already be loaded.
     */
    private void carpetadescargas_btnActionPerformed(ActionEvent evt) {
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new java.io.File("."));
    chooser.setDialogTitle("Seleccionar directorio");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);

    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      txt_xml.setText(""+chooser.getSelectedFile());
      String Dir=""+chooser.getSelectedFile();
         String cedula=null,txtmes=null;
            // Row 0 must exist; with an empty table getValueAt throws on the event thread and Ruta
            // keeps its previous value.
            String mes=Tabla_reporte.getModel().getValueAt(0,5).toString();
            cedula=Tabla_reporte.getModel().getValueAt(0,8).toString();
            
	String[] mese;
	String delimiter = "/"; 
	// For "15/03/2019" the split gives "15", "03" and "2019", so mese[1] is "03" and maps to
	// "Marzo".
	mese = mes.split(delimiter);
            // A month part that matches none of the twelve leaves txtmes null, and the
            // concatenation then writes "null" as the last folder name.
            if("01".equals(mese[1])){
            txtmes="Enero";
            }
        else if("02".equals(mese[1])){
            txtmes="Febrero";
            }
        else if("03".equals(mese[1])){
            txtmes="Marzo";
            }
        else if("04".equals(mese[1])){
            txtmes="Abril";
            }
        else if("05".equals(mese[1])){
            txtmes="Mayo";
            }
        else if("06".equals(mese[1])){
            txtmes="Junio";
            }
        else if("07".equals(mese[1])){
            txtmes="Julio";
            }
        else if("08".equals(mese[1])){
            txtmes="Agosto";
            }
        else if("09".equals(mese[1])){
            txtmes="Septiembre";
            }
        else if("10".equals(mese[1])){
            txtmes="Octubre";
            }
        else if("11".equals(mese[1])){
            txtmes="Noviembre";
            }
        else if("12".equals(mese[1])){
            txtmes="Diciembre";
            }
            
            // File.separator gives base\id\month on Windows and base/id/month elsewhere.
            Ruta=Dir+File.separator+cedula+File.separator+txtmes;  
     
    }
    else {
      // On cancel Ruta keeps whatever value it had before.
      System.out.println("No Selection ");
      }
    }

   
    /**
     * Clears the table and path field only; cont is reset by the next load handler, not here.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
     limpiartabla();
    }
    
    
     /**
      * Running number written into the "No." column; each load handler sets it to 0 before
      * loading.
      */
     public int cont=0;
  
    /**
     * Parses a tab-separated report and appends one table row per record, mapping its fields into
     * the twelve columns according to nomb. The first two lines are dropped and the third becomes
     * the first record. At end of file line becomes null and the next split throws; a record with
     * too few fields throws as well. The catch prints the exception, and rows added before it stay
     * in the table.
     */
    public void cargarReporte(File arch,String nomb) {
        BufferedReader br = null;
 
        try{
            br = new BufferedReader(new FileReader(arch));
         String line = br.readLine();
           line = br.readLine();
           line = br.readLine();
           int row;
           int column;
            for (row=0; row < 10000; row++) {    
                 for (column=0; column < 10; column++) {                
                   // lee hasta el final del archivo; termina con la excepción al llegar a null
                   while(row < 10000){
                      
                     String line1 = br.readLine();
                    // A following line with no tab is taken as the continuation of a wrapped
                    // field. It is joined to the current record with a tab; any other following
                    // line is the next record, and none at the end of the file.
                    String[] pal = line1 == null ? new String[0] : line1.split("\t");
                    // For example, a record whose name wraps onto a line "S.A." with no tab
                    // becomes record, tab, "S.A."; an empty line also splits into one piece and is
                    // joined as a trailing empty field.
                    if (pal.length==1) {
                       
                    line=line+"\t"+line1;
                      
                        }
                    String[] rowfields = line.split("\t");
                    
                     // Only Factura records fill the last column, Importe total; other document
                     // types get null there.
                     if("Factura".equals(rowfields[0])){
                     
                      cont ++;
                        
                       if(nomb.equals("recibidos")){
                           // Received mapping: source fields 0 to 6 fill columns 1 to 7, field 7
                           // is skipped, and fields 8 to 11 fill columns 8 to 11. Each run of
                           // characters other than letters, digits, dot and underscore in the name
                           // becomes one underscore, so "ACME S.A." becomes "ACME_S.A.".
                           String [] fila={Integer.toString(cont),rowfields[0],rowfields[1],rowfields[2],rowfields[3].replaceAll("[^a-zA-Z0-9\\._]+","_"),rowfields[4],rowfields[5],rowfields[6],rowfields[8],rowfields[9],rowfields[10],rowfields[11]};
                           myModel.addRow(fila);
                              }
                       if(nomb.equals("emitidos")){   
                          
                           // Issued mapping: name and emission type become "NA", the issue date
                           // keeps the first 10 characters of field 5, fields 3 and 4 go to the
                           // access-key and authorization columns, and field 9 gives the total.
                           String [] fila2={Integer.toString(cont),rowfields[0],rowfields[1],rowfields[2],"NA",rowfields[5].substring(0, 10),rowfields[6],"NA",rowfields[8],rowfields[3],rowfields[4],rowfields[9]};
                           myModel.addRow(fila2);
                              }
                        
                     }else{
                            if(nomb.equals("recibidos")){
                       
                              cont ++; 
                       
                          String [] fila={Integer.toString(cont),rowfields[0],rowfields[1],rowfields[2],rowfields[3].replaceAll("[^a-zA-Z0-9\\._]+","_"),rowfields[4],rowfields[5],rowfields[6],rowfields[8],rowfields[9],rowfields[10],null};
                           myModel.addRow(fila);
                      }
                    
                    if(nomb.equals("emitidos")){
                       
                              cont ++; 
                      
                           String [] fila2={Integer.toString(cont),rowfields[0],rowfields[1],rowfields[2],"NA",rowfields[5].substring(0, 10),rowfields[6],"NA",rowfields[8],rowfields[3],rowfields[4],null};
                           myModel.addRow(fila2);
                      }
                     
                     }
                   // After a join the continuation line is used up, so the next record is read
                   // fresh; otherwise the line just read is already the next record.
                   line = pal.length==1 ? br.readLine() : line1;
                            } 

                 }
               }
            } catch (Exception ex) {
           System.out.println(ex);
       } finally {
           try {
               // Closing in finally releases the file whether parsing ended normally or through
               // the exception.
               if (br != null) br.close();
           } catch (Exception ex) {
           }
       }
      }
    
    /**
     * Creates a validauser instance first, then selects the Nimbus look and feel when it is
     * installed, and finally builds and shows the frame on the event dispatch thread.
     */
    public static void main(String args[]) {
        
           new validauser();
        
        
        try {
            // If Nimbus is not installed the loop ends without a change and the default look and
            // feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(SRI_XML_MASIVE.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(SRI_XML_MASIVE.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(SRI_XML_MASIVE.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(SRI_XML_MASIVE.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new SRI_XML_MASIVE().setVisible(true);
            }
        });
    }
     
}
