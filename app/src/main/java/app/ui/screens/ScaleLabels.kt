/*
 * The name a scale is listed under. There is no table of translated names for scales, so the
 * stored name is shown.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import app.model.Scale

@Composable
fun resolveTextLabel(scale: Scale): String = scale.name
