package app.model

/** When an entry was logged: inside a prompt window (MORNING, EVENING, CUSTOM) or by hand. */
enum class Slot {
  MORNING,
  EVENING,
  CUSTOM,
  MANUAL,
}
