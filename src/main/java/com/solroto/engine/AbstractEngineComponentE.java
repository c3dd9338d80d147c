/*
 * Declares an empty abstract class carrying no state and no behaviour.
 */
package com.solroto.engine;

public abstract class AbstractEngineComponentE {
}
