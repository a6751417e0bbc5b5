/*
 * Holds the configuration model's error texts as static formatters, each wrapping the offending
 * name in single quotes so callers and tests can find it in the message.
 */
package com._1c.dmf.model.configuration;

import com._1c.dmf.model.entities.Entity;

/**
 * Сообщения модели конфигурации.
 */
public interface IMessagesList {

    /**
     * Тексты сообщений.
     */
    final class Messages {

        /**
         * The private constructor keeps this holder of static methods from being instantiated.
         */
        private Messages() {
        }

        public static String entity_does_not_present_in_configuration_model(String entityName) {
            return String.format("Entity '%s' is not present in the configuration model", entityName);
        }

        /**
         * Reads the name from the entity, so a null entity throws NullPointerException.
         */
        public static String attribute_does_not_present_in_entity(String attributeName, Entity entity) {
            return String.format("Attribute '%s' is not present in entity '%s'", attributeName, entity.getName());
        }
    }
}
