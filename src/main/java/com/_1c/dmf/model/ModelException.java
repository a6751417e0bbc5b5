package com._1c.dmf.model;

/**
 * Исключение, возникающее при построении модели.
 */
public class ModelException extends RuntimeException {

    public ModelException(String message) {
        super(message);
    }
}
