package name.telnerix.skypod

import scala.collection.mutable.ListBuffer

/**
 * The type-100 object of a playlist: its view settings and column definitions.
 */
class Mhod100 extends Mhod {
  var unknown1, unknown2, unknown3, unknown8, sortType, columnNr, unknown:Long = 0
  var unknown4 = (0L,0L)
  var unknown9, unknown10:Int = 0
  val columnDefinitions = new ListBuffer[ColumnDefinition]

  // 56 bytes up to the columns, as readType100 counts them, then 16 a column
  def size:Long = 56+16*columnDefinitions.length
  def write(w:Writer) {
    writeStart(w, Constants.TYPE100, unknown1, unknown2)
    w.writeNumber32(unknown3)
    w.writeNumber64(unknown4)
    w.writeNumber32(unknown8)
    w.writeNumber16(unknown9)
    w.writeNumber16(unknown10)
    w.writeNumber32(sortType)
    w.writeNumber32(columnDefinitions.length)
    w.writeNumber32(unknown)
    columnDefinitions.foreach(_.write(w))
  }
}
