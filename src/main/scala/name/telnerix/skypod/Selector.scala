/*
 * Chain of track filters: setTracks stores tracks and fires; fire refreshes the display and then
 * triggers; trigger pushes getSelectedTracks into each following selector, so the update cascades
 * down the chain.
 */
package name.telnerix.skypod

import scala.collection.mutable.ListBuffer

trait Selector {
  var tracks :ListBuffer[Track] = null;
  var followings = new ListBuffer[Selector]();
  def getSelectedTracks() :ListBuffer[Track];
  def updateData():Unit;
  def addFollowing(f:Selector) {
    followings += f;
  }
  def setTracks(ts:ListBuffer[Track]) {
    tracks = ts;
    fire();
  }
  // passes the current selection on to all following selectors
  def trigger() {
    for (f<-followings)
      f.setTracks(getSelectedTracks);
  }
  def fire(){
    updateData();
    trigger();
  }
}
