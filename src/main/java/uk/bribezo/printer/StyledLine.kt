package uk.bribezo.printer

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** One styled line: text at a given size/weight/alignment. All fields have
 *  defaults, so only the keys that are sent are applied. */
class StyledLine : Record {
  @Field
  var text: String = ""
  /**
   * size and align are not range-checked here; callers must send valid values.
   */
  @Field
  var size: Int = 3
  @Field
  var bold: Boolean = false
  @Field
  var align: Int = 1
}
