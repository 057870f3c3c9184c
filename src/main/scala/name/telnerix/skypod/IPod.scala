/*
 * Opens a mounted iPod: backs up and reads its iTunes database and makes sure the sky folder
 * exists. addFile names each new file with the next sky number, adds its track to the parsed
 * database at once, and records in toCopy the file copy still to be made. missingFiles and
 * unreachableFiles compare database paths with the disk files in both directions.
 */
package name.telnerix.skypod
import java.io.File
import scala.collection.mutable.HashMap
import Constants._
class IPod(val mountPoint:String){
 val home = new File(mountPoint);

 val itunesFileName = mountPoint+SEPERATOR+ITUNESDB_FILE;
 val itunesFileBakName = mountPoint+SEPERATOR+ITUNESDB_FILE+"-bak";

 // The backup is taken before the read, so it holds the database as found on mount.
 Util.copy(
		 new File(itunesFileName),
		 new File(itunesFileBakName));
 val db = 
   new ITunesDB(
     new Source(itunesFileName));
 val itunes = db.readDB;

 val musicFolder = new File(Util.trace(mountPoint+SEPERATOR+MUSIC_FOLDER));
 val musicFolders= musicFolder.listFiles();

 val skyFolder =new File(mountPoint+SEPERATOR+MUSIC_FOLDER+
		 SEPERATOR+SKY_PREFIX);
 if (!(skyFolder exists()))skyFolder.mkdir;

 // one more than the highest number among the existing sky files, 1 if none can be read
 var nextSkyNumber = try{
	 skyFolder.list(new java.io.FilenameFilter(){
        def accept(dir:java.io.File, name:String)= 
        	name startsWith SKY_PREFIX;})
             .map((name:String)=>name.substring(3,8).toInt)
             .foldLeft(0)((x:Int,y:Int)=>if (x<=y)y else x) + 1;
	} catch{
      case _ => 1;
	}
               	
 def audioFiles = 
   for (folder<- musicFolders;
        file<- folder.listFiles) yield (file);

 def addFile(f:File){
   val fileName = newLocalFileName;
   Util.trace("adding: "+f.getName);
   itunes.addTrack(new MP3Track(f),fileName);
   toCopy +=
   	f-> new File(mountPoint+SEPERATOR+SKY_FOLDER+
           SEPERATOR+fileName);
    ;}

 def addFiles(fs:List[File]) = for (f<-fs) addFile(f);

 val toCopy:HashMap[File, File] = new HashMap[File, File];

 /**
  * Zero-pads the number to five digits: 42 gives SKY_PREFIX+"00042.mp3" and moves the counter on
  * to 43.
  */
 def newLocalFileName = {
  val result = 
   SKY_PREFIX+nextSkyNumber/10000%10+
 		   nextSkyNumber/1000%10+
 		   nextSkyNumber/100%10+
 		   nextSkyNumber/10%10+
 		   nextSkyNumber%10+".mp3";
  nextSkyNumber = nextSkyNumber+1;
  result;}

 /**
  * Matching ignores case, and results come out in reverse order of the database list.
  */
 def missingFiles:List[String] = {
   val fileNames = itunes.getAudioFileNames(mountPoint)
   val audios = audioFiles;
   var result:List[String] = List();
   for (fn <- fileNames
        if !audios.exists((x)=>
        	     x.toString.equalsIgnoreCase(new File(fn).toString)))
     {result = fn::result;}
   result;}

 /**
  * Fetches the database path list again for every disk file checked.
  */
 def unreachableFiles = {
   val audios = audioFiles;
   var result:List[File] = List();
   for (f <- audios
        if !itunes.getAudioFileNames(mountPoint)
        	.exists(new File(_).toString.equalsIgnoreCase(f.toString)))
     {result = f::result;}
   result;}
    

 var player:javax.sound.sampled.DataLine = null;
 var trackPlaying:Track = null

 def tracks = itunes.tracklist;
}
