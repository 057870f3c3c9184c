/*
 * Wraps a SelList, built from the same arguments, in a scrollable Selector.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer

class ScrollSelList(val toSel:Track=>Mhod1_15,
            var trs:ListBuffer[Track],
	    allTracks:ListBuffer[Track])
       extends ScrollSelector(new SelList(toSel,trs,allTracks)){
}
