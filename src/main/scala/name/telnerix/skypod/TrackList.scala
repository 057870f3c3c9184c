package name.telnerix.skypod

import scala.collection.mutable.ListBuffer

/**
 * The database's list of all tracks (mhlt).
 */
class TrackList {
  val tracks = new ListBuffer[Track]
}
