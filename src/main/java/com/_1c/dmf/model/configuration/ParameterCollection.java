/*
 * Collects parameter builders in insertion order and, on build, turns them into an immutable map
 * keyed by parameter name, so later lookups go by name only. The builder keeps its list after
 * building, so it can be built again after more add calls; each build makes new Parameter objects
 * and an independent map.
 */
package com._1c.dmf.model.configuration;

import com._1c.dmf.model.configuration.Parameter.ParameterBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;

/**
 * Неизменяемый набор параметров сущности или реквизита.
 */
public class ParameterCollection {

    private final ImmutableMap<String, Parameter> parameters;

    private ParameterCollection(ImmutableMap<String, Parameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * Возвращает параметр с заданным именем или null, если его нет.
     */
    public Parameter getParameter(String name) {
        // Lookup is by exact name; an absent name yields null.
        return parameters.get(name);
    }

    /**
     * Строитель {@link ParameterCollection}.
     */
    public static class ParameterCollectionBuilder {

        private final List<ParameterBuilder> parameters = Lists.newArrayList();

        public static ParameterCollectionBuilder parameterCollection() {
            return new ParameterCollectionBuilder();
        }

        private ParameterCollectionBuilder() {
        }

        public ParameterCollectionBuilder add(ParameterBuilder parameter) {
            Preconditions.checkNotNull(parameter, "parameter must not be null");

            parameters.add(parameter);
            return this;
        }

        public ParameterCollection build() {
            // Lists.transform is a lazy view, so each ParameterBuilder.build runs while
            // uniqueIndex iterates; adding two parameters named p makes uniqueIndex throw
            // IllegalArgumentException.
            return new ParameterCollection(
                    Maps.uniqueIndex(Lists.transform(parameters, ParameterBuilder::build), Parameter::getName));
        }
    }
}
