/*
 * Builds and shows the main Swing window for browsing and editing the track database of a player
 * mounted at a given path. Construction loads the device and its database, lays out a playlist
 * list, two tabbed artist/album/title/genre selectors and a scrolled track table, and chains them
 * so a selection in each narrows what the next one shows. File menu actions copy queued audio
 * files and write the database, import MP3s found recursively under a chosen file or folder, and
 * remove either audio files no track refers to or tracks whose file is missing. Dropping text of
 * paths or file URIs onto the central panel imports the same way.
 */
package name.telnerix.skypod

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import javax.swing.TransferHandler
import java.awt.BorderLayout
import javax.swing.JList
import Util._
import java.awt.GridLayout
import javax.swing.JPanel
import javax.swing.JMenuBar
import javax.swing.JLabel
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JMenuItem
import javax.swing.JFileChooser
import javax.swing.JComponent
import javax.swing.JMenu
import java.io.File
import javax.swing.JScrollPane
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JDialog
import java.net.URI
import javax.swing.Box
import javax.swing.BoxLayout
import scala.collection.mutable.ListBuffer

/** The main Gui made for Reading/writing an iTunesdb
 * displaying a list of playlists, artists, albums, genres, ...
 * out of which a user can select elements containing
 * the TrackTable presenting all filter matching tracks
 * in the itunes database.
 *
 * No other software than itunes on the mac
 * or gnupod on linux should work on the database, while
 * it is opened by this software, as it not notices
 * changes done to the database by other software thus
 * would override possible changes made by other software
 * to the itunesdb.
 */
class IPodGui(val mountPoint:String) extends JFrame("skypod") {
  /**
   * Alias of the frame, so the anonymous listeners below can pass it as the dialogs' owner, where
   * `this` would mean the listener itself.
   */
  val dieses = this
  this.setLayout(new BorderLayout())
  val ipod = new IPod(mountPoint)
  val itunes = ipod.itunes

  /**
   * Each entry pairs a tab label with a function that picks that field from a track, and mkTabbed
   * builds one list per entry in this order.
   */
  val tabEntries:List[(String,Track=>Mhod1_15)] = List(
    "artist" ->((track:Track)=>track.artist),
    "album"  ->((track:Track)=>track.album),
    "title"  ->((track:Track)=>track.title),
    "genre"  ->((track:Track)=>track.genre)
  )
  
  val playlistSelector = new PlayListSelector(itunes)

  /**
   * Both selectors start from the tracks of the playlist named "iPod" and also receive the full
   * track buffer.
   */
  val left = mkTabbed(tabEntries,itunes.toTracks(itunes.getPlaylist("iPod")),
		  	  	       ipod.tracks.tracks)
  val right= mkTabbed(tabEntries,itunes.toTracks(itunes.getPlaylist("iPod")),
		  	  	        ipod.tracks.tracks)

  val tracktableNaked = new TrackTable(itunes.toTracks(itunes.playlists(0)),this)

  val tracktable      = new ScrollSelector(tracktableNaked)

  val selectorPanel = {
    val selectorPanel = new JPanel()
    // GridLayout(1,2) ignores the "West" and "Center" constraints and places the two selectors
    // side by side in add order, with 4 pixel gaps.
    selectorPanel.setLayout(new GridLayout(1,2,4,4))
    selectorPanel.add(left,"West")
    selectorPanel.add(right,"Center")
    selectorPanel
  }
  val upper = new JPanel()
  val p = {
    val p = new Box(BoxLayout.Y_AXIS)
    p.add(selectorPanel)
    p.add(new JScrollPane(tracktable))
    p
  }
  val mainPanel = new JPanel()
  mainPanel.setLayout(new BorderLayout())
  mainPanel.add(upper,"North")
  val selP      = new Box(BoxLayout.Y_AXIS)
  selP.add(new JLabel("      playlists:      "))
  selP.add(playlistSelector)
  mainPanel.add(selP,"West")
  mainPanel.add(p,"Center")
  add(mainPanel)
  // These calls link the components into a chain: the playlist list feeds left, left feeds right,
  // and right feeds the track table.
  playlistSelector.addFollowing(left)
  left.addFollowing(right)
  right.addFollowing(tracktable)

  val saveItem       = new JMenuItem("Safe")
  val importItem     = new JMenuItem("import mp3")
  val quitItem       = new JMenuItem("quit (without saving anything)")

  val deleteUnreachbleFilesItem = new JMenuItem("delete unreachable files")
  val deleteTrackWithoutAudiFileItem = new JMenuItem("delete track with missing files")

  // Drops onto the box holding the selectors and the table are handled by DropImport.
  p.setTransferHandler(new DropImport)
  
  saveItem.addActionListener(new ActionListener(){
    def actionPerformed(e:ActionEvent):Unit = {
	// Queued (from, to) pairs are copied first and the queue is cleared afterwards, then the
	// database is written to ipod.itunesFileName; a copy that throws stops the loop before the
	// clear and the write.
	for ((from,to) <- ipod.toCopy.toList) {
	  Util.copy(from, to)
	}
        ipod.toCopy.clear
	itunes.write(new Writer(ipod.itunesFileName))
    }
  })

  importItem.addActionListener(new ActionListener() {
    def actionPerformed(e:ActionEvent):Unit = {
      val chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      // Only APPROVE_OPTION leads to an import; cancelling the chooser does nothing.
      val ret = chooser.showOpenDialog(p);
      if(ret == JFileChooser.APPROVE_OPTION) {
	val file = chooser.getSelectedFile();
	// After the MP3s are handed to the device, trigger on the playlist selector, the head of the
	// chain, refreshes what the views show.
	ipod.addFiles(trace(getMP3sFiles(file)))
	playlistSelector.trigger
      }
    }
  })

  deleteUnreachbleFilesItem.addActionListener(new ActionListener() {
    def actionPerformed(e:ActionEvent):Unit = {
      // Nothing is deleted until OK is pressed in the dialog; the deletion acts on the disk at
      // once, independent of saving.
      val  unFiles = ipod.unreachableFiles
      val  el = new JScrollPane(new JList(unFiles.toArray))
      val dialog = new JDialog(dieses)
      var p = new JPanel()
      p.add(el)
      val label1 = new JLabel("The above audio files are not referred by any track in your data base.")
      val label2 = new JLabel("Do you want to delete these files from your IPod permanently?.")
      val cancel = new JButton("Cancel")
      val ok = new JButton("OK")
      ok.addActionListener(new ActionListener(){
	def actionPerformed(e:ActionEvent):Unit ={
	  unFiles.foreach((file) => {
	    // Each file gets its own try block, so an exception on one file is printed and the
	    // remaining files are still processed.
	    try {
	      Console.println("deleting: "+file)
	      file.delete
	    } catch {
	      case e => Console.println(e)
	    }
	  })
	  dialog.setVisible(false)
	}
      })
      cancel.addActionListener(new ActionListener(){
	def actionPerformed(e:ActionEvent):Unit = {
	  dialog.setVisible(false)
	}
      })
      p.add(el)
      p.add(label1)
      p.add(label2)
      p.add(cancel)
      p.add(ok)
      dialog.add(p)
      dialog.pack
      dialog.setVisible(true)
      
    }
  })
  deleteTrackWithoutAudiFileItem.addActionListener(new ActionListener() {
    def actionPerformed(e:ActionEvent):Unit = {
      val missing = ipod.missingFiles
      Console.println(missing)
      val misstracks:List[Track] =
	for {
	  t <- ipod.tracks.tracks.toList
	  // A track counts as missing when its location value, joined to the mount point by
	  // addBaseFolder, equals any entry of missing.
	  if missing.exists(Util.addBaseFolder(mountPoint,
					       t.location.getValue) == _)
	} yield t
      // Each list row is the track id, a space, then the title.
      val trackTitles = misstracks.map(t=>""+t.trackId +" " +t.title)
      val  el = new JScrollPane(new JList(trackTitles.toArray))
      val dialog = new JDialog(dieses)
      var p = new JPanel()
      p.add(el)
      val label1 = new JLabel("The above audio files are not referred by any track in your data base.")
      val label2 = new JLabel("Do you want to delete these files from your IPod permanently?.")
      val cancel = new JButton("Cancel")
      val ok = new JButton("OK")
      ok.addActionListener(new ActionListener(){
	def actionPerformed(e:ActionEvent):Unit =  {
	  // Each track leaves the main track buffer and every playlist and podcast list; the database
	  // file changes only when the save item is used.
	  misstracks.foreach(t=>{
	    ipod.tracks.tracks -= t
	    itunes.playlists.foreach(_.deleteTrack(t))
	    itunes.podcasts.foreach(_.deleteTrack(t))
	  })
	  dialog.setVisible(false)
	}
      })
      cancel.addActionListener(new ActionListener(){
	def actionPerformed(e:ActionEvent):Unit = {
	  dialog.setVisible(false)
	}
      })
      p.add(el)
      p.add(label1)
      p.add(label2)
      p.add(cancel)
      p.add(ok)
      dialog.add(p)
      dialog.pack
      dialog.setVisible(true)
    }
  })

  quitItem.addActionListener(new ActionListener(){
    // Exits at once, so queued copies and database changes since the last save are lost.
    def actionPerformed(e:ActionEvent):Unit = System.exit(0)
  })

  val fileMenu = new JMenu("File")
  fileMenu.add(saveItem)
  fileMenu.add(importItem)
  fileMenu.add(deleteUnreachbleFilesItem)
  fileMenu.add(deleteTrackWithoutAudiFileItem)
  fileMenu.add(quitItem)
  
  val theMenuBar = new JMenuBar()
  theMenuBar.add(fileMenu)
  setJMenuBar(theMenuBar)

  val helpMenu = new JMenu("Help")
  val aboutItem = new JMenuItem("About")
  aboutItem.addActionListener(new ActionListener(){
    def actionPerformed(e:ActionEvent):Unit = 
	 	About.openAboutFrame
  })
  helpMenu.add(aboutItem)
  theMenuBar.add(helpMenu)

  this.pack
  this.setVisible(true);

  // A plain file is kept only if its name ends with ".mp3", case-sensitively, so ".MP3" is
  // skipped; each directory child's result is prepended, so for children a.mp3 then b.mp3 the
  // result is List(b.mp3, a.mp3).
  def getMP3sFiles(dir:File):List[File] = {
    trace(">>>>"+ dir)
    if (dir.isFile() && dir.getName.endsWith(".mp3")) {
      trace("mp3found")
      List(dir)
    } else
    if (dir.isDirectory()) {
      trace("directory found")
      var result:List[File] = Nil
      for (f <- dir.listFiles){
	result = getMP3sFiles(f) ::: result
      }
    result
    } else {
      trace(">>>>"+dir +"weder noch?")
      Nil
    }
  }

  // Adds one ScrollSelList per entry under its label, in list order, all sharing the same pl and
  // allTracks buffers.
  def mkTabbed(xs:List[(String,Track=>Mhod1_15)],pl:ListBuffer[Track],allTracks:ListBuffer[Track]  ):TabbedSelLists = {
    val result = new TabbedSelLists 
    for ((s,f)<-xs) {
      result.add(s,new ScrollSelList(f,pl,allTracks))
    }
    result
  }

  class DropImport extends TransferHandler {
	import DataFlavor._
	/**
	 * Splits on "\n" with an optional preceding "\r", so text from either line-ending style yields
	 * the same lines.
	 */
	private def lines(str:String) = str.split("\r?\n")
	import java.io.{File=>JFile}
	
	override def importData(c:JComponent,t:Transferable) = {
	  // The dropped string is split into lines, with or without "\r". Each line is a file URI or
	  // a plain path.
	  var fns = lines(t.getTransferData(stringFlavor).asInstanceOf[String])
	  fns.foreach(fn => {
	    // Lines starting with "file:" are parsed as URIs, which decodes percent escapes; any other
	    // line is taken as a plain path.
	    val f = if (fn.startsWith("file:")) new JFile(new URI(fn)) else new JFile(fn)
	    ipod.addFiles(trace(getMP3sFiles(f)))
	    // After each line, left is reset to the tracks of playlists(0), not the "iPod" playlist it
	    // started from.
	    left.setTracks(itunes.toTracks(itunes.playlists(0)))
	  })    
	  // Reports success once every line has been processed.
	  true
	}

	/**
	 * Only drops that offer the string flavor are accepted.
	 */
	override def canImport(comp:JComponent,transferFlavors:Array[DataFlavor]) =
	  transferFlavors.toList.contains(stringFlavor)
      }

}
