/*
 * Represents a named entity with a fixed set of named attributes. The builder collects attribute
 * names and turns them into Attribute objects only on build. Names are checked for null or empty
 * when handed to the builder, while duplicates are caught only when build runs. Attributes sit in
 * an immutable map keyed by name, so hasAttribute and getAttributeByName answer from the same map.
 */
package com._1c.dmf.model.entities;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Сущность с реквизитами.
 */
public class Entity {

    private final String name;
    private final ImmutableMap<String, Attribute> attributes;

    private Entity(String name, ImmutableMap<String, Attribute> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * Возвращает имя сущности.
     */
    public String getName() {
        return name;
    }

    /**
     * Проверяет, есть ли у сущности реквизит с заданным именем.
     */
    public boolean hasAttribute(String attributeName) {
        // Checks a name without fetching the Attribute; getAttributeByName returns null exactly
        // where this returns false.
        return attributes.containsKey(attributeName);
    }

    /**
     * Возвращает реквизит с заданным именем или null, если его нет.
     */
    public Attribute getAttributeByName(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * Строитель {@link Entity}.
     */
    public static class EntityBuilder {

        private final String name;
        private final List<String> attributeNames = Lists.newArrayList();

        public static EntityBuilder entity(String name) {
            return new EntityBuilder(name);
        }

        private EntityBuilder(String name) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "name must not be null or empty");

            this.name = name;
        }

        public EntityBuilder add(String attributeName) {
            // Only null and empty names are rejected here; a repeated name is accepted and fails
            // later in build.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(attributeName), "attributeName must not be null or empty");

            attributeNames.add(attributeName);
            return this;
        }

        public Entity build() {
            ImmutableMap.Builder<String, Attribute> attributes = ImmutableMap.builder();
            // ImmutableMap.Builder keeps insertion order, and its build throws
            // IllegalArgumentException on duplicate keys, so add("x").add("x") fails here. Each
            // build creates new Attribute objects.
            attributeNames.forEach(attributeName -> attributes.put(attributeName, new Attribute(attributeName)));
            return new Entity(name, attributes.build());
        }
    }
}
