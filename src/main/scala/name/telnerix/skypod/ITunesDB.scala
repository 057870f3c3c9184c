/*
 * Parses a tagged binary database into an ITunes object by reading nested chunks, each opened by a
 * four-element tag and little-endian length fields. readDB is the entry point: it reads the
 * database header, then each section, and sends it to the track, playlist or podcast reader, which
 * read their data objects (MHOD) and playlist items (MHIP). Each readX checks its tag with
 * checkHeader and then calls readX2 for the body. Every method consumes the shared source strictly
 * in order, so field reads must match the stored layout exactly. The last tag read is kept in
 * lastReadHeader.
 */
package name.telnerix.skypod

class ITunesDB(var source:Source){
  import Util._
  import scala.collection.mutable.ListBuffer

  def getUTF16Char:Char = getNumberI(2).toChar
  /**
   * Returns the two 32-bit words in read order, so with little-endian data the first element is
   * the low word.
   */
  def getNumber64:Tuple2[Long,Long] = (getNumber32,getNumber32)
  def getNumber32:Long = getNumberI(4)
  def getNumber16:Int = getNumberI(2).toInt
  /**
   * Takes one source element as is, without the weighting getNumberI applies.
   */
  def getNumber8:Short = source.next.toShort
  // little-endian: the j-th byte read is weighted by 256^j
  def getNumberI(i:Byte):Long = {
    // hoch(x,p) is x to the power p by recursion, e.g. hoch(256,2) = 65536.
    def hoch(x:Long,p:Int):Long = if (p!=0) x*hoch(x,p-1) else 1
    // For bytes 0x34 then 0x12 with i=2 the result is 0x34 + 0x12*256 = 0x1234.
    var result:Long = 0
    List.range(0,i).foreach(j=>{
	val n = source.next
	result = result + (n*hoch(256,j))})
    result
  }
  
  
  def readMHIP2(furtherSize:Long):Mhip = {
    val headerLength = getNumber32
    val totalLength  = getNumber32
    val dataObjectNr = getNumber32
    val podcastGroupingFlag = getNumber32
    val groupID = getNumber32
    val trackID = getNumber32
    val timeStamp = getNumber32
    val podcastGroupingReference = getNumber32
    // The tag and eight 32-bit fields make 36 bytes from the chunk start, so this skip lands at
    // the end of the header, where the item's data objects begin.
    skip(headerLength-36)
    val mhods = new ListBuffer[Mhod]
    repeat(dataObjectNr,
	   mhods+=readSmallType100(0,0))
    new Mhip(dataObjectNr,
	     podcastGroupingFlag,
	     groupID,
	     trackID,
	     timeStamp,
	     podcastGroupingReference,
	     mhods)
  }

  def readMHIP(furtherSize:Long):Mhip = {
    checkHeader(Constants.MHIP)
    readMHIP2(furtherSize)
  }

  def readType52(headerLength: Long,
		 totalLength: Long):Mhod = {
    // readMHOD and readMHOD2 have already consumed 16 bytes (tag, two lengths, type), so this
    // passes the whole object; callers drop the null result.
    skip(totalLength-16)
    null
  }

  def readColumnDefinition : ColumnDefinition = {
    // Uses 16 bytes per column (two 16-bit and three 32-bit fields); readType100 relies on that
    // size when it skips.
    val result = new ColumnDefinition
    result.id = getNumber16
    result.width = getNumber16
    result.sortDirection = getNumber32
    result.unknown1 = getNumber32
    result.unknown2 = getNumber32
    result
  }

  def readSmallType100(headerLength: Long,
		       totalLength: Long):SmallMhod100 = {
    // Consumes a fixed 44 bytes: tag, two lengths and the type, three fields, then 16 skipped
    // bytes; the lengths it reads don't set the skip.
    val result = new SmallMhod100
    checkHeader(Constants.MHOD)
    val headerLength:Long = getNumber32
    val totalLength:Long = getNumber32
    getNumber32
    result.unknown1 = getNumber32
    result.unknown2 = getNumber32
    result.position=getNumber32
    skip(16)
    result
  }

  def readType100(headerLength: Long,
		  totalLength: Long):Mhod100 = {
    val result = new Mhod100
    result.unknown1 = getNumber32
    result.unknown2 = getNumber32
    result.unknown3 = getNumber32
    result.unknown4 = getNumber64
    result.unknown8 = getNumber32
    result.unknown9 = getNumber16
    result.unknown10 = getNumber16
    result.sortType = getNumber32
    result.columnNr = getNumber32
    result.unknown = getNumber32
    repeat(result.columnNr,
      result.columnDefinitions+=readColumnDefinition)
    // The 16-byte object header and the 40 bytes read above give 56; with 3 columns this skips
    // totalLength-56-48.
    skip(totalLength-56-result.columnNr*16)
    result
  }

  def readOneFifteenType(theType:Long,
			 headerLength: Long,
			 totalLength: Long):Mhod1_15={
    val unknown1 = getNumber32
    val unknown2 = getNumber32
    val position = getNumber32
    val theLength = getNumber32
    val unknown3 = getNumber32
    val unknown4 = getNumber32
    var result = ""
    // theLength counts bytes of UTF-16, so 10 bytes give 5 chars read by integer division.
    repeat(theLength/2,result+=getUTF16Char)
    new Mhod1_15(theType,
		 unknown1,
		 unknown2,
		 position,
		 theLength,
		 unknown3,
		 unknown4,
		 result)
  }
  

  def readMHOD2(furtherSize:Long):Mhod = {
    val headerLength:Long = getNumber32
    val totalLength:Long = getNumber32
    val theType: Long = getNumber32
    // The guard case is tried first, so any type in ONE_TO_FIFTEEN_TYPES goes to the string
    // reader; an unknown type throws and ends the whole parse.
    theType match {
      case i if(Constants.ONE_TO_FIFTEEN_TYPES.contains(i))=>
	readOneFifteenType(theType,headerLength,totalLength)
      case Constants.TYPE100 => readType100(headerLength,totalLength)
      case Constants.TYPE52  => readType52(headerLength,totalLength)
      case _ => throw new Exception("unsupported mhod type"+theType)
    }
    
  }

  def readMHOD(furtherSize:Long):Mhod ={
    checkHeader(Constants.MHOD)
    readMHOD2(furtherSize)
  }

  def readPlaylist2(playlist:Playlist):Playlist = {
    trace("reading playlist2")
    val headerLength = getNumber32
    val totalLength = getNumber32
    val dataObjectNr = getNumber32
    val playlistItemCount = getNumber32
    trace(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+dataObjectNr)
    trace(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+playlistItemCount)
    playlist.isMasterPlaylist = getNumber8
    playlist.ukn1a = getNumber8
    playlist.ukn1b = getNumber8
    playlist.ukn1c = getNumber8
    playlist.timestamp = getNumber32
    playlist.persistentPlaylistID = getNumber64
    playlist.unknown3 = getNumber32
    playlist.stringMohds = getNumber16
    playlist.podcastFlag = getNumber16
    playlist.listSortOrder = getNumber32
    // Tag plus the fields above total 48 bytes, so the rest of the header is skipped.
    skip(headerLength-48)
    val result = new ListBuffer[Mhod]
    // Data objects come before playlist items in the stream, so this loop must run before the MHIP
    // loop; type-52 objects return null and are not added.
    repeat(dataObjectNr,
      {val mhod = readMHOD(0)
       Console.println(mhod)
      if (mhod!=null && !mhod.equals(null))
	playlist.add(mhod)})
    repeat(playlistItemCount,playlist.mhips+=readMHIP(0))
    playlist
  }

  def readPlaylist(playlist:Playlist):Playlist = {
    trace("readPlaylist")
    checkHeader(Constants.MHYP)
    readPlaylist2(playlist)
  }

  def readMHYPs(playlists:ListBuffer[Playlist],
	      nr:Long){
    repeat(nr,
     {val result = new Playlist
      readPlaylist(result)
      playlists+=result})
  }

  def readPlaylistList2(playlists:ListBuffer[Playlist]){
    trace("reading playlistlist2")
    val headerLength = getNumber32
    val playlistNr = getNumber32
    // Tag, header length and count take 12 bytes.
    skip(headerLength-12)
    readMHYPs(playlists,playlistNr)
  }

  def readPlaylistList(playlists:ListBuffer[Playlist]){
    checkHeader(Constants.MHLP)
    trace("reading playlistlist")
    readPlaylistList2(playlists)
  }

  def readTrack2:Track = {
    // Depends on lastReadHeader having just been set by checkHeader in readTrack; a direct call
    // after any other chunk throws HeaderException.
    if (!(lastReadHeader==Constants.MHIT))
      throw new HeaderException(Constants.MHIT,lastReadHeader)
    val t = new Track
    val headerLength:Long = getNumber32
    val totalLength:Long= getNumber32
    val stringNr = getNumber32
    t.trackId = getNumber32
    t.visible = getNumber32
    t.fileType = getNumber32
    t.type1 = getNumber8 
    t.type2 = getNumber8 
    t.compilationFlag  = getNumber8 
    t.starsRating      = getNumber8 
    t.dataAdded      = getNumber32 
    t.trackSizeBytes = getNumber32 
    t.lengthMs       = getNumber32 
    t.number         = getNumber32 
    t.totalTracks    = getNumber32 
    t.year           = getNumber32 
    t.bitrate        = getNumber32 
    t.sampleRate     = getNumber32 
    t.volumeAdjust   = getNumber32 
    t.startTime      = getNumber32 
    t.stopTime       = getNumber32 
    t.soundcheck     = getNumber32 
    t.playCount      = getNumber32 
    t.playCount2     = getNumber32 
    t.lastPlayed     = getNumber32 
    t.discNumber     = getNumber32 
    t.totalDiscs     = getNumber32 
    t.userId         = getNumber32 
    t.lastModified       = getNumber32 
    t.bookMarkTime   = getNumber32
    t.dbid           = getNumber64 
    t.checked   = getNumber8 
    t.applicationRating = getNumber8 
    t.bpm = getNumber16
    t.artworkCount = getNumber16
    t.unknown9 = getNumber16 
    t.artworkSize = getNumber32
    t.unknown11 = getNumber32 
    t.sampleRate2 = getNumber32 
    t.dateReleased = getNumber32 
    t.unknown14a = getNumber16 
    t.unknown14b = getNumber16 
    t.unknown15 = getNumber32 
    t.unknown16 = getNumber32 
    t.unknown17 = getNumber32 
    t.unknown18 = getNumber32 
    t.hasArtwork = getNumber8 
    t.skipWhenShuffling = getNumber8 
    t.rememberPlayback = getNumber8 
    t.flag4 = getNumber8 
    t.dbid2 = getNumber64 
    t.lyricFlag = getNumber8
    t.movieFlag = getNumber8 
    t.playedMark = getNumber8 
    t.unknown37 = getNumber8 
    t.unknown21 = getNumber32 
    t.unknown22 = getNumber32 
    t.sampleCount = getNumber32 
    t.unknown24 = getNumber32 
    t.unknown25 = getNumber32 
    t.unknown26 = getNumber32 
    t.unknown27 = getNumber32 
    t.mediaType = getNumber32 
    t.seasonNumber = getNumber32 
    t.episodeNumber = getNumber32 
    t.unknown31 = getNumber32 
    t.unknown32 = getNumber32 
    t.unknown33 = getNumber32 
    t.unknown34 = getNumber32 
    t.unknown35 = getNumber32 
    t.unknown36 = getNumber32 
    
    // The fields above end 244 bytes from the tag; after the skip, stringNr data objects follow.
    skip(headerLength-244)
    repeat(stringNr,{val mhod = readMHOD(0)
		     if (mhod!=null && !(mhod.equals(null)))
		       t.add(mhod)
		       })
    t
  }
  def readTrack:Track={
    checkHeader(Constants.MHIT)
    readTrack2
  }

  def readTrackList2(tracklist:TrackList){
    val headerLength = getNumber32
    trace("++++++++++++reading++++++++++++++++++")
    val songNr = getNumber32
    trace("++++++++++++reading++++++++++++++++++"+songNr)
    // Tag, header length and song count take 12 bytes.
    skip(headerLength-12)
    repeat(songNr,tracklist.tracks+=readTrack)
  }

  def readTrackList(tracklist:TrackList){
    checkHeader(Constants.MHLT)
    readTrackList2(tracklist)
  }

  def readMHSD(itunes:ITunes){
    checkHeader(Constants.MHSD)
    val headerLength:Long = getNumber32
    val totalLength:Long = getNumber32
    val theType:Long = getNumber32
    // Tag plus three 32-bit fields take 16 bytes, so the section body starts after this skip.
    skip(headerLength-16)
    theType match{
      case Constants.TRACK_LIST    => {trace(">>>>>tracklist")
				       readTrackList(itunes.tracklist)
      }
      case Constants.PLAY_LIST     => {trace(">>>>>playlists")
				       readPlaylistList(itunes.playlists)
      }
      case Constants.PODCAST_LIST =>  {trace(">>>>>podcasts")
				       readPlaylistList(itunes.podcasts);
      }
      // Any other list, such as an album list, is skipped to the next section.
      case _ => {Console.println("notparsedlist: " + theType)
		 skip(totalLength-headerLength)}
    }
  }

  def readDB:ITunes = {
    checkHeader(Constants.MHBD)
    val result = new ITunes
    val headerLength = getNumber32
    val totalLength = getNumber32
    result.unknown1 = getNumber32
    result.versionNr= getNumber32
    val childrenNr = getNumber32
    trace(childrenNr)
    result.id= getNumber64
    result.unknown2 = getNumber32
    // Tag and fields read so far make 36 bytes.
    skip(headerLength-36)
    repeat(childrenNr,readMHSD(result))
    // Largest trackId plus one: ids 3, 7 and 5 give 8; an empty track list gives 1, since the fold
    // starts at 0.
    result.nextTrackId= 1+
      result.tracklist.tracks.iterator.map(x => x.trackId.longValue)
    	.foldLeft(0:Long)((x:Long,y:Long) => if (x <= y) y else x)
    // The largest dbid pair is chosen with gt and passed to addOne; the fold starts at (0,0), so
    // an empty list still yields addOne((0,0)).
    result.nextDBId= addOne(result.tracklist.tracks.iterator
			              .map(x => x.dbid)
				      .foldLeft((0:Long,0:Long))((x,y)=>{
					if (gt(x,y)) x else y}))
    result
  }
  

  // Shared state written by getHead and read by checkHeader and readTrack2.
  var lastReadHeader = ""
  def checkHeader(header:String) ={
    val head:String = getHead
    if (!(header == head))
      // getHead has just set lastReadHeader, so the exception reports the tag actually found.
      throw trace(new HeaderException(header,lastReadHeader))
  }

  def getHead:String = {
    // Concatenates four source elements as text to form the tag.
    lastReadHeader = ""+source.next+source.next+source.next+source.next
    lastReadHeader
  }
  def skip(i:Long) =
  // Reads and discards i elements; zero or a negative i reads nothing.
  for(j <- 0L until i)
    source.next
  
  // Carries the tag that was expected and the tag that was read.
  case class HeaderException(val expected:String, val found:String) extends Exception
}
