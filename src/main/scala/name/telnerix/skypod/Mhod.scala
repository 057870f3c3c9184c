package name.telnerix.skypod

/**
 * A data object (mhod) of the database. Each kind knows how many bytes it takes and writes itself
 * the way ITunesDB reads it back. Serializable, because dragged tracks carry theirs.
 */
abstract class Mhod extends Serializable {
  def size:Long
  def write(w:Writer):Unit
}
