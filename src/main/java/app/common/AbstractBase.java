/*
 * Empty abstract class with no members, so it cannot be instantiated directly.
 */
package app.common;

public abstract class AbstractBase {
}
