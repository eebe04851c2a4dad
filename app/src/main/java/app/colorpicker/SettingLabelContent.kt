/*
 * Builds a Compose text label from a name and a shared State whose value is cast to one of two UI
 * state types by variant. It then picks a placeholder, zero or plural string from the count in
 * that state.
 */
package app.colorpicker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.strings.PluralText
import app.strings.ResText
import app.strings.asString
import app.scale.PromptEditorState
import app.tag.TagEditUiState
import com.torrolin.elratro.R

/**
 * Label naming a setting (variant 0) or a tag (variant 1) together with how many
 * items use it. A blank name falls back to a default label.
 */
class SettingLabelContent(
  private val settingName: String,
  private val state: State<Any>,
  private val variant: Int,
) {
  @Composable
  operator fun invoke() {
    // Any variant other than 0 takes the tag branch, so the state's value must really be a
    // TagEditUiState there, or the cast throws a ClassCastException.
    if (variant == 0) {
      val count = (state.value as PromptEditorState).usageCount
      val safeLabel: Any = if (settingName.isBlank()) ResText(R.string.default_setting_label) else settingName
      // A null count selects the placeholder string and 0 the zero string. Any other count goes to
      // the plural resource as both the quantity and the first format argument, so count 3 formats
      // with [3, name].
      val label = when {
        count == null -> ResText(R.string.setting_label_placeholder, listOf(safeLabel)).asString()
        count == 0 -> ResText(R.string.setting_label_zero_selected, listOf(safeLabel)).asString()
        else -> PluralText(R.plurals.setting_label_selected, count, listOf(count, safeLabel)).asString()
      }
      Text(text = label)
    } else {
      val count = (state.value as TagEditUiState).affectedEntryCount
      val safeLabel: Any = if (settingName.isBlank()) ResText(R.string.untagged) else settingName
      val label = when {
        count == null -> ResText(R.string.tag_label_placeholder, listOf(safeLabel)).asString()
        count == 0 -> ResText(R.string.tag_label_zero_entries, listOf(safeLabel)).asString()
        else -> PluralText(R.plurals.tag_label_count, count, listOf(count, safeLabel)).asString()
      }
      Text(text = label)
    }
  }
}
