/*
 * Shows an array of elements as a one-column table where every cell can be edited. An edit passes
 * the old cell value and the typed text to modifier, and the element it returns replaces the cell.
 */
package name.telnerix.skypod
class EditableListComponent[T <: AnyRef](val elements:Array[T]
  ,val modifier:(T,String)=>T) extends e.gui.ETable{
  import java.lang.String
  import java.util.Vector
  import javax.swing.table._
  class ListTableModel extends DefaultTableModel{
    override def setValueAt(value:Object,row:Int,col:Int){
      super.setValueAt(modifier(
	getValueAt(row,col).asInstanceOf[T]
	,value.toString)
		       ,row,col)}
    override def isCellEditable(row:Int,col:Int)= true;
  }
  val model = new ListTableModel()
  setModel(model)
  // This must run after model is assigned, because setListData writes into model. Each element
  // becomes one row with an empty column header.
  setListData(elements);
  def setListData(es:Array[T]){
    val erg = new Vector[Vector[Object]]
    es.foreach(elem => 
    {
      val einzel = new Vector[Object];
      einzel.add(elem);
      erg.add(einzel);
    })
    val erg0 = new Vector[Object]
    erg0.add("");
    model.setDataVector(erg,erg0);
    repaint()
  }
  def getValueAt(row:Int):Object = getValueAt(row,0);
  def getSelectedValue:Object = {
    val r = getSelectedRow;
    // Returns null when no row is selected, since getSelectedRow then gives -1.
    if (r==(-1))null else getValueAt(r);
  }
}
