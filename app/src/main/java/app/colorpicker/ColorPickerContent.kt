/*
 * Lays out a scrolling colour editor whose Hsv state and hex-text state are kept in step. The chip
 * and the hue control write the Hsv and recompute the hex, while the hex field writes the text and
 * recomputes the Hsv through ColorFieldCallback. The current Hsv drives the chip, the swatch pair
 * and the name list. Both states must already hold an Hsv and a String, because they are cast
 * without checks.
 */
package app.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.chart.HexFieldSupportingText

class ColorPickerContent(
    private val hsvState: MutableState<Any?>,
    private val hexState: MutableState<Any?>,
    private val swatchColor: Int,
    private val isHexValid: Boolean
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reading hsvState here means a write from any of the editors recomposes this content
            // with the new colour.
            val currentHsv = hsvState.value as Hsv
            SaturationValuePanel(
                hsv = currentHsv,
                onChange = remember {
                    { newHsv: Hsv ->
                        hsvState.value = newHsv
                        hexState.value = HsvColors.toHex(HsvColors.toArgb(newHsv))
                    }
                }
            )

            // Mode 0 casts the value it receives to a Float hue and updates both states.
            HueSlider(currentHsv.hue, remember { ColorFieldCallback(hsvState, hexState, 0) })

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // This is the live colour shown against swatchColor, which is fixed by the
                // constructor.
                val composeColor = HsvColors.toArgb(currentHsv)
                ColorSwatchPair(swatchColor, composeColor)

                val currentHex = hexState.value as String
                // Mode 1 writes the filtered text to hexState first and updates hsvState only when
                // that text parses.
                val callback = remember { ColorFieldCallback(hexState, hsvState, 1) }
                OutlinedTextField(
                    value = currentHex,
                    onValueChange = callback,
                    modifier = Modifier.weight(1f),
                    label = { Text("Hex") },
                    prefix = { Text("#") },
                    supportingText = { HexFieldSupportingText(2, isHexValid) },
                    isError = !isHexValid,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Ascii
                    ),
                    singleLine = true
                )
            }

            ContrastWarningList(HsvColors.toArgb(currentHsv), true)
        }
    }
}
