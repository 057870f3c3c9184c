package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import Constants._

/**
 * One track (mhit) with the numbers readTrack2 reads and every data object it was read or made
 * with. title, album, ... are the string objects of that type among them. Serializable, because a
 * drag carries tracks.
 */
class Track extends Serializable {
  var trackId, visible, fileType, dataAdded, trackSizeBytes, lengthMs, number, totalTracks,
      year, bitrate, sampleRate, volumeAdjust, startTime, stopTime, soundcheck, playCount,
      playCount2, lastPlayed, discNumber, totalDiscs, userId, lastModified, bookMarkTime,
      artworkSize, unknown11, sampleRate2, dateReleased, unknown15, unknown16, unknown17,
      unknown18, unknown21, unknown22, sampleCount, unknown24, unknown25, unknown26, unknown27,
      mediaType, seasonNumber, episodeNumber, unknown31, unknown32, unknown33, unknown34,
      unknown35, unknown36:Long = 0
  var type1, type2, compilationFlag, starsRating, checked, applicationRating, hasArtwork,
      skipWhenShuffling, rememberPlayback, flag4, lyricFlag, movieFlag, playedMark,
      unknown37:Short = 0
  var bpm, artworkCount, unknown9, unknown14a, unknown14b:Int = 0
  var dbid, dbid2 = (0L,0L)

  val mhods = new ListBuffer[Mhod]
  def add(mhod:Mhod) { mhods += mhod }

  private def stringOf(theType:Long):Mhod1_15 =
    mhods.collectFirst{case m:Mhod1_15 if m.theType == theType => m}.orNull
  // A new object of a type takes the old one's place, or is added when there was none.
  private def setString(theType:Long, mhod:Mhod1_15) {
    val old = stringOf(theType)
    if (old == null) add(mhod) else mhods(mhods.indexOf(old)) = mhod
  }
  def title = stringOf(TITLE)
  def title_=(m:Mhod1_15) = setString(TITLE,m)
  def location = stringOf(LOCATION)
  def location_=(m:Mhod1_15) = setString(LOCATION,m)
  def album = stringOf(ALBUM)
  def album_=(m:Mhod1_15) = setString(ALBUM,m)
  def artist = stringOf(ARTIST)
  def artist_=(m:Mhod1_15) = setString(ARTIST,m)
  def genre = stringOf(GENRE)
  def genre_=(m:Mhod1_15) = setString(GENRE,m)
  def filetype = stringOf(FILETYPE)
  def filetype_=(m:Mhod1_15) = setString(FILETYPE,m)

  /**
   * Renames a value: the object that toSel picks gets newV where its value is oldV.
   */
  def changeValue(toSel:Track=>Mhod1_15, oldV:String, newV:String) {
    val mhod = toSel(this)
    if (mhod != null && mhod.getValue == oldV) mhod.setValue(newV)
  }

  override def toString = ""+trackId

  def size:Long = 0xf4+mhods.map(_.size).sum
  // The fields in the order readTrack2 reads them; 0xf4 is just the bytes it reads.
  def write(w:Writer) {
    w.writeHeader(MHIT)
    List(0xf4L, size, mhods.length.toLong, trackId, visible, fileType).foreach(w.writeNumber32)
    List(type1, type2, compilationFlag, starsRating).foreach(w.writeNumber8)
    List(dataAdded, trackSizeBytes, lengthMs, number, totalTracks, year, bitrate, sampleRate,
	 volumeAdjust, startTime, stopTime, soundcheck, playCount, playCount2, lastPlayed,
	 discNumber, totalDiscs, userId, lastModified, bookMarkTime).foreach(w.writeNumber32)
    w.writeNumber64(dbid)
    List(checked, applicationRating).foreach(w.writeNumber8)
    List(bpm, artworkCount, unknown9).foreach(w.writeNumber16)
    List(artworkSize, unknown11, sampleRate2, dateReleased).foreach(w.writeNumber32)
    List(unknown14a, unknown14b).foreach(w.writeNumber16)
    List(unknown15, unknown16, unknown17, unknown18).foreach(w.writeNumber32)
    List(hasArtwork, skipWhenShuffling, rememberPlayback, flag4).foreach(w.writeNumber8)
    w.writeNumber64(dbid2)
    List(lyricFlag, movieFlag, playedMark, unknown37).foreach(w.writeNumber8)
    List(unknown21, unknown22, sampleCount, unknown24, unknown25, unknown26, unknown27,
	 mediaType, seasonNumber, episodeNumber, unknown31, unknown32, unknown33, unknown34,
	 unknown35, unknown36).foreach(w.writeNumber32)
    mhods.foreach(_.write(w))
  }
}
