/*
 * Editable, single-selection list of playlists that acts as a Selector: selecting a playlist sends
 * its tracks down the selector chain, and with no selection the full track list is sent. Editing a
 * row sets the playlist's title. Right-clicking opens a popup that adds a new playlist or removes
 * the one under the pointer. Each of these reassigns itunes.playlists and reloads the list data.
 * Drops go to a TrackDropper.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import java.awt.event._
import javax.swing.event._
import javax.swing._

class PlayListSelector(val itunes:ITunes) 
   extends EditableListComponent[Playlist](
             itunes.playlists.toArray,
             (pl:Playlist,x:String)=>{
                pl.title.setValue(x);
                pl
              })
              with Selector{
  /**
   * keeps the list itself, because inside the anonymous listeners below `this` would mean the
   * listener and not the list
   */
  val dies = this;
   
  tracks  = itunes.tracklist.tracks;
  setSelectionMode(
     ListSelectionModel.SINGLE_SELECTION);
  addMouseListener(new MouseAdapter{
      override def mousePressed(e:MouseEvent):Unit={
        if (e.getButton() == MouseEvent.BUTTON3){
	  Console.println("mouse pressed");
          val popup = new JPopupMenu();
          popup.setInvoker(dies);
          popup.setLocation(e.getXOnScreen(),e.getYOnScreen());
          val newList = new JMenuItem("new playlist");
          popup.add(newList);
          newList.addActionListener(new ActionListener(){
             override def actionPerformed(ev:ActionEvent){
	       Console.println("neuer eintrag"); 
	       val newList = new Playlist("neue Liste");
	       itunes.playlists += newList;
	       setListData(itunes.playlists);
	       popup.setVisible(false);
	       repaint();
	     } 
	   });
          val deleteList = new JMenuItem("delete");
          popup.add(deleteList);
          deleteList.addActionListener(new ActionListener(){
             override def actionPerformed(ev:ActionEvent){
	       // the row comes from the point of the original right-click, not from where the menu
	       // item was clicked
	       val row = rowAtPoint(e.getPoint);
	       val v0 = getValueAt(row).asInstanceOf[Playlist];
	       Console.println("deleting: "+v0); 
	       val pls = new ListBuffer[Playlist];
	       // builds a new buffer without every playlist equal to v0, so duplicates are removed too
	       for (pl <- itunes.playlists){
	         if (! (pl==v0))
		   pls += pl;
	       }
	       itunes.playlists = pls;
	       setListData(itunes.playlists);
	       popup.setVisible(false);
	       repaint();
	     } 
	   });
          popup.setVisible(true);
	}  
      }
    });
  setTransferHandler(new TrackDropper());
  def updateData ={}
  override def valueChanged(event:ListSelectionEvent )={
    trigger();
  }
  /**
   * finds the selected playlist by its displayed string, so two playlists with the same title
   * resolve to whatever getPlaylist returns for that name
   */
  def getSelectedTracks() =
     if (getSelectedValue == null)
       itunes.tracklist.tracks
     else
       itunes.toTracks(itunes.getPlaylist(
          getSelectedValue.toString));
  /**
   * converts the buffer to an array for the inherited setListData
   */
  def setListData(xs:ListBuffer[Playlist]):Unit = 
     setListData(xs.toArray);
}
