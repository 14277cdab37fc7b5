/*
 * Provides a Swing input field for a hierarchical code of one to five parts joined by dots, typed
 * in txtCodigo, whose description is fetched from the mercadologico table into the read-only
 * txtDescricao. Leaving the field with a well-formed code runs consultar, which queries by all
 * five parts and fires aposConsulta to registered listeners; F9 or btnConsultar instead fires
 * abreTelaConsulta. Typing letters or punctuation starts an incremental search: each key extends
 * pesquisa, pesquisarDescricao reruns a LIMIT 100 query and fills the popConsulta table, and Enter
 * or a double click copies the chosen code back and looks it up. When list mode is on (lista and
 * exibeLista), each successful lookup appends its dotted code to vLista and shows it in popLista,
 * and getMercadologico parses that list back into part numbers. nivel must be set before codes are
 * read or written, since the field mask, the substring offsets and the query all depend on it.
 */
package selnevan.bean.consultaMercadologico;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.LayoutStyle;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import selnevan.bean.button.VRButton;
import selnevan.bean.image.VRImage;
import selnevan.bean.internalFrame.VRInternalFrame;
import selnevan.bean.panel.VRPanel;
import selnevan.bean.table.VRColumnTable;
import selnevan.bean.table.VRTable;
import selnevan.bean.textField.VRTextField;
import selnevan.classe.Conexao;
import selnevan.classe.Database;
import selnevan.classe.Util;
import selnevan.classe.VRException;

public class VRConsultaMercadologico extends VRPanel {
  
  private class VRConsultaMercadologicoRetorno{
    
    public Object valor = null;
    public String nome = "";
    public int tipo = 0;
    
  }
  
  /**
   * One entry of the selection list; id holds the dotted code text that getMercadologico later
   * splits on dots, and adicionarLista compares it as a plain string to skip duplicates.
   */
  private class ListaVO{
    
    String id = "";
    String descricao = "";
    
  }
  
  /**
   * One row of the description search, with id read through getInt and the description text as
   * returned by the query.
   */
  private class ConsultaVO{
    
    int id = 0;
    String descricao ="";
    
  }
  
  /**
   * Result type of getMercadologico, which fills only mercadologico1 to mercadologico5; the other
   * fields keep their initial values there.
   */
  public class ListaMercadologicoVO{
    
    public long id = 0;
    public String descricao = "";
    public int mercadologico1 = 0;
    public int mercadologico2 = 0;
    public int mercadologico3 = 0;
    public int mercadologico4 = 0;
    public int mercadologico5 = 0;
    public int nivel = 0;
    public List<ListaMercadologicoVO> vMercadologico = new ArrayList<>();
    
  }
  
  /**
   * Number of code parts in use, from 1 to 5; set by setNivel, it decides the mask, which
   * getMercadologicoN read real digits instead of returning 0, and how many parts consultar and
   * getMercadologico format or parse.
   */
  private int nivel = 0;
  private boolean obrigatorio = false;
  /**
   * lista enables the multi-selection feature and shows btnLista; exibeLista, further down,
   * records whether list mode is currently switched on by that button.
   */
  private boolean lista = false;
  public static final int BOOLEAN = 1;
  public static final int DOUBLE = 2;
  public static final int INT = 3;
  public static final int DATA = 4;
  public static final int LONG = 5;
  public static final int STRING = 6;
  /**
   * campoId, campoDescricao and tabela name the table and columns that pesquisarDescricao
   * concatenates into its search SQL; for the table "produto" an extra join and filter are added.
   */
  private String campoId = "id";
  private String campoDescricao = "descricao";
  private long codigoBarras = 0;
  private String tabela = "";
  private String filtro = "";
  private String tipo = "";
  private List<VRConsultaMercadologicoRetorno> retorno = new ArrayList<>();
  /**
   * Display width for codes in both popup tables: when positive it is passed to Util.formatNumber,
   * otherwise a width of 6 is used.
   */
  private int columns = 0;
  /**
   * Text typed so far for the description search; keys append to it, Backspace trims it, and
   * Escape, a pick or a cancelled popup empties it. Empty means no search is running, which
   * decides whether digit keys extend the search or stay code input.
   */
  private String pesquisa = "";
  public static final String FORNECEDOR = "Fornecedor";
  public static final String CLIENTE_EVENTUAL = "Cliente Eventual";
  public static final String CLIENTE_PREFERENCIAL = "Cliente Preferencial";
  public static final String MOTORISTA = "Motorista";
  public static final String PRODUTO = "Produto";
  /**
   * Tooltip currently shown for the search, or null; showToolTip replaces it and closeToolTip
   * hides it.
   */
  private Popup popup = null;
  private Popup popupLista = null;
  private boolean exibeLista = false;
  /**
   * Size limits for the search popup: setTamanho caps its height at Height once the table has more
   * than 10 rows and reaches either limit.
   */
  private int Width = 300;
  private int Height = 250;
  /**
   * When true, the next focus gain of txtCodigo looks up the current code, or clears empty fields,
   * and then resets this flag.
   */
  private boolean popupTexto = false;
  /**
   * Screen position of the search tooltip, captured on its first display and reused while the
   * search text grows so it stays put; closeToolTip resets both to 0 only when pesquisa is empty.
   */
  private int posX = 0;
  private int posY = 0;
  /**
   * When set, the next pick from the search table skips transferFocus once and resets this flag.
   */
  private boolean focusRequested = false;
  private boolean exibeDescricao = true;
  
  /**
   * Items gathered in list mode, in display order; row i of tblLista is built from element i,
   * which excluirItemLista relies on when mapping checked rows back to entries.
   */
  public List<ListaVO> vLista = new ArrayList<>();
  
  /**
   * Builds the child components first, since the popups, panels and txtCodigo used below only
   * exist after initComponents. Each popup menu receives its content panel and takes that panel's
   * designed size, btnLista stays hidden until setLista(true), and setNivel(3) sets the default
   * three-part mask.
   */
  public VRConsultaMercadologico(){
    
    initComponents();
    popConsulta.add(pnlConsulta);
    popConsulta.setSize(pnlConsulta.getWidth(),pnlConsulta.getHeight());
    
    popLista.add(pnlLista);
    popLista.setSize(pnlLista.getWidth(),pnlLista.getHeight());    
    
    btnLista.setVisible(false);
    
    setNivel(3);
    
  }
  
  /**
   * Listeners are kept in the listenerList inherited from JComponent, keyed by the listener class,
   * and receive both abreTelaConsulta and aposConsulta calls.
   */
  public void addEventoConsultaMercadologicoListener(VREventoConsultaMercadologicoListener listener) {
    listenerList.add(selnevan.bean.consultaMercadologico.VREventoConsultaMercadologicoListener.class, listener);
  }
  
  public void removeEventoConsultaMercadologicoListener(VREventoConsultaMercadologicoListener listener) {
    listenerList.remove(selnevan.bean.consultaMercadologico.VREventoConsultaMercadologicoListener.class, listener);
  }
  
  /**
   * EventListenerList stores pairs of class and listener in one flat array, so the loop steps by
   * 2, matches the class at even index i and calls the listener at i + 1. Called from the F9 key
   * and btnConsultar handlers.
   */
  void fireEventoAbreTelaConsulta(VREventoConsultaMercadologico evt) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      if (listeners[i] == selnevan.bean.consultaMercadologico.VREventoConsultaMercadologicoListener.class) {
        ((VREventoConsultaMercadologicoListener) listeners[i + 1]).abreTelaConsulta(evt);
      }
    }
  }
  
  /**
   * Same pair walk as above; called only by consultar(true), after a code has been found and its
   * description shown.
   */
  void fireEventoAposConsulta(VREventoConsultaMercadologico evt) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      if (listeners[i] == selnevan.bean.consultaMercadologico.VREventoConsultaMercadologicoListener.class) {
        ((VREventoConsultaMercadologicoListener) listeners[i + 1]).aposConsulta(evt);
      }
    }
  }
  
  /**
   * Redirects focus requests to the code field, so callers and showToolTip(false) put the caret in
   * txtCodigo.
   */
  @Override
  public void requestFocus(){
    
    txtCodigo.requestFocus();
    
  }
  
  /**
   * Turns each list entry into a ListaMercadologicoVO by splitting its dotted id and parsing the
   * parts; parts 4 and 5 are parsed only when nivel reaches them and otherwise stay 0. An id of
   * "001.002.003" yields 1, 2 and 3. A part that is not a number makes Integer.parseInt throw
   * NumberFormatException out of this method.
   */
  public List<ListaMercadologicoVO> getMercadologico() throws Exception{
    
    List<ListaMercadologicoVO> vMercadologico = new ArrayList<>();
    
    for(ListaVO oLista:vLista){
      
      // split takes a regular expression, so the dot is escaped; an unescaped "." would match
      // every character and leave an empty array.
      String[] lista = oLista.id.split("\\.");
      
      ListaMercadologicoVO oMercadologico = new ListaMercadologicoVO();
      oMercadologico.mercadologico1 = Integer.parseInt(lista[0]);
      oMercadologico.mercadologico2 = Integer.parseInt(lista[1]);
      oMercadologico.mercadologico3 = Integer.parseInt(lista[2]);
      if(nivel >= 4){
        oMercadologico.mercadologico4 = Integer.parseInt(lista[3]);
      }
      if(nivel == 5){
        oMercadologico.mercadologico5 = Integer.parseInt(lista[4]);
      }
      vMercadologico.add(oMercadologico);
      
    }
    
    return vMercadologico;
    
  }
  
  public void consultar() throws Exception {
    
    // Looks up the current code without notifying aposConsulta listeners.
    consultar(false);
    
  }
  
  /**
   * Queries mercadologico with all five parts taken from txtCodigo through getMercadologico1 to 5,
   * shows the first matching description and, in list mode, moves the code into vLista. With no
   * match the description is blanked and a VRException is thrown, so handlers such as
   * txtCodigoFocusLost show the message. The statement is closed on every path, which under JDBC
   * also closes its ResultSet. aposConsulta fires only after a row was found and only when
   * i_eventoAposConsulta is true.
   */
  public void consultar(boolean i_eventoAposConsulta) throws Exception {
    
    Statement stm = null;
    ResultSet rst = null;
    StringBuilder sql = null;
    
    stm = Conexao.createStatement();
    
    sql = new StringBuilder();
    // The always-true 1 = 1 lets every following condition start with AND.
    sql.append("SELECT descricao FROM mercadologico WHERE 1 = 1");
    sql.append(" AND mercadologico1 = " + getMercadologico1());
    sql.append(" AND mercadologico2 = " + getMercadologico2());
    sql.append(" AND mercadologico3 = " + getMercadologico3());
    // Parts beyond nivel come back as 0 from their getters, so a three-part code matches rows
    // whose mercadologico4 and mercadologico5 are 0; an empty field gives -1 for every part.
    sql.append(" AND mercadologico4 = " + getMercadologico4());
    sql.append(" AND mercadologico5 = " + getMercadologico5());
    // If the query fails the statement is closed before the exception is rethrown to the caller.
    try{
      rst = stm.executeQuery(sql.toString());
    }catch(Exception ex){
      stm.close();
      throw ex;
    }
    if (rst.next()){
      txtDescricao.setText(rst.getString("descricao"));
      // In list mode the found code is rebuilt from its parts, each passed through
      // Util.formatNumber at width 3 and joined by dots for nivel 3, 4 or 5, and added to vLista;
      // the fields are then cleared for the next code and the list popup is refreshed.
      if(lista && exibeLista){
        String mercadologico = "";
        switch(nivel){
          case 3:
            mercadologico = Util.formatNumber(getMercadologico1(), 3) + "." + Util.formatNumber(getMercadologico2(), 3) + "." + Util.formatNumber(getMercadologico3(), 3);
            break;
          case 4:
            mercadologico = Util.formatNumber(getMercadologico1(), 3) + "." + Util.formatNumber(getMercadologico2(), 3) + "." + Util.formatNumber(getMercadologico3(), 3) + "." + Util.formatNumber(getMercadologico4(), 3);
            break;
          case 5:
            mercadologico = Util.formatNumber(getMercadologico1(), 3) + "." + Util.formatNumber(getMercadologico2(), 3) + "." + Util.formatNumber(getMercadologico3(), 3) + "." + Util.formatNumber(getMercadologico4(), 3) + "." + Util.formatNumber(getMercadologico5(), 3);
            break;
        }
        adicionarLista(mercadologico, rst.getString("descricao"));
        clear();
        exibirLista();
        txtCodigo.requestFocusLater();
      }
    } else {
      txtDescricao.setText("");
      stm.close();
      throw new VRException("Registro(s) não encontrado(s)!");
    }
    
    stm.close();
    
    if(i_eventoAposConsulta){
      fireEventoAposConsulta(new VREventoConsultaMercadologico(this));
    }
    
  }
  
  /**
   * Empties the code and description fields only; pesquisa, vLista and the popups are left as they
   * are.
   */
  public void clear() throws Exception{
    
    txtCodigo.setText("");
    txtDescricao.setText("");
    
  }
  
  /**
   * Only txtCodigo and btnConsultar follow the flag; txtDescricao stays disabled from
   * initComponents. setObrigatorio runs again because the background it picks depends on
   * txtCodigo.isEnabled, which has just changed.
   */
  @Override
  public void setEnabled(boolean enabled){
    
    txtCodigo.setEnabled(enabled);
    btnConsultar.setEnabled(enabled);
    
    setObrigatorio(obrigatorio);
    
  }
  
  @Override
  public void transferFocus(){
    
    txtCodigo.transferFocus();
    
  }
  
  /**
   * Returns the description last written by consultar, or empty text after clear or a failed
   * lookup.
   */
  public String getDescricao(){
    
    return txtDescricao.getText();
    
  }
  
  /**
   * Focus and key listeners are attached to txtCodigo rather than to this panel, so outside
   * listeners see the events of the code field. The focus listener added in initComponents also
   * goes through this override.
   */
  @Override
  public synchronized void addFocusListener(FocusListener l) {
    
    txtCodigo.addFocusListener(l);
    
  }  
  
  @Override
  public synchronized void addKeyListener(KeyListener l){
    
    txtCodigo.addKeyListener(l);
    
  }
  
  /**
   * Writes the parts up to nivel, each through Util.formatNumber at width 3 and joined by dots;
   * parts past nivel are ignored, so with nivel 3 the arguments i_m4 and i_m5 have no effect. The
   * getters read the parts back at offsets 0, 4, 8, 12 and 16, which assumes each formatted part
   * is three characters long.
   */
  public void setMercadologico(int i_m1, int i_m2, int i_m3, int i_m4, int i_m5){
    
    String codigo = "";
    
    if(getNivel() >= 1){
      codigo += Util.formatNumber(i_m1, 3);
    }
    if(getNivel() >= 2){
      codigo += "." + Util.formatNumber(i_m2, 3);
    }
    if(getNivel() >= 3){
      codigo += "." + Util.formatNumber(i_m3, 3);
    }
    if(getNivel() >= 4){
      codigo += "." + Util.formatNumber(i_m4, 3);
    }
    if(getNivel() == 5){
      codigo += "." + Util.formatNumber(i_m5, 3);
    }
    
    txtCodigo.setText(codigo);
    
  }
  
  /**
   * Reports whether the field holds a complete code for nivel 3, 4 or 5 by testing each
   * three-character group at its fixed offset with Util.isNumero; any other nivel returns false.
   */
  public boolean isMercadologico() throws Exception{
    
    // A clip text that is empty once its dots are removed counts as no code.
    if(txtCodigo.getClipText().replace(".", "").equals("")){
      return false;
    }

    // For text "001.002.003" the groups are substring(0,3) "001", substring(4,7) "002" and
    // substring(8,11) "003", with the dots at positions 3 and 7 skipped.
    if(nivel == 3){
      return Util.isNumero(txtCodigo.getText().substring(0, 3)) && Util.isNumero(txtCodigo.getText().substring(4, 7)) && Util.isNumero(txtCodigo.getText().substring(8, 11));
    }else if(nivel == 4){
      return Util.isNumero(txtCodigo.getText().substring(0, 3)) && Util.isNumero(txtCodigo.getText().substring(4, 7)) && Util.isNumero(txtCodigo.getText().substring(8, 11)) && Util.isNumero(txtCodigo.getText().substring(12, 15));
    }else if(nivel == 5){
      return Util.isNumero(txtCodigo.getText().substring(0, 3)) && Util.isNumero(txtCodigo.getText().substring(4, 7)) && Util.isNumero(txtCodigo.getText().substring(8, 11)) && Util.isNumero(txtCodigo.getText().substring(12, 15)) && Util.isNumero(txtCodigo.getText().substring(16, 19));
    }
    
    return false;
    
  }  
  
  /**
   * Each getMercadologicoN returns -1 for an empty field or for text that does not parse at its
   * offset, 0 when part N lies beyond nivel, and otherwise the parsed three-character group; with
   * text "001.002.003" this one returns 1.
   */
  public int getMercadologico1() throws Exception{
    
    if(txtCodigo.getClipText().equals("")){
      return -1;
    }
    
    try{return Integer.parseInt(txtCodigo.getText().substring(0, 3));}catch(Exception ex){return -1;}
    
  }
  
  public int getMercadologico2() throws Exception{
    
    if(txtCodigo.getClipText().equals("")){
      return -1;
    }
    
    // With nivel 1 this returns 0 without reading the text; the try turns a short string or a
    // non-digit group into -1 instead of an exception.
    if(getNivel() >= 2){
      try{return Integer.parseInt(txtCodigo.getText().substring(4, 7));}catch(Exception ex){return -1;}
    } else {
      return 0;
    }
    
  }
  
  public int getMercadologico3() throws Exception{
    
    if(txtCodigo.getClipText().equals("")){
      return -1;
    }
    
    if(getNivel() >= 3){
      try{return Integer.parseInt(txtCodigo.getText().substring(8, 11));}catch(Exception ex){return -1;}
    } else {
      return 0;
    }
    
  }
  
  public int getMercadologico4() throws Exception{
    
    if(txtCodigo.getClipText().equals("")){
      return -1;
    }
    
    if(getNivel() >= 4){
      try{return Integer.parseInt(txtCodigo.getText().substring(12, 15));}catch(Exception ex){return -1;}
    } else {
      return 0;
    }
    
  }
  
  public int getMercadologico5() throws Exception{

    if(txtCodigo.getClipText().equals("")){
      return -1;
    }
    
    if(getNivel() >= 5){
      try{return Integer.parseInt(txtCodigo.getText().substring(16, 19));}catch(Exception ex){return -1;}
    } else {
      return 0;
    }
    
  }

  public int getNivel() {
    return nivel;
  }

  /**
   * Stores the part count and switches the txtCodigo mask to the matching layout; values outside 1
   * to 5 change nivel but leave the previous mask in place.
   */
  public void setNivel(int i_nivel) {
    
    nivel = i_nivel;
    
    switch(i_nivel){
      case 1:
        txtCodigo.setMascara("Mercadológico 1");
        break;
      case 2:
        txtCodigo.setMascara("Mercadológico 2");
        break;
      case 3:
        txtCodigo.setMascara("Mercadológico 3");
        break;
      case 4:
        txtCodigo.setMascara("Mercadológico 4");
        break;
      case 5:
        txtCodigo.setMascara("Mercadológico 5");
        break;
    }
    
  }
  
  public String getClipText(){
    
    return txtCodigo.getClipText();
    
  }
  
  /**
   * Walks up the container hierarchy and selects or deselects the first enclosing VRInternalFrame.
   * The step up happens before the test, so checking starts at the grandparent, and the counter
   * ends the walk after 12 checked ancestors (i from 0 to 11) even when no frame is found.
   */
  public void setParentSelected(boolean i_valor) throws Exception{
    
    Container oContainer = this.getParent();
    int i = 0;
    
    while(oContainer != null) {
      
      oContainer = oContainer.getParent();
      
      if(oContainer instanceof VRInternalFrame) {
        
        ((VRInternalFrame)oContainer).setSelected(i_valor);
        
        break;
        
      }
      
      if(i > 10) {
        
        break;
        
      }
      
      i++;
      
    }
    
  }

  public boolean isObrigatorio() {
    return obrigatorio;
  }

  /**
   * Colors txtCodigo: Util.COR_OBRIGATORIO when enabled and required, the look-and-feel text
   * background when enabled and optional, and the disabled background whenever the field is
   * disabled, whatever the flag.
   */
  public void setObrigatorio(boolean obrigatorio) {
    
    this.obrigatorio = obrigatorio;
    
    if(txtCodigo.isEnabled()){
      if(obrigatorio){
        txtCodigo.setBackground(Util.COR_OBRIGATORIO);
      } else {
        txtCodigo.setBackground(UIManager.getColor("TextField.background"));
      }
    } else {
      txtCodigo.setBackground(UIManager.getColor("TextField.disabledBackground"));
    }
    
  }
  
  public void setTeclaEnter(boolean teclaEnter) {
    txtCodigo.setTeclaEnter(teclaEnter);
  }
  
  public boolean isLista() {
    return lista;
  }
  
  /**
   * Only shows or hides btnLista; list mode itself starts when that button sets exibeLista.
   */
  public void setLista(boolean i_lista) {
    
    this.lista = i_lista;
    btnLista.setVisible(i_lista);
    
  }
  
  private VRConsultaMercadologico getThis(){
    
    return this;
    
  }
  
  /**
   * Shows popLista under txtCodigo when it is not already visible and rebuilds tblLista from
   * vLista with a boolean selection column starting at false, the code and the description. Called
   * after each added, removed or re-shown item, so the table mirrors vLista in order.
   */
  private void exibirLista() throws Exception{
    
    try{
      
      if(!popLista.isVisible()){
        popLista.show(getThis(), txtCodigo.getX(), (txtCodigo.getY() + txtCodigo.getHeight()));
        popLista.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane2.setBorder(null);
        pnlLista.setBorder(null);
      }
      
      VRColumnTable[] colunas = new VRColumnTable[]{
        new VRColumnTable("",true,SwingConstants.CENTER,true,null), new VRColumnTable("Código",true,SwingConstants.LEFT,false,null), new VRColumnTable("Descrição",true,SwingConstants.LEFT,false,null)
      };
      
      Object[][] dados = new Object[vLista.size()][colunas.length];
      
      int i = 0;
      
      for(ListaVO oLista:vLista){
        dados[i][0]=false;
        if (columns>0){
          dados[i][1]=Util.formatNumber(oLista.id, columns);
        }else{
          dados[i][1]=Util.formatNumber(oLista.id, 6);
        }
        dados[i][2]=oLista.descricao;
        i++;
      }
      
      tblLista.setHabilitaBusca(false);
      tblLista.setModel(dados,colunas);
      
      pnlLista.repaint();
      pnlLista.updateUI();
      
    }catch(Exception e){
      throw e;
    }
    
  }
  
  /**
   * Sizes the search popup from the table's preferred size. With more than 10 rows and a table
   * reaching Width or Height, the width gains 21 for the vertical scroll bar and the height is
   * capped at Height; otherwise width gains 4 and height 30. For example 20 rows at 350 by 320
   * give 371 by 250, and 5 rows at 200 by 80 give 204 by 110.
   */
  private void setTamanho(List i_consulta) throws Exception{
    
    Dimension tamanho = tblConsulta.getPreferredSize();
    
    if(i_consulta.size() > 10 && (tamanho.width >= Width || tamanho.height >= Height)){
      
      tamanho.width += 21; // largura colScroll
      
      popConsulta.setPopupSize(tamanho.width, Height);
    }else{
      tamanho.width += 4;
      tamanho.height += 30;
      popConsulta.setPopupSize(tamanho);
    }
    
  }
  
  /**
   * Returns the key code when the typed character is an ASCII letter, one of the listed
   * punctuation marks or the space key, and -1 otherwise, with Enter returning -1 at once. Callers
   * compare the result with evt.getKeyCode(), so the test holds only for keys that should extend
   * the text search, and digits fall through to their own branch.
   */
  private int getKeyCode(KeyEvent i_keyEvent) throws Exception{
    int keyCode = -1;
    if(i_keyEvent.getKeyCode() == KeyEvent.VK_ENTER){
      return keyCode;
    }
    if("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(String.valueOf(i_keyEvent.getKeyChar())) || "/?!@#$%&*()-_=+[{]}:;.>,<\\|\"\n".contains(String.valueOf(i_keyEvent.getKeyChar())) || i_keyEvent.getKeyCode() == KeyEvent.VK_SPACE){
      keyCode = i_keyEvent.getKeyCode();
    }
    return keyCode;
  }
  
  /**
   * Shows popConsulta under txtCodigo, queries tabela for up to 100 distinct id and description
   * rows filtered by the condition Util.getGoogle builds from the description column and the
   * upper-cased pesquisa, ordered by description, and fills tblConsulta. Rows are limited to
   * id_situacaocadastro = 1, through produtocomplemento for "produto" or through the table's own
   * column when Database.colunaExiste finds it. The popup is then sized and the tooltip shows the
   * search text.
   */
  private void pesquisarDescricao() throws Exception{
    
    try{
      
      popConsulta.show(getThis(), txtCodigo.getX(), (txtCodigo.getY() + txtCodigo.getHeight()));
      
      Statement stm = null;
      ResultSet rst = null;
      StringBuilder sql = null;
      List<ConsultaVO> vConsulta = new ArrayList<>();
      
      stm = Conexao.createStatement();
      
      sql = new StringBuilder();
      sql.append("SELECT DISTINCT " + tabela + "." + campoId + " AS id, " + tabela + "." + campoDescricao + " AS descricao");
      sql.append(" FROM " + tabela);
      // For produto the situation column lives in produtocomplemento, joined here and filtered
      // below through the alias pc.
      if(tabela.equals("produto")){
        sql.append(" INNER JOIN produtocomplemento pc ON pc.id_produto = " + tabela + ".id");
      }
      sql.append(" WHERE " + Util.getGoogle(tabela + "." + campoDescricao, pesquisa.toUpperCase()));
      if(tabela.equals("produto")){
        sql.append(" AND pc.id_situacaocadastro = 1");
      } else if(Database.colunaExiste("id_situacaocadastro", tabela)){
        sql.append(" AND id_situacaocadastro = 1");
      }
      sql.append(" ORDER BY " + tabela + "." + campoDescricao);
      sql.append(" LIMIT 100");
      try{
        rst = stm.executeQuery(sql.toString());
      }catch(Exception ex){
        stm.close();
        throw ex;
      }
      while (rst.next()){
        
        ConsultaVO oConsulta = new ConsultaVO();
        oConsulta.id = rst.getInt("id");
        oConsulta.descricao = rst.getString("descricao");
        
        vConsulta.add(oConsulta);
        
      }
      
      stm.close();
      
      VRColumnTable[] colunas = new VRColumnTable[]{
        new VRColumnTable("Código",70,true,SwingConstants.LEFT,false,null), new VRColumnTable("Descrição",280,true,SwingConstants.LEFT,false,null)
      };
      
      Object[][] dados = new Object[vConsulta.size()][colunas.length];
      
      int i = 0;
      
      for(ConsultaVO oConsulta:vConsulta){
        
        if (columns>0){
          dados[i][0]=Util.formatNumber(oConsulta.id, columns);
        }else{
          dados[i][0]=Util.formatNumber(oConsulta.id, 6);
        }
        dados[i][1]=oConsulta.descricao;
        
        i++;
      }
      
      tblConsulta.setHabilitaBusca(false);
      tblConsulta.setModel(dados,colunas);
      
      setTamanho(vConsulta);
      
      popConsulta.setBorder(BorderFactory.createEtchedBorder());
      jScrollPane1.setBorder(null);
      pnlConsulta.setBorder(null);
      
      // Found rows move focus to the table so arrow keys and Enter can pick one; an empty result
      // returns focus to txtCodigo and paints the tooltip red.
      if(vConsulta.size() > 0){
        showToolTip(true);
      }else{
        vConsulta = null;
        showToolTip(false);
      }
      
    } catch(Exception ex){
      throw ex;
    }
    
  }
  
  /**
   * Closes any previous tooltip, then shows a new one with the search text just above the search
   * table's viewport. A hit uses the normal tooltip color and focuses tblConsulta; a miss paints
   * the text red, returns focus to txtCodigo and clears it.
   */
  private void showToolTip(boolean i_achou){
    
    JToolTip tip = createToolTip();
    tip.setTipText("Procurar por: " + pesquisa);
    if(i_achou){
      tip.setForeground(UIManager.getColor("ToolTip.foreground"));
      tblConsulta.requestFocus();
    } else {
      tip.setForeground(Color.RED);
      requestFocus();
      txtCodigo.setText("");
    }
    closeToolTip();
    Point p = tblConsulta.getParent().getLocationOnScreen();
    PopupFactory popupFactory = PopupFactory.getSharedInstance();
    // The position is captured only while posX and posY are 0, at 20 pixels above the table's
    // parent on screen, and then reused for later keystrokes.
    if(posX == 0){
      posX = p.x;
    }
    if(posY == 0){
      posY = p.y - 20;
    }
    popup = popupFactory.getPopup(tblConsulta.getParent(), tip, posX, posY);
    popup.show();
    
  }
  
  /**
   * Hides and drops the current tooltip if one exists. The remembered position is reset only when
   * pesquisa is already empty, which is why the Escape handlers empty pesquisa before calling
   * this.
   */
  private void closeToolTip() {
    
    if(popup != null){
      popup.hide();
      popup = null;
      if(pesquisa.isEmpty()){
        posX = 0;
        posY = 0;
      }
    }
    
  }
  
  /**
   * Appends a code and description to vLista unless an entry with the same id text is already
   * there, so adding a code twice keeps a single row.
   */
  private void adicionarLista(String i_id, String i_descricao) throws Exception{
    
    ListaVO oLista = new ListaVO();
    oLista.id = i_id;
    oLista.descricao = i_descricao;
    
    boolean achou = false;
    
    for(ListaVO oItem:vLista){
      
      if(oItem.id.equals(oLista.id)){
        achou = true;
        break;
      }
      
    }
    
    if(!achou){
      vLista.add(oLista);
    }
    
    
  }
  
  /**
   * Ends list mode: clears the flag, restores the inactive list icon, discards every collected
   * item, hides popLista and returns focus to txtCodigo.
   */
  public void fecharLista() throws Exception{
    
    exibeLista = false;
    btnLista.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selnevan/bean/consultaCampo/lista.png")));
    
    vLista.clear();
    
    popLista.setVisible(false);
    
    txtCodigo.requestFocus();
    
  }

  /**
   * Collects the entries whose first table column is true, removes them from vLista and rebuilds
   * the table. Row i maps to vLista.get(i) because exibirLista fills rows in list order;
   * collecting first keeps indexes from shifting during the scan.
   */
  private void excluirItemLista() throws Exception {
    
    List<ListaVO> vExclusao = new ArrayList<>();
    for(int i = 0; i < tblLista.getRowCount(); i++){
      if(tblLista.getValueAt(i, 0).equals(true)){
        vExclusao.add(vLista.get(i));
      }
    }
    // removeAll matches by equals, which ListaVO inherits from Object, so exactly the collected
    // instances are removed.
    vLista.removeAll(vExclusao);
    exibirLista();
  }
  
  /**
   * Called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    pnlConsulta = new VRImage();
    jScrollPane1 = new JScrollPane();
    tblConsulta = new VRTable();
    popConsulta = new JPopupMenu();
    popLista = new JPopupMenu();
    pnlLista = new VRImage();
    jPanel1 = new JPanel();
    jScrollPane2 = new JScrollPane();
    tblLista = new VRTable();
    jPanel2 = new JPanel();
    btnFecharLista = new VRButton();
    btnExcluirLista = new VRButton();
    btnConsultar = new VRButton();
    txtDescricao = new VRTextField();
    frmFundo = new VRPanel();
    txtCodigo = new VRTextField();
    btnLista = new VRButton();

    jScrollPane1.setBorder(null);

    // Both tables start with an empty model; pesquisarDescricao and exibirLista later replace it
    // through VRTable.setModel with data and column definitions.
    tblConsulta.setModel(new DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    tblConsulta.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblConsultaMouseClicked(evt);
      }
    });
    tblConsulta.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent evt) {
        tblConsultaComponentResized(evt);
      }
    });
    tblConsulta.addContainerListener(new ContainerAdapter() {
      public void componentAdded(ContainerEvent evt) {
        tblConsultaComponentAdded(evt);
      }
    });
    tblConsulta.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        tblConsultaFocusGained(evt);
      }
      public void focusLost(FocusEvent evt) {
        tblConsultaFocusLost(evt);
      }
    });
    tblConsulta.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        tblConsultaKeyPressed(evt);
      }
    });
    jScrollPane1.setViewportView(tblConsulta);

    GroupLayout pnlConsultaLayout = new GroupLayout(pnlConsulta);
    pnlConsulta.setLayout(pnlConsultaLayout);
    pnlConsultaLayout.setHorizontalGroup(
      pnlConsultaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
    );
    pnlConsultaLayout.setVerticalGroup(
      pnlConsultaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
    );

    popConsulta.setBorder(null);
    // Cancelling the search popup, as when the user clicks outside it, resets the search through
    // popConsultaPopupMenuCanceled; the other two callbacks do nothing.
    popConsulta.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuCanceled(PopupMenuEvent evt) {
        popConsultaPopupMenuCanceled(evt);
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
      }
    });

    popLista.setBorder(null);
    // Cancelling the list popup either ends list mode or collapses it into an item count, as
    // decided in popListaPopupMenuCanceled.
    popLista.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuCanceled(PopupMenuEvent evt) {
        popListaPopupMenuCanceled(evt);
      }
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
      }
      public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
      }
    });

    jPanel1.setBorder(BorderFactory.createTitledBorder(""));

    jScrollPane2.setBorder(null);

    tblLista.setModel(new DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    tblLista.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblListaMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(tblLista);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
    );

    jPanel2.setBorder(BorderFactory.createTitledBorder(""));

    btnFecharLista.setIcon(new ImageIcon(getClass().getResource("/selnevan/img/limpar.png")));
    btnFecharLista.setText("Limpar");
    btnFecharLista.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnFecharListaActionPerformed(evt);
      }
    });

    btnExcluirLista.setIcon(new ImageIcon(getClass().getResource("/selnevan/img/excluir.png")));
    btnExcluirLista.setText("Excluir");
    btnExcluirLista.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnExcluirListaActionPerformed(evt);
      }
    });

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
        .addGap(0, 221, Short.MAX_VALUE)
        .addComponent(btnExcluirLista, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(btnFecharLista, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(btnFecharLista, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addComponent(btnExcluirLista, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
    );

    GroupLayout pnlListaLayout = new GroupLayout(pnlLista);
    pnlLista.setLayout(pnlListaLayout);
    pnlListaLayout.setHorizontalGroup(
      pnlListaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, pnlListaLayout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addGroup(pnlListaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(4, 4, 4))
    );
    pnlListaLayout.setVerticalGroup(
      pnlListaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, pnlListaLayout.createSequentialGroup()
        .addGap(4, 4, 4)
        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(2, 2, 2)
        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(4, 4, 4))
    );

    setBorder(null);
    addHierarchyBoundsListener(new HierarchyBoundsListener() {
      public void ancestorMoved(HierarchyEvent evt) {
      }
      public void ancestorResized(HierarchyEvent evt) {
        formAncestorResized(evt);
      }
    });
    // Because addFocusListener is overridden, this listener ends up on txtCodigo rather than on
    // the panel.
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        formFocusLost(evt);
      }
    });

    btnConsultar.setIcon(new ImageIcon(getClass().getResource("/selnevan/bean/consultaMercadologico/consultaMercadologico16.png")));
    btnConsultar.setToolTipText("Abrir tela consulta (F9)");
    // Not focusable, so focus traversal skips the button; F9 in txtCodigo triggers the same
    // handling.
    btnConsultar.setFocusable(false);
    btnConsultar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnConsultarActionPerformed(evt);
      }
    });

    txtDescricao.setAlignmentY(BOTTOM_ALIGNMENT);
    // Disabled so it only displays the description written by consultar.
    txtDescricao.setEnabled(false);
    txtDescricao.setMinimumSize(new Dimension(0, 20));
    txtDescricao.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        txtDescricaoActionPerformed(evt);
      }
    });

    frmFundo.setBackground(new Color(255, 255, 255));
    frmFundo.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    frmFundo.setFocusable(false);
    frmFundo.setInheritsPopupMenu(true);
    frmFundo.setLayout(new AbsoluteLayout());

    txtCodigo.setBorder(null);
    txtCodigo.setMascara("Mercadológico 3");
    txtCodigo.setMinimumSize(new Dimension(64, 20));
    txtCodigo.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        txtCodigoMouseClicked(evt);
      }
    });
    txtCodigo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        txtCodigoActionPerformed(evt);
      }
    });
    txtCodigo.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        txtCodigoFocusGained(evt);
      }
      public void focusLost(FocusEvent evt) {
        txtCodigoFocusLost(evt);
      }
    });
    txtCodigo.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        txtCodigoKeyPressed(evt);
      }
    });
    // txtCodigo sits inside frmFundo at a fixed 100 by 18 with a 1-pixel inset, leaving room at x
    // 106 for the 10 by 10 list button.
    frmFundo.add(txtCodigo, new AbsoluteConstraints(1, 1, 100, 18));

    btnLista.setIcon(new ImageIcon(getClass().getResource("/selnevan/bean/consultaCampo/lista.png")));
    btnLista.setBorderPainted(false);
    btnLista.setContentAreaFilled(false);
    btnLista.setFocusable(false);
    btnLista.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnListaActionPerformed(evt);
      }
    });
    frmFundo.add(btnLista, new AbsoluteConstraints(106, 5, 10, 10));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // frmFundo and btnConsultar keep fixed widths of 119 and 24, txtDescricao takes the remaining
    // width, and all three are 20 pixels high.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(frmFundo, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(btnConsultar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtDescricao, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(btnConsultar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
      .addComponent(txtDescricao, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
      .addComponent(frmFundo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * In list mode the list popup is hidden and its items kept; otherwise both fields are cleared
   * before listeners receive abreTelaConsulta.
   */
  private void btnConsultarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnConsultarActionPerformed
      
    try{
      
      if(exibeLista){
        
        popLista.setVisible(false);
        
        fireEventoAbreTelaConsulta(new VREventoConsultaMercadologico(this));
        
      }else{
        
        clear();
        
        fireEventoAbreTelaConsulta(new VREventoConsultaMercadologico(this));
      }
      
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
  }//GEN-LAST:event_btnConsultarActionPerformed

  private void formFocusLost(FocusEvent evt) {//GEN-FIRST:event_formFocusLost

  }//GEN-LAST:event_formFocusLost

  private void txtDescricaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDescricaoActionPerformed

  }//GEN-LAST:event_txtDescricaoActionPerformed

  private void formAncestorResized(HierarchyEvent evt) {//GEN-FIRST:event_formAncestorResized
      
  }//GEN-LAST:event_formAncestorResized

  /**
   * Clicking the enabled field while list mode is on re-opens the list popup.
   */
  private void txtCodigoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtCodigoMouseClicked
      
    try{
      
      if(lista && exibeLista && txtCodigo.isEnabled()){
        exibirLista();
        txtCodigo.requestFocusLater();
      }
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex,"Atenção");
    }
  }//GEN-LAST:event_txtCodigoMouseClicked

  /**
   * Runs only while popupTexto is set: an empty field is cleared, otherwise the code is looked up
   * with the aposConsulta event; the flag is reset in finally even when the lookup fails.
   */
  private void txtCodigoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusGained
    
    if(popupTexto){
      
      try {
        
        if(txtCodigo.getText().equals("")){
          clear();
        }else{
          consultar(true);
        }
        
      } catch (Exception ex) {
        Util.exibirMensagemErro(ex, "Atenção");
      } finally {
        popupTexto = false;
      }
      
    }
    
    
  }//GEN-LAST:event_txtCodigoFocusGained

  /**
   * On leaving the field, a code that isMercadologico accepts is looked up and reported to
   * aposConsulta listeners, text it rejects is not looked up, and an empty field clears both
   * fields.
   */
  private void txtCodigoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusLost
    
    try{
      
      if(!txtCodigo.getText().equals("")){
        if(isMercadologico()){
          consultar(true);
        }
      }else{
        clear();
        if(!(lista && exibeLista) || evt.getOppositeComponent() == btnFecharLista || !(evt.getOppositeComponent() instanceof JRootPane)){
          return;
        }

      }
      
    }catch(Exception ex){
      // Errors, including the not-found VRException from consultar, are shown unless popupTexto is
      // set, and focus is sent back to txtCodigo.
      if (!popupTexto) {
        Util.exibirMensagemErro(ex,"Atenção");
        Runnable doFocus = new Runnable() {
          @Override
          public void run() {
            txtCodigo.requestFocus();
          }
        };
        // The focus request is queued with invokeLater so it runs after the focus change that
        // triggered this handler has finished.
        SwingUtilities.invokeLater(doFocus);
      }
    }
  }//GEN-LAST:event_txtCodigoFocusLost

  /**
   * Key handling for the code field: F9 fires abreTelaConsulta, search-character keys build
   * pesquisa, digits extend a search already running, Backspace trims it and Escape ends it or
   * closes the list.
   */
  private void txtCodigoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
    
    try{
      
      if(evt.getKeyCode() == KeyEvent.VK_F9){

        if(exibeLista){
          popLista.setVisible(false);
          fireEventoAbreTelaConsulta(new VREventoConsultaMercadologico(this));
          return;
        }else{
          clear();
          fireEventoAbreTelaConsulta(new VREventoConsultaMercadologico(this));
          return;
        }
        
      }else if(evt.getKeyCode() == getKeyCode(evt) && !evt.isControlDown() && !evt.isAltDown()){
        // && binds tighter than ||, so a leading space or a Shift+minus key cannot start a search,
        // while both are accepted once pesquisa has text.
        if (pesquisa.isEmpty() && (evt.getKeyCode() == KeyEvent.VK_SPACE || evt.isShiftDown() && evt.getKeyCode() == KeyEvent.VK_MINUS)){
          return;
        }
        // The character is appended to pesquisa and txtCodigo is emptied before the search reruns
        // with the longer text; typing "ab" searches for "a" and then for "ab".
        pesquisa += evt.getKeyChar();
        txtCodigo.setText("");
        pesquisarDescricao();
      } else if((evt.getKeyCode() >= KeyEvent.VK_0 && evt.getKeyCode() <= KeyEvent.VK_9) || (evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_NUMPAD9)){
        if(!pesquisa.isEmpty()){
          pesquisa += evt.getKeyChar();
          txtCodigo.setText("");
          pesquisarDescricao();
        }
      }else if(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE){
        // With one character left the search ends and the popup closes; with more, the last
        // character is dropped and the search reruns, so "abc" becomes "ab". An empty pesquisa
        // gives a length of -1 here and nothing happens.
        if(pesquisa.length()-1 == 0){
          pesquisa = "";
          closeToolTip();
          popConsulta.setVisible(false);
        }else if(pesquisa.length() > 0){
          pesquisa = pesquisa.substring(0,pesquisa.length()-1);
          pesquisarDescricao();
        }
      } else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE){
        if(!exibeLista){
          txtCodigo.requestFocus();
          // pesquisa is emptied before closeToolTip so the saved tooltip position is reset too.
          pesquisa = "";
          closeToolTip();
          popConsulta.setVisible(false);
        }else{
          fecharLista();
        }
      }
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
  }//GEN-LAST:event_txtCodigoKeyPressed

  /**
   * The first press turns list mode on, switches to the active icon, moves a code already looked
   * up into vLista and opens the list. Later presses re-open the list and undo the item-count
   * state set by popListaPopupMenuCanceled: white background, the mask for nivel, empty text and
   * an enabled field.
   */
  private void btnListaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnListaActionPerformed
      
    try{
      
      if(!exibeLista){
        
        exibeLista = true;
        btnLista.setIcon(new ImageIcon(getClass().getResource("/selnevan/bean/consultaCampo/listaAtivada.png")));
        
        // Only a code with a description, which only consultar writes, is carried into the list.
        if(!txtCodigo.getText().isEmpty() && !txtDescricao.getText().isEmpty()){
          adicionarLista(txtCodigo.getText(), txtDescricao.getText());
          clear();
          txtCodigo.requestFocusLater();
        }
        
        exibirLista();
        
      }else{
        
        exibirLista();
        
        frmFundo.setBackground(Color.WHITE);
        btnLista.setFocusable(false);
        switch(nivel){
          case 1:
            txtCodigo.setMascara("Mercadológico 1");
            break;
          case 2:
            txtCodigo.setMascara("Mercadológico 2");
            break;
          case 3:
            txtCodigo.setMascara("Mercadológico 3");
            break;
          case 4:
            txtCodigo.setMascara("Mercadológico 4");
            break;
          case 5:
            txtCodigo.setMascara("Mercadológico 5");
            break;
        }
        txtCodigo.setText("");
        txtCodigo.setEnabled(true);
        
      }
      
      txtCodigo.requestFocus();
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
  }//GEN-LAST:event_btnListaActionPerformed

  private void txtCodigoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodigoActionPerformed

  }//GEN-LAST:event_txtCodigoActionPerformed

  /**
   * A double click copies the code column of the selected row into txtCodigo, closes the popup and
   * tooltip, ends the search and looks the code up with the aposConsulta event.
   */
  private void tblConsultaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblConsultaMouseClicked
    
    try{
      if (evt.getClickCount() == 2) {
        txtCodigo.setText((String) tblConsulta.getValueAt(tblConsulta.getLinhaSelecionada(), 0));
        closeToolTip();
        popConsulta.setVisible(false);
        pesquisa = "";
        consultar(true);
        // Focus then moves past this component, unless focusRequested asks to skip that once.
        if (focusRequested==false) {
          transferFocus();
        } else {
          focusRequested = false;
        }
      }
    } catch (Exception ex) {
      Util.exibirMensagemErro(ex, "Atenção");
    }
    
  }//GEN-LAST:event_tblConsultaMouseClicked

  private void tblConsultaComponentResized(ComponentEvent evt) {//GEN-FIRST:event_tblConsultaComponentResized

  }//GEN-LAST:event_tblConsultaComponentResized

  private void tblConsultaComponentAdded(ContainerEvent evt) {//GEN-FIRST:event_tblConsultaComponentAdded

  }//GEN-LAST:event_tblConsultaComponentAdded

  private void tblConsultaFocusGained(FocusEvent evt) {//GEN-FIRST:event_tblConsultaFocusGained
    
  }//GEN-LAST:event_tblConsultaFocusGained

  private void tblConsultaFocusLost(FocusEvent evt) {//GEN-FIRST:event_tblConsultaFocusLost
    
  }//GEN-LAST:event_tblConsultaFocusLost

  /**
   * Mirrors txtCodigoKeyPressed while the search table has focus, so typing keeps refining the
   * search there; Enter picks the selected row like a double click. Unlike the field handler, Alt
   * is not excluded here.
   */
  private void tblConsultaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tblConsultaKeyPressed

    try{
      
      // getKeyCode returns -1 for Enter, so Enter never matches this first branch and reaches its
      // own branch below.
      if(evt.getKeyCode() == getKeyCode(evt) && !evt.isControlDown()){
        if (pesquisa.isEmpty() && (evt.getKeyCode() == KeyEvent.VK_SPACE || evt.isShiftDown() && evt.getKeyCode() == KeyEvent.VK_MINUS)){
          return;
        }
        pesquisa += evt.getKeyChar();
        txtCodigo.setText("");
        pesquisarDescricao();
      }else if(((evt.getKeyCode() >= KeyEvent.VK_0 && evt.getKeyCode() <= KeyEvent.VK_9) || (evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_NUMPAD9)) && !pesquisa.isEmpty()){
        pesquisa += evt.getKeyChar();
        txtCodigo.setText("");
        pesquisarDescricao();
      }else if(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE){
        if(pesquisa.length()-1 == 0){
          pesquisa = "";
          closeToolTip();
          popConsulta.setVisible(false);
        }else if(pesquisa.length() > 0){
          pesquisa = pesquisa.substring(0,pesquisa.length()-1);
          pesquisarDescricao();
        }
      } else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE){
        if(!exibeLista){
          txtCodigo.requestFocus();
          pesquisa = "";
          closeToolTip();
          popConsulta.setVisible(false);
        }else{
          fecharLista();
        }
      } else if(evt.getKeyCode() == KeyEvent.VK_ENTER){
        txtCodigo.setText((String) tblConsulta.getValueAt(tblConsulta.getLinhaSelecionada(), 0));
        closeToolTip();
        popConsulta.setVisible(false);
        pesquisa = "";
        consultar(true);
        if (focusRequested==false) {
          transferFocus();
        } else {
          focusRequested = false;
        }
      }
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex,"Atenção");
    }
    
  }//GEN-LAST:event_tblConsultaKeyPressed

  /**
   * Dismissing the search popup ends the search and hides its tooltip; exceptions are ignored
   * here.
   */
  private void popConsultaPopupMenuCanceled(PopupMenuEvent evt) {//GEN-FIRST:event_popConsultaPopupMenuCanceled
    
    try{
      
      pesquisa = "";
      closeToolTip();
      
    }catch(Exception ex){
      
    }
    
  }//GEN-LAST:event_popConsultaPopupMenuCanceled

  /**
   * When the list popup is dismissed with no items, the field is restored and list mode ends
   * through fecharLista. With items, txtCodigo is disabled and shows the item count under a plain
   * text mask until btnLista is pressed again.
   */
  private void popListaPopupMenuCanceled(PopupMenuEvent evt) {//GEN-FIRST:event_popListaPopupMenuCanceled
    
    try{
      
      if(vLista.isEmpty()){
        
        frmFundo.setBackground(Color.WHITE);
        btnLista.setFocusable(false);
        switch(nivel){
          case 1:
            txtCodigo.setMascara("Mercadológico 1");
            break;
          case 2:
            txtCodigo.setMascara("Mercadológico 2");
            break;
          case 3:
            txtCodigo.setMascara("Mercadológico 3");
            break;
          case 4:
            txtCodigo.setMascara("Mercadológico 4");
            break;
          case 5:
            txtCodigo.setMascara("Mercadológico 5");
            break;
        }
        txtCodigo.setText("");
        txtCodigo.setEnabled(true);
        
        fecharLista();
        
      }else{
        
        frmFundo.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        txtCodigo.setMascara("Texto");
        // Three items show "3 ITENS" and a single item shows "1 ITEM".
        txtCodigo.setText(vLista.size() + (vLista.size() > 1 ? " ITENS" : " ITEM"));
        txtCodigo.setEnabled(false);
        
      }
      
    }catch(Exception ex){
      Util.exibirMensagemErro(ex,"Atenção");
    }
    
  }//GEN-LAST:event_popListaPopupMenuCanceled

  /**
   * Clicking in the list table shows the list popup again at the same place under txtCodigo.
   */
  private void tblListaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblListaMouseClicked
      
    try{
      
      popLista.show(getThis(), txtCodigo.getX(), (txtCodigo.getY() + txtCodigo.getHeight()));
      
    } catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
    
  }//GEN-LAST:event_tblListaMouseClicked

  private void btnFecharListaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharListaActionPerformed
    
    try{
      fecharLista();
    } catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
  }//GEN-LAST:event_btnFecharListaActionPerformed

  private void btnExcluirListaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcluirListaActionPerformed
    
    try{
      excluirItemLista();
    } catch(Exception ex){
      Util.exibirMensagemErro(ex, "Atenção");
    }
    
  }//GEN-LAST:event_btnExcluirListaActionPerformed
  // Variables declaration//GEN-BEGIN:variables
  private VRButton btnConsultar;
  private VRButton btnExcluirLista;
  private VRButton btnFecharLista;
  private VRButton btnLista;
  private VRPanel frmFundo;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private VRImage pnlConsulta;
  private VRImage pnlLista;
  private JPopupMenu popConsulta;
  private JPopupMenu popLista;
  private VRTable tblConsulta;
  private VRTable tblLista;
  /**
   * Holds the code with its mask; the getters, the search and the focus handling all read or write
   * this field.
   */
  private VRTextField txtCodigo;
  private VRTextField txtDescricao;
  // End of variables declaration//GEN-END:variables
  
}
