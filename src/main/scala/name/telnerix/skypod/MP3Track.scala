/*
 * Builds a track record from an MP3 file's tags, file size and audio properties. Each tag with
 * text becomes a Mhod1_15 entry, added in turn, while tags whose text is null are skipped.
 * Everything runs in the constructor, so the file is read when the object is created.
 */
package name.telnerix.skypod
import java.io.File
import java.util.Date
import de.vdheide.mp3.MP3File
class MP3Track (val file:File) extends Track{

  def this(fileName:String) = this(new File(fileName))
  val fileName = file.getName

  val mp3 = new MP3File(file.getAbsolutePath);

  val titleS = mp3.getTitle.getTextContent;
  // A title entry is always added: with no title tag, the file name is used.
  if (titleS!=null)add(new Mhod1_15(Constants.TITLE,titleS))
  else add(new Mhod1_15(Constants.TITLE,fileName))

  val albumS = mp3.getAlbum.getTextContent;
  if (albumS  !=null)add(new Mhod1_15(Constants.ALBUM,albumS))

  val artistS =mp3.getArtist.getTextContent;
  if (artistS !=null)add(new Mhod1_15(Constants.ARTIST,artistS))

  val genreS = mp3.getGenre.getTextContent;
  if (genreS != null)add(new Mhod1_15(Constants.GENRE,genreS))

  filetype = new Mhod1_15(Constants.FILETYPE,Constants.MP3)

  val commentS = mp3.getComments.getTextContent;
  if (commentS != null)add(new Mhod1_15(Constants.COMMENT,commentS))

  val composerS = mp3.getComposer.getTextContent;
  if (composerS != null)add(new Mhod1_15(Constants.COMPOSER,composerS))

  val subtitleS = mp3.getSubtitle.getTextContent;
  if (subtitleS != null)add(new Mhod1_15(Constants.SUBTITLE,subtitleS))


  fileType = 0x4D503320;
  // Set to the current time in milliseconds when the object is made.
  dataAdded = (new Date).getTime

  trackSizeBytes = file.length
  lengthMs = 1000*mp3.getLength
  val numberS = mp3.getTrack.getTextContent;
  // Track text is a number, or a number and the total as in "3/12"; the number is kept.
  if (numberS != null) number = numberS.split("/")(0).trim.toLong;
  bitrate = mp3.getBitrate
  sampleRate = mp3.getSamplerate;
}
