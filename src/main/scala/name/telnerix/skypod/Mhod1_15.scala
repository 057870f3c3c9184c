package name.telnerix.skypod

/**
 * A string object: title, location, album, artist, ... as its type says. The text is written in
 * UTF-16LE, two bytes a char, and theLength is recomputed from it on writing.
 */
class Mhod1_15(val theType:Long,
	       val unknown1:Long,
	       val unknown2:Long,
	       val position:Long,
	       val theLength:Long,
	       val unknown3:Long,
	       val unknown4:Long,
	       var value:String) extends Mhod {
  def this(theType:Long, value:String) = this(theType,0,0,1,2*value.length,0,0,value)

  def getValue() = value
  def setValue(v:String) { value = v }
  override def toString = value

  // 24 header bytes, four more numbers, then the text
  def size:Long = 40+2*value.length
  def write(w:Writer) {
    writeStart(w, theType, unknown1, unknown2)
    w.writeNumber32(position)
    w.writeNumber32(2*value.length)
    w.writeNumber32(unknown3)
    w.writeNumber32(unknown4)
    w.writeString(value)
  }
}
