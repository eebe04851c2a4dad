/*
 * Converts EncryptedBackup to and from a six-element structure by hand. The descriptor fixes each
 * element's name and index. deserialize reads elements in any order and records each one in a
 * bitmask, while serialize writes them in index order. Indexes 0 through 5 are shared by the
 * descriptor, the decode branches, the encode calls and childSerializers, so adding or reordering
 * a field means changing all four together. Only envelope may be absent: it falls back to 1 on
 * read and is normally left out on write when it equals 1.
 */
package app.backup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object EncryptedBackupSerializer : GeneratedSerializer<EncryptedBackup> {
    /**
     * Element order here defines the indexes used everywhere else in this object; only envelope is
     * marked optional, so formats may omit it.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.torrolin.elratro.backup.EncryptedBackup",
        ) {
            element("envelope", Int.serializer().descriptor, isOptional = true)
            element("kdf", String.serializer().descriptor)
            element("iter", Int.serializer().descriptor)
            element("salt", String.serializer().descriptor)
            element("iv", String.serializer().descriptor)
            element("ciphertext", String.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): EncryptedBackup {
        val input = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been decoded, for example 0x4 for iter; iterations stays
        // 0 until then.
        var seen = 0
        var envelope = 1
        var kdf = null as String?
        var iterations = 0
        var salt = null as String?
        var iv = null as String?
        var ciphertext = null as String?
        var done = false
        // Loops until the decoder reports DECODE_DONE; an element appearing twice simply
        // overwrites the earlier value.
        while (!done) {
            // Indexes outside 0 to 5 abort decoding with SerializationException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    envelope = input.decodeIntElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    kdf = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    iterations = input.decodeIntElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    salt = input.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    iv = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    ciphertext = input.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Every field except envelope is required
        if ((seen and 0x3e) != 0x3e) {
            // The mask 0x3e covers bits 1 to 5. For input missing salt, seen is 0x37, which masks
            // to 0x36 rather than 0x3e, so this throws.
            throwMissingFieldException(seen, 0x3e, descriptor)
        }
        // The mask check above ensures each non-null assertion here refers to a value that was
        // actually decoded.
        return EncryptedBackup(
            envelope = envelope,
            kdf = kdf!!,
            iter = iterations,
            salt = salt!!,
            iv = iv!!,
            ciphertext = ciphertext!!,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: EncryptedBackup,
    ) {
        val output = encoder.beginStructure(descriptor)
        // Envelope is skipped when it holds the default 1, unless the encoder's format is set to
        // write default values.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.envelope != 1) {
            output.encodeIntElement(descriptor, 0, value.envelope)
        }
        output.encodeStringElement(descriptor, 1, value.kdf)
        output.encodeIntElement(descriptor, 2, value.iter)
        output.encodeStringElement(descriptor, 3, value.salt)
        output.encodeStringElement(descriptor, 4, value.iv)
        output.encodeStringElement(descriptor, 5, value.ciphertext)
        output.endStructure(descriptor)
    }

    /**
     * Order matches the descriptor's element indexes: envelope, kdf, iter, salt, iv, ciphertext.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )
}
