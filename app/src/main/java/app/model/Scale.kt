/*
 * Describes a named numeric scale running from minValue to maxValue in increments of step, with a
 * display color, a sort position and flags for built-in, archived and inverted.
 */
package app.model

/**
 * scaleId defaults to 0L and defaultValue to null, so a new scale can be built from just a name,
 * its bounds and a color.
 */
public data class Scale(
  public val scaleId: Long = 0L,
  public val name: String,
  public val minValue: Int,
  public val maxValue: Int,
  public val step: Float = 1f,
  public val colorArgb: Int,
  public val isBuiltIn: Boolean = false,
  public val archived: Boolean = false,
  public val sortOrder: Int = 0,
  public val inverted: Boolean = false,
  public val defaultValue: Float? = null)
{
  override fun toString(): String =
    "Scale(id=$scaleId, name=$name, minValue=$minValue, maxValue=$maxValue, " +
    "step=$step, colorArgb=$colorArgb, isBuiltIn=$isBuiltIn, archived=$archived, " +
    "sortOrder=$sortOrder, inverted=$inverted, defaultValue=$defaultValue)"
}
