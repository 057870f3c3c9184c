/*
 * Starts the GUI on an iPod directory, taken from the first command-line argument or, when none is
 * given, from a directory chooser; cancelling the chooser opens nothing, and any exception is
 * printed.
 */
package name.telnerix.skypod;

import javax.swing.JFileChooser;


object Main extends App{
  override def main(args:Array[String]){
    try{
      if (args.length == 0){
	//wähle iPod-Directory mit dem FileChooser
	val chooser = new JFileChooser();
	chooser.setDialogTitle("select iPod directory");
	chooser.setFileSelectionMode(
	  JFileChooser.DIRECTORIES_ONLY);
	val returnVal =chooser.showOpenDialog(null); 
	if(returnVal == JFileChooser.APPROVE_OPTION)
	  new IPodGui(chooser.getSelectedFile().getPath());
      }
      else{
	Console.println("und los");
	new IPodGui(args(0));	
      }
    }
    catch{
      case e => Console.println(e);
    }
  }

}
