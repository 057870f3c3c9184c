package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import Constants._

/**
 * A playlist (mhyp): its data objects, the TITLE one among them, and its items in order.
 */
class Playlist {
  var isMasterPlaylist, ukn1a, ukn1b, ukn1c:Short = 0
  var timestamp, unknown3, listSortOrder:Long = 0
  var persistentPlaylistID = (0L,0L)
  var stringMohds, podcastFlag:Int = 0
  var title:Mhod1_15 = null
  val mhods = new ListBuffer[Mhod]
  val mhips = new ListBuffer[Mhip]

  def this(name:String) = {
    this()
    add(new Mhod1_15(TITLE,name))
  }

  def add(mhod:Mhod) {
    mhods += mhod
    mhod match {
      case m:Mhod1_15 if m.theType == TITLE => title = m
      case _ =>
    }
  }

  override def toString = title.getValue

  def deleteTrack(t:Track) {
    mhips --= mhips.filter(_.trackID == t.trackId)
  }

  // Each item is made as the read ones are: one small type-100 object holding its position.
  def addTracks(ts:Seq[Track]) {
    for (t <- ts) {
      val mhod = new SmallMhod100
      mhod.position = mhips.length+1
      mhips += new Mhip(1,0,0,t.trackId,0,0,ListBuffer[Mhod](mhod))
    }
  }

  def size:Long = 0x6c+mhods.map(_.size).sum+mhips.map(_.size).sum
  // The fields in the order readPlaylist2 reads them, then the rest of the header.
  def write(w:Writer) {
    w.writeHeader(MHYP)
    w.writeNumber32(0x6c)
    w.writeNumber32(size)
    w.writeNumber32(mhods.length)
    w.writeNumber32(mhips.length)
    List(isMasterPlaylist, ukn1a, ukn1b, ukn1c).foreach(w.writeNumber8)
    w.writeNumber32(timestamp)
    w.writeNumber64(persistentPlaylistID)
    w.writeNumber32(unknown3)
    w.writeNumber16(mhods.count(_.isInstanceOf[Mhod1_15]))
    w.writeNumber16(podcastFlag)
    w.writeNumber32(listSortOrder)
    Util.repeat(0x6c-48, w.writeNumber8(0))
    mhods.foreach(_.write(w))
    mhips.foreach(_.write(w))
  }
}
