/*
 * Carries a track list through drag and drop under Flavor.FLAVOR. It returns that same list
 * whatever flavor is requested.
 */
package name.telnerix.skypod
import java.awt.datatransfer._
import scala.collection.mutable.ListBuffer
class TrackTransfer(val tracks:ListBuffer[Track]) extends Transferable{
  def this()=this(new ListBuffer[Track]);
  def isDataFlavorSupported(flavor:DataFlavor)= true;
  def getTransferDataFlavors()={
    val result= new Array[DataFlavor](1)
    result(0)=Flavor.FLAVOR
    result
  }
  def getTransferData(flavor:DataFlavor):Object=tracks;
}
