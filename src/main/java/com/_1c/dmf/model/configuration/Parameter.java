/*
 * Defines an immutable name–value pair that can only be created through its nested builder. The
 * builder checks both parts once, when it is created, and can then build any number of equal but
 * distinct Parameter objects.
 */
package com._1c.dmf.model.configuration;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Именованный параметр.
 */
public class Parameter {

    private final String name;
    private final Object value;

    private Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Возвращает имя параметра.
     */
    public String getName() {
        return name;
    }

    /**
     * Возвращает значение параметра.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Строитель {@link Parameter}.
     */
    public static class ParameterBuilder {

        private final String name;
        private final Object value;

        public static ParameterBuilder parameter(String name, Object value) {
            return new ParameterBuilder(name, value);
        }

        private ParameterBuilder(String name, Object value) {
            // A null or empty name fails with IllegalArgumentException and a null value with
            // NullPointerException, here rather than in build.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "name must not be null or empty");
            Preconditions.checkNotNull(value, "value must not be null");

            this.name = name;
            this.value = value;
        }

        /**
         * Each call returns a new Parameter; ParameterCollection builds its entries this way.
         */
        public Parameter build() {
            return new Parameter(name, value);
        }
    }
}
