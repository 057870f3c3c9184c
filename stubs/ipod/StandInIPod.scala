// Stand-in for an iPod, which is a device: lays out what a mounted one holds at the folder it is
// given. iPod_Control/iTunes/iTunesDB is put together byte by byte from the iTunesDB format, and
// iPod_Control/Music/F00 holds the tracks' files, less c.mp3, plus stray.mp3 that no track names.
package ipod

import java.io.{ByteArrayOutputStream, File, FileOutputStream}

object StandInIPod {
  class Bytes extends ByteArrayOutputStream {
    // k bytes of v, low byte first
    def n(v:Long, k:Int):Bytes = {
      for (j <- 0 until k) write(((v >> (8*j)) & 0xff).toInt)
      this
    }
    def tag(s:String):Bytes = { write(s.getBytes("US-ASCII")); this }
    def utf16(s:String):Bytes = { write(s.getBytes("UTF-16LE")); this }
    def add(b:Bytes):Bytes = { write(b.toByteArray); this }
  }
  def u32(vs:Long*):Bytes = { val b = new Bytes; vs.foreach(b.n(_,4)); b }

  // tag, header length, total length, the fields zero-filled to the header length, the children
  def record(tag:String, headerLength:Int, fields:Bytes, children:Seq[Bytes]):Bytes = {
    val body = new Bytes
    children.foreach(body.add)
    new Bytes().tag(tag).n(headerLength,4).n(headerLength+body.size,4).add(fields)
      .n(0,headerLength-12-fields.size).add(body)
  }
  // mhlt and mhlp: tag, header length, count
  def list(tag:String, children:Seq[Bytes]):Bytes = {
    val b = new Bytes().tag(tag).n(0x5c,4).n(children.length,4).n(0,0x5c-12)
    children.foreach(b.add)
    b
  }
  def string(theType:Long, s:String) =
    record("mhod", 0x18, u32(theType,0,0), List(u32(1, 2*s.length, 0, 0).utf16(s)))

  // id, title, artist, album, genre (null: none), file name
  val tracks = List(
    (101, "Morning Song", "Alpha", "First Light", "Rock", "a.mp3"),
    (102, "Evening Tune", "Beta", "Dusk", "Jazz", "b.mp3"),
    (103, "Noon", "Alpha", "Dusk", null, "c.mp3"),
    (104, "Night Drive", "Beta", "First Light", "Rock", "e.mp3"))

  def track(id:Int, title:String, artist:String, album:String, genre:String, file:String) = {
    val strings = List(string(1,title), string(2,":iPod_Control:Music:F00:"+file),
		       string(3,album), string(4,artist)) ++
      (if (genre == null) Nil else List(string(5,genre))) ++ List(string(6,"MPEG audio file"))
    val fields = u32(strings.length, id, 1, 0x4D503320).n(0,4)
      .add(u32(3000000000L+id, 4000+id, 180000+id, id-100, 4, 2001+id-100, 128, 44100))
      .add(u32(0,0,0,0, id-98, 0, 0, 1, 1, 0, 3000000500L, 0)).n(0xabc0000L+id,4).n(0x1234,4)
    record("mhit", 0x148, fields, strings)
  }

  def playlist(name:String, master:Int, podcast:Int, ids:Seq[Int], extra:Seq[Bytes]) = {
    val columns = u32(7,8,9,10).n(0,2).n(0,2).add(u32(3, 2, 0))
    for (c <- List(3, 4)) columns.n(c,2).n(150,2).add(u32(0,0,0))
    val view = record("mhod", 0x18, u32(100,0,0), List(columns.n(0,648-24-columns.size)))
    val items = for ((id,i) <- ids.zipWithIndex) yield
      record("mhip", 0x4c, u32(1, 0, 200+i, id, 3000000900L, 0),
	     List(record("mhod", 0x18, u32(100,0,0), List(u32(i+1, 0,0,0,0)))))
    val mhods = List(string(1,name), view) ++ extra
    val fields = u32(mhods.length, ids.length).n(master,1).n(0,3).add(u32(3000000700L))
      .n(0x5000+ids.length,4).n(0x77,4).add(u32(0)).n(1,2).n(podcast,2).add(u32(1))
    record("mhyp", 0x6c, fields, mhods ++ items)
  }

  def database:Bytes = {
    val ids = tracks.map(_._1)
    // a sort index, which skypod skips
    val type52 = record("mhod", 0x18, u32(52,0,0), List(u32(3, ids.length).n(0,40).add(u32(0,1,2,3))))
    val mhsd = (theType:Int, child:Bytes) => record("mhsd", 0x60, u32(theType), List(child))
    record("mhbd", 0x68, u32(1, 0x13, 3, 0x11111111, 0x22222222, 2), List(
      mhsd(1, list("mhlt", tracks.map((track _).tupled))),
      mhsd(3, list("mhlp", List(playlist("Podcasts", 0, 1, List(104), Nil)))),
      mhsd(2, list("mhlp", List(playlist("iPod", 1, 0, ids, List(type52)),
				playlist("Favourites", 0, 0, List(101, 102), Nil))))))
  }

  def main(args:Array[String]) {
    val itunes = new File(args(0), "iPod_Control/iTunes")
    val music = new File(args(0), "iPod_Control/Music/F00")
    itunes.mkdirs()
    music.mkdirs()
    val db = new FileOutputStream(new File(itunes, "iTunesDB"))
    database.writeTo(db)
    db.close()
    for (name <- tracks.map(_._6).filter(_ != "c.mp3") :+ "stray.mp3") {
      val out = new FileOutputStream(new File(music, name))
      out.write(("stand-in audio of "+name).getBytes)
      out.close()
    }
    Console.println("stand-in iPod laid out at "+args(0))
  }
}
