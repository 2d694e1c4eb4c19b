/*
 * Declares a package-private class with no members.
 */
package com.torlaren.camera.core.util;

class EmptyHolder {
}
