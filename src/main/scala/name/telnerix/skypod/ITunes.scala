package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import Constants._

/**
 * The whole database (mhbd): the track list, the playlists and the podcast lists.
 */
class ITunes {
  var unknown1, versionNr, unknown2, nextTrackId:Long = 0
  var id, nextDBId = (0L,0L)
  val tracklist = new TrackList
  var playlists = new ListBuffer[Playlist]
  val podcasts = new ListBuffer[Playlist]

  def getPlaylist(name:String):Playlist = playlists.find(_.toString == name).orNull

  // the tracks of pl's items, in the items' order
  def toTracks(pl:Playlist):ListBuffer[Track] = {
    val byId = tracklist.tracks.map(t => t.trackId -> t).toMap
    pl.mhips.flatMap(m => byId.get(m.trackID))
  }

  def getAudioFileNames(mountPoint:String) =
    tracklist.tracks.toList.map(t => Util.addBaseFolder(mountPoint, t.location.getValue))

  /**
   * The track gets the next ids and a place in Music/sky, where IPod.addFile copies its file, and
   * joins the track list and the master playlist.
   */
  def addTrack(track:Track, fileName:String) {
    track.trackId = nextTrackId
    nextTrackId += 1
    track.dbid = nextDBId
    nextDBId = Util.addOne(nextDBId)
    track.location = new Mhod1_15(LOCATION, ":iPod_Control:Music:"+SKY_PREFIX+":"+fileName)
    track.visible = 1
    tracklist.tracks += track
    playlists.filter(_.isMasterPlaylist == 1).foreach(_.addTracks(List(track)))
  }

  private def writeList(w:Writer, theType:Long, tag:String, count:Int, size:Long, items: =>Unit) {
    w.writeHeader(MHSD)
    w.writeNumber32(0x60)
    w.writeNumber32(0x60+0x5c+size)
    w.writeNumber32(theType)
    Util.repeat(0x60-16, w.writeNumber8(0))
    w.writeHeader(tag)
    w.writeNumber32(0x5c)
    w.writeNumber32(count)
    Util.repeat(0x5c-12, w.writeNumber8(0))
    items
  }

  /**
   * Writes the database in the order readDB reads it, the podcast lists before the playlists,
   * and closes the writer.
   */
  def write(w:Writer) {
    val tracks = tracklist.tracks
    val total = 0x68+3*(0x60+0x5c)+tracks.map(_.size).sum+
      podcasts.map(_.size).sum+playlists.map(_.size).sum
    w.writeHeader(MHBD)
    w.writeNumber32(0x68)
    w.writeNumber32(total)
    w.writeNumber32(unknown1)
    w.writeNumber32(versionNr)
    w.writeNumber32(3)
    w.writeNumber64(id)
    w.writeNumber32(unknown2)
    Util.repeat(0x68-36, w.writeNumber8(0))
    writeList(w, TRACK_LIST, MHLT, tracks.length, tracks.map(_.size).sum,
	      tracks.foreach(_.write(w)))
    writeList(w, PODCAST_LIST, MHLP, podcasts.length, podcasts.map(_.size).sum,
	      podcasts.foreach(_.write(w)))
    writeList(w, PLAY_LIST, MHLP, playlists.length, playlists.map(_.size).sum,
	      playlists.foreach(_.write(w)))
    w.close()
  }
}
