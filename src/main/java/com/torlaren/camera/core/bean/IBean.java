/*
 * Empty base that makes every bean subclass Serializable.
 */
package com.torlaren.camera.core.bean;

import java.io.Serializable;

public class IBean implements Serializable {
}
