/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.solroto.engine;

public abstract class AbstractEngineComponentG {
}
