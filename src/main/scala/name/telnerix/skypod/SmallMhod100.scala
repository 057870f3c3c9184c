package name.telnerix.skypod

/**
 * The 44-byte type-100 object of a playlist item, which holds the item's position.
 */
class SmallMhod100 extends Mhod {
  var unknown1, unknown2, position:Long = 0

  def size:Long = 44
  def write(w:Writer) {
    writeStart(w, Constants.TYPE100, unknown1, unknown2)
    w.writeNumber32(position)
    Util.repeat(16, w.writeNumber8(0))
  }
}
