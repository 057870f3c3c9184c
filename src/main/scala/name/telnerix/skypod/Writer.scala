/*
 * Output stream that writes little-endian integers and UTF-16LE characters, counting in pos the
 * bytes written through these helpers; plain write calls are not counted.
 */
package name.telnerix.skypod;
import java.io.{BufferedOutputStream,FileOutputStream};

class Writer(fileName:String)
extends BufferedOutputStream(new FileOutputStream(fileName)){
  var pos = 0;
  def writeHeader(tag:String){
    // Each tag character contributes only its low byte.
    tag.iterator.foreach(c=>writeNumber8(c.asInstanceOf[Byte]));
  }
  def writeString(s:String){
    s.iterator.foreach(writeChar);
  }
  def writeChar(c:Char){
    pos += 2;
    write(c%256);
    write(c/256);
  }

  def writeNumber64(i:(Long,Long)) {
    writeNumber32(i._1);
    writeNumber32(i._2);
  }

  /**
   * Low byte first, so 258 is written as 02 01 00 00.
   */
  def writeNumber32(i:Long) {
    pos += 4;
    var c= i;
    write((c%256).asInstanceOf[Int]);
    c=c/256;
    write((c%256).asInstanceOf[Int]);
    c=c/256;
    write((c%256).asInstanceOf[Int]);
    c=c/256;
    write((c%256).asInstanceOf[Int]);
  }

  def writeNumber16(c:Int){
    pos += 2;
    write(c%256);
    write(c/256);
  }
  def writeNumber8(b:Short){
    pos += 1;
    write(b);
  }
}
