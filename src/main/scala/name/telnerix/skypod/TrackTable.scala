/*
 * Shows iPod tracks in a sortable Swing table whose title, album, artist and genre cells can be
 * edited. The inner model builds one row per track from the getter list and puts the Track object
 * itself in the fifth column, index 4. Every lookup reads the track back from that column by model
 * index. An edit goes through the setter list, which creates a Mhod1_15 when the field is null,
 * and then calls fire() on the right pane. A right-click popup opens an info window for each
 * selected track or removes the selected tracks from the iPod's lists.
 */
package name.telnerix.skypod
import e.gui.ETable

import java.awt.event._
import Constants._

import javax.swing._
import javax.swing.table._
import java.awt.{Dimension}
import scala.collection.mutable.ListBuffer

class TrackTable
   (trs:ListBuffer[Track], val ipodGui:IPodGui)
 extends ETable with Selector {
  val ipod = ipodGui.ipod

  class TrackListTableModel(trs:ListBuffer[Track]) extends DefaultTableModel {
    val columnNames:java.util.Vector[Object] = 
      new java.util.Vector
    columnNames.add("Title")
    columnNames.add("Album")
    columnNames.add("Artist")
    columnNames.add("Genre")
    columnNames.add("Track ID")
    /**
     * Index order matches the first four column names and columnSetter, so a column number c
     * selects the same field in both lists.
     */
    val columnGetter = 
      List[ (Track=>Mhod1_15) ] (
	_.title
      , _.album
      , _.artist
      , _.genre
      )

    val columnSetter = 
      List[ (Long,(Track,Mhod1_15)=>Unit) ] (
	(TITLE , (tr:Track,v:Mhod1_15)=>tr.title=v  )
      , (ALBUM , (tr:Track,v:Mhod1_15)=>tr.album=v  )
      , (ARTIST, (tr:Track,v:Mhod1_15)=>tr.artist=v )
      , (GENRE , (tr:Track,v:Mhod1_15)=>tr.genre=v  )
      )

    /**
     * Takes the Track from column 4 of every model row, ignoring the selection; three rows give
     * three tracks.
     */
    def getSelectedTracks () = {
      val result = new ListBuffer[Track]
      val l = getDataVector().size()
      for (i <- List.range(0,l)) {
	    result += getDataVector().get(i).get(4).
	                 asInstanceOf[Track]
      }
      result
    }

    def updateData () = fireTableDataChanged()

    def getTrackAtRow (r:Int) = 
      (getDataVector().get(r).get(4)
       .asInstanceOf[Track])

    /**
     * Stores the list as Selector's tracks through the outer instance; setDataVector then replaces
     * all rows and the headers.
     */
    def setTracks (trs:ListBuffer[Track]) {
      TrackTable.this.tracks = trs
      val data:java.util.Vector[java.util.Vector[Object]] = new java.util.Vector
      for (track <- trs) {
	val row:java.util.Vector[Object] = new java.util.Vector;
	for (getter <- columnGetter) { 
	  row.add(getter(track))
	}
	// the last column holds the track itself
	row.add(track)
	data.add(row)
      }
      setDataVector (data,columnNames)
    }

    // Runs inside the model's constructor, before the outer tmodel field is assigned.
    setTracks(trs)

    // Column 4 holds the track and has no setter, so editing it only fires the notifications. For
    // example, editing column 3 on a track with no genre takes (GENRE, setter) from
    // columnSetter(3), attaches a new Mhod1_15 and then sets its text.
    override def setValueAt(value:Object, r:Int, c:Int) = {
      println("seeting value at")
      val v = value.toString()
      val track = getDataVector().get(r).get(4).asInstanceOf[Track]
      if (c < columnSetter.length) {
	    var mhod = columnGetter(c)(track)
	    if (mhod == null || mhod.equals(null)) {
	      val (typ, setter) = columnSetter(c) 
	      mhod = new Mhod1_15(typ,0,0,0,0,0,0,"")
	      setter (track,mhod)
	    }
	    mhod.setValue(v)
      }
      fireTableCellUpdated(r, c)
      ipodGui.right.fire()
    } 

    override def isCellEditable(row:Int,col:Int) = true
  }

  val tmodel = new TrackListTableModel(trs)
  this.setModel(tmodel)
  // Once the rows are sorted, view indexes no longer equal model indexes, so selected rows must be
  // converted before lookup.
  val sorter:TableRowSorter[TrackListTableModel] = 
    new TableRowSorter[TrackListTableModel](tmodel)
  this.setRowSorter(sorter)

  def getRowSelectedTracks () = {
  	val result= new ListBuffer[Track]
    val rows  = getSelectedRows()
    val rowSorter = getRowSorter()
    for (row <- rows) {
      result += getTrackAtRow(rowSorter.convertRowIndexToModel(row))
    }
  	result
  }

  // r must be a model index, not a view index.
  def getTrackAtRow (r:Int) = 
    getModel().asInstanceOf[TrackListTableModel].getTrackAtRow(r)

  override def getPreferredScrollableViewportSize () = 
    new Dimension(600,300)

  def updateData () = tmodel.updateData()

  def getSelectedTracks () = tmodel.getSelectedTracks()
  

  override def setTracks (ts:ListBuffer[Track]) = tmodel.setTracks(ts)
  // Called again once the model is set, so tracks (Selector's) is set to trs.
  setTracks(trs)
  // Inside the anonymous listeners below, this means the listener, so the table is kept here as
  // the popup's invoker.
  val dies = this
  addMouseListener(new MouseAdapter() {
	override def mousePressed (e:MouseEvent) {
	  if (e.getButton()==MouseEvent.BUTTON3) {
	    // A new popup with fresh menu items is built on every right-button press.
	    val popup = new JPopupMenu()
	    popup.setInvoker(dies)
	    popup.setLocation(e.getXOnScreen(),e.getYOnScreen())

	    val fullEdit = new JMenuItem("show full track information") 
	    popup.add(fullEdit)
	    fullEdit.addActionListener(new ActionListener() {
	      override def actionPerformed(ev:ActionEvent) {
		// Opens a separate frame for each selected track.
		for (track <- getRowSelectedTracks()) {
		  val trackPane = new TrackInfoPane(track)
		  val f = new JFrame() 
		  f.add(trackPane)
		  f.pack()
		  f.setVisible(true)
		  f.pack()
		}
		popup.setVisible(false)
	      }
	    })

	    val deleteList = new JMenuItem("delete") 
	    popup.add(deleteList)
	    deleteList.addActionListener(new ActionListener() {
	      override def actionPerformed(ev:ActionEvent) {
		// As "delete track with missing files" does: out of the track list, every playlist
		// and every podcast list; nothing is written until Save.
		for (t <- getRowSelectedTracks()) {
		  ipod.tracks.tracks -= t
		  ipod.itunes.playlists.foreach(_.deleteTrack(t))
		  ipod.itunes.podcasts.foreach(_.deleteTrack(t))
		}
		ipodGui.playlistSelector.trigger()
		popup.setVisible(false)
		repaint()
	      }
	    })

	    popup.setVisible(true)	
	  }
	}
      })

  println("transferhandler immerhin")
  setTransferHandler(new TrackDragger)
  setDragEnabled(true)
}
