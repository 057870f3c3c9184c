/*
 * Starts copy-only drags of tracks. A TrackTable hands over its row-selected tracks, and any other
 * component hands over an empty TrackTransfer.
 */
package name.telnerix.skypod
import javax.swing._
import java.awt.datatransfer._

class TrackDragger extends TransferHandler("tracks"){
  override def getSourceActions(c:JComponent) = TransferHandler.COPY;
  override def createTransferable(c:JComponent):Transferable =
    if (!c.isInstanceOf[TrackTable])
      new TrackTransfer()
    else{
      val tt = c.asInstanceOf[TrackTable]
      new TrackTransfer(tt.getRowSelectedTracks)}
}
