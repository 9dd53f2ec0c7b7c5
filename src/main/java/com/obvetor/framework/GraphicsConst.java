package com.obvetor.framework;

/**
 * Marks the classes that draw with the framework's anchor bits.
 */
public interface GraphicsConst {
}
