/*
 * Indexes entities by name in an immutable map built from collected entity builders; lookups
 * return the built Entity or null. The builder only collects, so each build call rebuilds every
 * entity and produces a fresh model. Entity builders added afterwards are seen only by later
 * builds.
 */
package com._1c.dmf.model.entities;

import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;

/**
 * Модель сущностей.
 */
public class EntitiesModel {

    private final ImmutableMap<String, Entity> entities;

    private EntitiesModel(ImmutableMap<String, Entity> entities) {
        this.entities = entities;
    }

    /**
     * Возвращает сущность с заданным именем или null, если её нет.
     */
    public Entity getEntityByName(String entityName) {
        return entities.get(entityName);
    }

    /**
     * Строитель {@link EntitiesModel}.
     */
    public static class EntitiesModelBuilder {

        private final List<EntityBuilder> entities = Lists.newArrayList();

        public static EntitiesModelBuilder entitiesModel() {
            return new EntitiesModelBuilder();
        }

        private EntitiesModelBuilder() {
        }

        public EntitiesModelBuilder add(EntityBuilder entity) {
            Preconditions.checkNotNull(entity, "entity must not be null");

            entities.add(entity);
            return this;
        }

        public EntitiesModel build() {
            // Each EntityBuilder.build runs during indexing, so an entity's own duplicate
            // attribute names fail here too. Two entities with the same name make Maps.uniqueIndex
            // throw IllegalArgumentException.
            return new EntitiesModel(Maps.uniqueIndex(Lists.transform(entities, EntityBuilder::build), Entity::getName));
        }
    }
}
