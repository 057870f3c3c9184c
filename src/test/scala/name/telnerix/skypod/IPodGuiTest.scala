package name.telnerix.skypod

import java.awt.datatransfer.{StringSelection, Transferable}
import java.io._
import javax.swing.{JDialog, JFileChooser, JList, SwingUtilities}
import scala.collection.mutable.ListBuffer
import org.junit.jupiter.api.{AfterEach, BeforeEach, Test}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.io.TempDir
import StandIn._

class IPodGuiTest {
  @TempDir var dir:File = _
  var mount:String = _
  var gui:IPodGui = _

  @BeforeEach def start() {
    mount = pod(new File(dir, "pod"))
    gui = new IPodGui(mount)
  }
  @AfterEach def stop() = close()

  def table = gui.tracktableNaked
  /**
   * Column 0 holds the titles, so rows read as the titles of the tracks shown, in table order.
   */
  def shown = (0 until table.getRowCount).map(r => ""+table.getValueAt(r, 0)).toList
  def track(id:Long) = gui.itunes.tracklist.tracks.find(_.trackId == id).get
  def leftList(tab:Int) = gui.left.getComponent(tab).asInstanceOf[ScrollSelList].sel.asInstanceOf[SelList]
  def rowOf(list:EditableListComponent[_], v:String) =
    (0 until list.getRowCount).find(r => ""+list.getValueAt(r) == v).get
  def selectPlaylist(name:String) {
    val r = rowOf(gui.playlistSelector, name)
    gui.playlistSelector.setRowSelectionInterval(r, r)
  }
  def rightClickRow(c:javax.swing.JTable, row:Int) {
    val cell = c.getCellRect(row, 0, true)
    rightClick(c, cell.x+5, cell.y+cell.height/2)
  }

  /**
   * Opening the window leaves a backup of iTunesDB and a Music/sky folder on the mount. The
   * podcast list "Podcasts" is not among the playlists offered, and the table starts with the
   * master playlist's four items in order.
   */
  @Test def startsOnTheIPod() {
    assertTrue(new File(mount, "iPod_Control/iTunes/iTunesDB-bak").isFile)
    assertTrue(new File(mount, "iPod_Control/Music/sky").isDirectory)
    assertEquals(List("iPod", "Favourites"), gui.playlistSelector.elements.map(""+_).toList)
    assertEquals(List("Morning Song", "Evening Tune", "Noon", "Night Drive"), shown)
  }

  /**
   * Favourites holds 101 and 102; choosing artist Alpha in the first browsing tab leaves only 101.
   */
  @Test def browsingNarrowsTheTable() {
    selectPlaylist("Favourites")
    assertEquals(List("Morning Song", "Evening Tune"), shown)
    val artists = leftList(0)
    val alpha = rowOf(artists, "Alpha")
    artists.setRowSelectionInterval(alpha, alpha)
    assertEquals(List("Morning Song"), shown)
  }

  /**
   * Tracks 102 and 104 carry artist Beta, so both become Gamma; 101 and 103 keep Alpha.
   */
  @Test def renamingAListValueRenamesItInEveryTrack() {
    val artists = leftList(0)
    artists.getModel.setValueAt("Gamma", rowOf(artists, "Beta"), 0)
    assertEquals(List("Alpha", "Gamma", "Alpha", "Gamma"),
		 gui.itunes.tracklist.tracks.map(""+_.artist).toList)
  }

  /**
   * Row 2 is track 103, which has no genre object. Setting column 3 must therefore add one, and
   * the table must show it afterwards.
   */
  @Test def editingACellSetsTheTracksValue() {
    table.getModel.setValueAt("Folk", 2, 3)
    table.getModel.setValueAt("High Noon", 2, 0)
    assertEquals(("High Noon", "Folk"), (""+track(103).title, ""+track(103).genre))
    assertEquals("Folk", ""+table.getValueAt(2, 3))
  }

  /**
   * The new list is appended at index 2 under its default name; renaming goes through the list
   * model, and deleting row 1 removes Favourites.
   */
  @Test def playlistsAreMadeRenamedAndDeleted() {
    val lists = gui.playlistSelector
    rightClickRow(lists, 0)
    click("new playlist")
    assertEquals(List("iPod", "Favourites", "neue Liste"), gui.itunes.playlists.map(""+_).toList)
    lists.getModel.setValueAt("Road Trip", 2, 0)
    assertEquals("Road Trip", ""+gui.itunes.playlists(2).title)
    rightClickRow(lists, 1)
    click("delete")
    assertEquals(List("iPod", "Road Trip"), gui.itunes.playlists.map(""+_).toList)
  }

  // as a drop within the program hands them: a serialized copy
  def dropped(t:Transferable):Transferable = {
    val bytes = new ByteArrayOutputStream
    // The cast in the next lines shows that the drag carries a ListBuffer of tracks under
    // Flavor.FLAVOR.
    new ObjectOutputStream(bytes).writeObject(t.getTransferData(Flavor.FLAVOR))
    val copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray)).readObject
    new TrackTransfer(copy.asInstanceOf[ListBuffer[Track]])
  }

  /**
   * Rows 2 and 3 are Noon and Night Drive. After the drop with Favourites selected, the table
   * lists them after Favourites' own two tracks.
   */
  @Test def draggedTracksJoinThePlaylist() {
    table.setRowSelectionInterval(2, 3)
    val drag = new TrackDragger().createTransferable(table)
    selectPlaylist("Favourites")
    val lists = gui.playlistSelector
    assertTrue(lists.getTransferHandler.importData(lists, dropped(drag)))
    assertEquals(List("Morning Song", "Evening Tune", "Noon", "Night Drive"), shown)
  }

  @Test def trackInformationOpensAFrame() {
    table.setRowSelectionInterval(1, 1)
    rightClickRow(table, 1)
    click("show full track information")
    val pane = showing.collectFirst{case p:TrackInfoPane => p}.get
    assertTrue(all(pane).exists{case l:javax.swing.JLabel => l.getText == "Evening Tune"; case _ => false})
  }

  /**
   * Track 104 is the only item of the podcast list, so that list ends up empty as well as losing
   * the row and the track.
   */
  @Test def deletingTracksRemovesThemEverywhere() {
    table.setRowSelectionInterval(3, 3)
    rightClickRow(table, 3)
    click("delete")
    assertEquals(List(101, 102, 103), gui.itunes.tracklist.tracks.map(_.trackId).toList)
    assertTrue(gui.itunes.podcasts(0).mhips.isEmpty)
    assertEquals(List("Morning Song", "Evening Tune", "Noon"), shown)
  }

  /**
   * notes.txt is not imported, so only two tracks are added. The untagged file takes its file name
   * as title, and "3/12" gives track number 3.
   */
  @Test def importsAFolderOfMp3s() {
    val music = new File(dir, "music")
    mp3(new File(music, "a/song.mp3"), "Sunrise", "Delta", "3/12")
    mp3(new File(music, "untagged.mp3"), null, null)
    new File(music, "notes.txt").createNewFile()
    // The chooser blocks its caller, so the click is queued and the loop polls until the chooser
    // shows.
    SwingUtilities.invokeLater(() => gui.importItem.doClick())
    var chooser:JFileChooser = null
    while (chooser == null) {
      Thread.sleep(100)
      chooser = showing.collectFirst{case c:JFileChooser => c}.orNull
    }
    SwingUtilities.invokeAndWait(() => {chooser.setSelectedFile(music); chooser.approveSelection()})
    // An empty task run on the event thread waits for everything queued before it, the import
    // included.
    SwingUtilities.invokeAndWait(() => ())
    val added = gui.itunes.tracklist.tracks.drop(4)
    assertEquals(Set("Sunrise", "untagged.mp3"), added.map(""+_.title).toSet)
    assertEquals(List(105, 106), added.map(_.trackId).toList)
    assertEquals(3L, added.find(""+_.title == "Sunrise").get.number)
    assertEquals(":iPod_Control:Music:sky:sky00001.mp3", ""+added(0).location)
    assertEquals(6, gui.itunes.toTracks(gui.itunes.playlists(0)).length)
    assertEquals(6, table.getRowCount)
    // The two files wait in toCopy until a save copies them.
    assertEquals(2, gui.ipod.toCopy.size)
  }

  /**
   * Three drops carry one URI, a CRLF-ended URI list, and a plain path. Saving copies all four
   * files, so the fourth is sky00004.mp3. toCopy is emptied, and reading the mount back finds each
   * new track once in the master playlist.
   */
  @Test def droppedFileUrisAreImportedAndSaved() {
    val song = mp3(new File(dir, "song.mp3"), "Sunrise", "Delta")
    val p = gui.p
    assertTrue(p.getTransferHandler.importData(p, new StringSelection(song.toURI.toString)))
    // a file manager's text/uri-list ends its lines with "\r\n"; a plain path may come too
    val more = List("Dawn", "Dusk", "Dust").map(t => mp3(new File(dir, t+".mp3"), t, "Delta"))
    val list = new StringSelection(more(0).toURI+"\r\n"+more(1).toURI+"\r\n")
    assertTrue(p.getTransferHandler.importData(p, list))
    assertTrue(p.getTransferHandler.importData(p, new StringSelection(more(2).getPath)))
    gui.saveItem.doClick()
    val again = new IPod(mount)
    assertEquals(List("Sunrise", "Dawn", "Dusk", "Dust"),
		 again.tracks.tracks.drop(4).map(""+_.title).toList)
    assertTrue(new File(mount, "iPod_Control/Music/sky/sky00004.mp3").isFile)
    assertEquals(1, again.itunes.getPlaylist("iPod").mhips.count(_.trackID == 105))
    assertTrue(gui.ipod.toCopy.isEmpty)
  }

  def listed = showing.collectFirst{case l:JList[_] => l}.get
  def items = (0 until listed.getModel.getSize).map(""+listed.getModel.getElementAt(_)).toList

  /**
   * stray.mp3 lies in F00 but no track's location names it, so it is the only file listed.
   */
  @Test def unreachableFilesAreListedAndDeleted() {
    gui.deleteUnreachbleFilesItem.doClick()
    val stray = new File(mount, "iPod_Control/Music/F00/stray.mp3")
    assertEquals(List(stray.getPath), items)
    click("OK")
    assertFalse(stray.exists)
  }

  /**
   * Only track 103's c.mp3 is missing from the mount. Removing that track also drops its master
   * playlist item, leaving 3.
   */
  @Test def tracksWithMissingFilesAreListedAndRemoved() {
    gui.deleteTrackWithoutAudiFileItem.doClick()
    assertEquals(List("103 Noon"), items)
    click("OK")
    assertEquals(List(101, 102, 104), gui.itunes.tracklist.tracks.map(_.trackId).toList)
    assertEquals(3, gui.itunes.playlists(0).mhips.length)
  }

  @Test def aboutShowsTheRunningLabel() {
    gui.aboutItem.doClick()
    assertTrue(showing.collectFirst{case l:RunningLabel => l.text}.get.startsWith("skypod"))
  }
}
