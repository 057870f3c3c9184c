package name.telnerix.skypod

import java.awt.{Component, Container, Window}
import java.awt.event.MouseEvent
import java.io.{File, FileOutputStream}
import javax.swing.{AbstractButton, JComponent, SwingUtilities}
import com.mpatric.mp3agic.{ID3v24Tag, Mp3File}

/**
 * What the tests share: a stand-in iPod in a folder, MP3 files, and finding and clicking what a
 * window shows.
 */
object StandIn {
  def pod(dir:File):String = {
    ipod.StandInIPod.main(Array(dir.getPath))
    dir.getPath
  }
  def db(mount:String) = new ITunesDB(new Source(mount+"/iPod_Control/iTunes/iTunesDB")).readDB

  // silent MPEG frames, tagged by mp3agic where a title or an artist is given
  def mp3(file:File, title:String, artist:String, track:String = null):File = {
    file.getParentFile.mkdirs()
    val raw = new File(file.getPath+".raw")
    val out = new FileOutputStream(raw)
    for (i <- 0 until 100) out.write(Array[Byte](-1, -5, -112, 0) ++ new Array[Byte](413))
    out.close()
    val mp3 = new Mp3File(raw.getPath)
    val tag = new ID3v24Tag
    tag.setTitle(title)
    tag.setArtist(artist)
    tag.setTrack(track)
    if (title != null || artist != null) mp3.setId3v2Tag(tag)
    mp3.save(file.getPath)
    raw.delete()
    file
  }

  def all(c:Component):Seq[Component] = c match {
    case c:Container => c +: c.getComponents.toSeq.flatMap(all)
    case _ => Seq(c)
  }
  def showing = Window.getWindows.toSeq.filter(_.isShowing).flatMap(all)
  def click(text:String) =
    showing.collectFirst{case b:AbstractButton if b.getText == text => b}.get.doClick()

  def rightClick(c:JComponent, x:Int, y:Int) {
    val at = c.getLocationOnScreen
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, at.x+x, at.y+y, 1,
				   false, MouseEvent.BUTTON3))
  }

  def close() = SwingUtilities.invokeAndWait(() => Window.getWindows.foreach(_.dispose()))
}
