/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.elmerel.app;

public final class ElmeRelApp_ComponentTreeDeps {
}
