/*
 * Tabbed pane whose tabs are all Selectors: chaining, new tracks, refreshes and fire go to every
 * tab, while the selection is read from the visible tab only.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import javax.swing._

class TabbedSelLists extends JTabbedPane with Selector{
  override def addFollowing(f:Selector) = 
    for (sel<-getComponents()) sel.asInstanceOf[Selector].addFollowing(f);
  override def setTracks(ts:ListBuffer[Track])={
     for (sel<-getComponents())
       sel.asInstanceOf[Selector].setTracks(ts);
  }
  def getSelectedTracks() :ListBuffer[Track] = {
    // fires every tab first, which also triggers each tab's followers, before returning the
    // visible tab's selection
    for (sel<-getComponents()) 
      sel.asInstanceOf[Selector].fire();
    getSelectedComponent().asInstanceOf[Selector].getSelectedTracks();
  }  
  
  def updateData() = 
    for (sel<-getComponents()) sel.asInstanceOf[Selector].updateData();
  override def fire()=
    for (sel<-getComponents()) sel.asInstanceOf[Selector].fire();
}
