/*
 * Test driver that parses the iTunes database file named by the first argument and adds one MP3
 * track. It writes the result to iTunesDBout and shows a window whose File menu saves again to
 * iTunesErg.
 */
package name.telnerix.skypod;
import java.awt.event._;
import javax.swing._;

object Test1 extends App{
  override def main(args : Array[String]) {
 
  val db= new ITunesDB(new Source(args(0)));
  
  val itunes= db.readDB;
  itunes.addTrack(
    new MP3Track("/home/jdoe/cds/Various-Zwanzig_aus_1000/love.mp3")
    , "test.mp3");
 
  val frame = new JFrame();       //GUI-Init

  val save = new JMenuItem("Safe");  
  save.addActionListener( 
    new ActionListener(){  
      def actionPerformed(ev: ActionEvent){
	itunes.write(new Writer("iTunesErg"));
      }
    } );  
  val fileMenu = new JMenu("File");
  fileMenu.add(save);  
  val menuBar = new JMenuBar();
  menuBar.add(fileMenu);      

      val p = new JPanel();               //Center
      p.add(menuBar);                     //Planel 
      frame.add(p);
      frame.pack();
      frame.setVisible(true);

// This write runs right after the window appears, before any menu click.
itunes.write(new Writer("iTunesDBout"));

  }
}
