/*
 * Builds a two-column grid of labels for one track. Each string object gets a row in the order the
 * track holds them, named from typeNames or as "type N" when its type is not listed. Fixed rows of
 * the track's numbers follow.
 */
package name.telnerix.skypod

import javax.swing.{JPanel,JLabel}
import java.awt.GridLayout
import Constants._

/**
 * Lists a track's string objects by type name, then its named numbers, one a row.
 */
class TrackInfoPane(track:Track) extends JPanel(new GridLayout(0,2,8,2)) {
  val typeNames = Map(TITLE->"title", LOCATION->"location", ALBUM->"album", ARTIST->"artist",
		      GENRE->"genre", FILETYPE->"file type", EQ_SETTING->"equalizer",
		      COMMENT->"comment", CATEGORY->"category", COMPOSER->"composer",
		      GROUPING->"grouping", DESCRIPTION->"description", SUBTITLE->"subtitle")
  /**
   * The grid has any number of rows and fills left to right, so each call's two labels form one
   * row. ""+value turns the numbers and the "x of y" text into label text.
   */
  def row(name:String, value:Any) {
    add(new JLabel(name))
    add(new JLabel(""+value))
  }
  // Objects that are not string objects, such as type-100 ones, get no row.
  for (mhod <- track.mhods) mhod match {
    case m:Mhod1_15 => row(typeNames.getOrElse(m.theType, "type "+m.theType), m.getValue)
    case _ =>
  }
  row("id", track.trackId)
  row("track number", track.number+" of "+track.totalTracks)
  row("disc number", track.discNumber+" of "+track.totalDiscs)
  row("year", track.year)
  row("length (ms)", track.lengthMs)
  row("size (bytes)", track.trackSizeBytes)
  row("bitrate", track.bitrate)
  row("sample rate", track.sampleRate)
  row("play count", track.playCount)
  row("rating", track.starsRating)
  row("added", track.dataAdded)
  row("modified", track.lastModified)
  row("last played", track.lastPlayed)
}
