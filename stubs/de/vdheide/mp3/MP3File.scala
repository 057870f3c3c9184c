// Replacement for the outside de.vdheide.mp3 library, which no registry serves: the members that
// MP3Track calls, handing on to mp3agic. Text is the ID3v2 tag's, null where the file has none.
package de.vdheide.mp3

import com.mpatric.mp3agic.{ID3v2, ID3v2TextFrameData, Mp3File}

class TagContent(text:String){
  def getTextContent:String = text
}

class MP3File(path:String){
  val mp3 = new Mp3File(path)
  val tag:ID3v2 = if (mp3.hasId3v2Tag) mp3.getId3v2Tag else null

  private def text(get:ID3v2=>String) = new TagContent(if (tag == null) null else get(tag))

  def getTitle    = text(_.getTitle)
  def getAlbum    = text(_.getAlbum)
  def getArtist   = text(_.getArtist)
  def getGenre    = text(_.getGenreDescription)
  def getComments = text(_.getComment)
  def getComposer = text(_.getComposer)
  def getTrack    = text(_.getTrack)
  // mp3agic has no getter for the subtitle frame, so TIT3 is read from the frame itself.
  def getSubtitle = text(t => {
    val set = t.getFrameSets.get("TIT3")
    if (set == null) null
    else new ID3v2TextFrameData(false, set.getFrames.get(0).getData).getText.toString
  })

  def getLength:Long = mp3.getLengthInSeconds
  def getBitrate:Int = mp3.getBitrate
  def getSamplerate:Int = mp3.getSampleRate
}
