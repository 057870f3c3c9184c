/*
 * Takes a track drop on a PlayListSelector and appends the tracks to the playlist named by its
 * selected value. It then fires and repaints the selector.
 */
package name.telnerix.skypod
import javax.swing._
import java.awt.datatransfer._
import scala.collection.mutable.ListBuffer

class TrackDropper extends TransferHandler("tracks"){
  /**
   * Both canImport overloads accept every drop, whatever its flavor or source.
   */
  override def canImport(comp:JComponent,transferFlavors:Array[DataFlavor])=true;
  override def canImport(support:TransferHandler.TransferSupport)=true;
  
  override def importData(comp:JComponent,t:Transferable)={
    Console.println("ja do kommt ja was")
    // The tracks are read before the component check, so a drop elsewhere still fetches its data
    // and then returns false.
    val tracks = t.getTransferData(Flavor.FLAVOR).asInstanceOf[ListBuffer[Track]]
    if (!comp.isInstanceOf[PlayListSelector])
      false
    else {
      val playlistSel = comp.asInstanceOf[PlayListSelector]
      val itunes = playlistSel.itunes
      val pl = 
	itunes.getPlaylist(playlistSel.getSelectedValue.toString)
      pl.addTracks(tracks)
      playlistSel.fire
      playlistSel.repaint()
      true
    }
  }
}
