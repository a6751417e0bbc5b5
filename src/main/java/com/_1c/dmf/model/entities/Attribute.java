/*
 * Holds an attribute's name; the package-private constructor leaves creation to Entity's builder.
 */
package com._1c.dmf.model.entities;

/**
 * Реквизит сущности.
 */
public class Attribute {

    private final String name;

    Attribute(String name) {
        this.name = name;
    }

    /**
     * Возвращает имя реквизита.
     */
    public String getName() {
        return name;
    }
}
