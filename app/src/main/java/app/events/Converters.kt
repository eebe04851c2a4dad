package app.events

import app.model.Slot
import java.time.LocalTime

/** Room type converters: slots by enum name, times of day as ISO text such as "08:00". */
class Converters {
  fun localTimeToString(time: LocalTime?): String? = time?.toString()

  companion object {
    @JvmStatic
    fun toPromptSlot(name: String?): Slot? = name?.let { Slot.valueOf(it) }

    @JvmStatic
    fun toLocalTime(text: String?): LocalTime? = text?.let { LocalTime.parse(it) }
  }
}
