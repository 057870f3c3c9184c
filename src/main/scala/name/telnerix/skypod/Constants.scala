/*
 * Shared constants for an iTunesDB-style database: four-letter sub-header tags, numeric codes for
 * list, data-object and sort types, file-kind strings, and relative paths. versionString turns a
 * numeric version id into a readable label.
 */
package name.telnerix.skypod

object Constants{
  //version numbers
  val VERSION09 = "iTunes 4.2"
  val VERSION10 = "iTunes 4.5"
  val VERSION11 = "iTunes 4.7"
  val VERSION12 = "iTunes 4.71/4.8"
  val VERSION13 = "iTunes 4.9"
  val VERSION14 = "iTunes 5"
  val VERSION15 = "iTunes 6"
  val VERSION16 = "iTunes 6.0.1"
  val VERSION17 = "iTunes 6.0.2"
  /**
   * Ids 9 through 17 each map to their own label; any other id, such as 8 or 18, gets the fallback
   * text.
   */
  def versionString(vId:Long):String = vId match {
    case  9 => VERSION09
    case  10 => VERSION10
    case  11 => VERSION11
    case  12 => VERSION12
    case  13 => VERSION13
    case  14 => VERSION14
    case  15 => VERSION15
    case  16 => VERSION16
    case  17 => VERSION17
    case _ => "Unknown iTunes Version"
  }  
  
  //sub headers
  val MHBD = "mhbd"
  val MHSD = "mhsd"
  val MHLT = "mhlt"
  val MHIT = "mhit"
  val MHLP = "mhlp"
  val MHYP = "mhyp"
  val MHOD = "mhod"
  val MHIP = "mhip"
  
  //list types in database
  val TRACK_LIST = 1L 
  val PLAY_LIST = 2L
  val PODCAST_LIST = 3L
  
  //types of data objects
  val TITLE = 1L
  val LOCATION = 2L
  val ALBUM = 3L
  val ARTIST = 4L
  val GENRE = 5L
  val FILETYPE = 6L
  val EQ_SETTING = 7L
  val COMMENT = 8L
  val CATEGORY = 9L
  val COMPOSER = 12L
  val GROUPING  = 13L
  val DESCRIPTION = 14L
  val SUBTITLE  = 18L
  val SMART_PLAYLIST_INFO = 50L
  val SMART_PLAYLIST_RULES  = 51L
  
  /**
   * TYPE50 and TYPE51 have the same values as SMART_PLAYLIST_INFO and SMART_PLAYLIST_RULES, so
   * either name matches the same code.
   */
  val TYPE100 = 100L
  val TYPE50 =  50L
  val TYPE51 =  51L
  val TYPE52 =  52L
  
  /**
   * Holds thirteen codes, TITLE through SUBTITLE. SUBTITLE is 18, so the values do not stay within
   * 1–15, and 10, 11 and 15–17 are not in the list.
   */
  val ONE_TO_FIFTEEN_TYPES = List(TITLE,LOCATION,ALBUM,ARTIST,GENRE,
				  FILETYPE,EQ_SETTING,COMMENT,
				  CATEGORY,COMPOSER,GROUPING,
				  DESCRIPTION,SUBTITLE)
  
/**
 * The sort codes run without gaps from 1 to 31.
 */
val  SORT_PLAYLIST_ORDER = 1L
val  SORT_UNKNOWN_ORDER_FLAG1 = 2L
val  SORT_SONGTITLE = 3L
val  SORT_ALBUM = 4L
val  SORT_ARTIST = 5L
val  SORT_BITRATE = 6L
val  SORT_GENRE = 7L
val  SORT_KIND = 8L
val  SORT_DATE_MODIFIED = 9L
val  SORT_TRACK_NUMBER = 10L
val  SORT_SIZE = 11L
val  SORT_TIME = 12L
val  SORT_YEAR = 13L
val  SORT_SAMPLE_RATE = 14L
val  SORT_COMMENT = 15L
val  SORT_DATE_ADDED = 16L
val  SORT_EQUALIZER = 17L
val  SORT_COMPOSER = 18L
val  SORT_UNKNOWN_ORDER_FLAG2 = 19L
val  SORT_PLAY_COUNT = 20L
val  SORT_LAST_PLAYED  = 21L
val  SORT_DISC_NUMBER = 22L
val  SORT_MY_RATING  = 23L
val  SORT_RELEASE_DATE  = 24L
val  SORT_BPM = 25L
val  SORT_GROUPING = 26L
val  SORT_CATEGORY  = 27L
val  SORT_DESCRIPTION = 28L
  
 val SORT_SHOW  = 29L
 val SORT_SEASON  = 30L
 val SORT_EPISODE_NUMBER  = 31L
  
  val ACC = "Geschtzte AAC-Audiodatei"
  val MP3 = "MPEG audio file"
  val WAV = "WAV audio file"
  
  val SKY_PREFIX = "sky"
  // The paths below are relative and use the platform separator. On Unix, ITUNESDB_FILE is
  // "iPod_Control/iTunes/iTunesDB" and SKY_FOLDER is "iPod_Control/Music/sky".
  val SEPERATOR = java.io.File.separator
  val ITUNES_FOLDER = "iPod_Control" + SEPERATOR + "iTunes"
  val ITUNESDB_FILE = ITUNES_FOLDER + SEPERATOR + "iTunesDB"
  val MUSIC_FOLDER = "iPod_Control" + SEPERATOR + "Music"
  val SKY_FOLDER = MUSIC_FOLDER + SEPERATOR + SKY_PREFIX;
}
