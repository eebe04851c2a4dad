package app.slider

/**
 * Coroutine body that, when [animate] is set, first snaps the animatable to 0, then animates it to
 * 1 with [spec], feeding each frame to an [AnimationStepCallback]. Wrapped in a `try / finally`
 * that always turns off the busy signal.
 */
class AnimateSequenceCoroutine(
  private val animate: Boolean,
  private val viewModel: SliderViewModel,
  private val spec: u.C_2,
  private val target: o0.b_2)
{
  suspend operator fun invoke()
  {
    try
    {
      // Without animate, the animation to 1 starts from the animatable's current value.
      if (animate) { viewModel.animatable.e(0f) }
      u.d_2.c(
        viewModel.animatable,
        1f,
        spec,
        AnimationStepCallback(target, viewModel))
    }
    finally
    {
      // Runs on normal completion, on exception and on cancellation, so busy never stays set.
      viewModel.setBusy(false)
    }
  }
}
