package name.telnerix.skypod

/**
 * One column of a playlist's type-100 object, 16 bytes.
 */
class ColumnDefinition extends Serializable {
  var id, width:Int = 0
  var sortDirection, unknown1, unknown2:Long = 0

  def write(w:Writer) {
    w.writeNumber16(id)
    w.writeNumber16(width)
    w.writeNumber32(sortDirection)
    w.writeNumber32(unknown1)
    w.writeNumber32(unknown2)
  }
}
