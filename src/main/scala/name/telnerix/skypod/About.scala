package name.telnerix.skypod

import javax.swing.JFrame
import java.awt.Dimension

object About {
  /**
   * A small frame whose RunningLabel scrolls the program's name and what it does.
   */
  def openAboutFrame {
    val frame = new JFrame("About skypod")
    val label = new RunningLabel(new Dimension(300,40))
    frame.add(label)
    frame.pack()
    frame.setVisible(true)
    // set once the label has its size, which setText centres the text by
    label.setText("skypod: shows, edits and writes back the music database of a mounted iPod")
  }
}
