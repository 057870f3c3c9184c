package name.telnerix.skypod

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.nio.file.Files
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.io.TempDir

class ITunesDBTest {
  @TempDir var dir:File = _

  def titles(itunes:ITunes, pl:Playlist) = itunes.toTracks(pl).map(""+_.title).toList

  @Test def readsTheStandInsDatabase() {
    val itunes = StandIn.db(StandIn.pod(dir))
    val tracks = itunes.tracklist.tracks
    assertEquals(List(101, 102, 103, 104), tracks.map(_.trackId).toList)
    val noon = tracks(2)
    assertEquals(List("Noon", ":iPod_Control:Music:F00:c.mp3", "Dusk", "Alpha", "MPEG audio file"),
		 noon.mhods.map(""+_).toList)
    assertNull(noon.genre)
    assertEquals((0xabc0000L+103, 0x1234L), noon.dbid)
    assertEquals(2004L, noon.year)
    assertEquals(List("iPod", "Favourites"), itunes.playlists.map(""+_).toList)
    val master = itunes.getPlaylist("iPod")
    // title and view settings; the type-52 record is skipped
    assertEquals(2, master.mhods.length)
    assertEquals(2, master.mhods(1).asInstanceOf[Mhod100].columnDefinitions.length)
    assertEquals(List("Morning Song", "Evening Tune", "Noon", "Night Drive"), titles(itunes, master))
    assertEquals(List(1L, 2L, 3L, 4L),
		 master.mhips.map(_.mhods(0).asInstanceOf[SmallMhod100].position).toList)
    assertEquals(List("Night Drive"), titles(itunes, itunes.podcasts(0)))
    assertEquals(105L, itunes.nextTrackId)
    assertEquals((0xabc0000L+104, 0x1235L), itunes.nextDBId)
  }

  @Test def writesWhatItReadsAndReadsItBack() {
    val mount = StandIn.pod(dir)
    val first = new File(dir, "first")
    val second = new File(dir, "second")
    val read = StandIn.db(mount)
    read.write(new Writer(first.getPath))
    val again = new ITunesDB(new Source(first.getPath)).readDB
    again.write(new Writer(second.getPath))
    assertArrayEquals(Files.readAllBytes(first.toPath), Files.readAllBytes(second.toPath))

    def numbers(t:Track) = List(t.trackId, t.visible, t.fileType, t.type1, t.dataAdded,
				t.trackSizeBytes, t.lengthMs, t.number, t.year, t.bitrate,
				t.sampleRate, t.playCount, t.discNumber, t.lastModified, t.dbid)
    assertEquals(read.tracklist.tracks.map(t => (numbers(t), t.mhods.map(""+_))),
		 again.tracklist.tracks.map(t => (numbers(t), t.mhods.map(""+_))))
    def lists(it:ITunes) = (it.playlists ++ it.podcasts).map(p =>
      (""+p, p.isMasterPlaylist, p.podcastFlag, p.persistentPlaylistID, p.timestamp,
       p.mhods.length, p.mhips.map(m => (m.trackID, m.groupID, m.timeStamp))))
    assertEquals(lists(read), lists(again))
    assertEquals((read.versionNr, read.id), (again.versionNr, again.id))
  }

  @Test def skipsAListItDoesNotRead() {
    val mount = StandIn.pod(dir)
    val f = new File(mount, "iPod_Control/iTunes/iTunesDB").toPath
    val bytes = ByteBuffer.wrap(Files.readAllBytes(f)).order(LITTLE_ENDIAN)
    // an album list (type 4) in front of the track list, one more section for the mhbd to count
    val albums = ByteBuffer.allocate(96+92).order(LITTLE_ENDIAN)
    // A 96-byte mhsd header of type 4 whose total length, 188, covers the 92-byte mhla header that
    // follows; the allocation leaves the list's count at zero.
    albums.put("mhsd".getBytes).putInt(96).putInt(96+92).putInt(4)
    albums.position(96)
    albums.put("mhla".getBytes).putInt(92)
    bytes.putInt(20, bytes.getInt(20)+1)
    // Offset 4 is mhbd's header length, so the new section goes right after that header, in front
    // of the track list.
    val at = bytes.getInt(4)
    Files.write(f, bytes.array.take(at) ++ albums.array ++ bytes.array.drop(at))
    val itunes = StandIn.db(mount)
    assertEquals(List(101, 102, 103, 104), itunes.tracklist.tracks.map(_.trackId).toList)
    assertEquals(List("iPod", "Favourites"), itunes.playlists.map(""+_).toList)
  }

  @Test def refusesAFileThatIsNoDatabase() {
    val f = new File(dir, "x")
    Files.write(f.toPath, "not a database".getBytes)
    // The text starts "not " instead of "mhbd", so reading fails at the first header check, and
    // the exception names the tag it expected.
    val e = assertThrows(classOf[Exception], () => new ITunesDB(new Source(f.getPath)).readDB)
    assertEquals("mhbd", e.asInstanceOf[ITunesDB#HeaderException].expected)
  }
}
