package app.slider

/**
 * Coroutine body that animates the animatable to 0 with [spec], feeding each frame to an
 * [AnimationStepCallback], then sets the `animating` state. Wrapped in a `try / finally` that
 * always drops the dragging flag.
 */
class FinishSequenceCoroutine(
  private val viewModel: SliderViewModel,
  private val spec: u.C_2,
  private val target: o0.b_2)
{
  suspend operator fun invoke()
  {
    try
    {
      u.d_2.c(
        viewModel.animatable,
        0f,
        spec,
        AnimationStepCallback(target, viewModel))
      // Reached only if the animation call returns normally; a throw or cancellation skips it.
      viewModel.animating.value = true
    }
    finally
    {
      // Dragging is cleared on every exit path, including cancellation.
      viewModel.setDragging(false)
    }
  }
}
