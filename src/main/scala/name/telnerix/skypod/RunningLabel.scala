/*
 * A fixed-size panel that shows one line of text, centred when it fits and otherwise scrolled as a
 * ticker: setText measures the text and starts a 100 ms timer, whose actionPerformed shifts textX
 * left and repaints.
 */
package name.telnerix.skypod;
import javax.swing.{JPanel,Timer};
import java.awt.event.{ActionListener,ActionEvent};
import java.awt.{Graphics,Dimension};

class RunningLabel(dim:Dimension) 
extends JPanel with ActionListener{
  val metrics = getFontMetrics(getFont());
  var textY = 0;
  var textX = 0;
  var timer:Timer = null;
  var text = "";

  override def paintComponent(g:Graphics){
    super.paintComponent(g);
    g.drawString(text,textX,textY);
    // While scrolling, a second copy is drawn 15 pixels behind the first, so the wrap-around has
    // no visible jump.
    if (timer != null)
      g.drawString(text,
		   textX+metrics.stringWidth(text) + 15,
		   textY);
  }

  // scrolls the text one pixel to the left and wraps it around once it has left the panel
  override def actionPerformed(ev:ActionEvent){
    if(textX >= -metrics.stringWidth(text))
      textX-=1;
    else
      // For a 200-pixel text, textX runs down to -201 and then jumps to 14, where the trailing
      // copy was just drawn.
      textX += metrics.stringWidth(text) + 15;
    repaint();
  }
  def setText(t:String){
    text= t;
    if (timer != null){
      timer.stop();
    }
    timer = null;
    val w = metrics.stringWidth(text);
    val h = metrics.getHeight();
    textY = getHeight()/2+h/2;
    if(w >= getWidth()){
      textX = 0;
      timer = new Timer(100,this);
      timer.start();
    }
    else
      textX = (getWidth()- w)/2;
    repaint();
  }

  override def getSize() = dim;
  override def getPreferredSize() = dim;
}
