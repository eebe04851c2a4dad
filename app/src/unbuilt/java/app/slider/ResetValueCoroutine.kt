package app.slider

/**
 * Coroutine body that snaps the view-model's animatable back to 1.0.
 */
class ResetValueCoroutine(private val viewModel: SliderViewModel)
{
  /**
   * Suspending, so it can only be invoked from a coroutine or another suspend function.
   */
  suspend operator fun invoke()
  {
    viewModel.animatable.e(1f)
  }
}
