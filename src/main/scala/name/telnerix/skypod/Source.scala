/*
 * Input stream over a file that keeps one byte read ahead, so hasNext turns false once read
 * returns -1.
 */
package name.telnerix.skypod;
import java.io.{BufferedInputStream,FileInputStream};

class Source(fileName:String) 
extends BufferedInputStream(new FileInputStream(fileName)){
  var theNext = read();
  def next:Char= {
    val result = theNext;
    theNext = read();
    result.asInstanceOf[Char];
  }
  def hasNext= theNext != -1;
}
