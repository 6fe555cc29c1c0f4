/*
 * Empty final class with no members, so it holds no state and no behavior.
 */
package de.mirozo.android;

public final class MiroZoApp_ComponentTreeDeps {
}
