package name.telnerix.skypod

import scala.collection.mutable.ListBuffer

/**
 * A playlist item (mhip): the track it stands for and its data objects.
 */
class Mhip(val dataObjectNr:Long,
	   val podcastGroupingFlag:Long,
	   val groupID:Long,
	   val trackID:Long,
	   val timeStamp:Long,
	   val podcastGroupingReference:Long,
	   val mhods:ListBuffer[Mhod]) {

  def size:Long = 0x4c+mhods.map(_.size).sum
  def write(w:Writer) {
    w.writeHeader(Constants.MHIP)
    w.writeNumber32(0x4c)
    w.writeNumber32(size)
    w.writeNumber32(mhods.length)
    w.writeNumber32(podcastGroupingFlag)
    w.writeNumber32(groupID)
    w.writeNumber32(trackID)
    w.writeNumber32(timeStamp)
    w.writeNumber32(podcastGroupingReference)
    // the rest of the header, past the 36 bytes that readMHIP2 reads
    Util.repeat(0x4c-36, w.writeNumber8(0))
    mhods.foreach(_.write(w))
  }
}
