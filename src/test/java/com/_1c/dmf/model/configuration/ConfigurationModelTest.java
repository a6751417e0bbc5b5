/*
 * Exercises the configuration model builder against a fixed entities model: entity A has
 * attributes x and y, and entity B has x. Tests build a model, look entities up through that
 * model's own entities model, and read the parameter collections of entities and attributes. They
 * check that parameters merge per entity and stay separate per attribute owner. They also check
 * the ModelException messages for unknown names at build time, the independence of successive
 * builds, and immediate rejection of an empty entity name.
 */
package com._1c.dmf.model.configuration;

import static com._1c.dmf.model.configuration.Parameter.ParameterBuilder.parameter;
import static com._1c.dmf.model.entities.Entity.EntityBuilder.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com._1c.dmf.model.ModelException;
import com._1c.dmf.model.configuration.ConfigurationModel.ConfigurationModelBuilder;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder;
import com._1c.dmf.model.entities.Entity;
import org.junit.Test;

public class ConfigurationModelTest {

    /**
     * Returns a new builder on each call, so tests don't share added parameters.
     */
    private static ConfigurationModelBuilder builder() {
        return ConfigurationModelBuilder.configurationModel(EntitiesModelBuilder.entitiesModel()
                .add(entity("A").add("x").add("y"))
                .add(entity("B").add("x")));
    }

    private static Object value(ParameterCollection parameters, String name) {
        return parameters.getParameter(name).getValue();
    }

    private static String failure(ConfigurationModelBuilder builder) {
        // Returns the exception message so tests can check which quoted names appear in it.
        return assertThrows(ModelException.class, builder::build).getMessage();
    }

    @Test
    public void entityParametersShareOneCollection() {
        ConfigurationModel model = builder().add("A", parameter("p1", 1)).add("A", parameter("p2", "two")).build();
        EntitiesModel entities = model.getEntitiesModel();

        // Both add calls for A land in one collection; B received none, so its lookup yields null
        // rather than an empty collection.
        ParameterCollection parameters = model.getParameters(entities.getEntityByName("A"));
        assertEquals(1, value(parameters, "p1"));
        assertEquals("two", value(parameters, "p2"));
        assertNull(model.getParameters(entities.getEntityByName("B")));
    }

    @Test
    public void attributeParametersAreKeptPerEntity() {
        ConfigurationModel model = builder().add("A", "x", parameter("p", "a")).add("B", "x", parameter("p", "b")).build();
        Entity a = model.getEntitiesModel().getEntityByName("A");
        Entity b = model.getEntitiesModel().getEntityByName("B");

        // Both attributes are named x, yet each keeps its own value because A's and B's attribute
        // objects are distinct.
        assertEquals("a", value(model.getParameters(a.getAttributeByName("x")), "p"));
        assertEquals("b", value(model.getParameters(b.getAttributeByName("x")), "p"));
        assertNull(model.getParameters(a.getAttributeByName("y")));
    }

    @Test
    public void unknownNamesFailOnBuild() {
        // An unknown entity is caught only by build, not by add.
        assertTrue(failure(builder().add("C", parameter("p", 1))).contains("'C'"));
        assertTrue(failure(builder().add("D", "x", parameter("p", 1))).contains("'D'"));
        // An unknown attribute on a known entity yields a message naming both, as
        // attribute_does_not_present_in_entity formats it.
        String message = failure(builder().add("B", "z", parameter("p", 1)));
        assertTrue(message.contains("'z'") && message.contains("'B'"));
    }

    @Test
    public void builderStaysOpenAfterBuild() {
        ConfigurationModelBuilder builder = builder().add("A", parameter("p1", 1));
        ConfigurationModel first = builder.build();
        builder.add("A", parameter("p2", 2));
        ConfigurationModel second = builder.build();

        // The first model lacks p2 even though the builder received it afterwards.
        assertNull(first.getParameters(first.getEntitiesModel().getEntityByName("A")).getParameter("p2"));
        assertEquals(2, value(second.getParameters(second.getEntitiesModel().getEntityByName("A")), "p2"));
    }

    @Test
    public void emptyEntityNameIsRejected() {
        // Unlike unknown names, an empty entity name throws right in add.
        assertThrows(IllegalArgumentException.class, () -> builder().add("", parameter("p", 1)));
    }
}
