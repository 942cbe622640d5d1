package com.google.firebase.database;

/**
 * Stand-in for the generic type marker (not served here): an anonymous subclass records the
 * wanted type in its generic superclass.
 */
public abstract class GenericTypeIndicator<T> {
}
