/*
 * An untyped ArrayList subclass with no members of its own.
 */
package app.catalog;

import java.util.ArrayList;

public class LinkList extends ArrayList {
}
