// Stand-in for the outside e.gui.ETable table, which no registry serves: a plain JTable, since
// skypod calls only JTable's members on it.
package e.gui

class ETable extends javax.swing.JTable
