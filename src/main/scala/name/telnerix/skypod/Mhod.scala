package name.telnerix.skypod

/**
 * A data object (mhod) of the database. Each kind knows how many bytes it takes and writes itself
 * the way ITunesDB reads it back. Serializable, because dragged tracks carry theirs.
 */
abstract class Mhod extends Serializable {
  def size:Long
  def write(w:Writer):Unit

  // the 24 header bytes: tag, header length, total length, type and two numbers
  def writeStart(w:Writer, theType:Long, unknown1:Long, unknown2:Long) {
    w.writeHeader(Constants.MHOD)
    w.writeNumber32(0x18)
    w.writeNumber32(size)
    w.writeNumber32(theType)
    w.writeNumber32(unknown1)
    w.writeNumber32(unknown2)
  }
}
