package app.slider

/**
 * Per-frame callback for an animation of the view-model's animatable. Reads the current value off
 * the animatable, passes it to [target] and then calls the view-model's
 * [SliderViewModel.onValueChange] hook.
 */
class AnimationStepCallback(
  private val target: o0.b_2,
  private val viewModel: SliderViewModel) : (u.d_2) -> Unit
{
  override fun invoke(animationState: u.d_2)
  {
    // Casting to Number accepts any boxed numeric type before the Float conversion.
    val animatedValue = (animationState.d() as Number).toFloat()
    target.f(animatedValue)
    // Runs after target.f on every frame, so the hook runs once per frame.
    viewModel.onValueChange()
  }
}
