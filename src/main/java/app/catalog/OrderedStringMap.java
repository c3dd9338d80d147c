/*
 * Being a LinkedHashMap, it returns keys in the order they were first put.
 */
package app.catalog;

import java.util.LinkedHashMap;

public class OrderedStringMap extends LinkedHashMap {

  public OrderedStringMap() {
    super();
  }
}
