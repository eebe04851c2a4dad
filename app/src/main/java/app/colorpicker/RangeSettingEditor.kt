/*
 * Renders a scrolling form for a range setting once its state is loaded, reading a
 * PromptEditorState snapshot from the shared State on each composition. Every edit is forwarded to
 * ScaleViewModel setters and never changed locally, so a field shows a new value only after
 * the view model updates the state. The name is the exception: it comes from the name parameter,
 * not from the state. Reset and delete callbacks are held as State and read at click time, so the
 * latest lambdas always run.
 */
package app.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.scale.PromptEditorState
import app.scale.ScaleViewModel
import com.torrolin.elratro.R

/**
 * Screen content for editing a RANGE setting: name, min/max/step/default,
 * inversion and graph color.
 */
class RangeSettingEditor(
  private val state: State<Any>,
  private val viewModel: ScaleViewModel,
  private val name: String,
  private val onReset: State<() -> Unit>,
  private val onDelete: State<() -> Unit>,
) {
  /**
   * Reading state.value inside this composable lets Compose recompose the form when a
   * snapshot-backed state changes.
   */
  @Composable
  operator fun invoke(padding: PaddingValues) {
    val s = state.value as PromptEditorState

    // Until the setting has loaded, nothing is drawn at all, not even a progress indicator.
    if (s.isLoaded) {
      // The caller's padding is applied outside the scroll, so content never slides under it. The
      // inner 16.dp is applied after verticalScroll, so it scrolls with the content.
      Column(
        modifier = Modifier
          .padding(padding)
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        // The name cannot be edited for built-in settings
        OutlinedTextField(
          value = name,
          onValueChange = { viewModel.setName(it) },
          modifier = Modifier.fillMaxWidth(),
          enabled = !s.isBuiltIn,
          label = { Text(text = stringResource(R.string.name)) },
          singleLine = true,
        )

        // Min, max and step share the row equally through weight(1f).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          // Raw text goes straight to the view model with no parsing here. Any check of bad
          // numbers can only surface through s.error below.
          OutlinedTextField(
            value = s.min,
            onValueChange = { viewModel.setMin(it) },
            modifier = Modifier.weight(1f),
            label = { Text(text = stringResource(R.string.min)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
          )

          OutlinedTextField(
            value = s.max,
            onValueChange = { viewModel.setMax(it) },
            modifier = Modifier.weight(1f),
            label = { Text(text = stringResource(R.string.max)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
          )

          OutlinedTextField(
            value = s.step,
            onValueChange = { viewModel.setStep(it) },
            modifier = Modifier.weight(1f),
            label = { Text(text = stringResource(R.string.step)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
          )
        }

        // The default value is kept as text in the state like min and max, and it is also sent
        // unparsed.
        OutlinedTextField(
          value = s.defaultValue,
          onValueChange = { viewModel.setDefault(it) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text(text = stringResource(R.string.default_value)) },
          supportingText = { Text(text = stringResource(R.string.default_value_hint)) },
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
          singleLine = true,
        )

        // Invert switch
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(12.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // The weighted column takes the leftover width, which keeps the Switch at the right
          // edge.
          Column(modifier = Modifier.weight(1f)) {
            Text(
              text = stringResource(R.string.range_setting_add_placeholder),
              style = MaterialTheme.typography.bodyLarge,
            )
            Text(
              text = stringResource(R.string.range_setting_remove_placeholder),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              style = MaterialTheme.typography.bodySmall,
            )
          }
          // The switch shows s.inverted, so toggling has no visible effect unless setInverted
          // writes it back to the state.
          Switch(
            checked = s.inverted,
            onCheckedChange = { viewModel.setInverted(it) },
          )
        }

        // Current graph color as a swatch and hex value
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = stringResource(R.string.range_setting_issue_placeholder),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelLarge,
          )
          // The circular swatch and the hex text both come from s.color, so they always show the
          // same stored value.
          Surface(
            modifier = Modifier.size(ColorPickerSupport.swatchSize),
            shape = CircleShape,
            color = Color(s.color),
          ) {}
          Text(
            text = "#" + ColorHex.format(s.color),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
          )
        }

        // The preview and the palette are both driven by s.color. A palette pick changes them only
        // after setColor updates the state.
        ColorPreview(
          selectedColor = s.color,
        )
        ColorPickerSupport.ColorPalette(
          selectedColor = s.color,
          onColorSelected = { viewModel.setColor(it) },
        )

        // onReset.value is read inside the click lambda, not at composition, so the callback
        // current at tap time runs.
        OutlinedButton(
          onClick = { onReset.value() },
          modifier = Modifier.fillMaxWidth(),
        ) {
          Text(text = stringResource(R.string.reset))
        }

        // Validation message
        if (s.error != null) {
          // The null check above guards the !! here, because both read the same local snapshot s.
          Text(text = s.error!!, color = MaterialTheme.colorScheme.error)
        }

        // Save button
        Button(
          onClick = { viewModel.save() },
          modifier = Modifier.fillMaxWidth(),
          enabled = !s.isSaving,
        ) {
          // The save button is disabled while s.isSaving is true, so another save cannot start
          // until the state clears that flag.
          Text(text = stringResource(R.string.save))
        }

        // This note appears only for built-in settings, which also have a disabled name field and
        // no delete button.
        if (s.isBuiltIn) {
          Text(
            text = stringResource(R.string.committing_label),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
          )
        }

        // Only stored, non-built-in settings can be deleted
        if (s.id != 0L && !s.isBuiltIn) {
          // Delete needs a stored id other than 0 and a setting that isn't built in. The current
          // onDelete callback is handed to the view model at click time, and the button stays
          // disabled while s.isDeleting is true.
          OutlinedButton(
            onClick = { viewModel.delete(onDelete.value) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !s.isDeleting,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
          ) {
            Text(text = stringResource(R.string.delete))
          }
        }
      }
    }
  }
}
