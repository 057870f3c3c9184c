/*
 * Small helpers for path building, file copying, pair arithmetic and comparison, a counted loop,
 * and a trace that prints a value to standard error and returns it unchanged.
 */
package name.telnerix.skypod;

object Util {
  
  
  /**
   * Each colon in local becomes a separator, so a:b gives baseFolder, separator, a, separator, b.
   */
  def addBaseFolder(baseFolder:String, local:String)=baseFolder + Constants.SEPERATOR + local.replace(":",Constants.SEPERATOR);
  
  import java.io._
  def copy(f : File, t : File ) : Unit = {
    val from_f = new BufferedInputStream(new FileInputStream(f)) 
    val to_f   = new BufferedOutputStream(new FileOutputStream(t))
    try {
    if(!t.exists()){trace("Fehler beim Erzeugen der Zieldatei! "+t.getCanonicalPath())};
    val buf = new Array[Byte](1654096);
    var bytes_read = 0;
    
    bytes_read = from_f read buf;
    while(bytes_read != -1){
      to_f.write(buf , 0 , bytes_read);
      bytes_read= from_f read buf;
    }
    } finally {
    from_f.close();
    to_f.close();
    }
  }
  
  
  
  def addOne[A](x:(A,Long)):(A,Long)={
    (x._1,x._2+1)
  }
  /**
   * Lexicographic comparison: (1,5) beats (1,3), and any pair with a larger first component wins.
   */
  def gt(x:(Long,Long),y:(Long,Long)) ={
    x._1 > y._1 ||
    x._1 == y._1 &&
    x._2 > y._2
  }
  def repeat(i:Long, body : =>Unit){
    var j = 0;
    while(j<i){
      body;
      j+=1;
    }
  }

  def trace[T](x:T):T = {
    System.err.println(x);
    x
  }
}
