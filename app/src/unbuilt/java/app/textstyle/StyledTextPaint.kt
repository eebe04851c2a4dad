/*
 * Extends the framework text paint with setters that take Compose drawing values and remember the
 * last one applied, so repeating the same shadow, blend mode, draw style, brush or decoration
 * skips the framework calls. Compose-typed properties are written through a lazily created
 * AndroidPaint that wraps this same paint. A null draw style, shadow or decoration leaves the
 * current setting in place.
 */
package app.textstyle

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration
import app.colors.modulateAlpha

class StyledTextPaint(flags: Int) : TextPaint(flags) {
    private var shadow: Shadow? = null
    /**
     * Starts at SrcOver, the paint's own default, so setBlendMode(SrcOver) is skipped until another
     * mode has been set.
     */
    private var currentBlendMode: BlendMode = BlendMode.SrcOver
    private var drawStyle: DrawStyle? = null
    /**
     * Caches the shader built from brush at brushSize, so an equal brush and size reuse it instead
     * of creating a new one.
     */
    private var shaderState: State<Shader?>? = null
    private var textDecoration: TextDecoration? = null
    /**
     * Created on first use by getDelegate and reused afterwards; it wraps this paint, so its
     * setters change this object.
     */
    private var delegate: AndroidPaint? = null
    private var brush: Brush? = null
    private var brushSize: Size? = null

    fun getDelegate(): AndroidPaint = delegate ?: AndroidPaint(this).also { delegate = it }

    fun setBlendMode(blendMode: BlendMode) {
        if (blendMode == currentBlendMode) return
        getDelegate().blendMode = blendMode
        currentBlendMode = blendMode
    }

    fun setDrawStyle(style: DrawStyle?) {
        if (style == null) return
        // The style is recorded before it is applied, and only Fill and Stroke change the paint.
        if (drawStyle == style) return
        drawStyle = style
        when (style) {
            Fill -> {
                setStyle(Paint.Style.FILL)
            }
            is Stroke -> {
                getDelegate().style = PaintingStyle.Stroke
                getDelegate().strokeWidth = style.width
                getDelegate().asFrameworkPaint().setStrokeMiter(style.miter)
                getDelegate().strokeJoin = style.join
                getDelegate().strokeCap = style.cap
                // The stroke's own path effect, or none, replaces any on the paint.
                getDelegate().pathEffect = style.pathEffect
            }
        }
    }

    fun setShadow(newShadow: Shadow?) {
        if (newShadow == null) return
        if (shadow == newShadow) return
        shadow = newShadow
        when (newShadow == Shadow.None) {
            true -> clearShadowLayer()
            else -> {
                val blur = when {
                    // Android's setShadowLayer removes the shadow when the radius is 0, so a sharp
                    // shadow gets the smallest positive float instead; a blurRadius of 4f is
                    // passed unchanged.
                    newShadow.blurRadius == 0.0f -> Float.MIN_VALUE
                    else -> newShadow.blurRadius
                }
                setShadowLayer(
                    blur,
                    newShadow.offset.x,
                    newShadow.offset.y,
                    newShadow.color.toArgb()
                )
            }
        }
    }

    fun setBrush(newBrush: Brush?, size: Size, alpha: Float) {
        when {
            newBrush == null -> {
                shaderState = null
                brush = null
                brushSize = null
                setShader(null)
            }
            newBrush is SolidColor -> setSolidColor(modulateAlpha(alpha, newBrush.value))
            newBrush is ShaderBrush -> {
                // A null brushSize makes this false, so the first ShaderBrush always builds a
                // shader when its size is known.
                val sameBrush = brush == newBrush && brushSize?.equals(size) ?: false
                // With Size.Unspecified nothing is built, and whatever shaderState holds, possibly
                // null, is applied below.
                if (!sameBrush && size != Size.Unspecified) {
                    brush = newBrush
                    brushSize = size
                    shaderState = derivedStateOf {
                        newBrush.createShader(size)
                    }
                }
                getDelegate().shader = shaderState?.value
                applyAlpha(alpha)
            }
        }
    }

    fun setSolidColor(color: Color) {
        // An unspecified color changes nothing and keeps the previous color and any shader.
        if (color == Color.Unspecified) return
        setColor(color.toArgb())
        // Dropping the cached brush makes a later ShaderBrush, even an equal one, rebuild its
        // shader.
        shaderState = null
        brush = null
        brushSize = null
        setShader(null)
    }

    fun setTextDecoration(newDecoration: TextDecoration?) {
        if (newDecoration == null) return
        if (textDecoration != newDecoration) {
            textDecoration = newDecoration
            // Each flag is set when all bits of that decoration's mask are present, so a combined
            // underline and line-through decoration turns both on.
            setUnderlineText(textDecoration!!.mask and TextDecoration.Underline.mask == TextDecoration.Underline.mask)
            setStrikeThruText(textDecoration!!.mask and TextDecoration.LineThrough.mask == TextDecoration.LineThrough.mask)
        }
    }
}
