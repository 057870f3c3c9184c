/*
 * Editable, single-selection list of the distinct values that toSel gives for the current tracks.
 * Choosing a value sends the tracks holding that value to the following selectors. Editing a value
 * rewrites it on all tracks through SelectorUtil.doChange.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import javax.swing._
  

class SelList(toSel:Track=>Mhod1_15, var trs:ListBuffer[Track], val alltracks:ListBuffer[Track])
  extends EditableListComponent[String](SelectorUtil.sel(toSel,trs),SelectorUtil.doChange(toSel,alltracks))
    with Selector{
  tracks  = trs;
  setSelectionMode(
     ListSelectionModel.SINGLE_SELECTION);
  def updateData ={
    clearSelection();
    setListData(SelectorUtil.sel(toSel,tracks));
  }
  override def valueChanged(event :javax.swing.event.ListSelectionEvent )={
    trigger();
  }   
  def getSelectedTracks():ListBuffer[Track] = 
    if (null == getSelectedValue)
      tracks
    else{
      val result = new ListBuffer[Track]();
      for (track<-tracks){
        // a track for which toSel gives null never matches a selection
        if (!(toSel(track) == null)){
          val value = toSel(track).getValue();
          if (value == getSelectedValue)
	    result += track;
        }
      }
      result;
    }
   override def getVisibleRect() = new java.awt.Rectangle(100,75);
   override def getPreferredScrollableViewportSize() =new java.awt.Dimension(300,300);
}
