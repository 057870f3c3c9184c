/*
 * Scroll pane that passes every Selector call on to the component it wraps, so chaining, track
 * updates and selection all act on that inner component; each cast throws ClassCastException if
 * the wrapped component is not a Selector.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import javax.swing._

class ScrollSelector(val sel:JComponent) extends JScrollPane(sel) with Selector{
  override def addFollowing(f:Selector) = 
    sel.asInstanceOf[Selector].addFollowing(f);
  def getSelectedTracks() :ListBuffer[Track] = 
    sel.asInstanceOf[Selector].getSelectedTracks();
  def updateData() = sel.asInstanceOf[Selector].updateData();
  override def setTracks(ts:ListBuffer[Track]) = 
    sel.asInstanceOf[Selector].setTracks(ts);
  override def trigger() = 
    sel.asInstanceOf[Selector].trigger();
  override def fire() = 
    sel.asInstanceOf[Selector].fire();
}
