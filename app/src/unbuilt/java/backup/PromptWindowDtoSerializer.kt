/*
 * Encodes and decodes PromptWindowDto as a six-field structure: id, label, slot, startTime,
 * endTime and enabled. The descriptor fixes each field's element index, and serialize and
 * deserialize both address fields by those same indices. Decoding accepts elements in any order.
 * It records which ones arrived in a bit mask, fails when one is missing, and builds the DTO from
 * the values.
 */
package backup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object PromptWindowDtoSerializer : GeneratedSerializer<PromptWindowDto> {
   override val descriptor: SerialDescriptor

   init {
      // The element count passed here, 6, must match the number of addElement calls. Each
      // addElement position becomes the index used by the encode and decode calls below.
      val generated = PluginGeneratedSerialDescriptor("com.torrolin.elratro.backup.PromptWindowDto", this, 6)
      generated.addElement("id", false)
      generated.addElement("label", false)
      generated.addElement("slot", false)
      generated.addElement("startTime", false)
      generated.addElement("endTime", false)
      generated.addElement("enabled", false)
      descriptor = generated
   }

   /**
    * Returns the serializers in element-index order: Long for id, String for label and slot,
    * nullable String for startTime and endTime, and Boolean for enabled.
    */
   public override fun childSerializers(): Array<KSerializer<*>> {
      return arrayOf(
         Long.serializer(),
         String.serializer(),
         String.serializer(),
         String.serializer().nullable,
         String.serializer().nullable,
         Boolean.serializer(),
      )
   }

   public override fun serialize(encoder: Encoder, value: PromptWindowDto) {
      // Writes every field on each call, in index order 0 to 5.
      val composite = encoder.beginStructure(descriptor)
      composite.encodeLongElement(descriptor, 0, value.id)
      composite.encodeStringElement(descriptor, 1, value.label)
      composite.encodeStringElement(descriptor, 2, value.slot)
      composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.startTime)
      composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.endTime)
      composite.encodeBooleanElement(descriptor, 5, value.enabled)
      composite.endStructure(descriptor)
   }

   public override fun deserialize(decoder: Decoder): PromptWindowDto {
      val composite: CompositeDecoder = decoder.beginStructure(descriptor)
      // Bit mask of the element indices that were read.
      var seen = 0
      // Fields that are never read keep these starting values: false, 0 and null.
      var enabled = false
      var id = 0L
      var label: String? = null
      var slot: String? = null
      var startTime: String? = null
      var endTime: String? = null
      var reading = true
      while (reading) {
         // Bit i of seen is set when element i is read. For example, a payload with only id and
         // label gives 1 or 2 = 3, and all six fields give 63.
         when (val index = composite.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> reading = false
            0 -> {
               id = composite.decodeLongElement(descriptor, 0)
               seen = seen or 1
            }
            1 -> {
               label = composite.decodeStringElement(descriptor, 1)
               seen = seen or 2
            }
            2 -> {
               slot = composite.decodeStringElement(descriptor, 2)
               seen = seen or 4
            }
            3 -> {
               startTime = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), startTime)
               seen = seen or 8
            }
            4 -> {
               endTime = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), endTime)
               seen = seen or 16
            }
            5 -> {
               enabled = composite.decodeBooleanElement(descriptor, 5)
               seen = seen or 32
            }
            else -> throw UnknownFieldException(index)
         }
      }

      composite.endStructure(descriptor)
      // Every field is required: a missing one fails with its name.
      if (seen != 63) throwMissingFieldException(seen, 63, descriptor)
      return PromptWindowDto(id, label!!, slot!!, startTime, endTime, enabled)
   }
}
