/*
 * Kinds 5 and up of the merged lambda class (app/di/DeferredAction.java in the build): kotlinx
 * serialization descriptor lambdas, library code that stays out of the build.
 */
package app.di;

import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKinds;
import descriptors.Descriptors;

import functions.FunctionHolder;

import serialization.DescriptorHashing;
import serialization.SingletonSerializer;


         case 5: {
            DescriptorImpl subInstance = (DescriptorImpl)value;
            // The hash covers the descriptor together with its typeParameters.
            return DescriptorHashing.hashOf(subInstance, subInstance.typeParameters);
         }
      }

      // Any kind outside 0 to 5 lands here, so the argument must then be a SingletonSerializer.
      SingletonSerializer decodeFunction = (SingletonSerializer)value;
      // The result is an object-kind descriptor named kotlin.Unit with no element descriptors,
      // whose ResultMapper is built with 4 and the given serializer.
      return Descriptors.build(
         "kotlin.Unit",
         DescriptorKinds.objectKind,
         new Descriptor[0],
         new ResultMapper(4, decodeFunction)
      );
