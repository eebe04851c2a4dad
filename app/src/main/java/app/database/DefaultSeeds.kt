/*
 * Holds fixed default rows: five built-in rating scales and two prompt windows. This object only
 * builds the lists, so callers decide when to insert them.
 */
package app.database

import app.model.Scale as ChartScale
import app.model.Slot as PromptSlot
import app.model.PromptWindow
import java.time.LocalTime

object DefaultSeeds {
  /**
   * Every scale spans 1 to 10, and sortOrder 0 to 4 sets their order. The ARGB literals exceed
   * Int.MAX_VALUE, so toInt() keeps the low 32 bits and gives a negative value, for example
   * 0xFFF6C453 becomes -605101.
   */
  val defaultScales = listOf(
            ChartScale(name = "Happiness", minValue = 1, maxValue = 10, colorArgb = 0xFFF6C453.toInt(), isBuiltIn = true, sortOrder = 0),
            ChartScale(name = "Anxiety", minValue = 1, maxValue = 10, colorArgb = 0xFF7D99D1.toInt(), isBuiltIn = true, sortOrder = 1),
            ChartScale(name = "Stress", minValue = 1, maxValue = 10, colorArgb = 0xFFD17D7D.toInt(), isBuiltIn = true, sortOrder = 2),
            ChartScale(name = "Boredom", minValue = 1, maxValue = 10, colorArgb = 0xFF9AA39A.toInt(), isBuiltIn = true, sortOrder = 3),
            ChartScale(name = "Pain", minValue = 1, maxValue = 10, colorArgb = 0xFFB6551D.toInt(), isBuiltIn = true, sortOrder = 4),
        )

  /**
   * Two enabled two-hour windows that do not overlap: 08:00 to 10:00 and 20:00 to 22:00. Each has
   * id 0L.
   */
  val defaultPromptWindows = listOf(
            PromptWindow(
                windowId = 0L,
                label = "Morning",
                slot = PromptSlot.MORNING,
                startTime = LocalTime.of(8, 0),
                endTime = LocalTime.of(10, 0),
                enabled = true,
            ),
            PromptWindow(
                windowId = 0L,
                label = "Evening",
                slot = PromptSlot.EVENING,
                startTime = LocalTime.of(20, 0),
                endTime = LocalTime.of(22, 0),
                enabled = true,
            ),
        )
}
