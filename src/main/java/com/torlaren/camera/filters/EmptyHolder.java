/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torlaren.camera.filters;

class EmptyHolder {
}
