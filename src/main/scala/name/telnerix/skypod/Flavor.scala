/*
 * Holds the one DataFlavor that dragging, dropping and TrackTransfer all share.
 */
package name.telnerix.skypod
import java.awt.datatransfer._

object Flavor{
  val FLAVOR = new DataFlavor(Class.forName("name.telnerix.skypod.TrackTransfer"),"tracks")
}
