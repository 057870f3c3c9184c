/*
 * Helpers for value lists: sel collects the distinct non-null values of the tracks in sorted
 * order, and doChange builds an editor that renames a value on every track.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer
import scala.collection.mutable.HashSet

object SelectorUtil{
  def doChange (toSel:Track=>Mhod1_15, alltracks:ListBuffer[Track]) = 
    (oldV:String,newV:String) => {
      for (track <- alltracks)
        track.changeValue(toSel,oldV,newV);
      newV;
    }
  def sel(toSelect:Track=>Mhod1_15, tracks:ListBuffer[Track]) = {
    val result = new HashSet[String]();
    for (t <- tracks.iterator.map(track => (track,toSelect(track)))
                             .filter(t => !(t._2 == null)))
      result += toSelect(t._1).getValue(); 
    // duplicates collapse in the set, then the strings sort ascending, so values b, a, b give the
    // array a, b
    result.toList.sortWith(_<_).toArray;
  }
}
