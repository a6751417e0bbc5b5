/*
 * Collects named parameters for entities and for their attributes, then turns them into a
 * read-only model. The builder keys parameters by plain names: entity names in a map, and (entity,
 * attribute) name pairs in a table. build() first builds the entities model, then resolves every
 * stored name to its Entity or Attribute and freezes the built parameter collections into
 * immutable maps. Names are checked only in build(), so an unknown entity or attribute is accepted
 * by add() and fails later with a ModelException.
 */
package com._1c.dmf.model.configuration;

import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.configuration.IMessagesList.Messages;
import com._1c.dmf.model.configuration.Parameter.ParameterBuilder;
import com._1c.dmf.model.configuration.ParameterCollection.ParameterCollectionBuilder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder;
import com._1c.dmf.model.entities.Entity;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Table;

import java.util.Map;

/**
 * Класс, хранящий параметры, заданные для сущностей конфигурации.
 */
public class ConfigurationModel {

    private final EntitiesModel entitiesModel;
    /**
     * Holds only entities that received at least one parameter through the builder; the same rule
     * applies to attributeParameters.
     */
    private final ImmutableMap<Entity, ParameterCollection> entitiesParameters;
    private final ImmutableMap<Attribute, ParameterCollection> attributeParameters;

    /**
     * Конструктор.
     * 
     * @param entitiesModel         модель сущностей
     * @param entitiesParameters    параметры сущностей
     * @param attributeParameters   параметры реквизитов
     */
    private ConfigurationModel(EntitiesModel entitiesModel,
            ImmutableMap<Entity, ParameterCollection> entitiesParameters,
            ImmutableMap<Attribute, ParameterCollection> attributeParameters)
    {
        Preconditions.checkNotNull(entitiesModel, "entitiesModel must not be null");
        Preconditions.checkNotNull(entitiesParameters, "entitiesParameters must not be null");
        Preconditions.checkNotNull(attributeParameters, "attributeParameters must not be null");

        this.entitiesModel = entitiesModel;
        this.entitiesParameters = entitiesParameters;
        this.attributeParameters = attributeParameters;
    }

    /**
     * Возвращает модель сущностей.
     * 
     * @return модель сущностей
     */
    public EntitiesModel getEntitiesModel() {
        return entitiesModel;
    }

    /**
     * Возвращает параметры сущности.
     * 
     * @param entity сущность
     * @return параметры сущности
     */
    public ParameterCollection getParameters(Entity entity) {
        // Returns null for an entity with no parameters, because the immutable map has no entry
        // for it rather than an empty collection.
        return entitiesParameters.get(entity);
    }

    /**
     * Возвращает параметры реквизита сущности.
     * 
     * @param attribute реквизит сущности
     * @return параметры реквизита сущности
     */
    public ParameterCollection getParameters(Attribute attribute) {
        // Returns null for an attribute with no parameters, as for entities.
        return attributeParameters.get(attribute);
    }

    /**
     * Строитель {@link ConfigurationModel}.
     */
    public static class ConfigurationModelBuilder {

        /**
         * Kept unbuilt so that names are resolved against the model produced inside build(); each
         * build() call builds it again.
         */
        private EntitiesModelBuilder entitiesModel;
        /**
         * Keyed by entity name rather than Entity, since entities exist only after build().
         */
        private Map<String, ParameterCollectionBuilder> entityParameters = Maps.newHashMap();
        /**
         * Row key is the entity name and column key is the attribute name, so each pair owns one
         * collection builder.
         */
        private Table<String, String, ParameterCollectionBuilder> attributeParameters = HashBasedTable.create();

        public static ConfigurationModelBuilder configurationModel(EntitiesModelBuilder entitiesModel) {
            return new ConfigurationModelBuilder(entitiesModel);
        }

        private ConfigurationModelBuilder(EntitiesModelBuilder entitiesModel) {
            Preconditions.checkNotNull(entitiesModel, "entitiesModel must not be null");

            this.entitiesModel = entitiesModel;
        }

        public ConfigurationModelBuilder add(String entityName, ParameterBuilder parameter) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(entityName), "entityName must not be null or empty");
            Preconditions.checkNotNull(parameter, "parameter must not be null");

            // Creates the collection on first use, so repeated calls with one name append to a
            // single collection: add("A", p1) then add("A", p2) gives entity A one collection
            // holding p1 and p2.
            if (!entityParameters.containsKey(entityName)) {
                entityParameters.put(entityName, ParameterCollectionBuilder.parameterCollection());
            }
            entityParameters.get(entityName).add(parameter);
            return this;
        }

        public ConfigurationModelBuilder add(String entityName, String attributeName, ParameterBuilder parameter) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(entityName), "entityName must not be null or empty");
            Preconditions.checkArgument(!Strings.isNullOrEmpty(attributeName), "attributeName must not be null or empty");
            Preconditions.checkNotNull(parameter, "parameter must not be null");

            // Same lazy creation as for entities, keyed by the name pair, so ("A", "x") and ("B",
            // "x") get separate collections.
            if (!attributeParameters.contains(entityName, attributeName)) {
                attributeParameters.put(entityName, attributeName, ParameterCollectionBuilder.parameterCollection());
            }
            attributeParameters.get(entityName, attributeName).add(parameter);
            return this;
        }

        public ConfigurationModel build() {

            // Every name lookup below uses this model, so parameters added for names it lacks make
            // build() throw.
            EntitiesModel model = entitiesModel.build();

            ImmutableMap.Builder<Entity, ParameterCollection> entParameters = ImmutableMap.builder();
            ImmutableMap.Builder<Attribute, ParameterCollection> attrParameters = ImmutableMap.builder();

            // Each collection builder is built here, so the parameters become fixed only at this
            // step.
            entityParameters.forEach((entityName, builder) -> {
                entParameters.put(getEntity(model, entityName), builder.build());
            });

            // Walks one entity row at a time so the entity is resolved once and reused for all of
            // its attributes.
            for (String entityName : attributeParameters.rowKeySet()) {
                // An unknown entity name fails here before any of its attribute names are checked.
                Entity entity = getEntity(model, entityName);
                attributeParameters.row(entityName).forEach((attributeName, builder) -> {
                    attrParameters.put(getAttribute(entity, attributeName), builder.build());
                });
            }

            // The maps are frozen here; the builder's own maps stay mutable and can still receive
            // parameters for a later build().
            return new ConfigurationModel(model, entParameters.build(), attrParameters.build());
        }

        private Entity getEntity(EntitiesModel entitiesModel, String entityName) {
            Entity entity = entitiesModel.getEntityByName(entityName);
            // A null from getEntityByName is taken to mean the name is absent, and is turned into
            // a ModelException naming it.
            if (entity == null) {
                throw new ModelException(
                        Messages.entity_does_not_present_in_configuration_model(entityName));
            }
            return entity;
        }

        private Attribute getAttribute(Entity entity, String attributeName) {
            // Existence is tested with hasAttribute before the lookup, so a missing attribute
            // raises a ModelException naming the attribute and its entity.
            if (!entity.hasAttribute(attributeName)) {
                throw new ModelException(
                        Messages.attribute_does_not_present_in_entity(attributeName, entity));
            }
            return entity.getAttributeByName(attributeName);
        }
    }
}
