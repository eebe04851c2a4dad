package app.slider

/**
 * Callback with two modes. Built with a [SliderViewModel], it adds [packedValue] to the animated
 * position and stores the result in the view-model. Built with an alpha state, it draws a rect of
 * color [packedValue] whose alpha is the state's value clamped to 0..1.
 */
class TimelineCallback private constructor(
  private val mode: Int,
  private val packedValue: Long,
  private val target: Any) : (Any?) -> Unit
{
  constructor(packedValue: Long, alphaState: S.T0_2) : this(1, packedValue, alphaState)

  constructor(viewModel: SliderViewModel, packedValue: Long) : this(0, packedValue, viewModel)

  override fun invoke(argument: Any?)
  {
    // The argument must match the mode the constructor chose, or the cast throws
    // ClassCastException.
    when (mode)
    {
      0 ->
      {
        val resistance = (argument as u.d_2).d() as W0.h_2
        val position = W0.h_2.c(resistance.a, packedValue)
        val viewModel = target as SliderViewModel
        viewModel.setPosition(position)
        // Called after setPosition, so the hook runs once the new position is stored.
        viewModel.onValueChange()
      }
      else ->
      {
        val drawScope = argument as n0.d_2
        // Out-of-range values are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        val alpha = ((target as S.T0_2).value as Number).toFloat().coerceIn(0f, 1f)
        n0.d_2.b0(drawScope, packedValue, 0L, 0L, alpha, 118)
      }
    }
  }
}
